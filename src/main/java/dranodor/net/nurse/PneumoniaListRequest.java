/*
 * Loads the pneumonia questionnaire list and passes the decoded PneumoniaRes to one listener.
 * initRequest creates a SaveOrderListReq, sets its service to the questionnaire-list operation and
 * registers it with the base class. Callers fill that object through getRequest. sendRequest posts
 * it through NurseApi.getPneumonia with the base headers on a Retrofit built for
 * ApiConfig.baseUrl. Its own retrofit and tag arguments take no part in the send.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.PneumoniaRes;

import dranodor.net.req.nurse.SaveOrderListReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PneumoniaListRequest extends BaseRequest {

    private SaveOrderListReq request;

    public PneumoniaListRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new SaveOrderListReq();
        // SaveOrderRequest builds the same SaveOrderListReq type; only this service value routes
        // it to the questionnaire list.
        request.service = "smarthos.home.pneumonia.questioinaire.list";
        setRequest(request);
    }


    /**
     * Returns the live instance handed to setRequest, so setting fields here changes what gets
     * posted.
     */
    public SaveOrderListReq getRequest() {
        return request;
    }

    /**
     * Enqueues the call and returns immediately; the outcome is delivered later through the
     * listener.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .getPneumonia(getHeaders(), request)
                .enqueue(new Callback<PneumoniaRes>() {
                    @Override
                    public void onResponse(Call<PneumoniaRes> call, Response<PneumoniaRes> response) {
                        // A non-2xx reply carries a null body and is reported as an error, just
                        // like a failed call.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PneumoniaRes> call, Throwable t) {
                        // The failure cause is discarded, and the listener receives only the fixed
                        // busy-server text.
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
        // serializeNulls writes SaveOrderListReq fields that were never set as JSON null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface PneumoniaListListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * When no listener is set, replies are consumed without effect.
     */
    private PneumoniaListListener mListener;

    public void setListener(PneumoniaListListener mListener) {
        this.mListener = mListener;
    }

}
