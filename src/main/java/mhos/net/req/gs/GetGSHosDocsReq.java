/*
 * Query fields for listing the doctors of one hospital department.
 */
package mhos.net.req.gs;

import modulebase.net.req.MBaseReq;

public class GetGSHosDocsReq extends MBaseReq {

    //本地ID
    public String loginUserId;
    //医院id
    public String hisHosId;
    //科室id
    public String hisDeptId;
}
