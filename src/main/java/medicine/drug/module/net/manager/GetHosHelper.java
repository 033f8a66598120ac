/*
 * Builds the request for the list of pickup hospitals: the base request is given the response
 * class to parse, and createReq fills only the service name that selects the server operation.
 */
package medicine.drug.module.net.manager;

import com.example.mbjpy.net.req.GetHosReq;
import com.example.mbjpy.net.res.GetHosRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 自提院区列表（返回 GetHosRes）
 */
public class GetHosHelper extends MDrugRequest<GetHosReq> {

    public GetHosHelper(HttpConfig httpConfig) {
        super(httpConfig, GetHosRes.class);
    }

    @Override
    protected GetHosReq createReq() {
        GetHosReq req = new GetHosReq();
        req.service = "smarthos.bjpy.pickup.hos.list";
        return req;
    }
}
