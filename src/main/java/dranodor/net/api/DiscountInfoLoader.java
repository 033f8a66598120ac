/*
 * Loads the coupons that can be used on a demand record by posting an AddRequirementReq with the
 * discount-info service name. The caller fills the returned request, sets a DiscountInfoCallback
 * and triggers sending. The reply is parsed as GetRequirementCouponListRes. A present body goes to
 * onSuccess, and a missing body or a network failure goes to onError.
 */
package dranodor.net.api;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.RetrofitManager;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述：需求单可用优惠券列表
 * 详情：需求单可用优惠券列表
 */

public class DiscountInfoLoader extends BaseRequest {

    private AddRequirementReq request;
    private DiscountInfoCallback callback;

    public DiscountInfoLoader(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // The request type is shared with the demand submit and edit calls, and only this service
        // name makes it a coupon query.
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.discount.info";
        setRequest(request);
    }

    /**
     * Returns the live request built by initRequest, so it is null until initRequest has run.
     * Callers fill their query fields on it before sending.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Parsed as GetRequirementCouponListRes, so this service name and this NurseApi method
        // must stay paired. The retrofit and tag arguments are not used.
        RetrofitManager.getRetrofit(ApiConfig.baseUrl).create(NurseApi.class).getRequirementCoupons(getHeaders(), request).enqueue(new Callback<GetRequirementCouponListRes>() {
            @Override
            public void onResponse(Call<GetRequirementCouponListRes> call, Response<GetRequirementCouponListRes> response) {
                // The callback is read when the reply arrives, so one set after sending but before
                // the reply still receives it. With no callback, the reply is silently dropped.
                if (callback != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    callback.onSuccess(response.body());
                } else if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRequirementCouponListRes> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setCallback(DiscountInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * onSuccess gets the GetRequirementCouponListRes body as an Object, so the receiver has to
     * cast it.
     */
    public interface DiscountInfoCallback {
        void onSuccess(Object object);

        void onError(String msg);
    }
}
