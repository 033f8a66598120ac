/*
 * Runs a single service call and delivers the decoded CheckExistRes to a listener, or a fixed busy
 * message on any failure. initRequest builds the CheckCardReq body with its service name, and
 * getRequest exposes it for the caller to complete. sendRequest posts it through
 * CheckApi.checkExist using a Retrofit made by createRetrofit for ApiConfig.baseUrl, not the
 * Retrofit it receives.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckExistRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckExistRequest extends BaseRequest {

    private CheckCardReq request;
    private CheckExistListener listener;

    public CheckExistRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckCardReq();
        // CheckApi sends every call to one path, so this field alone separates this call from the
        // card check that uses the same body type.
        request.service = "smarthos.yygh.referral.records.current.kh.new";
        setRequest(request);
    }

    public CheckCardReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        Call<CheckExistRes> call = createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkExist(getHeaders(), request);

        call.enqueue(new retrofit2.Callback<CheckExistRes>() {
            @Override
            public void onResponse(Call<CheckExistRes> call, Response<CheckExistRes> response) {
                // Only a non-null body counts as success; error statuses, whose body Retrofit
                // leaves null, go to onError.
                if (listener != null && response.body() != null) {

                    Log.e("response = ", new Gson().toJson(response.body()));

                    listener.onSuccess(response.body());
                } else {
                    if (listener != null) {
                        listener.onError("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckExistRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public Retrofit createRetrofit(String url) {

        // A fresh Gson and Retrofit are built per send, with the default OkHttp client; null
        // fields go out as JSON null.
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


    public void setListener(CheckExistListener listener) {
        this.listener = listener;
    }

    public interface CheckExistListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
