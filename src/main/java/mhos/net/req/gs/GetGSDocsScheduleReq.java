/*
 * Query fields for one doctor's schedule, keyed by hospital, department and doctor ids.
 */
package mhos.net.req.gs;

import modulebase.net.req.MBaseReq;

public class GetGSDocsScheduleReq extends MBaseReq {

    //本地ID
    public String loginUserId;
    //医院id
    public String hisHosId;
    //科室id
    public String hisDeptId;
    //医生id
    public String hisDocId;

}
