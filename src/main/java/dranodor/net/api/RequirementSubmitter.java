/*
 * Creates or edits demand and organization records by posting an AddRequirementReq through
 * NurseApi.submitRequirement. By default it adds a demand, and one of the three switch methods may
 * first replace the service name to edit a demand's service, add an organization, or edit an
 * organization's service. The caller fills the request, sets a RequirementCallback and triggers
 * sending. A DiseaseRes body goes to onSuccess, and otherwise onError gets a fixed message.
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
 * 描述：提交需求单
 * 详情：提交需求单
 */

public class RequirementSubmitter extends BaseRequest {

    /**
     * Holds the service name that decides the operation. The switch methods and the caller's field
     * edits all act on this one instance.
     */
    private AddRequirementReq request;
    private RequirementCallback callback;

    public RequirementSubmitter(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.add";
        setRequest(request);
    }

    /**
     * Each switch method overwrites the same field, so if several are called, the last one decides
     * the operation. Each needs initRequest to have created request first, or it throws
     * NullPointerException.
     */
    public void editDemandService() {
        request.service = "smarthos.home.demand.service.edit";
    }

    /**
     * Changes only the service name. Demand-specific fields the caller set on the request are
     * still sent unless cleared.
     */
    public void addOrganization() {
        request.service = "smarthos.home.organization.add";
    }

    public void editOrganizationService() {
        request.service = "smarthos.home.organization.service.edit";
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Shares submitRequirement with DemandEditor and DemandDeleter. Only the service name
        // separates them, and the retrofit and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).submitRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // The callback is read at reply time. A body-less response is reported the same
                // way as a network failure, and with no callback the result is lost.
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


    public void setCallback(RequirementCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess receives DiseaseRes as Object for all four operations, so the receiver cannot tell
     * from the type which operation ran.
     */
    public interface RequirementCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
