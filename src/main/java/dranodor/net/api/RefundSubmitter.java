/*
 * Files a refund application by posting an ApplyRefundReq through NurseApi.applyRefund. The caller
 * fills the request from getRequest, sets a RefundCallback and triggers sending. The reply is
 * parsed as ApplyRefundRes. A present body reaches onSuccess, and a missing body or a failed call
 * reaches onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.res.nurse2.ApplyRefundRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：申请退款
 * 详情：申请退款
 */

public class RefundSubmitter extends BaseRequest {

    /**
     * Created by initRequest with a fixed service name that nothing in this class changes. Every
     * refund from this loader targets that one service.
     */
    private ApplyRefundReq request;
    private RefundCallback callback;

    public RefundSubmitter(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        request = new ApplyRefundReq();
        request.service = "smarthos.home.order.next.refund.apply";
        setRequest(request);
    }

    /**
     * Returns the request that will be sent, or null before initRequest. Fields set here form the
     * refund application.
     */
    public ApplyRefundReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are not used; the call always targets ApiConfig.baseUrl.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).applyRefund(getHeaders(), request).enqueue(new Callback<ApplyRefundRes>() {
            @Override
            public void onResponse(Call<ApplyRefundRes> call, Response<ApplyRefundRes> response) {
                // Without a callback the outcome is not reported. An empty body, such as Retrofit
                // gives on a non-success status, is handled exactly like a network error.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ApplyRefundRes> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(RefundCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess delivers ApplyRefundRes as Object, and onError carries only the fixed message, not
     * the failure cause.
     */
    public interface RefundCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
