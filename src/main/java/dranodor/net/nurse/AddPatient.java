/*
 * Sends an AcceptTimeReq, with the service name set in initRequest, to NurseApi.addRelationship.
 * The outcome goes to a ResultListener rather than to the base class. sendRequest builds its own
 * Gson-backed Retrofit on ApiConfig.baseUrl, so responses are parsed directly into RelationshipRes
 * with no MBaseResultObject wrapper. A non-null body goes to onSuccess; an empty body or a
 * transport failure goes to onError with one fixed message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.res.nurse.RelationshipRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

public class AddPatient extends BaseRequest {

    private AcceptTimeReq request;
    /**
     * Optional; while it is null, both successes and errors are dropped silently.
     */
    private ResultListener listener;

    public AddPatient(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new AcceptTimeReq();
        request.service = "smarthos.home.patient.add.page";

        setRequest(request);
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed-in Retrofit is ignored; a separate instance on the base URL is used
        Retrofit client = createRetrofit(ApiConfig.baseUrl);
        client.create(NurseApi.class).addRelationship(getHeaders(), request)
                .enqueue(new Callback<RelationshipRes>() {
                    @Override
                    public void onResponse(Call<RelationshipRes> call, Response<RelationshipRes> response) {
                        // A null body, which Retrofit returns for non-2xx status codes, is treated
                        // the same as a failure.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<RelationshipRes> call, Throwable t) {
                        if (listener != null)
                            listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    /**
     * A new Retrofit is built on every send; serializeNulls makes Gson write null request fields
     * as JSON nulls instead of omitting them.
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

    /**
     * onSuccess receives the raw RelationshipRes typed as Object, so listeners cast it themselves.
     */
    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
