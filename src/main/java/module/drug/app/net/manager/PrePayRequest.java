/*
 * createReq builds a PrePayReq tagged with the prepay service, and the constructor sets PrePayRes
 * as the reply type.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.PrePayReq;
import com.example.mbjpy.net.res.PrePayRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 订单预支付：返回支付串或挂账结果（返回 PrePayRes）
 */
public class PrePayRequest extends MDrugRequest<PrePayReq> {

    public PrePayRequest(HttpConfig httpConfig) {
        super(httpConfig, PrePayRes.class);
    }

    @Override
    protected PrePayReq createReq() {
        PrePayReq req = new PrePayReq();
        // Only service is filled here; the other fields of the request keep their defaults.
        req.service = "smarthos.bjpy.order.prepay";
        return req;
    }
}
