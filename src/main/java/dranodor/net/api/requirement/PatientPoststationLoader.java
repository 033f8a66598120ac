/*
 * Fetches the patients linked to an institution. initRequest creates an AddRequirementReq with the
 * patient-poststation-list service, and callers fill it through getRequest. sendRequest posts it
 * via ServiceApi.fetchAllPatients with the base headers and forwards the parsed
 * GetAllPatientListRes, or a fixed error text, to the single ResultCallback when the asynchronous
 * call completes.
 */
package dranodor.net.api.requirement;

import android.util.Log;

import com.google.gson.Gson;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetAllPatientListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取机构对应的病患列表
 */

public class PatientPoststationLoader extends BaseRequest {
    /**
     * A new object is created on each initRequest. Only its service value distinguishes this
     * request from the other AddRequirementReq loaders.
     */
    private AddRequirementReq request;
    private ResultCallback listener;
    public PatientPoststationLoader(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.patient.poststation.list";
        setRequest(request);
    }

    /**
     * Returns null until initRequest has run. Put the query fields on this object before
     * sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Every ServiceApi method posts to "./", so only the body, including service, tells the
        // calls apart. retrofit and tag are unused.
        ServiceApi api = RetrofitManager.getRetrofit(ApiConfig.defaultConfig).create(ServiceApi.class);
        // The same request object returned by getRequest is posted, so any fields set on it
        // earlier go out with the call.
        Call<GetAllPatientListRes> call = api.fetchAllPatients(getHeaders(), request);
        call.enqueue(new Callback<GetAllPatientListRes>() {
            @Override
            public void onResponse(Call<GetAllPatientListRes> call, Response<GetAllPatientListRes> response) {
                // Retrofit gives a null body for non-2xx statuses, so those are reported through
                // onError with the same text as a network failure.
                if(listener!=null&&response.body()!=null){
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if(listener!=null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<GetAllPatientListRes> call, Throwable t) {
                // The throwable is ignored, and nothing happens if no listener is set.
                if(listener!=null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * 对外接口
     */
    public interface ResultCallback {
        /**
         * Receives the GetAllPatientListRes body as Object, so callers must cast it.
         */
        void onSuccess(Object obj);

        void onError(String error);
    }

    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }
}
