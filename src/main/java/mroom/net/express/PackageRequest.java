/*
 * Shared base for the package requests. The request object passed in is sent as it is, every reply
 * is typed as GetPackageListRes, and both success and failure go to one listener.
 */
package mroom.net.express;

import modulebase.net.req.MBaseReq;
import mroom.net.manager.ListenerRequest;
import mroom.net.res.drug_person.GetPackageListRes;

/**
 * 快递包裹请求（可合并的包裹、并入包裹）：应答都是 GetPackageListRes，交给 setOnResultListener 的监听器
 */
public abstract class PackageRequest<T extends MBaseReq> extends ListenerRequest<T> {

    /**
     * Null until set; results are then dropped.
     */
    private ResultListener listener;

    protected PackageRequest(T req) {
        super(req, GetPackageListRes.class);
    }

    public T getReq() {
        return req;
    }

    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Just calls send(), which starts the network call.
     */
    public void request() {
        send();
    }

    @Override
    protected void onResponse(Object res) {
        if (listener != null) {
            listener.onSuccess(res);
        }
    }

    @Override
    protected void onFailure(String msg) {
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    public interface ResultListener {
        void onSuccess(Object result);

        void onFailed(String msg);
    }
}
