/*
 * Requests the post station list (service "smarthos.home.poststation.list") with an
 * AddRequirementReq body and passes the GetInstitutionRes reply to one listener. Unlike the
 * sibling drug requests, it builds no Retrofit of its own: it takes one from RetrofitManager for
 * ApiConfig.baseUrl and calls the addRequirement endpoint.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.AddRequirementReq;
import com.example.mdrugs.net.res.GetInstitutionRes;
import com.google.gson.Gson;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PostStationList extends BaseRequest {

    private AddRequirementReq request;

    public PostStationList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.poststation.list";
        setRequest(request);
    }

    /**
     * Returns the live body that sendRequest reads, so fields must be set here before sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag passed in are ignored in favour of RetrofitManager.getRetrofit.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(DrugService.class).addRequirement(getHeaders(), request).enqueue(new Callback<GetInstitutionRes>() {

            @Override
            public void onResponse(Call<GetInstitutionRes> call, Response<GetInstitutionRes> response) {
                // Only a non-null body with a listener counts as success; Retrofit leaves the body
                // null on non-2xx replies.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetInstitutionRes> call, Throwable t) {
                if (listener != null) {
                    // The failure cause is dropped; callers see only the fixed message.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    /**
     * Read when the callback fires, so it may be set after the send as long as it is set before
     * the reply.
     */
    private PostStationListener listener;

    public void setListener(PostStationListener listener) {
        this.listener = listener;
    }

    public interface PostStationListener {
        void onSuccess(Object result);

        void onError(String error);
    }

}
