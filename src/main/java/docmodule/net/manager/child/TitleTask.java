/*
 * Request task for the list of sections, with the reply parsed as GetTitleRes.
 */
package docmodule.net.manager.child;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.child_consult.GetTitleReq;
import dranodor.net.res.child_consult.GetTitleRes;

/**
 * 母婴专区的专科列表（loginUserId），返回 GetTitleRes
 */
public class TitleTask extends MDrugRequest<GetTitleReq> {

    public TitleTask(HttpConfig httpConfig) {
        // The response class given here sets how the reply is parsed.
        super(httpConfig, GetTitleRes.class);
    }

    @Override
    protected GetTitleReq createReq() {
        GetTitleReq req = new GetTitleReq();
        req.service = "smarthos.child.consult.section.list";
        return req;
    }
}
