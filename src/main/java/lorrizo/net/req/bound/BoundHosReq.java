/*
 * Request body for a patient's hospital accounts, shared by the bound-list, hospital-count-list
 * and unbind services.
 */
package lorrizo.net.req.bound;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人的医院账号：查询绑定的医院、医院列表（带绑定数）、注销账号
 */
public class BoundHosReq extends MBaseReq {
    public String hzid;//就诊人账户id
    public String patvisitId;//就诊人id
    public String yyid;//医院id，为空时查全部
    public String hosPatid;//就诊卡号（注销时）
}
