package hospital.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.order.GetStandByOrderReq;
import mhos.net.res.order.GetStandByOrderRes;

/**
 * 候补挂号单列表（分页，按就诊人姓名和日期筛选），返回 GetStandByOrderRes
 */
public class StandByOrderListTask extends MDrugRequest<GetStandByOrderReq> {

    public StandByOrderListTask(HttpConfig httpConfig) {
        super(httpConfig, GetStandByOrderRes.class);
    }

    @Override
    protected GetStandByOrderReq createReq() {
        GetStandByOrderReq req = new GetStandByOrderReq();
        req.service = "smarthos.yygh.standby.order.list";
        return req;
    }

    public interface ListCallback extends MDrugRequest.Callback {
    }
}
