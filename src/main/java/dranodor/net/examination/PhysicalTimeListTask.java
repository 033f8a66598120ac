/*
 * Requests the examination service-time list. initRequest sets up a PhysicalExaminationListReq
 * with service smarthos.examination.report.servicetime and registers it with setRequest. Callers
 * fill it via getRequest, and sendRequest posts it through PhysicalExaminationApi.getTimeList on a
 * freshly built client. The TimeListListener set with setListener receives either the
 * PhysicalTimeListRes body or the server-busy text.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationListReq;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 体检预约 时间列表
 */
public class PhysicalTimeListTask extends BaseRequest {
    private TimeListListener listener;
    /**
     * Callers set the query values on this object through getRequest before sending.
     */
    private PhysicalExaminationListReq request;

    public PhysicalTimeListTask(HttpConfig config) {
        super(config);
    }

    //init
    @Override
    protected void initRequest() {
        request = new PhysicalExaminationListReq();
        request.service = "smarthos.examination.report.servicetime";
        setRequest(request);
    }

    //getters
    public PhysicalExaminationListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(PhysicalExaminationApi.class)
                .getTimeList(getHeaders(), this.request)
                .enqueue(new Callback<PhysicalTimeListRes>() {
                    @Override
                    public void onResponse(Call<PhysicalTimeListRes> call, Response<PhysicalTimeListRes> response) {
                        // A null body covers non-2xx replies, which Retrofit still delivers to
                        // onResponse; those replies and a missing listener both skip onSuccess.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalTimeListRes> call, Throwable t) {
                        if (listener != null) listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Every call builds a new Retrofit on ApiConfig.baseUrl with a null-serialising Gson, so a
        // request field left unset is sent as null rather than left out of the JSON.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(TimeListListener listener) {
        this.listener = listener;
    }

    /*
        响应回调
     */
    public interface TimeListListener {
        /**
         * Receives the body as Object, to be cast to PhysicalTimeListRes.
         */
        void onSuccess(Object obj);

        void onError(String error);
    }
}
