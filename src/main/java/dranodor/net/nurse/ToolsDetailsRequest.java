/*
 * Requests the detail list of consumables and passes the decoded ToolDetailsRes to one listener.
 * initRequest builds a ToolsDetailsReq with the consumables-detail service and registers it with
 * the base class. getRequest exposes that instance so callers can set what to query. sendRequest
 * posts it through NurseApi.getToolDetails with the base headers on a Retrofit built for
 * ApiConfig.baseUrl. It ignores both of its own arguments.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.ToolsDetailsReq;
import dranodor.net.res.nurse.ToolDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ToolsDetailsRequest extends BaseRequest {

    private ToolsDetailsReq request;

    public ToolsDetailsRequest(HttpConfig config) {
        super(config);
    }

    /**
     * Returns the registered object itself rather than a copy. It is null until initRequest has
     * run.
     */
    public ToolsDetailsReq getRequest() {
        return request;
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new ToolsDetailsReq();
        request.service = "smarthos.home.Consumables.detail.list";
        setRequest(request);
    }

    /**
     * The enqueue call returns at once; the result reaches the caller only through the listener.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .getToolDetails(getHeaders(), request)
                .enqueue(new Callback<ToolDetailsRes>() {
                    @Override
                    public void onResponse(Call<ToolDetailsRes> call, Response<ToolDetailsRes> response) {
                        // A reply with a non-2xx status has no body and is reported through
                        // onError, as is a missing listener's absent result, which is simply
                        // skipped.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<ToolDetailsRes> call, Throwable t) {
                        // The failure cause is not forwarded, only the fixed busy-server message.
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
        // Gson here keeps nulls, so unset ToolsDetailsReq fields are serialized as null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface ToolsDetailsListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * While null, both callbacks do nothing with the result.
     */
    private ToolsDetailsListener mListener;

    public void setListener(ToolsDetailsListener mListener) {
        this.mListener = mListener;
    }

}
