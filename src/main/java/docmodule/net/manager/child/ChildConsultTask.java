/*
 * Request task for the paged doctors and nurses of a section, with the reply parsed as
 * GetTitleDocRes.
 */
package docmodule.net.manager.child;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.child_consult.GetTitleDocReq;
import dranodor.net.res.child_consult.GetTitleDocRes;

/**
 * 母婴专区某专科（sectionId）下的医生、护士，分页（pageNum、pageSize），返回 GetTitleDocRes
 */
public class ChildConsultTask extends MDrugRequest<GetTitleDocReq> {

    public ChildConsultTask(HttpConfig httpConfig) {
        // The response class given here sets how the reply is parsed.
        super(httpConfig, GetTitleDocRes.class);
    }

    @Override
    protected GetTitleDocReq createReq() {
        GetTitleDocReq req = new GetTitleDocReq();
        req.service = "smarthos.child.consult.section.doc.page";
        return req;
    }
}
