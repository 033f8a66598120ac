/*
 * Submits an examination order for saving. initRequest creates a PhysicalExaminationSaveOrderReq
 * with service smarthos.examination.report.order.save and passes it to setRequest. Callers fill
 * its fields through getRequest, then sendRequest posts it via
 * PhysicalExaminationApi.saveExaminationOrder. The outcome goes asynchronously to the
 * OrderSaveListener from setListener: the parsed PhysicalExaminationSaveOrderRes when the body is
 * non-null, otherwise the server-busy message.
 */
package dranodor.net.examination;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.net.res.physical_examination.PhysicalExaminationSaveOrderRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 体检订单 订单保存
 */
public class PhysicalOrderSaveTask extends BaseRequest {
    private OrderSaveListener listener;
    /**
     * Assigned only in initRequest and reused by every send, so a second send without
     * reinitialising carries the values left from the first.
     */
    private PhysicalExaminationSaveOrderReq request;

    public PhysicalOrderSaveTask(HttpConfig config) {
        super(config);
    }

    //init
    @Override
    protected void initRequest() {
        request = new PhysicalExaminationSaveOrderReq();
        request.service = "smarthos.examination.report.order.save";
        setRequest(request);
    }

    //getters
    public PhysicalExaminationSaveOrderReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // A new Retrofit and Gson are built on every send.
        createRetrofit(ApiConfig.baseUrl)
                .create(PhysicalExaminationApi.class)
                .saveExaminationOrder(getHeaders(), this.request)
                .enqueue(new Callback<PhysicalExaminationSaveOrderRes>() {
                    @Override
                    public void onResponse(Call<PhysicalExaminationSaveOrderRes> call, Response<PhysicalExaminationSaveOrderRes> response) {
                        // Only a non-null body counts as success; the body's contents are not
                        // inspected here, so the listener must check any status it carries.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhysicalExaminationSaveOrderRes> call, Throwable t) {
                        // On Android, Retrofit runs both callbacks on the main thread, so
                        // listeners may update views directly.
                        if (listener != null) listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(OrderSaveListener listener) {
        this.listener = listener;
    }

    /*
        响应回调
     */
    public interface OrderSaveListener {
        /**
         * The argument is the response body typed as Object; implementers cast it to
         * PhysicalExaminationSaveOrderRes.
         */
        void onSuccess(Object obj);

        void onError(String error);
    }
}
