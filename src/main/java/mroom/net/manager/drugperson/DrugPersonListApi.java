package mroom.net.manager.drugperson;

import mroom.net.manager.ListenerRequest;
import mroom.net.req.drug_person.GetDrugPersonListReq;
import mroom.net.res.drug_person.GetDrugPersonListRes;

/**
 * 代开药人列表
 */
public class DrugPersonListApi extends ListenerRequest<GetDrugPersonListReq> {

    private DrugPersonListListener listener;

    public DrugPersonListApi(Object owner) {
        super(new GetDrugPersonListReq(), GetDrugPersonListRes.class);
    }

    public GetDrugPersonListReq getRequest() {
        return req;
    }

    public void setListener(DrugPersonListListener listener) {
        this.listener = listener;
    }

    @Override
    public void send() {
        super.send();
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
            listener.onError(msg);
        }
    }

    public interface DrugPersonListListener {
        void onSuccess(Object result);

        void onError(String error);
    }
}
