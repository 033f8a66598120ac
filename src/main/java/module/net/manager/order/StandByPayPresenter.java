/*
 * Pay request for a standby registration order. createReq builds the request with the standby pay
 * service name, and the constructor has the base request parse replies as StandByOrderPayAliRes.
 */
package module.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.StandByOrderPayReq;
import mhos.net.res.pay.StandByOrderPayAliRes;

/**
 * 候补挂号单支付：按支付渠道取支付串，返回 StandByOrderPayAliRes
 */
public class StandByPayPresenter extends MDrugRequest<StandByOrderPayReq> {

    public StandByPayPresenter(HttpConfig httpConfig) {
        super(httpConfig, StandByOrderPayAliRes.class);
    }

    @Override
    protected StandByOrderPayReq createReq() {
        StandByOrderPayReq req = new StandByOrderPayReq();
        req.service = "smarthos.yygh.standby.order.pay";
        return req;
    }

    /**
     * Adds nothing to MDrugRequest.Callback; it only names that callback under this class.
     */
    public interface Callback extends MDrugRequest.Callback {
    }
}
