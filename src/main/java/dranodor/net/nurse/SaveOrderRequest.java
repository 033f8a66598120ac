/*
 * Saves a home-care order and passes the decoded SaveOrderRes to one listener. initRequest builds
 * a SaveOrderListReq with the order-save service and registers it with the base class. getRequest
 * returns that object so callers can fill in the order before the send. sendRequest then posts it
 * through NurseApi.saveOrder with the base headers. The call runs asynchronously, so success or
 * failure is known only when a listener callback fires.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.SaveOrderRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SaveOrderRequest extends BaseRequest {

    private SaveOrderListReq request;

    public SaveOrderRequest(HttpConfig config) {
        super(config);
    }


    /**
     * Returns the same reference the base class holds, which is null until initRequest has run.
     */
    public SaveOrderListReq getRequest() {
        return request;
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new SaveOrderListReq();
        // PneumoniaListRequest sends this same request type; the service string alone decides
        // which backend operation runs.
        request.service = "smarthos.home.order.save";
        setRequest(request);
    }

    /**
     * Always sends to ApiConfig.baseUrl through its own Retrofit; the retrofit and tag
     * arguments are unused.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .saveOrder(getHeaders(), request)
                .enqueue(new Callback<SaveOrderRes>() {
                    @Override
                    public void onResponse(Call<SaveOrderRes> call, Response<SaveOrderRes> response) {
                        // onSuccess fires only when a listener is set and the body decoded. A
                        // non-2xx status gives a null body and lands in onError.
                        if (mListener != null && response.body() != null) {
                            // Logs the body at error level after re-encoding it with a default
                            // Gson.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveOrderRes> call, Throwable t) {
                        // Network and conversion failures give no detail to the listener, only the
                        // fixed message.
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
        // Null fields in the request are sent as explicit JSON nulls because of serializeNulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface SaveOrderListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * If this is unset, the save result is never reported to anyone.
     */
    private SaveOrderListener mListener;

    public void setListener(SaveOrderListener mListener) {
        this.mListener = mListener;
    }

}
