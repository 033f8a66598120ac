/*
 * Loads one page of PayRecordRes entries: initRequest creates a PayRecordReq and registers it,
 * sendRequest posts it through PayApi.getPayRecords, and parseResponse stores the response's page
 * on this paging request before returning its list. The result codes are ApiCallback's defaults.
 */
package mmine.net.illpat.pay;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.pay.PayRecordReq;
import mmine.net.res.pay.PayRecordRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PayRecordRequest extends BasePageRequest {

    private PayRecordReq request;


    public PayRecordRequest(HttpConfig httpConfig) {
        super(httpConfig);

    }

    @Override
    protected void initRequest() {
        // A fresh PayRecordReq is made on every initRequest, so nothing set on an earlier request
        // object carries over.
        request = new PayRecordReq();
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(PayApi.class).getPayRecords(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<PayRecordRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PayRecordRes>> response) {
                        MBaseResultObject res = response.body();
                        PayRecordRequest.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
