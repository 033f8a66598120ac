/*
 * Runs the payment step for one hospital medical order, with the order passed in as the "bean"
 * extra. The first pay tap sends MedicalPayRequest and shows a loading dialog. handleServerMessage
 * reads the reply: data starting with "alipay_sdk=" is kept in payInfo and the pay tap is
 * replayed, so onPay now calls startAliPay. Any other reply is parsed as MedicalDataRes only to
 * choose the message passed on to the base class.
 */
package dranodor.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.util.text.ColorTextUtils;
import com.retrofits.util.JsonUtil;

import modulebase.util.common.LogUtil;
import modulebase.ui.activity.PayActivity;

import dranodor.R;
import dranodor.net.pay.MedicalPayRequest;
import dranodor.net.res.pay.MedicalDataRes;
import dranodor.net.res.pay.MedicalPayRes;
import dranodor.ui.bean.PayBean;
import modulebase.net.manager.ApiCallback;

public class HosMedicalPayActivity extends PayActivity {
    private PayBean payBean;
    private MedicalPayRequest payPresenter;
    /**
     * Stays empty until the server returns an Alipay order string. Once it is set, later pay taps
     * skip the network request.
     */
    private String payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        payBean = (PayBean) readSerializableExtra("bean");
        patNumText.setText(ColorTextUtils.formatPrice((Object) payBean.price));
        payPresenter = new MedicalPayRequest(this);
        // The request needs the order id, type and hospital id set here before onPay can call
        // doRequest.
        payPresenter.setOrderInfo(payBean.orderId, payBean.orderType, payBean.hospitalId);
    }

    @Override
    protected void onPaySuccess() {
        finish();
    }

    @Override
    protected void onPay(boolean isAliPay) {
        // The isAliPay flag is ignored. Only whether payInfo is set decides between requesting and
        // launching.
        if (TextUtils.isEmpty(payInfo)) {
            showLoadingDialog();
            payPresenter.doRequest();
        } else
            startAliPay(payInfo);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        if (what != ApiCallback.WHAT_SUCCEED)
            dismissLoadingDialog();
        else {
            dismissLoadingDialog();
            MedicalPayRes res = (MedicalPayRes) obj;
            if (!res.success)
                msg = res.errMsg;
            else {
                String data = res.data;
                if (!TextUtils.isEmpty(data) && data.startsWith("alipay_sdk=")) {
                    payInfo = data;
                    // Replays the pay tap through the bar handler. This time payInfo is set, so
                    // onPay goes straight to startAliPay without another request.
                    onBarClick(R.id.pay_tv);
                } else {
                    LogUtil.log(data);
                    MedicalDataRes result = null;
                    if (!TextUtils.isEmpty(data))
                        result = JsonUtil.fromJson(data, MedicalDataRes.class);
                    // result is null when data is empty or fromJson yields null, and then the
                    // reply's own errMsg is used. A code of "0" leaves msg as it was. Any other
                    // code replaces it with result.msg.
                    if (result == null)
                        msg = res.errMsg;
                    else if (!"0".equals(result.code))
                        msg = result.msg;
                }
            }
        }
        // Every outcome, success or failure, reaches the base handler with the possibly replaced
        // msg.
        super.handleServerMessage(what, obj, msg, tag);
    }
}
