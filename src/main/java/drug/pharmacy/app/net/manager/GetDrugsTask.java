/*
 * Drug list request: createReq presets a GetDrugsReq with the drug list service name, and the
 * reply is parsed as GetDrugsRes.
 */
package drug.pharmacy.app.net.manager;

import com.example.mbjpy.net.req.GetDrugsReq;
import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 药品列表（按院区、名称、分类）（返回 GetDrugsRes）
 */
public class GetDrugsTask extends MDrugRequest<GetDrugsReq> {

    public GetDrugsTask(HttpConfig httpConfig) {
        super(httpConfig, GetDrugsRes.class);
    }

    @Override
    protected GetDrugsReq createReq() {
        GetDrugsReq req = new GetDrugsReq();
        req.service = "smarthos.bjpy.drugs.list";
        return req;
    }
}
