/*
 * Order evaluation request: createReq presets an EvaluateReq with the evaluate service name, and
 * the reply is parsed as GetTipsRes.
 */
package drug.module.lib.net.api;

import com.example.mbjpy.net.req.EvaluateReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 订单评价（返回 GetTipsRes）
 */
public class EvaluateApi extends MDrugRequest<EvaluateReq> {

    public EvaluateApi(HttpConfig httpConfig) {
        super(httpConfig, GetTipsRes.class);
    }

    @Override
    protected EvaluateReq createReq() {
        EvaluateReq req = new EvaluateReq();
        req.service = "smarthos.bjpy.order.evaluate";
        return req;
    }
}
