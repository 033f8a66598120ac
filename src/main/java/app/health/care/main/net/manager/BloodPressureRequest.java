/*
 * Loads blood-pressure and heart-rate records through CallbackRequest. newReq supplies a
 * BloodPressureReq preset to the pressure-list service, the base is given BloodPressureRes as the
 * reply type, and setOnResultBack registers the result callback.
 */
package app.health.care.main.net.manager;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 血压、心率记录（loginUserId 是数据的主人；看别人授权的数据时是授权人）
 */
public class BloodPressureRequest extends CallbackRequest<BloodPressureReq> {
    public BloodPressureRequest(HttpConfig httpConfig) {
        super(httpConfig, BloodPressureRes.class);
    }

    @Override
    protected BloodPressureReq newReq() {
        // Each call builds a fresh request with the service already filled in, so callers only add
        // query fields.
        BloodPressureReq req = new BloodPressureReq();
        req.service = "smarthos.device.pressure.list";
        return req;
    }

    public void setOnResultBack(BloodSugarRequest.Callback callback) {
        setCallback(callback);
    }
}
