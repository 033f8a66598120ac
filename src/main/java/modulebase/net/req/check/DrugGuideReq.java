package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 用药指导列表
 */
public class DrugGuideReq extends MBaseReq {
    //患者id
    public String patientid;
    //处方号
    public String recipeno;
}
