/*
 * createReq builds a VarifyQsReq tagged with the questionnaire verify service, and the reply is
 * parsed as GetTipsRes.
 */
package module.drug.app.net.manager;

import com.example.mbjpy.net.req.VarifyQsReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

/**
 * 校验问卷答案（返回 GetTipsRes）
 */
public class VarifyQsRequest extends MDrugRequest<VarifyQsReq> {

    public VarifyQsRequest(HttpConfig httpConfig) {
        super(httpConfig, GetTipsRes.class);
    }

    @Override
    protected VarifyQsReq createReq() {
        VarifyQsReq req = new VarifyQsReq();
        // Only service is filled here; the answers must be placed on the request before it is
        // sent.
        req.service = "smarthos.bjpy.questionnaire.verify";
        return req;
    }
}
