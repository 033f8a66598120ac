package mroom.net.express;

import mroom.net.manager.ListenerRequest;
import mroom.net.req.drug_person.MergePackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;

/**
 * 把处方并入已有的快递包裹
 */
public class MergePackageRequest extends ListenerRequest<MergePackageListReq> {

    private MergePackageListener listener;

    public MergePackageRequest(Object owner) {
        super(new MergePackageListReq(), GetPackageListRes.class);
    }

    public MergePackageListReq getReq() {
        return req;
    }

    public void setOnResultListener(MergePackageListener listener) {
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

    public interface MergePackageListener {
        void onSuccess(Object result);

        void onFailed(String msg);
    }
}
