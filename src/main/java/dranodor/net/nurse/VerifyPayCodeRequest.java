/*
 * Confirms a hospital window order by its pay code and hands the decoded VarifyHosPayCodeRes to
 * one listener. initRequest creates a GetOrderListReq with the window order-confirm service and
 * registers it with the base class. Callers fill that object through getRequest. sendRequest then
 * posts it through NurseApi.verifyHospitalPayCode with the base headers. The call is enqueued, so
 * the outcome arrives later through onSuccess or onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyPayCodeRequest extends BaseRequest {

    private GetOrderListReq request;

    public VerifyPayCodeRequest(HttpConfig config) {
        super(config);
    }

    /**
     * Returns the live request held by the base class. It is null until initRequest has run, and
     * edits to it change the posted body.
     */
    public GetOrderListReq getRequest() {
        return request;
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        // The same GetOrderListReq type is reused here; this service string selects the confirm
        // operation.
        request.service = "smarthos.window.order.confirm";
        setRequest(request);
    }

    /**
     * Uses a Retrofit built on ApiConfig.baseUrl, so the retrofit and tag passed in have no effect
     * on where the call goes.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .verifyHospitalPayCode(getHeaders(), request)
                .enqueue(new Callback<VarifyHosPayCodeRes>() {
                    @Override
                    public void onResponse(Call<VarifyHosPayCodeRes> call, Response<VarifyHosPayCodeRes> response) {
                        // Only a decoded body counts as success. A non-2xx status leaves the body
                        // null and goes to onError.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VarifyHosPayCodeRes> call, Throwable t) {
                        // Any failure, whatever its cause, reaches the listener as the same fixed
                        // text.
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
        // Unset request fields are sent as JSON null because serializeNulls is on.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface VerifyPayCodeListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * If no listener has been set, the verification result is silently discarded.
     */
    private VerifyPayCodeListener mListener;

    public void setListener(VerifyPayCodeListener mListener) {
        this.mListener = mListener;
    }

}
