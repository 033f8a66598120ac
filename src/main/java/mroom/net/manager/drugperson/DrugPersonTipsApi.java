/*
 * Fetches the top tip text as a GetDrugPersonTipsRes. The call needs no parameters, so a plain
 * MBaseReq is used and only its service name is set.
 */
package mroom.net.manager.drugperson;

import modulebase.net.req.MBaseReq;
import mroom.net.manager.drug_person.CallbackRequest;
import mroom.net.res.drug_person.GetDrugPersonTipsRes;

/**
 * 复诊开药顶部提示语
 */
public class DrugPersonTipsApi extends CallbackRequest<MBaseReq> {

    public DrugPersonTipsApi(Object owner) {
        super(new MBaseReq(), GetDrugPersonTipsRes.class);
        req.service = "smarthos.user.substitute.medicine.tips";
    }

    /**
     * The listener becomes the CallbackRequest callback.
     */
    public void setListener(DrugPersonTipsListener listener) {
        setCallback(listener);
    }

    public interface DrugPersonTipsListener extends Callback {
    }
}
