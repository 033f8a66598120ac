/*
 * Builds a request object tagged with a service name and sends it asynchronously through
 * CheckApi.drugGuide with the base class's headers. It then hands the decoded DrugGuideRes, or a
 * fixed error message, to a single listener. initRequest creates the request and registers it with
 * the base class, callers may fill it through getRequest, and sendRequest then posts it. The
 * listener must be set before the reply arrives, or the result is dropped.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.DrugGuideReq;
import modulebase.net.res.check.DrugGuideRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;

/**
 * 获取用药指导列表
 */
public class DrugGuideList extends BaseRequest {

    public DrugGuideList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private DrugGuideReq request;
    private DrugGuideListener listener;

    @Override
    protected void initRequest() {
        request = new DrugGuideReq();
        request.service = "smarthos.yygh.medication.guidance.list";
        setRequest(request);
    }

    /**
     * Returns null until initRequest has run; callers fill its fields here before the send, since
     * sendRequest serializes this same object.
     */
    public DrugGuideReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are not used. The call always goes to ApiConfig.baseUrl.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).drugGuide(getHeaders(), request).enqueue(new Callback<DrugGuideRes>() {
            @Override
            public void onResponse(Call<DrugGuideRes> call, Response<DrugGuideRes> response) {
                // Retrofit gives a null body for non-2xx statuses or an empty reply, so those
                // cases fall to onError with the same message as a network failure.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugGuideRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // serializeNulls makes unset request fields go out as JSON null instead of being omitted;
        // the Gson used for logging above lacks it.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(DrugGuideListener listener) {
        this.listener = listener;
    }

    public interface DrugGuideListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
