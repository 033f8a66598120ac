/*
 * createReq builds a RefundReq tagged with the refund service, and the reply is parsed as
 * GetTipsRes.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.RefundReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 申请退款（返回 GetTipsRes）
 */
public class RefundRequest extends MDrugRequest<RefundReq> {

    public RefundRequest(HttpConfig httpConfig) {
        super(httpConfig, GetTipsRes.class);
    }

    @Override
    protected RefundReq createReq() {
        RefundReq req = new RefundReq();
        // Only service is filled here; the refund details must be set on the request elsewhere.
        req.service = "smarthos.bjpy.order.refund";
        return req;
    }
}
