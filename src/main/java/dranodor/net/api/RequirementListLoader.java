/*
 * Loads the list of home-care demands. initRequest prepares an AddRequirementReq carrying the
 * demand-show service, and callers set the query fields through getRequest. sendRequest posts it
 * through NurseApi.getRequirementList with headers from the base class. Replies are delivered
 * asynchronously to one ResultCallback, as a GetRequirementListRes body on success or a fixed
 * error string otherwise.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RequirementListLoader extends BaseRequest {
    /**
     * This is the same request class the count and instruction loaders use. Only its service value
     * selects the list operation.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public RequirementListLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new AddRequirementReq();
        request.service="smarthos.home.demand.show";
        setRequest(request);
    }
    /**
     * Returns null before initRequest. Set the query fields on this object before sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The client is always built from ApiConfig.defaultConfig; retrofit and tag go unused.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        // A new NurseApi proxy is created on every send, and the body is the object exposed by
        // getRequest.
        Call<GetRequirementListRes> call = api.getRequirementList(getHeaders(), request);
        call.enqueue(new Callback<GetRequirementListRes>() {
            @Override
            public void onResponse(Call<GetRequirementListRes> call, Response<GetRequirementListRes> response) {
                // A non-2xx status gives a null body and lands in the else branch, reported with
                // the same text as a network failure.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetRequirementListRes> call, Throwable t) {
                // The throwable is dropped. A listener registered after the failure never hears of
                // it.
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
         * Receives the GetRequirementListRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
