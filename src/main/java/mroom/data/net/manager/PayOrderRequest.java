/*
 * Builds the prescription payment order request for the pay service; the reply is typed as
 * RecipePayAliRes and delivered through the base class.
 */
package mroom.data.net.manager;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;
import mroom.net.req.prescription_new.RecipePayNewReq;
import mroom.net.res.prescription_new.RecipePayAliRes;

/**
 * 处方付款下单：按 payId、payProvider（ALIPAY / WECHATPAY）取支付串，整个应答（RecipePayAliRes）交给 onSuccess
 */
public class PayOrderRequest extends CallbackRequest<RecipePayNewReq> {

    public PayOrderRequest(HttpConfig config) {
        super(config, RecipePayAliRes.class);
    }

    @Override
    protected RecipePayNewReq newReq() {
        RecipePayNewReq req = new RecipePayNewReq();
        // Only the service is fixed here; the payment fields are set elsewhere.
        req.service = "smarthos.online.outpatient.yh.pay";
        return req;
    }
}
