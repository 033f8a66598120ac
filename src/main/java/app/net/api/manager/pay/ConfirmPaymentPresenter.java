/*
 * Confirms a settlement-code payment with the same request, endpoint and callback handling as
 * PayStatusPresenter, changing only the service name.
 */
package app.net.api.manager.pay;

import com.retrofits.net.common.HttpConfig;

/**
 * 调账务确认支付（结算码：patid、expid、qrcode、readypaynum），回 QrcodeConfirmRes；
 * 请求和回调同 PayStatusPresenter，只是 service 不同
 */
public class ConfirmPaymentPresenter extends PayStatusPresenter {

    public ConfirmPaymentPresenter(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // The parent creates req here, so super must run before the service is overwritten.
        super.initRequest();
        getReq().service = "smarthos.window.qrcode.pay.confirm";
    }

    public interface ConfirmPaymentCallback extends PayStatusCallback {
    }
}
