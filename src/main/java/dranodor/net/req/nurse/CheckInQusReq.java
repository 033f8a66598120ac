/*
 * Carries two public ids, the logged-in user and the examination order record, with no accessors.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
    9.提交护理指引签到问卷
 */

public class CheckInQusReq extends MBaseReq {
    public String loginUserId;//当前用户id
    public String examinationOrderId;//检查记录id
}
