/*
 * Deletes health data through CallbackRequest. newReq returns a MyDeviceReq with no service set,
 * and setDeleteGlucose writes the glucose-delete service onto the base's current req. MyDeviceRes
 * is the reply type.
 */
package app.health.care.main.net.manager;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 删除健康数据；setDeleteGlucose 删一条血糖读数（glucoseId）
 */
public class DeleteRequest extends CallbackRequest<MyDeviceReq> {
    public DeleteRequest(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        // Unlike the list requests, no service is chosen here; setDeleteGlucose provides it.
        return new MyDeviceReq();
    }

    public void setDeleteGlucose() {
        // Writes to the request object the base currently holds, so it affects only that request.
        req.service = "smarthos.device.glucose.delete";
    }

    public void setOnResultBack(Callback callback) {
        setCallback(callback);
    }
}
