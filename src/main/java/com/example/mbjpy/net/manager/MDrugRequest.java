/*
 * Base for requests whose body comes from a subclass's createReq and whose parsed reply or failure
 * message is forwarded to one Callback.
 */
package com.example.mbjpy.net.manager;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.TypedRequest;
import modulebase.net.req.MBaseReq;

/**
 * 便捷配药各请求的共同部分：getRequest() 取请求体（子类建好并设好 service），setCallback 设回调，
 * doRequest() 发出；返回按子类给的类型解析，在主线程交给 Callback。
 */
public abstract class MDrugRequest<Q extends MBaseReq> extends TypedRequest<Q> {

    private Callback callback;

    public MDrugRequest(HttpConfig httpConfig, Class<?> resClass) {
        super(httpConfig, resClass);
    }

    /**
     * 新建请求体并设好 service
     */
    protected abstract Q createReq();

    @Override
    protected Q newReq() {
        // The superclass gets its request body through newReq, so subclasses only supply
        // createReq.
        return createReq();
    }

    public Q getRequest() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        // With no callback set, replies and failures are dropped.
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

    /**
     * Only onSuccess is abstract, so a lambda can serve as a Callback when failures need no
     * handling.
     */
    public interface Callback {
        /**
         * @param data 解析后的返回（子类给的类型）
         */
        void onSuccess(Object data);

        /**
         * 网络或解析失败
         */
        default void onFailure(String msg) {
        }
    }
}
