/*
 * Edits the base information of a demand record, or of an organization record after
 * editOrganizationBase, by posting an AddRequirementReq through NurseApi.submitRequirement. A
 * caller fills the request from getRequest, sets a DemandCallback and triggers sending through
 * BaseRequest. A parsed DiseaseRes body is passed to onSuccess, and any other outcome reaches
 * onError with one fixed message.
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
 * 描述：编辑需求单基本信息
 * 详情：编辑需求单基本信息
 */

public class DemandEditor extends BaseRequest {

    private AddRequirementReq request;
    private DemandCallback callback;

    public DemandEditor(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        // The default service name targets demand records, and editOrganizationBase may replace it
        // before sending.
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.base.edit";
        setRequest(request);
    }

    /**
     * Changes only the service name on the request built by initRequest. If called before
     * initRequest, request is still null and this throws NullPointerException.
     */
    public void editOrganizationBase() {
        request.service = "smarthos.home.organization.base.edit";
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Sent through submitRequirement; only the service name makes this an edit. The retrofit
        // and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).submitRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // Logs the whole body as JSON at error level before handing it on. An empty body
                // and a transport failure both reach onError with the same text.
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


    public void setCallback(DemandCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess receives the DiseaseRes body typed as Object, so implementers must cast it
     * themselves.
     */
    public interface DemandCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
