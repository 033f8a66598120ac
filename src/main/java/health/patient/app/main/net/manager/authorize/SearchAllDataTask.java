package health.patient.app.main.net.manager.authorize;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import modulebase.net.res.authorize.SearchAllDataRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 授权记录：applyType 1 我授权给别人的，2 别人授权给我的
 */
public class SearchAllDataTask extends TypedRequest<MyDeviceReq> {
    private Callback callback;

    public SearchAllDataTask(HttpConfig httpConfig) {
        this(httpConfig, SearchAllDataRes.class);
    }

    protected SearchAllDataTask(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig, resClass);
    }

    @Override
    protected MyDeviceReq newReq() {
        MyDeviceReq req = new MyDeviceReq();
        req.service = "smarthos.device.grant.list";
        return req;
    }

    public MyDeviceReq getReq() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        if (callback != null) callback.onSuccess(res);
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) callback.onFailure(msg);
    }

    public interface Callback {
        void onSuccess(Object response);

        void onFailure(String e);
    }
}
