/*
 * Builds a grant request by taking the apply request from SubmitApplicationTask, including its
 * SearchPersonRes result type, and changing only the service name.
 */
package health.patient.app.main.net.manager.authorize;

import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.retrofits.net.common.HttpConfig;

/**
 * 把自己一类设备的数据授权给某人看：同申请（SubmitApplicationTask），只是 service 不同
 */
public class GrantDeviceTask extends SubmitApplicationTask {

    public GrantDeviceTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected SubmitApplicationReq newReq() {
        // super.newReq runs first so any setup in the parent request is kept.
        SubmitApplicationReq req = super.newReq();
        req.service = "smarthos.device.grant.save";
        return req;
    }
}
