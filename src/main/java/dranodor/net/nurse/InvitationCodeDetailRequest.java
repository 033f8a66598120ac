/*
 * Looks up invitation-code details and returns the server's reply as a GetShareUrlRes through an
 * InvitationCodeDetailListener. initRequest creates a GetOrderListReq with the invitation-code
 * detail service and registers it. Callers then set further fields through getRequest, and
 * sendRequest posts the object with getHeaders() asynchronously. The listener receives either the
 * decoded body or one fixed error message.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetShareUrlRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvitationCodeDetailRequest extends BaseRequest {
    /**
     * Consulted when the reply arrives. If no listener is set then, the outcome is dropped.
     */
    private InvitationCodeDetailListener listener;

    /**
     * Returns the same object sendRequest will post, or null before initRequest has run. The
     * request type is reused here for the invitation-code detail service.
     */
    public GetOrderListReq getRequest() {
        return request;
    }

    private GetOrderListReq request;

    public InvitationCodeDetailRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // A new object is created on every initRequest, so fields set earlier through getRequest
        // do not carry over.
        request = new GetOrderListReq();
        // Only the service name is filled in here. Any other field the server needs must be set on
        // getRequest's result before sending.
        request.service = "smarthos.user.invitationcode.detail";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The Retrofit used for the call is built here from ApiConfig.BASE_URL with the
        // null-serializing Gson.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<GetShareUrlRes> call = api.getShareUrl(getHeaders(), request);
        call.enqueue(new Callback<GetShareUrlRes>() {

                         @Override
                         public void onResponse(Call<GetShareUrlRes> call, Response<GetShareUrlRes> response) {

                             // The body is null both for non-2xx statuses and for an empty reply,
                             // so either case is reported through onError. A present body is
                             // logged as JSON and handed over as an Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<GetShareUrlRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }

    public Retrofit createRetrofit(String baseUrl) {
        // serializeNulls keeps null request fields in the JSON as explicit nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface InvitationCodeDetailListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(InvitationCodeDetailListener listener) {
        this.listener = listener;
    }
}
