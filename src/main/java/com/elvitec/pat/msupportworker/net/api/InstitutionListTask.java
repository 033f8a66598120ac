/*
 * Looks up service institutions and returns the GetInstitutionListRes reply to a listener. The
 * ServiceListReq body is made and tagged in initRequest and filled by callers via getRequest.
 * sendRequest then posts it through queryInstitutionList on a Retrofit built fresh by
 * createRetrofit. The listener is consulted only when a callback fires, and both failure routes
 * give it the same fixed message.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.GetInstitutionListRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstitutionListTask extends BaseRequest {

    private ServiceListReq request;

    public void setListener(InstitutionListTask.Callback listener) {
        this.listener = listener;
    }

    private InstitutionListTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public InstitutionListTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ServiceListReq();
        // This service string is the only thing that distinguishes this call from OrderListTask,
        // which posts the same ServiceListReq type to the same URL.
        request.service = "smarthos.carer.company.service.type.address.hosid.list";
        setRequest(request);
    }

    public ServiceListReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        // The call is created here but not executed until enqueue below.
        Call<GetInstitutionListRes> call = supportApi.queryInstitutionList(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetInstitutionListRes>() {

            @Override
            public void onResponse(Call<GetInstitutionListRes> call, Response<GetInstitutionListRes> response) {
                // Logging happens only on the success path, after a non-null body has been
                // confirmed.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetInstitutionListRes> call, Throwable t) {
                // The Throwable is neither logged nor passed on, so the cause of a failure is lost
                // here.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){

        // serializeNulls keeps empty request fields in the JSON as null.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
