/*
 * Loads the team list of an institution. initRequest prepares an AddRequirementReq carrying the
 * poststation-list service, and sendRequest posts it through ServiceApi.fetchInstitutions with the
 * base headers. The parsed GetInstitutionRes, or a fixed error text, is passed asynchronously to
 * the single ResultCallback. getRequest exposes the body so callers can set the query fields
 * between initRequest and sending.
 */
package dranodor.net.api.requirement;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetInstitutionRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取机构团队列表
 */

public class PoststationListLoader extends BaseRequest {
    /**
     * Recreated by each initRequest. Its service field alone tells the server which list to
     * return, since the path is shared.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public PoststationListLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.poststation.list";
        setRequest(request);
    }
    /**
     * Null before initRequest has run. Add the query fields to this object before sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are not used. The client is built from
        // ApiConfig.defaultConfig, and a new ServiceApi proxy is made on every send.
        ServiceApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(ServiceApi.class);
        // Sends the object exposed by getRequest, together with the headers supplied by the base
        // class.
        Call<GetInstitutionRes> call = api.fetchInstitutions(getHeaders(), request);
        call.enqueue(new Callback<GetInstitutionRes>() {
            @Override
            public void onResponse(Call<GetInstitutionRes> call, Response<GetInstitutionRes> response) {
                // Success needs both a listener and a body. Non-2xx statuses give a null body and
                // end in onError.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetInstitutionRes> call, Throwable t) {
                // The cause of the failure is not passed to the listener.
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
         * Receives the GetInstitutionRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);

        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
