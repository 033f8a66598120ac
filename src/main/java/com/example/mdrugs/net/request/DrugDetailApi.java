/*
 * Fetches one drug's details. initRequest creates a DrugDetailsReq carrying the detail service
 * name, and the caller sets its fields through getRequest. sendRequest posts it through
 * DrugService.getDrugDetails with getHeaders(). The outcome goes to the registered ResultListener,
 * either as a DrugDetailsRes object or as a message string.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugDetailsRes;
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
 * 药品详情
 */
public class DrugDetailApi extends BaseRequest {

    private DrugDetailsReq request;

    public DrugDetailApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // The server dispatches on this value, because several request classes share the same
        // DrugDetailsReq type.
        request.service = "smarthos.drugs.drug.detail";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The passed Retrofit is ignored in favour of one built here, so request fields that are
        // null are still written out as JSON nulls.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).getDrugDetails(getHeaders(), request).enqueue(new Callback<DrugDetailsRes>() {
            @Override
            public void onResponse(Call<DrugDetailsRes> call, Response<DrugDetailsRes> response) {
                if (listener != null && response.body() != null) {
                    // The log uses a default Gson, which leaves out null fields, so the logged
                    // JSON can differ from the raw response.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugDetailsRes> call, Throwable throwable) {
                if (listener != null) {
                    // onFailure covers network or conversion errors; an HTTP error status goes
                    // through onResponse instead.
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

    /**
     * onSuccess receives the untyped body, so the caller must cast it to DrugDetailsRes.
     */
    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    private ResultListener listener;

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
