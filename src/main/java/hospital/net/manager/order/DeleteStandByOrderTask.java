package hospital.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.order.GetStandByOrderReq;
import mhos.net.res.order.GetStandByOrderRes;

/**
 * 删除候补挂号单，返回 GetStandByOrderRes
 */
public class DeleteStandByOrderTask extends MDrugRequest<GetStandByOrderReq> {

    public DeleteStandByOrderTask(HttpConfig httpConfig) {
        super(httpConfig, GetStandByOrderRes.class);
    }

    @Override
    protected GetStandByOrderReq createReq() {
        GetStandByOrderReq req = new GetStandByOrderReq();
        req.service = "smarthos.yygh.standby.order.delete";
        return req;
    }

    public interface DeleteCallback extends MDrugRequest.Callback {
    }
}
