/*
 * Loads the patient order list and gives the parsed GetOrderListRes to a listener. initRequest
 * prepares a ServiceListReq with its service name, and getRequest exposes it so callers can fill
 * other fields. sendRequest then posts it through queryOrderList, rebuilding Retrofit and Gson on
 * every call. Whether the reply succeeds or fails, nothing reaches the caller unless a listener
 * has been set.
 */
package com.elvitec.pat.msupportworker.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderListTask extends BaseRequest {

    /**
     * Shares its type with InstitutionListTask; only the service field set in initRequest
     * separates the two requests.
     */
    private ServiceListReq request;

    public void setListener(OrderListTask.Callback listener) {
        this.listener = listener;
    }

    private OrderListTask.Callback listener;

    public interface Callback {
        void onSuccess(Object object);
        void onError(String msg);
    }

    public OrderListTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ServiceListReq();
        request.service = "smarthos.carer.order.patient.list";
        setRequest(request);
    }

    public ServiceListReq getRequest() {
        return request;
    }

    // Builds its own Retrofit on the base URL instead of using the one passed in.
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Building here means each send pays for a new Retrofit, Gson and service proxy.
        Retrofit mRetrofit = createRetrofit(ApiConfig.baseUrl);
        SupportApi supportApi = mRetrofit.create(SupportApi.class);

        Call<GetOrderListRes> call = supportApi.queryOrderList(getHeaders(), request);
        call.enqueue(new retrofit2.Callback<GetOrderListRes>() {

            @Override
            public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {
                // A non-null body is required before onSuccess, which Retrofit supplies only for
                // successful status codes.
                if (listener != null && response.body() != null) {
                    Log.e("response = " , new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderListRes> call, Throwable t) {
                if (listener != null) {
                    // Connection errors and response parsing errors both end here with the fixed
                    // text.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public Retrofit createRetrofit(String baseUrl){

        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        // The base URL must end in a slash, or Retrofit's builder throws.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();

    }

}
