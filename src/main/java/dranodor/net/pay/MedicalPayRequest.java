/*
 * Posts a medical order payment to a fixed path under ApiUrls.baseUrl and passes the whole
 * response body to ApiCallback.
 */
package dranodor.net.pay;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BasePageRequest;

import dranodor.net.req.pay.PayMedicalReq;
import dranodor.net.res.pay.MedicalPayRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MedicalPayRequest extends BasePageRequest {
    private PayMedicalReq request;

    public MedicalPayRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PayMedicalReq();
        setRequest(request);
    }

    /**
     * The price string goes into the content field; all three values are written to the body in
     * place, so initRequest must have created it first.
     */
    public void setOrderInfo(String orderId, String patId, String price) {
        request.orderId = orderId;
        request.content = price;
        request.patId = patId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Appends medical/orderPay to the base URL; with a base of "X/" the address is
        // "X/medical/orderPay", so the base must end with "/".
        String url=String.format("%smedical/orderPay", ApiUrls.baseUrl);
        retrofit.create(MedicalPayApi.class)
                .postMedicalPay(url,getHeaders(), request)
                .enqueue(new ApiCallback<MedicalPayRes>(this, request) {
                    @Override
                    public Object parseResponse(Response<MedicalPayRes> response) {
                        return response.body();
                    }
                });
    }
}
