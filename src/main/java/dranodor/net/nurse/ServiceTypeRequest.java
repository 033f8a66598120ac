/*
 * Fetches the nurse service classification list and passes the decoded NurseServiceTypeRes to one
 * listener. initRequest creates an AcceptTimeReq with the classification-list service and
 * registers it with the base class. sendRequest posts it through NurseApi.getServiceTypes with the
 * base headers. This class exposes no accessor for the request, so it goes out with only the
 * service field it sets itself. The call is enqueued and reports back through the listener.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.res.nurse.NurseServiceTypeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceTypeRequest extends BaseRequest {

    private AcceptTimeReq request;

    public ServiceTypeRequest(HttpConfig config) {
        super(config);
    }

    //建立请求对象
    @Override
    protected void initRequest() {
        request = new AcceptTimeReq();
        // AcceptServiceTimeRequest uses the same AcceptTimeReq type; this service value is what
        // makes it a classification query.
        request.service = "smarthos.home.classification.list";
        setRequest(request);
    }

    /**
     * Builds its own Retrofit on ApiConfig.baseUrl and leaves both arguments untouched. It returns
     * before the reply arrives.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(NurseApi.class)
                .getServiceTypes(getHeaders(), request)
                .enqueue(new Callback<NurseServiceTypeRes>() {
                    @Override
                    public void onResponse(Call<NurseServiceTypeRes> call, Response<NurseServiceTypeRes> response) {
                        // A listener and a non-null body are both needed for success. HTTP error
                        // statuses arrive with a null body and go to onError.
                        if (mListener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            mListener.onSuccess(response.body());
                        } else if (mListener != null) {
                            mListener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<NurseServiceTypeRes> call, Throwable t) {
                        // Every failure maps to the same busy-server string, and the Throwable is
                        // dropped.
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
        // serializeNulls makes any field of the request that is still null appear in the JSON as
        // null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public interface ServiceTypeListener {

        void onSuccess(Object object);

        void onError(String error);

    }

    /**
     * Checked in each callback; when it is null, the result is dropped.
     */
    private ServiceTypeListener mListener;

    public void setListener(ServiceTypeListener mListener) {
        this.mListener = mListener;
    }

}
