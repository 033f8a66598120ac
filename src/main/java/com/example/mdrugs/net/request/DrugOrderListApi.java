/*
 * Retrieves the list of drug purchase orders. initRequest creates a DrugGetOrderListReq carrying
 * the order-list service name. The caller sets its fields through getRequest and then sends.
 * sendRequest posts the request with getHeaders() through DrugService.getOrderList. A non-null
 * DrugGetOrderListRes goes to onSuccess; a null body or a transport failure goes to onError.
 */
package com.example.mdrugs.net.request;

import android.util.Log;

import com.example.mdrugs.net.req.DrugGetOrderListReq;
import com.example.mdrugs.net.res.DrugGetOrderListRes;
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
 * 查询购买药品订单列表
 */
public class DrugOrderListApi extends BaseRequest {

    /**
     * The list request has its own type, DrugGetOrderListReq, unlike the single-order calls, which
     * use DrugDetailsReq.
     */
    private DrugGetOrderListReq request;

    public DrugOrderListApi(HttpConfig hc) {
        super(hc);
    }

    @Override
    protected void initRequest() {
        request = new DrugGetOrderListReq();
        // The server reads this field to choose the order-list operation.
        request.service = "smarthos.drug.order.list";
        setRequest(request);
    }

    public DrugGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // The base URL comes from ApiConfig.BASE_URL, not from the Retrofit passed in, which is
        // ignored along with the tag.
        createRetrofit(ApiConfig.BASE_URL).create(DrugService.class).getOrderList(getHeaders(), request).enqueue(new Callback<DrugGetOrderListRes>() {
            @Override
            public void onResponse(Call<DrugGetOrderListRes> call, Response<DrugGetOrderListRes> response) {
                // Checks the listener and the body together. A body with no listener is dropped
                // silently, and a null body with a listener becomes the busy-server error.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DrugGetOrderListRes> call, Throwable throwable) {
                if (listener != null) {
                    // The error reaches the listener before it is logged, and both use the
                    // throwable's toString.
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
        // With serializeNulls, unset fields of the list request are sent as JSON null rather than
        // omitted.
        Gson gson = new GsonBuilder().serializeNulls().create();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();

    }

    /**
     * The success value is passed as Object and must be cast by the caller to DrugGetOrderListRes.
     */
    public interface ResultListener {

        void onSuccess(Object o);

        void onError(String msg);
    }

    private ResultListener listener;

    public void setListener(ResultListener l) {
        this.listener = l;
    }
}
