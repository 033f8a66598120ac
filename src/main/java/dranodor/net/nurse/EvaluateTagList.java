/*
 * Requests the list of evaluation tags and delivers the parsed NurseEvaluateMarkerRes to a
 * ResultListener. initRequest creates a MarkReq with the tag-list service name, callers may fill
 * it through getRequest, and sendRequest posts it through NurseApi.markEvaluation with the
 * base-class headers. Each send builds its own Retrofit with a null-keeping Gson converter.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.MarkReq;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateTagList extends BaseRequest{

    /**
     * Checked in both callbacks, so with no listener set the outcome is dropped.
     */
    private EvaluateTagList.ResultListener listener;
    private MarkReq request;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public EvaluateTagList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Each call replaces the object, so fields set through a reference from an earlier
        // getRequest are no longer sent.
        request = new MarkReq();
        request.service = "smarthos.home.evaluate.tag.list";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Fields set on it go out with the next send.
     */
    public MarkReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored, so every call targets ApiConfig.BASE_URL.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        NurseApi service = retrofit.create(NurseApi.class);
        service.markEvaluation(getHeaders(), request).enqueue(new Callback<NurseEvaluateMarkerRes>() {
            @Override
            public void onResponse(Call<NurseEvaluateMarkerRes> call, Response<NurseEvaluateMarkerRes> response) {
                // Retrofit returns a null body on non-2xx statuses, so these and empty replies
                // both end in onError with the same fixed message.
                if (listener != null && response.body() != null){
                    // The reply is logged as JSON at error level before the listener receives it.
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<NurseEvaluateMarkerRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls writes null request fields as explicit JSON nulls. No OkHttpClient is
        // supplied, so Retrofit falls back to a default one.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(EvaluateTagList.ResultListener listener) {
        this.listener = listener;
    }
}
