/*
 * Fetches the details of one pushed nurse message and delivers the decoded PatMessageDetailsRes to
 * a listener. initRequest creates a PatMessageReq with the push-detail service and registers it
 * with the base class. Callers reach that object through getRequest to fill in what to look up.
 * sendRequest ignores both of its arguments, builds its own Retrofit on ApiConfig.baseUrl and
 * posts the object with the base headers through NurseApi.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PatMessageDetailRequest extends BaseRequest {

    private PatMessageReq request;


    public PatMessageDetailRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new PatMessageReq();
        // PatMessageListRequest uses the same PatMessageReq type; this service string is what sets
        // the two calls apart.
        request.service = "smarthos.home.nurse.push.detail";
        setRequest(request);
    }

    /**
     * Returns the registered instance itself, null before initRequest, so caller edits go into the
     * posted body.
     */
    public PatMessageReq getRequest() {
        return request;
    }

    /**
     * The call is enqueued, so this method returns at once and results come only through the
     * listener.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .getPatMessageDetails(getHeaders(), request)
                .enqueue(new Callback<PatMessageDetailsRes>() {
                    @Override
                    public void onResponse(Call<PatMessageDetailsRes> call, Response<PatMessageDetailsRes> response) {
                        // A non-2xx reply reaches onResponse with a null body and is therefore
                        // treated as an error here.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PatMessageDetailsRes> call, Throwable t) {
                        // The Throwable is not passed on; both error paths give the listener the
                        // identical busy-server text.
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
        // serializeNulls keeps unset PatMessageReq fields in the JSON as null values rather than
        // leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface PatMessageDetailListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    private PatMessageDetailListener mListener;

    public void setListener(PatMessageDetailListener mListener) {
        this.mListener = mListener;
    }

}
