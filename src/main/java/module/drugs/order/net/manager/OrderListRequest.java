/*
 * createReq builds a GetOrderListReq tagged with the order list service, and the reply is parsed
 * as GetOrderListRes.
 */
package module.drugs.order.net.manager;

import com.example.mbjpy.net.req.GetOrderListReq;
import com.example.mbjpy.net.res.GetOrderListRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 订单列表（返回 GetOrderListRes）
 */
public class OrderListRequest extends MDrugRequest<GetOrderListReq> {

    public OrderListRequest(HttpConfig httpConfig) {
        super(httpConfig, GetOrderListRes.class);
    }

    @Override
    protected GetOrderListReq createReq() {
        GetOrderListReq req = new GetOrderListReq();
        // Only service is filled here; paging or filter fields must be set on the request
        // elsewhere.
        req.service = "smarthos.bjpy.order.list";
        return req;
    }
}
