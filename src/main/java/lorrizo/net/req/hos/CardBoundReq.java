package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 绑定就诊卡
 */
public class CardBoundReq extends MBaseReq {
    public String hzid;//就诊人账户id
    public String patvisitId;//就诊人id
    public String idcard;//身份证
    public String medcardno;//就诊卡号
    public String HosPatid;//院内就诊编号
}
