/*
 * Confirms that an order's drugs were fetched by posting a DrugFetchConfirmReq through
 * DrugService.confirmFetch. setOrderId writes into the request object that initRequest creates
 * only when none exists, so repeated initRequest calls keep an earlier orderId. The whole
 * MBaseResult body is returned rather than a nested field. Outcomes map to fixed codes: 707 on
 * success and 708 on failure.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.DrugFetchConfirmReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 确认取药
 */

public class FetchConfirmRequest extends modulebase.net.manager.BaseRequest {
    private DrugFetchConfirmReq request;

    public FetchConfirmRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new DrugFetchConfirmReq();
        setRequest(request);
    }

    /**
     * Needs initRequest to have run first, because request is null until then.
     */
    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).confirmFetch(getHeaders(), request).enqueue(new ApiCallback<MBaseResult>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(708, msg);
            }

            // Returns 707 for any what without calling the base handler.
            @Override
            public int getSuccessWhat(int what) {
                return 707;
            }
        });
    }
}
