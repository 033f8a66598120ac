/*
 * Queries the logistics track of a drug order. initRequest creates a DrugDetailsReq with the
 * tracking service name, and the caller fills it through getRequest. sendRequest posts it to
 * DrugService.queryLogistics on a newly built Retrofit. The parsed DrugQueryLogisticsRes goes to
 * the listener on success; a null body or a failed call produces an error string instead.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugQueryLogisticsRes;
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
 * 订单物流查询
 */
public class DrugOrderTrackApi extends BaseRequest {

    /**
     * Null until initRequest assigns it, so getRequest is only useful after that point.
     */
    private DrugDetailsReq request;

    public DrugOrderTrackApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // Same request type as the order-detail call; this string alone makes the server return
        // tracking data.
        request.service = "smarthos.drugs.order.track";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Because the request is enqueued, the listener is called later from Retrofit's callback,
        // not during sendRequest.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).queryLogistics(getHeaders(), request).enqueue(new Callback<DrugQueryLogisticsRes>() {
            @Override
            public void onResponse(Call<DrugQueryLogisticsRes> call, Response<DrugQueryLogisticsRes> response) {
                if (listener != null && response.body() != null) {
                    // The log shows the body re-serialized with a plain Gson, so null fields are
                    // absent from it.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugQueryLogisticsRes> call, Throwable throwable) {
                if (listener != null) {
                    // The text passed to onError is the busy-server message plus
                    // throwable.toString().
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
        // Each call creates a fresh Gson with serializeNulls and a new Retrofit for the given base
        // URL.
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
     * Only one listener is held, and each callback checks it for null.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
