/*
 * createReq builds a DeleteOrderReq tagged with the order delete service, and the reply is parsed
 * as GetOrderListRes.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.DeleteOrderReq;
import com.example.mbjpy.net.res.GetOrderListRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 删除订单（返回 GetOrderListRes）
 */
public class DeleteOrderRequest extends MDrugRequest<DeleteOrderReq> {

    public DeleteOrderRequest(HttpConfig httpConfig) {
        super(httpConfig, GetOrderListRes.class);
    }

    @Override
    protected DeleteOrderReq createReq() {
        DeleteOrderReq req = new DeleteOrderReq();
        // Only service is set here; the order to delete must be filled on the request before it is
        // sent.
        req.service = "smarthos.bjpy.order.delete";
        return req;
    }
}
