package app.health.care.main.net.manager;

import modulebase.net.manager.TypedRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 删除健康数据；setDeleteGlucose 删一条血糖读数（glucoseId）
 */
public class DeleteRequest extends TypedRequest<MyDeviceReq> {
    private Callback callback;

    public DeleteRequest(HttpConfig httpConfig) {
        super(httpConfig, MyDeviceRes.class);
    }

    @Override
    protected MyDeviceReq newReq() {
        return new MyDeviceReq();
    }

    public MyDeviceReq getReq() {
        return req;
    }

    public void setDeleteGlucose() {
        req.service = "smarthos.device.glucose.delete";
    }

    public void setOnResultBack(Callback callback) {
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
        void onSuccess(Object object);

        void onFailure(String error);
    }
}
