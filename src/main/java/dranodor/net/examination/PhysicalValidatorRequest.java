/*
 * Sends a physical-examination user verification request and reports the reply to a listener. The
 * body starts with the generic validator service, and setValidatorUser or setValidatorCode swap in
 * another service name on the same body. getRequest lets callers fill the remaining fields.
 * sendRequest posts through verifyExamination, so all three variants read the reply as
 * PhysicalExaminationListRes.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.physical_examination.PhysicalExaminationVarifyReq;
import dranodor.net.res.physical_examination.PhysicalExaminationListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhysicalValidatorRequest extends BaseRequest {
    private PhysicalExaminationVarifyReq request;
    private ResultListener listener;

    public PhysicalValidatorRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PhysicalExaminationVarifyReq();
        // Default service, used when neither setter is called before sending.
        request.service = "smarthos.examination.user.validator";
        setRequest(request);
    }

    /**
     * Overwrites service, so whichever setter runs last decides the call; both setters need
     * initRequest to have created the body first, or they hit a null reference.
     */
    public void setValidatorUser() {
        request.service = "smarthos.examination.user.validatorUser";
    }

    public void setValidatorCode() {
        request.service = "smarthos.examination.user.validatorcode";
    }

    /**
     * Same object that sendRequest posts, including whatever service the setters left on it.
     */
    public PhysicalExaminationVarifyReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl).create(PhysicalExaminationApi.class)
                .verifyExamination(getHeaders(), request)
                .enqueue(new Callback<PhysicalExaminationListRes>() {
                    @Override
                    public void onResponse(Call<PhysicalExaminationListRes> call, Response<PhysicalExaminationListRes> response) {

                        // A reply without a body, as on a non-2xx status, goes to onError; without
                        // a listener nothing is reported.
                        if (listener != null && response.body() !=null ) {
                            Log.e("response = ",new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null){
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalExaminationListRes> call, Throwable t) {
                            // I/O and parse failures share the same message.
                            if(listener != null){
                                listener.onError("服务器繁忙，请稍后再试");
                            }
                    }
                });
    }

    /**
     * Builds a fresh Retrofit for each send, with Gson writing null fields out explicitly.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(url)//设置网络请求的Url地址
                .addConverterFactory(GsonConverterFactory.create(gson))//设置数据解析器
                .build();
    }
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
    public interface ResultListener {
        void onSuccess(Object o);
        void onError(String msg);
    }
}
