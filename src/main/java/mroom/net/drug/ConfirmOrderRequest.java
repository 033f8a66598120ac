/*
 * Sends a confirm-order call through DrugService.confirmOrder and returns the RecipeOrderVO from
 * the response's obj field. initRequest creates the ConfirmationOfOrderReq only when none exists
 * and registers it with setRequest. setOrderDetails then fills that object, so it must run after
 * initRequest; before that, request is null. Results map to fixed codes: 404 on success and 600 on
 * failure.
 */
package mroom.net.drug;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.drugs.ConfirmationOfOrderReq;
import mroom.net.res.drugs.RecipeOrderVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 确认订单
 */

public class ConfirmOrderRequest extends modulebase.net.manager.BasePageRequest {
    private ConfirmationOfOrderReq request;

    public ConfirmOrderRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new ConfirmationOfOrderReq();
        setRequest(request);
    }

    /**
     * carrier is stored as logistics and price as logisticsPrice. The parameter order does not
     * follow the field names: name and mobile come before carrier.
     */
    public void setOrderDetails(String orderId, String address, String areaCode, String name, String mobile, String carrier, int price) {
        request.orderId = orderId;
        request.address = address;
        request.areaCode = areaCode;
        request.logistics = carrier;
        request.logisticsPrice = price;
        request.name = name;
        request.mobile = mobile;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DrugService.class).confirmOrder(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderVO>>(this, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderVO>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int errorType, String msg) {
                // The incoming errorType is dropped, so the base handler always sees 600 together
                // with the original msg.
                return super.getFailureWhat(600, msg);
            }

            // Ignores what and always reports 404.
            @Override
            public int getSuccessWhat(int what) {
                return 404;
            }
        });
    }
}
