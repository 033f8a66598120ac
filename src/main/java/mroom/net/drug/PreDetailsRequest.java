/*
 * Loads one prescription's details and returns the RecipeOrderVO from the response's obj field.
 * setOrderId fills the DrugPreDetailsReq, and sendRequest posts it through
 * DrugService.fetchPreDetails. The request object is created only when null, so an orderId set
 * earlier survives another initRequest call. Success and failure report 700 and 701, the same
 * codes as PharmacyListRequest and PrescriptionListRequest.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.DrugPreDetailsReq;
import mroom.net.res.drugs.RecipeOrderVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取处方详情
 */

public class PreDetailsRequest extends modulebase.net.manager.BaseRequest {
    private DrugPreDetailsReq request;

    public PreDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new DrugPreDetailsReq();
        setRequest(request);
    }

    /**
     * request is null until initRequest runs, so that call must come first.
     */
    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).fetchPreDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderVO>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                return super.getFailureWhat(701, msg);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 700;
            }
        });
    }
}
