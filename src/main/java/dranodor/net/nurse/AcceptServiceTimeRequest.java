/*
 * Requests the available service times from the nurse API and reports the result to one listener.
 * initRequest creates the AcceptTimeReq, stamps it with its service name and hands it to the base
 * class. sendRequest then posts that same object through NurseApi with the base headers. The field
 * is assigned only in initRequest, so that method must have run before sendRequest. The call is
 * enqueued, so the outcome arrives later: a decoded body goes to onSuccess, and every other
 * outcome goes to onError.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AcceptServiceTimeRequest extends BaseRequest {

    private AcceptTimeReq request;

    public AcceptServiceTimeRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new AcceptTimeReq();
        // The service string picks the backend operation; ServiceTypeRequest builds the same
        // AcceptTimeReq type with a different value here.
        request.service = "smarthos.home.availableServiceTime.list3";
        setRequest(request);
    }

    /**
     * The retrofit and tag parameters are not used; each call builds a Retrofit on
     * ApiConfig.baseUrl.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .getAcceptServiceTime(getHeaders(), request)
                .enqueue(new Callback<AcceptServiceTimeRes>() {
                    @Override
                    public void onResponse(Call<AcceptServiceTimeRes> call, Response<AcceptServiceTimeRes> response) {
                        // Retrofit calls onResponse for every HTTP reply, including non-2xx codes.
                        // Those replies have a null body, so they fall to the onError branch.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<AcceptServiceTimeRes> call, Throwable t) {
                        // The Throwable is dropped, and the listener gets the same fixed text as
                        // for a bad reply, so the two cases look alike to callers.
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
        // serializeNulls makes Gson write request fields that were left null as explicit JSON
        // nulls instead of omitting them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface AcceptServiceTimeListener {

        /**
         * The body arrives typed as Object, so the caller casts it to AcceptServiceTimeRes.
         */
        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * While this is null, both callbacks skip the listener and the result is discarded.
     */
    private AcceptServiceTimeListener mListener;

    public void setListener(AcceptServiceTimeListener mListener) {
        this.mListener = mListener;
    }

}
