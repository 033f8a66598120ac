/*
 * Searches doctors or nurses with one request object whose service name picks the kind. A new task
 * searches doctors until setNurseSearch is called.
 */
package health.patient.app.main.net.manager.authorize;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 按姓名查医生（setDocSearch）或护士（setNurseSearch）和可授权给他们的设备类型
 */
public class SearchDoctorTask extends CallbackRequest<MyDeviceReq> {
    public SearchDoctorTask(HttpConfig httpConfig) {
        super(httpConfig, SearchDocRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.device.grant.search.doc";
        return req;
    }

    /**
     * Both setters change the existing req in place, so call them before sending. The choice holds
     * for later sends until it is changed again.
     */
    public void setDocSearch() {
        req.service = "smarthos.device.grant.search.doc";
    }

    public void setNurseSearch() {
        req.service = "smarthos.device.grant.search.nurse";
    }
}
