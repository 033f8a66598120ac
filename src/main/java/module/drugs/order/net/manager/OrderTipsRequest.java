/*
 * createReq reuses DeleteOrderReq, tagged with the order tips service, and the reply is parsed as
 * GetOrderTipsRes.
 */
package module.drugs.order.net.manager;

import com.example.mbjpy.net.req.DeleteOrderReq;
import com.example.mbjpy.net.res.GetOrderTipsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 下单须知（返回 GetOrderTipsRes）
 */
public class OrderTipsRequest extends MDrugRequest<DeleteOrderReq> {

    public OrderTipsRequest(HttpConfig httpConfig) {
        super(httpConfig, GetOrderTipsRes.class);
    }

    @Override
    protected DeleteOrderReq createReq() {
        DeleteOrderReq req = new DeleteOrderReq();
        // Only service is filled here; the request's other fields keep their defaults.
        req.service = "smarthos.bjpy.order.tips";
        return req;
    }
}
