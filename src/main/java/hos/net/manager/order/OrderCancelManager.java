/*
 * Cancels one registration order. setData fills the user and order id, and request sends with a
 * tag that the success post and the failure post both carry back.
 */
package hos.net.manager.order;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.OrderRefundReq;
import modulebase.net.res.MBaseResult;

/**
 * 取消挂号单：成功 2328，失败 2327；tag 为订单 id
 */
public class OrderCancelManager extends OrderManager<OrderRefundReq> {

    public OrderCancelManager(HttpConfig httpConfig) {
        super(httpConfig, MBaseResult.class, 2327);
    }

    @Override
    protected void onOk(MBaseResult res) {
        // Unlike failures, the success post carries the whole result object rather than a message.
        postResult(2328, res, null, getTag());
    }

    @Override
    protected OrderRefundReq createReq() {
        OrderRefundReq req = new OrderRefundReq();
        req.service = "smarthos.yygh.new.order.cancel";
        return req;
    }

    public void setData(String loginUserId, String orderId) {
        getRequest().loginUserId = loginUserId;
        getRequest().orderid = orderId;
    }

    public void request(String tag) {
        doRequest(tag);
    }
}
