/*
 * Base for the drug-person requests. The subclass supplies the request object and reply type;
 * callers fill getRequest(), set a Callback and call execute(). ListenerRequest then routes the
 * reply or the failure message to that callback.
 */
package mroom.net.manager.drug_person;

import modulebase.net.req.MBaseReq;
import mroom.net.manager.ListenerRequest;

/**
 * 代开药人相关请求：getRequest 填 req，execute 发出，应答体（resClass）或失败信息交给 setCallback 的回调
 */
public abstract class CallbackRequest<T extends MBaseReq> extends ListenerRequest<T> {

    /**
     * Without a callback, results are dropped.
     */
    private Callback callback;

    protected CallbackRequest(T req, Class<?> resClass) {
        super(req, resClass);
    }

    public T getRequest() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        // Same as send().
        send();
    }

    @Override
    protected void onResponse(Object res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    @Override
    protected void onFailure(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public interface Callback {
        void onSuccess(Object res);

        void onError(String error);
    }
}
