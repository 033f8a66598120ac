/*
 * Loads an order's detail, for a demand or, after switchToOrganizationOrderDetail, for an
 * organization, by posting a GetOrderDetailsReq through NurseApi.getOrderDetailsV2. Callers fill
 * the request from getRequest, set an OrderDetailCallback and trigger sending through BaseRequest.
 * The reply is parsed as GetOrderDetailsRes2_2. A present body reaches onSuccess, and a missing
 * body or a network failure reaches onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：订单详情
 * 详情：订单详情
 */

public class OrderDetailLoader extends BaseRequest {

    /**
     * The same GetOrderDetailsReq type is used by OrderMainLoader, but that class posts it to a
     * different NurseApi method and parses a different response type.
     */
    private GetOrderDetailsReq request;
    private OrderDetailCallback callback;

    public OrderDetailLoader(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderDetailsReq();
        request.service = "smarthos.home.demand.order.detail";
        setRequest(request);
    }

    /**
     * Replaces only the service name. It must follow initRequest, which creates request, or it
     * throws NullPointerException. It has to come before sending for the organization detail to be
     * fetched.
     */
    public void switchToOrganizationOrderDetail() {
        request.service = "smarthos.home.organization.order.detail";
    }

    public GetOrderDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Parsed as GetOrderDetailsRes2_2 through getOrderDetailsV2, unlike OrderMainLoader, which
        // uses the older method. The retrofit and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).getOrderDetailsV2(getHeaders(), request).enqueue(new Callback<GetOrderDetailsRes2_2>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes2_2> call, Response<GetOrderDetailsRes2_2> response) {
                // A callback registered after sending still gets the reply, since it is read here.
                // An empty body and a failed call yield the same fixed message.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes2_2> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(OrderDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess hands over GetOrderDetailsRes2_2 as Object. Casting it to the OrderMainLoader type
     * GetOrderDetailsRes2 would fail.
     */
    public interface OrderDetailCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
