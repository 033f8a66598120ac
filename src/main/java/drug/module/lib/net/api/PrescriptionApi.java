/*
 * Prescription detail request: createReq presets a GetPreDeReq with the detail service name, and
 * the reply is parsed as GetPreDeRes.
 */
package drug.module.lib.net.api;

import com.example.mbjpy.net.req.GetPreDeReq;
import com.example.mbjpy.net.res.GetPreDeRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 处方详情（处方笺地址）（返回 GetPreDeRes）
 */
public class PrescriptionApi extends MDrugRequest<GetPreDeReq> {

    public PrescriptionApi(HttpConfig httpConfig) {
        super(httpConfig, GetPreDeRes.class);
    }

    @Override
    protected GetPreDeReq createReq() {
        GetPreDeReq req = new GetPreDeReq();
        req.service = "smarthos.bjpy.prescription.detail";
        return req;
    }
}
