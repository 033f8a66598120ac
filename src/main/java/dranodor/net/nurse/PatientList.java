/*
 * Requests the patient list. initRequest sets the list service name on an AddressReq, and
 * sendRequest posts that body to NurseApi.getPerson through a freshly built Retrofit on
 * ApiConfig.baseUrl. The result is parsed straight into PersonRes and handed to the registered
 * ResultListener, bypassing the base class callback path. Callers can adjust the body through
 * getRequest before sending.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.AddressReq;
import dranodor.net.res.nurse.PersonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

public class PatientList extends BaseRequest {

    private AddressReq request;
    private ResultListener listener;

    public PatientList(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new AddressReq();
        request.service = "smarthos.home.patient.list";

        setRequest(request);
    }

    /**
     * Exposes the live body, so any changes made through it are what sendRequest posts; it returns
     * null until initRequest runs.
     */
    public AddressReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed-in Retrofit is ignored; a separate instance on the base URL is used
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        // Logs the body's toString at error level on every send.
        Log.e("req ", request.toString());
        client.create(NurseApi.class).getPerson(getHeaders(), request)
                .enqueue(new Callback<PersonRes>() {
                    @Override
                    public void onResponse(Call<PersonRes> call, Response<PersonRes> response) {
                        // A null body, for example from a non-2xx status, and onFailure below both
                        // lead to onError with the same fixed message, so listeners cannot tell
                        // the two apart.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonRes> call, Throwable t) {
                        if (listener != null)
                            listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    /**
     * serializeNulls keeps null request fields in the JSON as explicit nulls.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
