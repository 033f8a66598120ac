/*
 * Requests the substitute-medicine person list by pairing a GetDrugPersonListReq with
 * GetDrugPersonListRes. getRequest exposes the request so callers can fill loginUserId and
 * userCommonPatId, and setListener registers the callback.
 */
package mroom.net.manager.drugperson;

import mroom.net.manager.drug_person.CallbackRequest;
import mroom.net.req.drug_person.GetDrugPersonListReq;
import mroom.net.res.drug_person.GetDrugPersonListRes;

/**
 * 代开药人列表
 */
public class DrugPersonListApi extends CallbackRequest<GetDrugPersonListReq> {

    public DrugPersonListApi(Object owner) {
        super(new GetDrugPersonListReq(), GetDrugPersonListRes.class);
    }

    /**
     * Returns the very object that will be sent, so fields set on it go into the call.
     */
    public GetDrugPersonListReq getRequest() {
        return req;
    }

    public void setListener(DrugPersonListListener listener) {
        setCallback(listener);
    }

    public interface DrugPersonListListener extends Callback {
    }
}
