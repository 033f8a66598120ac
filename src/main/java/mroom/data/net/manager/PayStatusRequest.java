/*
 * Asks for a prescription's payment state with the same request type as PayOrderRequest, differing
 * only in the service name; the reply is typed as RecipePayAliRes.
 */
package mroom.data.net.manager;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;
import mroom.net.req.prescription_new.RecipePayNewReq;
import mroom.net.res.prescription_new.RecipePayAliRes;

/**
 * 处方付款状态（零元单由此确认）：整个应答（RecipePayAliRes，succ 为已支付）交给 onSuccess
 */
public class PayStatusRequest extends CallbackRequest<RecipePayNewReq> {

    public PayStatusRequest(HttpConfig config) {
        super(config, RecipePayAliRes.class);
    }

    @Override
    protected RecipePayNewReq newReq() {
        RecipePayNewReq req = new RecipePayNewReq();
        // Only the .status suffix separates this from the order service.
        req.service = "smarthos.online.outpatient.yh.pay.status";
        return req;
    }
}
