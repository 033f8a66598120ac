package mroom.net.express;

import mroom.net.manager.ListenerRequest;
import mroom.net.req.drug_person.PackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;

/**
 * 可以合并的快递包裹（待发货）
 */
public class PackageListRequest extends ListenerRequest<PackageListReq> {

    private PackageListListener listener;

    public PackageListRequest(Object owner) {
        super(new PackageListReq(), GetPackageListRes.class);
    }

    public PackageListReq getReq() {
        return req;
    }

    public void setOnResultListener(PackageListListener listener) {
        this.listener = listener;
    }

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

    public interface PackageListListener {
        void onSuccess(Object result);

        void onFailed(String msg);
    }
}
