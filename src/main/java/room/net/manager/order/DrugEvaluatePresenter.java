/*
 * Sends a drug service evaluation through CallbackRequest. newReq creates each request with a
 * default service name, and the constructor names DrugEvaluateRes as the reply type.
 */
package room.net.manager.order;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;
import mroom.net.req.prescription_new.DrugEvaluateReq;
import mroom.net.res.prescription_new.DrugEvaluateRes;

/**
 * 处方药品服务评价：getReq 填星级、内容（门诊评价由页面换 service），整个应答（DrugEvaluateRes）交给 onSuccess
 */
public class DrugEvaluatePresenter extends CallbackRequest<DrugEvaluateReq> {

    public DrugEvaluatePresenter(HttpConfig config) {
        super(config, DrugEvaluateRes.class);
    }

    @Override
    protected DrugEvaluateReq newReq() {
        DrugEvaluateReq req = new DrugEvaluateReq();
        // This is only a default; any later write to req.service changes the endpoint for that
        // request.
        req.service = "smarthos.recipe.order.evaluate.save";
        return req;
    }
}
