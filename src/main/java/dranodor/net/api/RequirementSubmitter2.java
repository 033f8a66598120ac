/*
 * Submits a home-care requirement as an order, either as a demand or, after switchToOrganization,
 * for an organization. The variant is chosen only by the service field of the
 * RequirementToOrderReq body. The caller runs initRequest, then optionally switchToOrganization,
 * fills the body from getRequest, and then calls sendRequest, which posts through
 * NurseApi.requirementToOrder. The asynchronous reply reaches the single ResultCallback.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.DiseaseRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RequirementSubmitter2 extends BaseRequest {
    /**
     * The submission body. Unlike the list loaders, it is a RequirementToOrderReq rather than an
     * AddRequirementReq.
     */
    private RequirementToOrderReq request;
    private ResultCallback listener;
    public RequirementSubmitter2(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request=new RequirementToOrderReq();
        request.service="smarthos.home.demand.submit";
        setRequest(request);
    }
    /**
     * Only valid after initRequest, since request is null before it. Another initRequest
     * resets service to the demand submit.
     */
    public void switchToOrganization(){
        request.service="smarthos.home.organization.submit";
    }

    /**
     * Null before initRequest. The submitted fields must be set on this object before sending.
     */
    public RequirementToOrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Uses ApiConfig.defaultConfig; the passed retrofit and tag are not read.
        NurseApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(NurseApi.class);
        // The reply is parsed as DiseaseRes, the type declared by requirementToOrder, and
        // onSuccess passes that object on.
        Call<DiseaseRes> call = api.requirementToOrder(getHeaders(), request);
        call.enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // A missing body, such as from a non-2xx status, goes to onError with the same
                // text as a network failure, so callers cannot tell the two apart.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<DiseaseRes> call, Throwable t) {
                // Without a listener, the failure is silently ignored.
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
         * Called with the DiseaseRes body as Object.
         */
        void onSuccess(Object obj);
        void onError(String error);
    }
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
