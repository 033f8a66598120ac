/*
 * Builds the request for the list of orders that can be invoiced, through CallbackRequest. It
 * shares GetSupportOrderInvoiceReq with the history presenter but uses a different service name,
 * and the reply is parsed as GetOrderInvoiceListRes.
 */
package support.worker.app.module.net.manager;

import com.elvitec.pat.msupportworker.net.req.GetSupportOrderInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderInvoiceListRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.CallbackRequest;

/**
 * 可合并开票的护工订单（按开票抬头、起止日期查）：整个应答（GetOrderInvoiceListRes）交给 onSuccess
 */
public class SupportInvoicePresenter extends CallbackRequest<GetSupportOrderInvoiceReq> {

    public SupportInvoicePresenter(HttpConfig config) {
        super(config, GetOrderInvoiceListRes.class);
    }

    @Override
    protected GetSupportOrderInvoiceReq newReq() {
        GetSupportOrderInvoiceReq req = new GetSupportOrderInvoiceReq();
        // Only the service name is filled; the caller adds the title and date filters before
        // sending.
        req.service = "smarthos.carer.order.invoice.list";
        return req;
    }
}
