/*
 * Loads an order's main information, for a demand or, after switchToOrganizationOrderMain, for an
 * organization, by posting a GetOrderDetailsReq through NurseApi.getOrderDetails. Callers fill the
 * request from getRequest, set an OrderMainCallback and trigger sending through BaseRequest. The
 * reply is parsed as GetOrderDetailsRes2. A body goes to onSuccess, and an empty body or a network
 * failure goes to onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：订单主信息
 * 详情：订单主信息
 */

public class OrderMainLoader extends BaseRequest {
    /**
     * Only initRequest creates this. getRequest returns the same instance, so caller edits and the
     * organization switch all act on the object that gets sent.
     */
    private GetOrderDetailsReq request;
    private OrderMainCallback callback;

    public OrderMainLoader(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderDetailsReq();
        request.service = "smarthos.home.demand.order.main";
        setRequest(request);
    }

    /**
     * Rewrites the service name only. Calling it before initRequest throws NullPointerException,
     * since request is still null, and calling it after sending has no effect on that call.
     */
    public void switchToOrganizationOrderMain() {
        request.service = "smarthos.home.organization.order.main";
    }

    public GetOrderDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Uses getOrderDetails and GetOrderDetailsRes2, while OrderDetailLoader uses the V2 method
        // with the same request type. The retrofit and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).getOrderDetails(getHeaders(), request).enqueue(new Callback<GetOrderDetailsRes2>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes2> call, Response<GetOrderDetailsRes2> response) {
                // The reply body is logged as JSON, then passed on. A null body and a transport
                // failure produce the same onError message.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes2> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(OrderMainCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess passes GetOrderDetailsRes2 as Object. That is a different type from the one
     * OrderDetailLoader delivers, though both start from the same request type.
     */
    public interface OrderMainCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
