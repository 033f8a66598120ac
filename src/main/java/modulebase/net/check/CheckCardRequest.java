/*
 * Sends one fixed service call and reports the decoded CheckRes, or a busy message, to a listener.
 * The service name is set in initRequest, and the caller fills the rest of the body through
 * getRequest and registers a listener. sendRequest posts through CheckApi.checkCard on a Retrofit
 * built here against ApiConfig.baseUrl rather than the one passed in.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckCardRequest extends BaseRequest {

    private CheckCardReq request;
    private CheckCardListener listener;

    public CheckCardRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckCardReq();
        request.service = "smarthos.yygh.ApiPatientService.create.medical.insurance.card.check";
        setRequest(request);
    }

    public CheckCardReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        // No client is supplied, so Retrofit falls back to a default OkHttp client, and a new one
        // is made on each send.
        Call<CheckRes> call = createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkCard(getHeaders(), request);

        call.enqueue(new retrofit2.Callback<CheckRes>() {
            @Override
            public void onResponse(Call<CheckRes> call, Response<CheckRes> response) {
                // A non-2xx reply has a null body and ends in onError just like a failed call;
                // nothing happens when no listener is set.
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
            public void onFailure(Call<CheckRes> call, Throwable t) {
                if (listener != null) {
                    // The Throwable is neither logged nor passed on; the listener only sees the
                    // fixed message.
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


    public void setListener(CheckCardListener listener) {
        this.listener = listener;
    }

    public interface CheckCardListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
