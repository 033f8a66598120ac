package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

/**
 * Request for a department's schedule on the given selectDate.
 */
public class GetWorkDateReq extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //预约类型  1 号源预约（挂号，包括普通和专家） 2 加号预约
    public String type;
    //医院编码
    public String hisHosId;
    //科室编码
    public String deptId;
    //锁定日期（yyyy-MM-dd）
    public String selectDate;

}
