/*
 * Fetches the questionnaire list by sending a CheckIsVipReq with the questionnaire.list service
 * name through CheckApi.checkVipQuestion, using the base class's headers. initRequest creates and
 * registers the request, getRequest lets callers fill it, and sendRequest posts it asynchronously.
 * The CheckVipQuestionRes body is passed to the single listener. A null body or a transport
 * failure gives that listener a fixed error text instead.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.res.check.CheckVipQuestionRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

/**
 * 获取VIP问卷列表
 */
public class VipQuestionnaireList extends BaseRequest {

    public VipQuestionnaireList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    private CheckIsVipReq request;
    /**
     * Set through setListener; it is read only inside the callbacks, so it must be in place before
     * the reply arrives.
     */
    private VipQuestionnaireListener listener;

    @Override
    protected void initRequest() {
        request = new CheckIsVipReq();
        request.service = "smarthos.health.member.questionnaire.list";
        setRequest(request);
    }

    /**
     * Returns null until initRequest has run; values set on it here are what gets serialized.
     */
    public CheckIsVipReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Ignores the retrofit and tag arguments and builds a new Retrofit on ApiConfig.baseUrl
        // for every send.
        createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkVipQuestion(getHeaders(), request).enqueue(new Callback<CheckVipQuestionRes>() {
            @Override
            public void onResponse(Call<CheckVipQuestionRes> call, Response<CheckVipQuestionRes> response) {
                if (null != listener && null != response.body()) {
                    // The log uses a plain Gson, which omits null fields, unlike the
                    // serializeNulls Gson that encoded the request.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<CheckVipQuestionRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    Log.e("服务器繁忙，请稍后再试 ", JsonUtil.toJson(t));
                }
            }
        });
    }

    public Retrofit createRetrofit(String url) {
        // Retrofit.Builder.baseUrl throws if ApiConfig.baseUrl is not a valid HTTP URL or its path
        // does not end in a slash.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(VipQuestionnaireListener listener) {
        this.listener = listener;
    }

    public interface VipQuestionnaireListener {
        /**
         * result is the CheckVipQuestionRes body typed as Object.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
