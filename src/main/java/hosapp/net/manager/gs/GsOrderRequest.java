package hosapp.net.manager.gs;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.gs.SaveGSOrderReq;
import mhos.net.res.gs.SaveGSOrderRes;

/**
 * 工伤挂号下单，返回 SaveGSOrderRes（订单 id、挂号费、剩余支付秒数）
 */
public class GsOrderRequest extends MDrugRequest<SaveGSOrderReq> {

    public GsOrderRequest(HttpConfig httpConfig) {
        super(httpConfig, SaveGSOrderRes.class);
    }

    @Override
    protected SaveGSOrderReq createReq() {
        SaveGSOrderReq req = new SaveGSOrderReq();
        req.service = "smarthos.yygh.gs.order.save";
        return req;
    }

    public interface OrderCallback extends MDrugRequest.Callback {
    }
}
