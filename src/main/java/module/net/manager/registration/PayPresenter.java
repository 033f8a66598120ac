/*
 * Pay request for a registration order. createReq builds the registration request with the
 * new-order pay service name, and the constructor has the base request parse replies as
 * RegisterOrderPayAliRes.
 */
package module.net.manager.registration;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.HospitalRegistrationNewReq;
import mhos.net.res.register_new.RegisterOrderPayAliRes;

/**
 * 挂号单支付：按支付渠道取支付串，返回 RegisterOrderPayAliRes
 */
public class PayPresenter extends MDrugRequest<HospitalRegistrationNewReq> {

    public PayPresenter(HttpConfig httpConfig) {
        super(httpConfig, RegisterOrderPayAliRes.class);
    }

    @Override
    protected HospitalRegistrationNewReq createReq() {
        HospitalRegistrationNewReq req = new HospitalRegistrationNewReq();
        req.service = "smarthos.yygh.new.order.pay";
        return req;
    }

    /**
     * Adds nothing to MDrugRequest.Callback; it only names that callback under this class.
     */
    public interface Callback extends MDrugRequest.Callback {
    }
}
