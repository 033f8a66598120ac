/*
 * Shared base for these requests: the constructor stamps the service name on the request body and
 * registers the response class with TypedRequest. Replies and failures reach the subclass hooks
 * only when a callback is set, and each subclass forwards them to its own callback type.
 */
package com.galratec.mstarcity.net.manager;

import modulebase.net.manager.TypedRequest;
import modulebase.net.req.MBaseReq;

/**
 * 心声社区请求的公共部分：请求体（getReq 后直接填字段）、service、返回类型和回调 C。
 * doRequest 发出；回来后在主线程交给子类的 onSuccess / onFailure 转给各自的回调。
 */
public abstract class StarBaseRequest<Q extends MBaseReq, C> extends TypedRequest<Q> {

    protected C callback;

    protected StarBaseRequest(Q req, String service, Class<?> resClass) {
        super(req, resClass);
        req.setService(service);
    }

    public Q getReq() {
        return req;
    }

    /**
     * 先填好公共字段（令牌、签名），发出时还会再填
     */
    public void prepareReq() {
        fillRequest(req);
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    @Override
    protected void onReply(Object res) {
        // Without a callback the reply is dropped.
        if (callback != null) {
            onSuccess(callback, res);
        }
    }

    @Override
    protected void onFail(String msg) {
        if (callback != null) {
            onFailure(callback, msg);
        }
    }

    protected abstract void onSuccess(C callback, Object data);

    protected abstract void onFailure(C callback, String msg);
}
