/*
 * Lists a patient's home-service orders and returns a GetOrderListRes through a
 * PatientOrderListListener. initRequest creates a GetOrderListReq with the patient order list
 * service and hands it to the base class. Callers set paging or filter fields through getRequest,
 * and sendRequest posts that same object with getHeaders() as an asynchronous Retrofit call. The
 * listener gets either the decoded list or a fixed error message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetOrderListRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PatientOrderListRequest extends BaseRequest {
    /**
     * This is looked up when the reply arrives. Without a listener, both results and errors are
     * discarded.
     */
    private PatientOrderListListener listener;

    /**
     * Returns null until initRequest runs. Fields set on the returned object are what gets sent.
     */
    public GetOrderListReq getRequest() {
        return request;
    }

    private GetOrderListReq request;

    public PatientOrderListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        // Only service is set. Any query fields the list needs come from the caller through
        // getRequest before sending.
        request.service = "smarthos.home.order.patient.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit is created for every send from ApiConfig.BASE_URL through createRetrofit.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<GetOrderListRes> call = api.getOrderList(getHeaders(), request);
        call.enqueue(new Callback<GetOrderListRes>() {

                         @Override
                         public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {

                             // Retrofit gives a null body() for non-2xx statuses, so an error
                             // status lands in onError just like an empty reply. A present list
                             // body is logged as JSON and delivered as an Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<GetOrderListRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }

    public Retrofit createRetrofit(String baseUrl) {
        // serializeNulls sends unset object fields as JSON null instead of omitting them from the
        // list query.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface PatientOrderListListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(PatientOrderListListener listener) {
        this.listener = listener;
    }
}
