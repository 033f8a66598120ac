package mhos.net.req.disease_his;

import modulebase.net.req.MBaseReq;

/**
 * 出院小结 / 处方记录；service 由调用方设置
 */
public class CheckOutReq extends MBaseReq {

    public CheckOutReq() {
        service = "smarthos.yygh.discharge.summary.query.list";
    }
    //患者id / 卡号
    public String patientid;
    //住院号
    public String hospitalno;
    //身份证
    public String idcard;
}
