/*
 * Loads the list of examination orders. initRequest builds a GetOrderListReq tagged with service
 * smarthos.examination.report.order.list and registers it through setRequest. Callers populate it
 * via getRequest before sending, and sendRequest posts it with
 * PhysicalExaminationApi.getOrderList. Outcomes go to the OrderListListener from setListener,
 * either the parsed PhysicalOrderListRes or a fixed server-busy message.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.physical_examination.PhysicalOrderListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 体检订单 订单列表
 */
public class PhysicalOrderListTask extends BaseRequest {
    private OrderListListener listener;
    private GetOrderListReq request;

    public PhysicalOrderListTask(HttpConfig config) {
        super(config);
    }

    //init
    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        request.service = "smarthos.examination.report.order.list";
        setRequest(request);
    }

    //getters
    public GetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.baseUrl)
                .create(PhysicalExaminationApi.class)
                .getOrderList(getHeaders(), this.request)
                .enqueue(new Callback<PhysicalOrderListRes>() {
                    @Override
                    public void onResponse(Call<PhysicalOrderListRes> call, Response<PhysicalOrderListRes> response) {
                        if (listener != null && response.body() != null) {
                            // The log uses a plain Gson, which skips null fields, so the logged
                            // JSON can show fewer keys than the parsed object holds.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalOrderListRes> call, Throwable t) {
                        // Network errors and unparseable replies end here with the same
                        // server-busy text as an empty reply, so the listener cannot tell the
                        // causes apart.
                        if (listener != null) listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    public Retrofit createRetrofit(String baseUrl) {
        // serializeNulls makes Gson write unset request fields as explicit JSON null instead of
        // omitting them, so a field never assigned still goes out with a null value.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(OrderListListener listener) {
        this.listener = listener;
    }

    /*
        响应回调
     */
    public interface OrderListListener {
        void onSuccess(Object obj);

        void onError(String error);
    }
}
