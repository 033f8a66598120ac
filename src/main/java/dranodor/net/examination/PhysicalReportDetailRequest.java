/*
 * Fetches one physical-examination report asynchronously and hands the outcome to a
 * caller-supplied listener. initRequest builds the body and fixes its service name, and callers
 * fill the remaining fields through getRequest. sendRequest posts the body through getExamination
 * on a Retrofit built by createRetrofit, then turns each outcome into one listener call.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.physical_examination.PhysicalExaminationReq;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhysicalReportDetailRequest extends BaseRequest {
    /**
     * Body shared by initRequest, getRequest and sendRequest; it stays null until initRequest
     * runs.
     */
    private PhysicalExaminationReq request;
    private ResultListener listener;

    public PhysicalReportDetailRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PhysicalExaminationReq();
        //获取体检报告
        request.service = "smarthos.examination.report.detail";
        setRequest(request);
    }

    /**
     * Returns the same instance that will be sent, so fields set on it before sending end up in
     * the POST body.
     */
    public PhysicalExaminationReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl).create(PhysicalExaminationApi.class)
                .getExamination(getHeaders(), request)
                .enqueue(new Callback<PhysicalExaminationRes>() {
                    @Override
                    public void onResponse(Call<PhysicalExaminationRes> call, Response<PhysicalExaminationRes> response) {

                        // A null body, as Retrofit gives for a non-2xx status, goes to onError
                        // with the fixed busy-server text; with no listener set, the result is
                        // dropped.
                        if (listener != null && response.body() !=null ) {
                            Log.e("response = ",new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null){
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalExaminationRes> call, Throwable t) {
                            // Network or conversion failures reach the listener with the same
                            // message, so callers cannot tell them apart from a bad status.
                            if(listener != null){
                                listener.onError("服务器繁忙，请稍后再试");
                            }
                    }
                });
    }

    /**
     * serializeNulls writes unset request fields as JSON null instead of dropping them; url must
     * end with "/" or Retrofit rejects it.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(url)//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create(gson))//设置数据解析器
                .build();
    }

    //体检报告详情和pdf设置成一个请求结构,通过不同的service区分
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object o);
        void onError(String msg);
    }
}
