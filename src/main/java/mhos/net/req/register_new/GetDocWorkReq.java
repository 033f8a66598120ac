package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

/**
 * Request for one doctor's work schedule within a department.
 */
public class GetDocWorkReq extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //预约类型  1 号源预约（挂号，包括普通和专家） 2 加号预约
    public String type;
    //医院编码
    public String hisHosId;
    //科室编码
    public String deptId;
    //医生编码
    public String docId;

}
