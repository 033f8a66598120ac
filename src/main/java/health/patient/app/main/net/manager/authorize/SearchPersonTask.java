/*
 * Searches a patient by phone number through the grant-record request. It overrides only the
 * service name and, through the protected parent constructor, the result class.
 */
package health.patient.app.main.net.manager.authorize;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import modulebase.net.res.authorize.SearchPersonRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 按手机号查患者和可授权给他的设备类型；请求和回调同授权记录，只是 service 和返回不同
 */
public class SearchPersonTask extends SearchAllDataTask {

    public SearchPersonTask(HttpConfig httpConfig) {
        super(httpConfig, SearchPersonRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = super.newReq();
        req.service = "smarthos.device.grant.search.pat";
        return req;
    }
}
