/*
 * Collects payment for a hospital stay described by the HospitalizedPayBean passed in as "bean",
 * and shows its payAmount as the price. A pay click goes to one of two channels. If that channel
 * has no keyword yet, HospitalPayLoader asks the server for one, tagging the request "1" or "2".
 * The reply arrives under request code 300, is stored for the tagged channel, and the click is
 * replayed. On success it posts a PayEvent, opens HospitalizedDetailsActivity and finishes.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import mhos.R;
import mhos.net.manager.hospitalized.HospitalPayLoader;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.bean.HospitalizedPayBean;
import mhos.ui.event.PayEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.PayActivity;

import com.library.baseui.util.text.ColorTextUtils;
import org.greenrobot.eventbus.EventBus;

public class HosPayActivity extends PayActivity {
    /**
     * Read once in onCreate. Its ids set up the loader, and its payAmount is both shown and sent
     * as the amount on either channel.
     */
    private HospitalizedPayBean payBean;
    private HospitalPayLoader payRequest;

    /**
     * Keywords per channel, filled from the code 300 reply according to its tag. While one is
     * empty, a click on that channel requests a keyword instead of paying.
     */
    private String firstKeyword;
    private String secondKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        payBean = (HospitalizedPayBean) readSerializableExtra("bean");
        patNumText.setText(ColorTextUtils.formatPrice(Double.valueOf(payBean.payAmount)));
        payRequest = new HospitalPayLoader(this);
        payRequest
                .setVisit(payBean.hosId, payBean.patId, payBean.id, payBean.patIdCard, payBean.inHosNo);
    }

    @Override
    protected void onPay(boolean alipaySelected) {
        // false routes to the second channel (payOther, tag "2") and true to the first (payCash,
        // tag "1").
        if (!alipaySelected) {
            requestSecondPay();
        } else {
            requestFirstPay();
        }
    }

    private void requestFirstPay() {
        if (TextUtils.isEmpty(firstKeyword)) {
            showLoadingDialog();
            payRequest.payCash(String.valueOf(payBean.payAmount));
            payRequest.doRequest("1");
        } else {
            startAliPay(firstKeyword);
        }
    }

    private void requestSecondPay() {
        if (!TextUtils.isEmpty(secondKeyword)) {
            payWithWechat(secondKeyword);
        } else {
            showLoadingDialog();
            payRequest.payOther(String.valueOf(payBean.payAmount));
            payRequest.doRequest("2");
        }
    }

    @Override
    public void onServerEvent(int requestCode, Object t, String error, String msg2) {
        // An empty keyword with an empty error gets a fallback message. A non-empty keyword
        // replays the pay button click so the new keyword is used.
        if (requestCode == 300) {
            dismissLoadingDialog();
            // A null result is replaced by a new response object, so the keyword read below never
            // comes from a null reference. A tag other than "1" or "2" stores nothing.
            PayEaxmineRes payResponse = (t == null) ? new PayEaxmineRes() : (PayEaxmineRes) t;
            String keyword = payResponse.keyword;
            if ("1".equals(msg2)) {
                firstKeyword = keyword;
            }
            if ("2".equals(msg2)) {
                secondKeyword = keyword;
            }
            if (TextUtils.isEmpty(keyword)) {
                if (TextUtils.isEmpty(error)) {
                    error = "获取支付信息失败";
                }
            } else {
                onBarClick(R.id.pay_tv);
            }
        }else{
            // Any code other than 300 only closes the loading dialog before reaching the
            // superclass.
            dismissLoadingDialog();
        }
        // msg2 is passed on empty, so the tag stays here. The error may now hold the fallback
        // text.
        super.onServerEvent(requestCode, t, error, "");
    }

    @Override
    protected void onPaySuccess() {
        // The event has type 1, carries the paid amount and names HospitalizedDetailsActivity as
        // its target. It is posted before that screen is opened.
        PayEvent event = new PayEvent();
        event.cls = HospitalizedDetailsActivity.class;
        event.type = 1;
        event.amount = payBean.payAmount;
        EventBus.getDefault().post(event);
        ActivityNavigator.startActivity(HospitalizedDetailsActivity.class);
        finish();
    }
}
