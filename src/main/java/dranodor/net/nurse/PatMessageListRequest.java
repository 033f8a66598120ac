/*
 * Fetches the list of pushed nurse messages and hands the decoded PatMessageRes to one listener.
 * initRequest builds a PatMessageReq carrying the push-list service and registers it with the base
 * class. getRequest returns that same instance so callers can set its fields before sending.
 * sendRequest posts it through NurseApi.sendPatMessage with the base headers. It reports
 * asynchronously: a decoded body means success, and a null body or a failure means error.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PatMessageListRequest extends BaseRequest {

    private PatMessageReq request;


    public PatMessageListRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new PatMessageReq();
        // This value is the only thing that distinguishes this call from PatMessageDetailRequest,
        // which sends the same request type.
        request.service = "smarthos.home.nurse.push.list";
        setRequest(request);
    }

    /**
     * Gives direct access to the object the base class holds; it stays null until initRequest
     * runs.
     */
    public PatMessageReq getRequest() {
        return request;
    }

    /**
     * The retrofit and tag arguments are ignored in favour of ApiConfig.baseUrl.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .sendPatMessage(getHeaders(), request)
                .enqueue(new Callback<PatMessageRes>() {
                    @Override
                    public void onResponse(Call<PatMessageRes> call, Response<PatMessageRes> response) {
                        // Without a listener nothing happens. With one, a non-2xx status or a
                        // missing body leads to onError instead of onSuccess.
                        if (mListener != null && response.body() != null) {
                            // The body is turned back into JSON with a plain Gson solely to log
                            // it.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PatMessageRes> call, Throwable t) {
                        // Timeouts, connection errors and parse errors all end here and map to the
                        // same message.
                        if (mListener != null) mListener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }


    /**
     * 添加自定义解析Retrofit
     *
     * @param baseUrl 地址
     */
    public Retrofit createRetrofit(String baseUrl) {
        // A new Retrofit and Gson are built on every send, with nulls written out explicitly.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface PatMessageListListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * Read at callback time; while it is null, the reply is ignored.
     */
    private PatMessageListListener mListener;

    public void setListener(PatMessageListListener mListener) {
        this.mListener = mListener;
    }

}
