/*
 * Updates an existing address and reports the parsed AddressListRes to a ResultListener.
 * initRequest creates an AddAddressReq with the update service name, and callers set the changed
 * fields through getRequest. sendRequest posts it through NurseApi.addAddress, shared with
 * SaveAddress and DeleteAddress, so the service field alone tells them apart. Each send creates
 * its own Retrofit.
 */
package dranodor.net.nurse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;

import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.res.nurse.AddressListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：修改地址
 */
public class UpdateAddress extends BaseRequest{

    /**
     * Read in each callback, so with no listener set the outcome is discarded.
     */
    private ResultListener listener;
    private AddAddressReq request;

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String error);
    }

    public UpdateAddress(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * Null until initRequest runs. Fill in the address fields on it before sending.
     */
    public AddAddressReq getRequest() {
        return request;
    }

    @Override
    protected void initRequest() {
        // Each call discards the earlier request object along with any fields set on it.
        request = new AddAddressReq();
        request.service = "smarthos.home.address.update.v1";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed retrofit and tag are ignored, so every call targets ApiConfig.BASE_URL.
        retrofit = createRetrofit(ApiConfig.BASE_URL);
        NurseApi service = retrofit.create(NurseApi.class);
        service.addAddress(getHeaders(), request).enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                // A non-2xx status gives a null body, so it lands in onError with the same fixed
                // message as a network failure.
                if (listener != null && response.body() != null){
                    // The reply is logged as JSON at error level before delivery.
                    Log.e("response = ",new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }else if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable t) {
                if (listener != null){
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){
        // serializeNulls writes null fields explicitly, so fields left unset go out as JSON null.
        // No client is set, so a default OkHttpClient is used.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
