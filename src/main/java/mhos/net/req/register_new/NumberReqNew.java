/*
 * Request for the numbers of one schedule, identified by hospital and schedule id.
 */
package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

public class NumberReqNew extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //医院编码
    public String hisHosId;
    //时间编码
    public String scheduleId;
    //传给前台的具体时间
    public String scheduleDate;

}
