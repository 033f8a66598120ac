/*
 * Fetches the selectable area list from the nurse API and reports the result through an
 * AreaListListener. initRequest builds an AddAddressReq tagged with the service name and registers
 * it with the base class. sendRequest then posts that same object with getHeaders() as an
 * asynchronous Retrofit call. The callback passes either the decoded NurseChooseableRes or a fixed
 * error message to whichever listener is set when it fires.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.res.nurse.NurseChooseableRes;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AreaListRequest extends BaseRequest {
    /**
     * This is read when the callback runs, not when the call is enqueued, so a listener set after
     * sending is still notified. With no listener set, the result is dropped.
     */
    private AreaListListener listener;
    private AddAddressReq request;

    public AreaListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // No getter exposes this object, so service is the only field set here before sending.
        // Every other AddAddressReq field goes out with whatever value the class gives it.
        request = new AddAddressReq();
        request.service = "smarthos.home.area.list.select";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit bound to ApiConfig.BASE_URL and the null-serializing Gson below is built
        // on every send.
        Retrofit retrofits = createRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofits.create(NurseApi.class);
        Call<NurseChooseableRes> call = api.getChooseableItems(getHeaders(), request);
        call.enqueue(new Callback<NurseChooseableRes>() {

                         @Override
                         public void onResponse(Call<NurseChooseableRes> call, Response<NurseChooseableRes> response) {

                             // Retrofit calls onResponse for any HTTP status and leaves body()
                             // null for non-2xx codes, so those cases also reach onError. A usable
                             // body is logged as JSON and passed on as a plain Object.
                             if (listener != null && response.body() != null) {
                                 Log.e("response = ", new Gson().toJson(response.body()));
                                 listener.onSuccess(response.body());

                             } else {
                                 if (listener != null)
                                     listener.onError("服务器繁忙，请稍后再试");
                             }
                         }


                         @Override
                         public void onFailure(Call<NurseChooseableRes> call, Throwable t) {
                             if (listener != null) {
                                 listener.onError("服务器繁忙，请稍后再试");
                             }
                         }

                     }
        );
    }

    public Retrofit createRetrofit(String baseUrl) {
        // With serializeNulls, a null request field is written as "field":null rather than left
        // out of the JSON body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public interface AreaListListener {

        void onSuccess(Object response);

        void onError(String errMsg);
    }

    public void setListener(AreaListListener listener) {
        this.listener = listener;
    }
}
