package mroom.net.manager.drugperson;

import modulebase.net.req.MBaseReq;
import mroom.net.manager.ListenerRequest;
import mroom.net.res.drug_person.GetDrugPersonTipsRes;

/**
 * 复诊开药顶部提示语
 */
public class DrugPersonTipsApi extends ListenerRequest<MBaseReq> {

    private DrugPersonTipsListener listener;

    public DrugPersonTipsApi(Object owner) {
        super(new MBaseReq(), GetDrugPersonTipsRes.class);
        req.service = "smarthos.user.substitute.medicine.tips";
    }

    public void setListener(DrugPersonTipsListener listener) {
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

    public interface DrugPersonTipsListener {
        void onSuccess(Object result);

        void onError(String error);
    }
}
