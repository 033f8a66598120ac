/*
 * Saves questionnaire answers by filling a CheckIsVipReq with the answer-save service name and
 * sending it asynchronously with the base class's headers. The decoded body or a fixed error text
 * is then reported to one listener. Callers reach the request through getRequest to set its fields
 * after initRequest has created it and before sendRequest runs. The listener must be set for any
 * outcome to be seen.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.res.check.CheckIsVipRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

/**
 * 保存问卷答案
 */
public class QuestionnaireAnswerSave extends BaseRequest {

    public QuestionnaireAnswerSave(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private CheckIsVipReq request;
    private QuestionnaireAnswerListener listener;

    @Override
    protected void initRequest() {
        request = new CheckIsVipReq();
        request.service = "smarthos.health.member.questionnaire.answer.save";
        setRequest(request);
    }

    /**
     * Null before initRequest runs; fields set here are what sendRequest serializes.
     */
    public CheckIsVipReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Goes through CheckApi.checkIsVip and decodes a CheckIsVipRes. Each send builds a new
        // Retrofit on ApiConfig.baseUrl, and the retrofit and tag arguments are ignored.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkIsVip(getHeaders(), request).enqueue(new Callback<CheckIsVipRes>() {
            @Override
            public void onResponse(Call<CheckIsVipRes> call, Response<CheckIsVipRes> response) {
                // A reply with no body, as Retrofit gives for non-2xx statuses, gets the same
                // message as a transport failure, so callers cannot tell them apart.
                if (null != listener && null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<CheckIsVipRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    // The throwable is logged only when a listener exists, and only after the
                    // listener has been told.
                    Log.e("服务器繁忙，请稍后再试 ", JsonUtil.toJson(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // serializeNulls sends unset fields as JSON null; the logging Gson in onResponse omits
        // them, so the log may differ in shape from what was sent.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(QuestionnaireAnswerListener listener) {
        this.listener = listener;
    }

    public interface QuestionnaireAnswerListener {
        /**
         * Receives the CheckIsVipRes body as Object; cast before use.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
