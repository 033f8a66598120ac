/*
 * Sends one fixed service call and hands the decoded CheckCertificationRes to a listener.
 * initRequest creates the CheckCertificationReq body and sets its service name, getRequest lets
 * the caller complete it, and setListener registers who hears the outcome. sendRequest posts
 * through CheckApi.checkCertification on a Retrofit it creates for ApiConfig.baseUrl, instead of
 * the Retrofit passed in.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckCertificationReq;
import modulebase.net.res.check.CheckCertificationRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckQualificationRequest extends BaseRequest {

    private CheckCertificationReq request;
    private CheckQualificationListener listener;

    public CheckQualificationRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckCertificationReq();
        request.service = "smarthos.company.qualifications.list";
        setRequest(request);
    }

    public CheckCertificationReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        // A new Retrofit with the default OkHttp client and a new Gson are built on each send.
        Call<CheckCertificationRes> call = createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkCertification(getHeaders(), request);

        call.enqueue(new retrofit2.Callback<CheckCertificationRes>() {
            @Override
            public void onResponse(Call<CheckCertificationRes> call, Response<CheckCertificationRes> response) {
                // Each successful body is logged in full as JSON at error level before the
                // listener gets it.
                if (listener != null && response.body() != null) {

                    Log.e("response = ", new Gson().toJson(response.body()));

                    listener.onSuccess(response.body());
                } else {
                    // A null body, as Retrofit gives for a non-2xx status, is reported with the
                    // same message as a network failure.
                    if (listener != null) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckCertificationRes> call, Throwable t) {
                // The cause of the failure is dropped; only the fixed message reaches the
                // listener, and nothing at all happens without one.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public Retrofit createRetrofit(String url) {

        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        return new Retrofit.Builder()
                //拿取基础url
                .baseUrl(url)
                //数据解析
                .addConverterFactory(GsonConverterFactory.create(gson))
                //build出Retrofit来发送数据
                .build();
    }


    public void setListener(CheckQualificationListener listener) {
        this.listener = listener;
    }

    public interface CheckQualificationListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
