/*
 * createReq builds a GetTipsReq tagged with the notice URL service, and the reply is parsed as
 * GetTipsRes.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 知情同意书地址（返回 GetTipsRes）
 */
public class TipsRequest extends MDrugRequest<GetTipsReq> {

    public TipsRequest(HttpConfig httpConfig) {
        super(httpConfig, GetTipsRes.class);
    }

    @Override
    protected GetTipsReq createReq() {
        GetTipsReq req = new GetTipsReq();
        // Only service is filled here; the other request fields keep their defaults.
        req.service = "smarthos.bjpy.notice.url";
        return req;
    }
}
