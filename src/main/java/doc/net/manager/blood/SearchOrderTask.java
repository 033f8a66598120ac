/*
 * Request task for a list of blood lipid reports. The response is parsed as
 * SearchBloodAssessmentOrderRes.
 */
package doc.net.manager.blood;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.blood_assessment.SearchBloodAssessmentOrderReq;
import dranodor.net.res.blood_assessment.SearchBloodAssessmentOrderRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 血脂报告查询（按身份证号）：整个应答（SearchBloodAssessmentOrderRes）交给 onSuccess
 */
public class SearchOrderTask extends CallbackRequest<SearchBloodAssessmentOrderReq> {

    /**
     * Passes the config that receives the results, along with the class the response is parsed
     * into.
     */
    public SearchOrderTask(HttpConfig config) {
        super(config, SearchBloodAssessmentOrderRes.class);
    }

    @Override
    protected SearchBloodAssessmentOrderReq newReq() {
        SearchBloodAssessmentOrderReq req = new SearchBloodAssessmentOrderReq();
        req.service = "smarthos.blood.fat.query.report.list";
        return req;
    }
}
