/*
 * Fetches the total number of records in the drug shopping cart. initRequest creates a
 * DrugDetailsReq with the cart-amount service name, which the caller can fill through getRequest.
 * sendRequest posts it through DrugService.getAllAmount. The parsed DrugGetAllAmountRes goes to
 * onSuccess; a missing body or a failed call calls onError with a busy-server message.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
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
 * 查看药品购物车中总记录条数
 */
public class DrugShoppingCartAmountApi extends BaseRequest {

    /**
     * Reuses the generic DrugDetailsReq; only the service value makes it a cart-count query.
     */
    private DrugDetailsReq request;

    public DrugShoppingCartAmountApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugDetailsReq();
        // Changing this value sends the same request to a different server operation.
        request.service = "smarthos.drugs.shoppingcart.amount";
        setRequest(request);
    }

    public DrugDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are unused. Each call creates its own Retrofit for
        // ApiConfig.BASE_URL and adds getHeaders().
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).getAllAmount(getHeaders(), request).enqueue(new Callback<DrugGetAllAmountRes>() {
            @Override
            public void onResponse(Call<DrugGetAllAmountRes> call, Response<DrugGetAllAmountRes> response) {
                // When the listener is null, the response is discarded without logging.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    // Also reached when the body is null, for example after an HTTP error status.
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugGetAllAmountRes> call, Throwable throwable) {
                if (listener != null) {
                    // Appends throwable.toString() to the message, and then logs it.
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
        // Each invocation creates a new Gson that keeps null fields, and a new Retrofit.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    /**
     * The count arrives as an untyped Object that must be cast to DrugGetAllAmountRes.
     */
    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    /**
     * Set this before sending, because every callback checks it for null first.
     */
    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
