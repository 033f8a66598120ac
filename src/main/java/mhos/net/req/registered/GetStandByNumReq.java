/*
 * Paged standby-number query for a department and patient; docId defaults to "0" as its comment
 * asks.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBasePageReq;

public class GetStandByNumReq extends MBasePageReq {
    //本地用户id
    public String loginUserId;
    //医院id
    public String hisHosId;
    //科室id
    public String hisDeptId;
    //传0
    public String docId="0";
    //就诊人平台id
    public String jzrId;
    //就诊人his端id
    public String hisJzrId;

}
