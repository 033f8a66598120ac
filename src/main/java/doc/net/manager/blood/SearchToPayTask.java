/*
 * Request task that adds an order for a report. The response is parsed as SearchOrderToPayRes.
 */
package doc.net.manager.blood;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.blood_assessment.SearchToPayReq;
import dranodor.net.res.blood_assessment.SearchOrderToPayRes;
import modulebase.net.manager.CallbackRequest;

/**
 * 为查到的血脂报告下单（待支付订单）：整个应答（SearchOrderToPayRes）交给 onSuccess
 */
public class SearchToPayTask extends CallbackRequest<SearchToPayReq> {

    /**
     * The response class given here sets how the reply is parsed.
     */
    public SearchToPayTask(HttpConfig config) {
        super(config, SearchOrderToPayRes.class);
    }

    @Override
    protected SearchToPayReq newReq() {
        SearchToPayReq req = new SearchToPayReq();
        req.service = "smarthos.blood.fat.query.report.order.add";
        return req;
    }
}
