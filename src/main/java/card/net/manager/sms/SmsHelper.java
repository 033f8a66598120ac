/*
 * Asks for a verification code before a patient's phone number is changed. Sending is split in
 * two: request only writes hospital id, patient number and phone into req, and start sends
 * whatever req holds, so request must come first. Success posts the raw result as 1014; 1013 is
 * given to the base constructor as the failure code.
 */
package card.net.manager.sms;

import com.retrofits.net.common.HttpConfig;

import hos.net.manager.order.OrderManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

/**
 * 就诊人手机改为院内预留号码前发的验证码：request 填参数，start 发出；成功 1014，失败 1013
 */
public class SmsHelper extends OrderManager<SmsHelper.SmsReq> {

    public SmsHelper(HttpConfig httpConfig) {
        super(httpConfig, MBaseResult.class, 1013);
    }

    @Override
    protected SmsReq createReq() {
        SmsReq req = new SmsReq();
        req.service = "smarthos.captcha.commpat.mobile.modify";
        return req;
    }

    /**
     * Only fills the request; nothing is sent until start.
     */
    public void request(String yyid, String patid, String mobile) {
        req.hosId = yyid;
        req.patid = patid;
        req.mobile = mobile;
    }

    public void start() {
        doRequest();
    }

    @Override
    protected void onOk(MBaseResult res) {
        postResult(1014, res, null, getTag());
    }

    /**
     * Request body: the base request fields plus the patient number and the phone number.
     */
    public static class SmsReq extends MBaseReq {
        public String patid;//院内就诊编号
        public String mobile;
    }
}
