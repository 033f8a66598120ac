package modulebase.net.manager;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.req.MBaseReq;

/**
 * 应答交给一个 Callback 的请求（健康设备、授权等）：请求体由子类 newReq() 建（含 service），getReq()
 * 填参数后 doRequest 发出；解析后的应答交给 onSuccess，失败信息交给 onFailure。
 */
public abstract class CallbackRequest<Q extends MBaseReq> extends TypedRequest<Q> {
    private Callback callback;

    protected CallbackRequest(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig, resClass);
    }

    public Q getReq() {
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

        void onFailure(String msg);
    }
}
