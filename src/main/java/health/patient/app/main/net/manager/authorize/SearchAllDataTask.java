/*
 * Lists grant records for a user. Callers fill loginUserId and applyType on the request before
 * sending, as AuthorizingFragment does on every load.
 */
package health.patient.app.main.net.manager.authorize;

import modulebase.net.manager.CallbackRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import modulebase.net.res.authorize.SearchAllDataRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 授权记录：applyType 1 我授权给别人的，2 别人授权给我的
 */
public class SearchAllDataTask extends CallbackRequest<MyDeviceReq> {
    public SearchAllDataTask(HttpConfig httpConfig) {
        this(httpConfig, SearchAllDataRes.class);
    }

    /**
     * Lets a subclass keep this request but parse the reply as another type. SearchPersonTask
     * passes SearchPersonRes here.
     */
    protected SearchAllDataTask(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig, resClass);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.device.grant.list";
        return req;
    }
}
