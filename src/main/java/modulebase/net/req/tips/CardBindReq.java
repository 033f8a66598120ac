package modulebase.net.req.tips;

import modulebase.net.req.MBaseReq;

/**
 * 绑定就诊卡
 */
public class CardBindReq extends MBaseReq {
    //患者id
    public String hzid;
    //就诊人id
    public String patvisitId;
    //身份证
    public String idcard;
    //医保卡号
    public String medcardno;
    //医院的病人id
    public String HosPatid;
}
