/*
 * Pays for examination items in two steps tracked by step. First, a pre-settlement
 * PayAccountRequest for the hospital, item ids and patient returns the amount and order id under
 * code 900. After that, onLoadingRetry hands off to the superclass. A submission picks one of two
 * channels. With no stored keyword, ProjectPayRequest asks the server, and code 903 then either
 * reports success, or stores the keyword by tag and resubmits, or leaves a failure message.
 * Success posts a PayResultEvent and finishes.
 */
package mhos.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import mhos.net.pay.PayAccountRequest;
import mhos.net.pay.ProjectPayRequest;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.bean.ExaminePayBean;
import mhos.ui.event.PayResultEvent;

import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;

import com.library.baseui.util.number.NumberUtil;
import org.greenrobot.eventbus.EventBus;

public class HosPayExamineActivity extends PayDiscountsActivity {
    private ExaminePayBean payBean;

    /**
     * Created on the first step-1 load and reused afterwards. A failed pre-settlement (code 901,
     * loadingFailed) leaves step at 1, so a retry sends the same request again.
     */
    private PayAccountRequest preSettleRequest;
    private ProjectPayRequest payRequest;

    // 1: pre-settlement pending, 2: pre-settlement done
    private int step;
    /**
     * orderId and payAmountCents stay null and 0 until the code 900 reply sets them. The deduction
     * requester and the pay request both read them.
     */
    private String orderId;
    private int payAmountCents;

    private String firstKeyword;
    private String secondKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "付款");
        payBean = (ExaminePayBean) readSerializableExtra("bean");
        // Step must be 1 before onLoadingRetry so that the first load is the pre-settlement and
        // not the superclass load.
        step = 1;
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // A step other than 1 or 2 loads nothing.
        switch (step) {
            default:
                break;
            case 1:
                if (preSettleRequest == null) {
                    preSettleRequest = new PayAccountRequest(this);
                    preSettleRequest
                            .setPayAccountParams(payBean.hosId, payBean.itemIds, payBean.patId);
                }
                preSettleRequest.doRequest();
                break;
            case 2:
                super.onLoadingRetry();
                break;
        }
    }

    @Override
    protected void onRequestCreated(DeductionRequester deductionRequester) {
        // Uses the order id and amount in cents from the pre-settlement. Before code 900 arrives
        // they would be null and 0.
        deductionRequester.setBizInfo("INTERDIAGNOSISPAY", orderId);
        deductionRequester.setFee(payAmountCents);
    }

    @Override
    protected void onPaySubmitted(int type, String coupon, int points) {
        // Created once, so it keeps the order id and patient details from the first submission.
        // Only the coupon and points change between submissions.
        if (payRequest == null) {
            payRequest = new ProjectPayRequest(this);
            payRequest.setPatientInfo(orderId, payBean.patName, payBean.patIdCard,
                    payBean.itemNames);
        }
        payRequest.setPatCouponAndIntegral(coupon, points);
        switch (type) {
            default:
                break;
            // Type 1 uses setPayModeCode1 with tag "1". Type 2 uses setPayModeCode3 with tag "2".
            // Any other type does nothing. The tag comes back in msg2.
            case 1:
                if (TextUtils.isEmpty(firstKeyword)) {
                    showLoadingDialog();
                    payRequest.setPayModeCode1();
                    payRequest.doRequest("1");
                } else {
                    startAlipay(firstKeyword);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(secondKeyword)) {
                    showLoadingDialog();
                    payRequest.setPayModeCode3();
                    payRequest.doRequest("2");
                } else {
                    payWithChannel1(secondKeyword);
                }
                break;
        }
    }

    @Override
    public void onServerEvent(int type, Object t, String msg, String msg2) {
        switch (type) {
            default:
                break;
            case 900:
                ClinicPayPreSettlement accountRes = (ClinicPayPreSettlement) t;
                // An unparsable amount becomes 0.0. The amount is rounded to the nearest cent, so
                // 12.5 becomes 1250 cents.
                payBean.payAmount = NumberUtil.parseDouble(accountRes.amount, 0.0);
                // For example, "12.5" parses to 12.5 and is rounded to 1250 cents.
                payAmountCents = (int) Math.round(payBean.payAmount * 100);
                orderId = accountRes.ddid;
                setPayablePrice(payAmountCents);
                setTotalPrice(payAmountCents);
                // Setting step to 2 before the retry call makes onLoadingRetry hand off to the
                // superclass instead of repeating the pre-settlement.
                step = 2;
                onLoadingRetry();
                break;
            case 901:
                loadingFailed();
                break;

            case 903:
                dismissLoadingDialog();
                PayEaxmineRes payResponse = (t == null) ? new PayEaxmineRes() : (PayEaxmineRes) t;
                String keyword = payResponse.keyword;
                // "success" means the payment is already complete, so no keyword is stored and the
                // page finishes.
                if ("success".equals(keyword)) {
                    onPaySuccess();
                } else {
                    if ("1".equals(msg2)) {
                        firstKeyword = keyword;
                    }
                    if ("2".equals(msg2)) {
                        secondKeyword = keyword;
                    }
                    // An empty keyword with a non-empty msg keeps that msg and resubmits nothing.
                    // The keyword is stored before submitPay, so a later onPaySubmitted on that
                    // channel uses it directly instead of requesting again.
                    if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(msg)) {
                        msg = "获取支付信息失败";
                    } else {
                        if (!TextUtils.isEmpty(keyword)) {
                            submitPay();
                        }
                    }
                }
                break;
            case 904:
                // Code 904 only closes the loading dialog. Code 900 leaves the dialog as it is.
                dismissLoadingDialog();
                break;
        }
        // Every code reaches the superclass with msg2 cleared. msg may now hold the fallback text.
        super.onServerEvent(type, t, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        // No screen is opened here. The type 1 event names ExamineProjectActivity as its target,
        // and the page then closes.
        PayResultEvent event = new PayResultEvent();
        event.cls = ExamineProjectActivity.class;
        event.type = 1;
        EventBus.getDefault().post(event);
        finish();
    }
}
