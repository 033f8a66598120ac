/*
 * Sends a confirm-receipt request for a drug order. initRequest builds a DrugDetailsReq and tags
 * it with its service name, and callers fill that request through getRequest. sendRequest then
 * posts it through DrugService.updateOrderState. The result goes to the one ResultListener, either
 * as the parsed DrugAddToCenterRes or as an error string.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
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
 * 确认收货
 */
public class DrugAddToCenterApi extends BaseRequest {

    /**
     * Set only by initRequest; until that has run, this field and getRequest are null.
     */
    private DrugDetailsReq request;

    public DrugAddToCenterApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // The service value selects the server operation. DrugRefundApi posts the same request
        // type to the same updateOrderState endpoint and differs only in this string.
        request.service = "smarthos.drug.order.confirmcom";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are not used. Each send builds a new Retrofit for
        // ApiConfig.BASE_URL with the null-serializing Gson below.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).updateOrderState(getHeaders(), request).enqueue(new Callback<DrugAddToCenterRes>() {
            @Override
            public void onResponse(Call<DrugAddToCenterRes> call, Response<DrugAddToCenterRes> response) {
                // A null body, which Retrofit returns for a non-2xx status, is reported as the
                // busy-server error.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugAddToCenterRes> call, Throwable throwable) {
                if (listener != null) {
                    // The throwable text is appended, so the caller's message carries the failure
                    // cause.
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
     * Assign this before sending. Every callback checks it for null and otherwise discards the
     * result.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
