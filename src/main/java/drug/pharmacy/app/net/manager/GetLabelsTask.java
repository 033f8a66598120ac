/*
 * Drug label request: the shared GetTipsReq type is preset with the label list service name, and
 * the reply is parsed as GetLabelsRes.
 */
package drug.pharmacy.app.net.manager;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetLabelsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 药品分类标签（返回 GetLabelsRes）
 */
public class GetLabelsTask extends MDrugRequest<GetTipsReq> {

    public GetLabelsTask(HttpConfig httpConfig) {
        super(httpConfig, GetLabelsRes.class);
    }

    @Override
    protected GetTipsReq createReq() {
        GetTipsReq req = new GetTipsReq();
        req.service = "smarthos.bjpy.drugs.label.list";
        return req;
    }
}
