/*
 * Requests refund tooltips for a home order. initRequest creates a GetRefundTipsReq tagged with
 * the refund-tooltips service and registers it with the base class. Callers fill it through
 * getRequest, and sendRequest posts it via NurseApi.getRefundTips with the base headers. The
 * asynchronous result reaches the single ResultCallback, either as the GetRefundTipsRes body or as
 * one fixed error message.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.res.nurse2.GetRefundTipsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RefundTipsLoader extends BaseRequest {
    private GetRefundTipsReq request;
    private ResultCallback listener;
    public RefundTipsLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new GetRefundTipsReq();
        request.service="smarthos.home.order.next.refund.tooltips";
        setRequest(request);
    }

    /**
     * Returns null until initRequest has run. Set the extra body fields on this object before
     * sending.
     */
    public GetRefundTipsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The client comes from ApiConfig.defaultConfig; the passed retrofit and tag are ignored.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        // The body is the same object that getRequest returns, so the fields set on it before this
        // call are what the server receives.
        Call<GetRefundTipsRes> call = api.getRefundTips(getHeaders(), request);
        call.enqueue(new Callback<GetRefundTipsRes>() {
            @Override
            public void onResponse(Call<GetRefundTipsRes> call, Response<GetRefundTipsRes> response) {
                // A null body, for example from a non-2xx status, is reported through onError and
                // looks the same as a transport failure. With no listener set, the reply is
                // ignored.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetRefundTipsRes> call, Throwable t) {
                // The Throwable is discarded, so callers only ever see the fixed message.
                if(listener!=null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * 对外接口
     */
    public interface ResultCallback {
        /**
         * Receives the GetRefundTipsRes instance as Object, so the caller must cast it.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }

    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
