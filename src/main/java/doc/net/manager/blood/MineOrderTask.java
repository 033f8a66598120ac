/*
 * Request task for the user's blood lipid report orders. The response is parsed as
 * MineBloodAssessmentOrderRes.
 */
package doc.net.manager.blood;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.blood_assessment.SearchBloodAssessmentOrderReq;
import dranodor.net.res.blood_assessment.MineBloodAssessmentOrderRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 我的血脂报告订单：整个应答（MineBloodAssessmentOrderRes）交给 onSuccess
 */
public class MineOrderTask extends CallbackRequest<SearchBloodAssessmentOrderReq> {

    /**
     * Passes the config that receives the results, along with the class the response is parsed
     * into.
     */
    public MineOrderTask(HttpConfig config) {
        super(config, MineBloodAssessmentOrderRes.class);
    }

    @Override
    protected SearchBloodAssessmentOrderReq newReq() {
        SearchBloodAssessmentOrderReq req = new SearchBloodAssessmentOrderReq();
        req.service = "smarthos.blood.fat.query.report.order.list";
        return req;
    }
}
