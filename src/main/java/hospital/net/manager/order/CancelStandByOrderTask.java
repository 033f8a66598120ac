package hospital.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.order.GetStandByOrderReq;
import mhos.net.res.order.GetStandByOrderRes;

/**
 * 取消候补挂号单，返回 GetStandByOrderRes
 */
public class CancelStandByOrderTask extends MDrugRequest<GetStandByOrderReq> {

    public CancelStandByOrderTask(HttpConfig httpConfig) {
        super(httpConfig, GetStandByOrderRes.class);
    }

    @Override
    protected GetStandByOrderReq createReq() {
        GetStandByOrderReq req = new GetStandByOrderReq();
        req.service = "smarthos.yygh.standby.order.cancel";
        return req;
    }

    public interface CancelCallback extends MDrugRequest.Callback {
    }
}
