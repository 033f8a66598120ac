/*
 * Asks the nurse API for the list of available consumables and returns the GetToolsRes through a
 * ConsumablesListListener. initRequest creates a GetToolsReq carrying the service name and gives
 * it to the base class. Callers fill that object through getRequest, and sendRequest posts it with
 * getHeaders() as an asynchronous Retrofit call. Each outcome ends in exactly one listener call,
 * or in none if no listener is set.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.res.nurse.GetToolsRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConsumablesListRequest extends BaseRequest {
    /**
     * This is checked inside the callbacks, so the listener present when the reply arrives is the
     * one notified. If it is null, success and failure are both silently ignored.
     */
    private ConsumablesListListener listener;
    private GetToolsReq request;
    public ConsumablesListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new GetToolsReq();
        // Only service is set here. Every other query field stays at its GetToolsReq default
        // unless set through getRequest before sending.
        request.service = "smarthos.home.available.Consumables.list";
        setRequest(request);
    }
    /**
     * This is null before initRequest runs. Callers set fields on this GetToolsReq before the
     * send.
     */
    public GetToolsReq getRequest() {
        return request;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Each send builds its own Retrofit from ApiConfig.BASE_URL, so createRetrofit is what
        // fixes the JSON converter used.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<GetToolsRes> call = api.getTools(getHeaders(), request);
        call.enqueue(new Callback<GetToolsRes>() {

                         @Override
                         public void onResponse(Call<GetToolsRes> call, Response<GetToolsRes> response) {

                             // A non-2xx reply has a null body() in Retrofit, so it takes the else
                             // branch. For example, an HTTP 500 reaches onError with the fixed
                             // message, not onSuccess.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<GetToolsRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }

    public Retrofit createRetrofit(String baseUrl) {
        // Null fields of the request are serialized as JSON nulls instead of being omitted from
        // the body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface ConsumablesListListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(ConsumablesListListener listener) {
        this.listener = listener;
    }
}
