/*
 * Builds the hospital tips request, with the service name fixed in createReq and the response
 * parsed as GetHosTipsRes. Callers reach the request object through getReq to fill in its other
 * fields. TipsCallback adds nothing to MDrugRequest.Callback.
 */
package base.net.manager.tips;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.GetHospitalReq;
import modulebase.net.res.tips.GetHosTipsRes;

/**
 * 挂号须知（预约前须知、建档须知、订单列表须知），返回 GetHosTipsRes
 */
public class TipsRequest extends MDrugRequest<GetHospitalReq> {

    public TipsRequest(HttpConfig httpConfig) {
        super(httpConfig, GetHosTipsRes.class);
    }

    @Override
    protected GetHospitalReq createReq() {
        GetHospitalReq req = new GetHospitalReq();
        req.service = "smarthos.yygh.notice.tips";
        return req;
    }

    public GetHospitalReq getReq() {
        return getRequest();
    }

    public interface TipsCallback extends MDrugRequest.Callback {
    }
}
