/*
 * Fetches the order list by posting an AddRequirementReq with the order-list service name through
 * NurseApi.getNurseOrderList. Callers fill query fields on the request from getRequest, set an
 * OrderListCallback and trigger sending. A GetNurseOrderListRes body goes to onSuccess, and
 * onError receives one fixed message for an empty body or a failed call.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetNurseOrderListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：订单列表
 * 详情：订单列表
 */

public class OrderListLoader extends BaseRequest {

    /**
     * Built by initRequest and exposed by getRequest. The same object is serialized on each send,
     * so fields left from an earlier use of this loader remain set.
     */
    private AddRequirementReq request;
    private OrderListCallback callback;

    public OrderListLoader(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.order.next.list";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Whatever the caller sets on it before sending becomes the body
     * of the list query.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Parsed as GetNurseOrderListRes via getNurseOrderList. The retrofit and tag arguments are
        // not used; ApiConfig.baseUrl is always the target.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).getNurseOrderList(getHeaders(), request).enqueue(new Callback<GetNurseOrderListRes>() {
            @Override
            public void onResponse(Call<GetNurseOrderListRes> call, Response<GetNurseOrderListRes> response) {
                // With no callback, the list is discarded. A response without a body is treated
                // like a transport failure.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetNurseOrderListRes> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess gives GetNurseOrderListRes typed as Object, so the receiver casts it.
     */
    public interface OrderListCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
