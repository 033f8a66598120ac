/*
 * Saves a patient record and delivers the parsed RelationshipRes to a ResultListener. initRequest
 * creates an AddPatientReq with the save service name, and callers fill it through getRequest.
 * sendRequest posts it through NurseApi.addPatient, which UpdatePatient and DeletePatient also
 * call with their own service names. A new Retrofit is built on every send.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.res.nurse.RelationshipRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SavePatient extends BaseRequest{

    /**
     * Checked in both callbacks, so with no listener set the reply is dropped.
     */
    private ResultListener listener;
    private AddPatientReq request;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public SavePatient(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // A new object each time, so fields set through a reference from an earlier getRequest are
        // lost.
        request = new AddPatientReq();
        request.service = "smarthos.home.patient.save";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Fields set on it go out with the next send.
     */
    public AddPatientReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored, so every call targets ApiConfig.BASE_URL.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        NurseApi service = retrofit.create(NurseApi.class);
        service.addPatient(getHeaders(), request).enqueue(new Callback<RelationshipRes>() {
            @Override
            public void onResponse(Call<RelationshipRes> call, Response<RelationshipRes> response) {
                // Retrofit yields a null body for non-2xx statuses, so those reach onError with
                // the same fixed message as a transport failure.
                if (listener != null && response.body() != null){
                    // Logs the reply as JSON at error level before handing it to the listener.
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<RelationshipRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls sends unset patient fields as JSON null. No client is configured, so
        // Retrofit's default OkHttpClient handles the call.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
