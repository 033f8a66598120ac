/*
 * createReq reuses GetTipsReq, tagged with the order tracking service, and the reply is parsed as
 * GetTransRes.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetTransRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 物流跟踪（返回 GetTransRes）
 */
public class TransRequest extends MDrugRequest<GetTipsReq> {

    public TransRequest(HttpConfig httpConfig) {
        super(httpConfig, GetTransRes.class);
    }

    @Override
    protected GetTipsReq createReq() {
        GetTipsReq req = new GetTipsReq();
        // Only service is filled here; the order to track must be set on the request elsewhere.
        req.service = "smarthos.bjpy.order.trans";
        return req;
    }
}
