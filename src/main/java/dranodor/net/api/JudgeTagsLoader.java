/*
 * Fetches the list of evaluation tags by posting an AddRequirementReq with the tag-list service
 * name through NurseApi.getJudgeTags. There is no getter for the request, so only what initRequest
 * sets is filled by this class. Callers set a JudgeTagsCallback and trigger sending. A
 * JudgeTagsRes2 body goes to onSuccess, and an empty body or a failure goes to onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.JudgeTagsRes2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：获取评价标签
 * 详情：获取评价标签
 */

public class JudgeTagsLoader extends BaseRequest {

    /**
     * Only initRequest assigns this, and nothing outside the class can reach it. Its fields beyond
     * service stay as AddRequirementReq leaves them.
     */
    private AddRequirementReq request;
    private JudgeTagsCallback callback;

    public JudgeTagsLoader(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.all.evaluate.tag.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Parsed as JudgeTagsRes2 via getJudgeTags. The retrofit and tag arguments are not used;
        // ApiConfig.baseUrl is always the target.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).getJudgeTags(getHeaders(), request).enqueue(new Callback<JudgeTagsRes2>() {
            @Override
            public void onResponse(Call<JudgeTagsRes2> call, Response<JudgeTagsRes2> response) {
                // The body is logged as JSON and passed on unchanged. A null body falls through to
                // onError with the same text used for transport failures.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<JudgeTagsRes2> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(JudgeTagsCallback callback) {
        this.callback = callback;
    }

    /**
     * Implementers receive JudgeTagsRes2 as a plain Object in onSuccess and must cast it.
     */
    public interface JudgeTagsCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
