package hos.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.OrderRefundReq;
import modulebase.net.res.MBaseResult;

/**
 * 取消挂号单：成功 2328，失败 2327；tag 为订单 id
 */
public class OrderCancelManager extends MDrugRequest<OrderRefundReq> {

    private String tag;

    public OrderCancelManager(HttpConfig httpConfig) {
        super(httpConfig, MBaseResult.class);
        setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                MBaseResult res = (MBaseResult) data;
                if (res.code == 0) {
                    postResult(2328, res, null, tag);
                } else {
                    postResult(2327, null, res.msg, tag);
                }
            }

            @Override
            public void onFailure(String msg) {
                postResult(2327, null, msg, tag);
            }
        });
    }

    @Override
    protected OrderRefundReq createReq() {
        OrderRefundReq req = new OrderRefundReq();
        req.service = "smarthos.yygh.new.order.cancel";
        return req;
    }

    public void setData(String loginUserId, String orderId) {
        newRequest().loginUserId = loginUserId;
        newRequest().orderid = orderId;
    }

    public void request(String tag) {
        this.tag = tag;
        doRequest(tag);
    }
}
