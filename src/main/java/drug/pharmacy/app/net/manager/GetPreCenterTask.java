/*
 * Pre-order cart request: the shared GetTipsReq type is preset with the cart info service name,
 * and the reply is parsed as GetPreCenterRes.
 */
package drug.pharmacy.app.net.manager;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 预下单购物车及合计（返回 GetPreCenterRes）
 */
public class GetPreCenterTask extends MDrugRequest<GetTipsReq> {

    public GetPreCenterTask(HttpConfig httpConfig) {
        super(httpConfig, GetPreCenterRes.class);
    }

    @Override
    protected GetTipsReq createReq() {
        GetTipsReq req = new GetTipsReq();
        req.service = "smarthos.bjpy.precart.info";
        return req;
    }
}
