package app.net.api.manager.pay;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import modulebase.net.manager.BaseRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 调账务确认支付（结算码：patid、expid、qrcode、readypaynum），回 QrcodeConfirmRes
 */
public class ConfirmPaymentPresenter extends BaseRequest {
    private QrcodePrePayReq req;
    private ConfirmPaymentCallback callback;

    public ConfirmPaymentPresenter(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new QrcodePrePayReq();
        req.service = "smarthos.window.qrcode.pay.confirm";
        setRequest(req);
    }

    public QrcodePrePayReq getReq() {
        return req;
    }

    public void setOnResultBack(ConfirmPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(QrcodePayApi.class).post(getHeaders(), req).enqueue(new Callback<QrcodeConfirmRes>() {
            @Override
            public void onResponse(Call<QrcodeConfirmRes> call, Response<QrcodeConfirmRes> response) {
                if (callback == null) return;
                if (response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailed("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<QrcodeConfirmRes> call, Throwable t) {
                if (callback != null) callback.onFailed("服务器繁忙，请稍后再试");
            }
        });
    }

    public interface ConfirmPaymentCallback {
        void onSuccess(Object obj);

        void onFailed(String error);
    }
}
