/*
 * Request task for the detail of a blood lipid report order. The response is parsed as
 * BloodAssessmentMineOrderDeRes.
 */
package doc.net.manager.blood;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.blood_assessment.SearchBloodAssessmentOrderReq;
import dranodor.net.res.blood_assessment.BloodAssessmentMineOrderDeRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 血脂报告订单详情（订单和报告）：整个应答（BloodAssessmentMineOrderDeRes）交给 onSuccess
 */
public class MineOrderDetailTask extends CallbackRequest<SearchBloodAssessmentOrderReq> {

    /**
     * Passes the config that receives the results, along with the class the response is parsed
     * into.
     */
    public MineOrderDetailTask(HttpConfig config) {
        super(config, BloodAssessmentMineOrderDeRes.class);
    }

    @Override
    protected SearchBloodAssessmentOrderReq newReq() {
        SearchBloodAssessmentOrderReq req = new SearchBloodAssessmentOrderReq();
        req.service = "smarthos.blood.fat.query.report.order.detail";
        return req;
    }
}
