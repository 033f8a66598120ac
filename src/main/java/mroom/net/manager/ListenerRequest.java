/*
 * Adapts TypedRequest's onReply and onFail hooks into onResponse and onFailure for subclasses, and
 * exposes send() to start the call.
 */
package mroom.net.manager;

import modulebase.net.manager.TypedRequest;
import modulebase.net.req.MBaseReq;

/**
 * 直接回调监听器的请求（代开药人、快递包裹等）：send() 发出 req，整个应答体按 resClass 解析后交给
 * onResponse；网络失败或空应答给出"服务器繁忙，请稍后再试"。
 */
public abstract class ListenerRequest<T extends MBaseReq> extends TypedRequest<T> {

    /**
     * The subclass supplies the request object; resClass is the type the reply body is parsed
     * into.
     */
    protected ListenerRequest(T req, Class<?> resClass) {
        super(req, resClass);
    }

    /**
     * 应答体（resClass 的对象）
     */
    protected abstract void onResponse(Object res);

    protected abstract void onFailure(String msg);

    public void send() {
        // Starts the request through TypedRequest's doRequest.
        doRequest();
    }

    @Override
    protected void onReply(Object res) {
        onResponse(res);
    }

    @Override
    protected void onFail(String msg) {
        onFailure(msg);
    }
}
