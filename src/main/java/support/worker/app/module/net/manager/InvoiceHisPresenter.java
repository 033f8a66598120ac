/*
 * Builds the request for a paged invoice-record query through the shared CallbackRequest base.
 * newReq supplies a request object with only the service name set; the caller fills the filters,
 * and the reply is parsed as GetOrderInvoiceHisListRes.
 */
package support.worker.app.module.net.manager;

import com.elvitec.pat.msupportworker.net.req.GetSupportOrderInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceHisListRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;

/**
 * 护工订单的开票记录（按开票电话、起止日期分页查）：整个应答（GetOrderInvoiceHisListRes）交给 onSuccess
 */
public class InvoiceHisPresenter extends CallbackRequest<GetSupportOrderInvoiceReq> {

    public InvoiceHisPresenter(HttpConfig config) {
        super(config, GetOrderInvoiceHisListRes.class);
    }

    @Override
    protected GetSupportOrderInvoiceReq newReq() {
        GetSupportOrderInvoiceReq req = new GetSupportOrderInvoiceReq();
        // Only the service name is set here, so filters such as phone, dates and page must be set
        // by the caller on the returned object.
        req.service = "smarthos.carer.order.invoice.record.list";
        return req;
    }
}
