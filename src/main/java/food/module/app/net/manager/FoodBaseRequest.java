/*
 * Holds the shared request plumbing: the constructor hands the request object and reply class to
 * TypedRequest, then writes the service name into that request. onReply and onFail forward results
 * to the single Callback held, and drop them when none is set.
 */
package food.module.app.net.manager;

import modulebase.net.manager.TypedRequest;
import modulebase.net.req.MBaseReq;

/**
 * 订餐模块请求的公共部分：请求体（getRequest 后直接填字段）、service、返回类型和回调。
 * doRequest 发出；成功时 onSuccess(返回对象)，失败时 onFailure(提示)，都在主线程。
 */
public class FoodBaseRequest<Q extends MBaseReq> extends TypedRequest<Q> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String error);
    }

    private Callback callback;

    protected FoodBaseRequest(Q req, String service, Class<?> resClass) {
        super(req, resClass);
        setService(service);
    }

    public Q getRequest() {
        return req;
    }

    /**
     * Writes into the same request object, so subclasses can switch endpoints after construction
     * without losing fields the caller already filled.
     */
    protected void setService(String service) {
        req.setService(service);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }
}
