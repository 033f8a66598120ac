/*
 * Fetches the next-step instructions for a home order. initRequest builds an AddRequirementReq
 * whose service field names the operation and hands it to the base class. sendRequest then posts
 * that object through NurseApi.getRebackTips with the base headers. The reply arrives
 * asynchronously and goes to the single registered ResultCallback, either as the parsed
 * GetRebackTipsRes or as one fixed error text.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRebackTipsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NextInstructionsLoader extends BaseRequest {
    /**
     * A new object is created on each initRequest call, and it is sent as the body. Its service
     * value selects the operation, not its class name.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public NextInstructionsLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new AddRequirementReq();
        request.service="smarthos.home.order.next.instructions";
        setRequest(request);
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The client is built from ApiConfig.defaultConfig, and the retrofit and tag arguments
        // are not used.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        Call<GetRebackTipsRes> call = api.getRebackTips(getHeaders(), request);
        // enqueue returns at once. The listener field is read only when a callback fires, so a
        // callback set after sending but before the reply still receives the result.
        call.enqueue(new Callback<GetRebackTipsRes>() {
            @Override
            public void onResponse(Call<GetRebackTipsRes> call, Response<GetRebackTipsRes> response) {
                // Retrofit leaves body() null for non-2xx statuses, so those statuses take the
                // error branch below, just like a network failure. If no listener is set, the
                // result is silently dropped.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRebackTipsRes> call, Throwable t) {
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
         * The argument is the GetRebackTipsRes body typed as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
