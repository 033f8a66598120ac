/*
 * Sends one fixed service call with a CheckIsVipReq body and passes the decoded CheckIsVipRes to a
 * listener. After initRequest sets the service name, the caller can fill the body through
 * getRequest and set a listener. sendRequest then builds its own Retrofit for ApiConfig.baseUrl,
 * ignoring the one passed in, and posts through CheckApi.checkIsVip.
 */
package modulebase.net.check;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.utils.ExceptionUtil;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.res.check.CheckIsVipRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CheckHealthMemberRequest extends BaseRequest {

    private CheckIsVipReq request;
    private CheckHealthMemberListener listener;

    public CheckHealthMemberRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CheckIsVipReq();
        request.service = "smarthos.health.current.login.is.health.member";
        // This string is the only field this class sets in the body; everything else is left to
        // the caller through getRequest.
        setRequest(request);
    }

    public CheckIsVipReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        Call<CheckIsVipRes> call = createRetrofit(ApiConfig.baseUrl).create(CheckApi.class).checkIsVip(getHeaders(), request);

        call.enqueue(new retrofit2.Callback<CheckIsVipRes>() {
            @Override
            public void onResponse(Call<CheckIsVipRes> call, Response<CheckIsVipRes> response) {
                // Success needs both a listener and a body; a non-2xx reply, which has no body,
                // reports the same busy text as a network failure.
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
            public void onFailure(Call<CheckIsVipRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                    // A failure is logged only when a listener is set, formatted by ExceptionUtil.
                    Log.e("服务器繁忙，请稍后再试 ", ExceptionUtil.format(t));
                }
            }
        });
    }


    public Retrofit createRetrofit(String url) {

        // Built again on every send; serializeNulls sends null fields as JSON null.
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


    public void setListener(CheckHealthMemberListener listener) {
        this.listener = listener;
    }

    public interface CheckHealthMemberListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
