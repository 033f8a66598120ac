package hosapp.net.manager.gs;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.GetHospitalReq;
import mhos.net.res.gs.GetGSHosRes;

/**
 * 工伤挂号的医院＋科室和告示，返回 GetGSHosRes
 */
public class GetGSHosRequest extends MDrugRequest<GetHospitalReq> {

    public GetGSHosRequest(HttpConfig httpConfig) {
        super(httpConfig, GetGSHosRes.class);
    }

    @Override
    protected GetHospitalReq createReq() {
        GetHospitalReq req = new GetHospitalReq();
        req.service = "smarthos.yygh.gs.hos.dept.list";
        return req;
    }

    public interface Callback extends MDrugRequest.Callback {
    }
}
