/*
 * Looks up the details of one drug order. initRequest builds a DrugDetailsReq marked with the
 * order-detail service, and getRequest exposes it for the caller to fill. sendRequest posts it
 * through DrugService.getDrugOrderDetails. Callbacks turn the Retrofit outcome into a single
 * onSuccess or onError call on the listener, if one is set.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 查询订单详情
 */
public class DrugOrderDetailApi extends BaseRequest {

    /**
     * Shared with the base class through setRequest, so the object the caller edits is the one
     * that was registered.
     */
    private DrugDetailsReq request;

    public DrugOrderDetailApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // This DrugDetailsReq is also used for drug detail, tracking, refund and cart-count calls;
        // only this string tells them apart.
        request.service = "smarthos.drug.order.detail";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Every call builds a new Retrofit and service proxy; the retrofit and tag arguments are
        // not read.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).getDrugOrderDetails(getHeaders(), request).enqueue(new Callback<GetDrugOrderDetailsRes>() {
            @Override
            public void onResponse(Call<GetDrugOrderDetailsRes> call, Response<GetDrugOrderDetailsRes> response) {
                // A response with a non-2xx status has a null body and therefore reaches onError,
                // not onSuccess.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetDrugOrderDetailsRes> call, Throwable throwable) {
                if (listener != null) {
                    // The message is the fixed busy-server text followed by the throwable's
                    // toString, for example the exception class and its message.
                    listener.onError("服务器繁忙，请稍后再试" + throwable.toString());
                    Log.e("Throwable ", throwable.toString());
                }
            }
        });
    }

    /**
     * 请注意，这里实例化gson使用了serializeNulls，
     * 否则Map集合中的空值是不会加入到json输出对象中
     */
    public Retrofit createRetrofit(String baseUrl) {
        // Called once per send, so the Gson and Retrofit instances are not reused between
        // requests.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    /**
     * If this is null, both callbacks do nothing, and the caller gets no signal.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
