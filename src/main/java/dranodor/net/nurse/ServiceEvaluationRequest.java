/*
 * Lists service evaluations for a classification detail and reports them to a listener.
 * initRequest creates a ServiceEvaluationReq with the list service name and registers it, and
 * callers set its fields through getRequest. sendRequest posts it with getHeaders() to
 * NurseApi.evaluateService. The callback gives the ServiceEvaluationRes to onSuccess, or a fixed
 * message to onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.res.nurse.ServiceEvaluationRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceEvaluationRequest extends BaseRequest{
    /**
     * Null until initRequest runs; getRequest returns this same instance, so fields set on it are
     * what sendRequest posts.
     */
    private ServiceEvaluationReq request;

    public ServiceEvaluationRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ServiceEvaluationReq();
        request.service = "smarthos.home.order.evaluation.by.classificationDetailId.list";
        this.setRequest(request);
    }

    public ServiceEvaluationReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        NurseApi api = createRetrofit(ApiConfig.BASE_URL).create(NurseApi.class);
        // The headers come from BaseRequest, and the reply is parsed into ServiceEvaluationRes by
        // the serializeNulls Gson converter.
        Call<ServiceEvaluationRes> call = api.evaluateService(this.getHeaders(), this.request);
        call.enqueue(new Callback<ServiceEvaluationRes>() {
            @Override
            public void onResponse(Call<ServiceEvaluationRes> call, Response<ServiceEvaluationRes> response) {
                // The whole body is logged at error level under the tag "response = " before the
                // listener sees it.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ServiceEvaluationRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }


    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls() //配置null为有效的数值
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private ResultCallback listener;


    /**
     * Can be called before or after sendRequest, because the callback reads the field only when it
     * fires.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public interface ResultCallback {
        void onSuccess(Object response);

        void onError(String errorMsg);
    }
}
