/*
 * Binds a device by sending a BindDeviceReq with service smarthos.device.bind and parsing the
 * reply as MyDeviceRes.
 */
package app.shared.main.module.net.manager;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 绑定设备
 */
public class BindDeviceTask extends CallbackRequest<BindDeviceReq> {
    public BindDeviceTask(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected BindDeviceReq newReq() {
        BindDeviceReq req = new BindDeviceReq();
        req.service = "smarthos.device.bind";
        return req;
    }

    /**
     * Delegates to the base setCallback, so the base class's callback handling applies.
     */
    public void setOnResultListener(Callback callback) {
        setCallback(callback);
    }
}
