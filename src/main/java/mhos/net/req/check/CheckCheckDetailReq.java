package mhos.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 检查详情 / 病历详情；service 由调用方设置
 */
public class CheckCheckDetailReq extends MBaseReq {

    public CheckCheckDetailReq() {
        service = "smarthos.operation.report.inspectiondetail";
    }
    //用户id
    public String loginUserId;
    //检查单号
    public String inspectNo;
    //就诊人
    public String patName;
    //身份证
    public String patIdcard;
    //手机号
    public String patMobile;
    //就诊人id
    public String visitingCardNumber;
    //病历id
    public String adminid;
    //病历json
    public String result;
}
