/*
 * Fetches service statistics for home-care requirements, either for demands or, after
 * switchToOrganization, for organizations. Both variants use the same AddRequirementReq and the
 * NurseApi.getRequirementCount call, differing only in the service field. The expected order is
 * initRequest, then an optional switchToOrganization, then filling the body through getRequest,
 * then sendRequest. Results come back asynchronously to the one ResultCallback.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementCountRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RequirementCountLoader extends BaseRequest {
    /**
     * Holds the body for whichever statistic is chosen. Its service field decides which statistic
     * the server computes.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public RequirementCountLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new AddRequirementReq();
        request.service="smarthos.home.demand.service.stat";
        setRequest(request);
    }
    /**
     * Call this only after initRequest, or request is still null. A later initRequest puts
     * service back to the demand statistic.
     */
    public void switchToOrganization(){
        request.service="smarthos.home.organization.service.stat";
    }

    /**
     * Null until initRequest has run. Fill the body fields on the returned object before
     * sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // ApiConfig.defaultConfig is used in place of the retrofit and tag arguments.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        // Both statistic variants are parsed as GetRequirementCountRes, because the same call is
        // made whatever the service value.
        Call<GetRequirementCountRes> call = api.getRequirementCount(getHeaders(), request);
        call.enqueue(new Callback<GetRequirementCountRes>() {
            @Override
            public void onResponse(Call<GetRequirementCountRes> call, Response<GetRequirementCountRes> response) {
                // Success needs both a listener and a non-null body. Retrofit yields a null body
                // for non-2xx statuses, so those end in onError.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetRequirementCountRes> call, Throwable t) {
                // The failure detail in t is not passed on to the listener.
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
         * Receives the GetRequirementCountRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
