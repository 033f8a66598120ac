/*
 * Posts an AddRequirementReq tagged with the organization-show service through
 * ServiceApi.fetchTeamRequirements and hands the parsed GetTeamRequirementListRes to a registered
 * ResultCallback. The expected order is initRequest, then filling the body via getRequest, then
 * sendRequest. The call runs asynchronously, and the callback fires when the reply or a failure
 * arrives. Unlike the loaders in the parent package, it goes through ServiceApi instead of
 * NurseApi.
 */
package dranodor.net.api.requirement;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通过团队查询需求列表
 */

public class OrganizationShowLoader extends BaseRequest {
    /**
     * Recreated by each initRequest. Its service value is what separates this call from the other
     * ServiceApi calls.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public OrganizationShowLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.organization.show";
        setRequest(request);
    }
    /**
     * Returns null until initRequest has run. Set the team and query fields on this object
     * before sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // All ServiceApi methods share the path "./", so only the body and its service field
        // differ between calls. retrofit and tag are ignored.
        ServiceApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(ServiceApi.class);
        // The body is the object exposed by getRequest, so the team and query fields must already
        // be set.
        Call<GetTeamRequirementListRes> call = api.fetchTeamRequirements(getHeaders(),
                request);
        call.enqueue(new Callback<GetTeamRequirementListRes>() {
            @Override
            public void onResponse(Call<GetTeamRequirementListRes> call, Response<GetTeamRequirementListRes> response) {
                // A non-2xx status leaves body() null and falls to the error branch. Without a
                // listener, the reply is dropped.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetTeamRequirementListRes> call, Throwable t) {
                // The failure cause is discarded before it reaches the listener.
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
         * Receives the GetTeamRequirementListRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);

        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
