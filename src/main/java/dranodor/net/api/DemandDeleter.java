/*
 * Deletes a demand record, or an organization record once deleteOrganization has been called, by
 * posting an AddRequirementReq whose service name picks the operation. Callers fill the request
 * from getRequest and register a DeleteCallback before sending through BaseRequest. A parsed
 * DiseaseRes body goes to onSuccess, and an empty body or a network failure goes to onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：删除需求单
 * 详情：删除需求单
 */

public class DemandDeleter extends BaseRequest {
    /**
     * Created by initRequest, and getRequest hands out this same instance, so any field a caller
     * sets there is sent as it stands when sendRequest runs.
     */
    private AddRequirementReq request;
    private DeleteCallback callback;

    public DemandDeleter(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.delete";
        setRequest(request);
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    /**
     * Only rewrites the service name. It needs request to exist already, since only initRequest
     * creates it here, otherwise it throws NullPointerException. It must run before sending to
     * take effect.
     */
    public void deleteOrganization() {
        request.service = "smarthos.home.organization.delete";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Deletion goes through submitRequirement; the service name alone selects it. The retrofit
        // and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).submitRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // With no callback set, the result is dropped. A response without a body, as
                // Retrofit gives for a non-success status, gets the same message as a network
                // failure, so callers cannot tell the two apart.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseRes> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    public interface DeleteCallback {
        void onSuccess(Object object);

        void onError(String msg);

    }
}
