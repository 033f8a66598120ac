/*
 * Loads blood-glucose records through CallbackRequest. It reuses BloodPressureReq as the request
 * type but presets the glucose-list service in newReq and uses BloodSugarRes as the reply type.
 */
package app.health.care.main.net.manager;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 血糖记录（按 periodType 分组）
 */
public class BloodSugarRequest extends CallbackRequest<BloodPressureReq> {
    public BloodSugarRequest(HttpConfig httpConfig) {
        super(httpConfig, BloodSugarRes.class);
    }

    @Override
    protected BloodPressureReq newReq() {
        // The same request class as the pressure list; only the service below tells the two apart.
        BloodPressureReq req = new BloodPressureReq();
        req.service = "smarthos.device.glucose.list";
        return req;
    }

    public void setOnResultBack(Callback callback) {
        setCallback(callback);
    }
}
