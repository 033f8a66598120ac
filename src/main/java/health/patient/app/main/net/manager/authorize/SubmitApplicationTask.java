/*
 * Sends an application to view another user's device data. The reply is parsed as SearchPersonRes,
 * and GrantDeviceTask reuses this request under another service name.
 */
package health.patient.app.main.net.manager.authorize;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import modulebase.net.res.authorize.SearchPersonRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 申请查看某人几类设备的数据
 */
public class SubmitApplicationTask extends CallbackRequest<SubmitApplicationReq> {
    public SubmitApplicationTask(HttpConfig httpConfig) {
        super(httpConfig, SearchPersonRes.class);
    }

    @Override
    protected SubmitApplicationReq newReq() {
        SubmitApplicationReq req = new SubmitApplicationReq();
        req.service = "smarthos.device.grant.apply";
        return req;
    }
}
