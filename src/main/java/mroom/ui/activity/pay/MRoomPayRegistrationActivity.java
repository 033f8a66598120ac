/*
 * Pays for a consultation booking carried in the PatientInfo "bean". Its age field is the
 * remaining time, height the amount in yuan, name the order id and occupation the organisation.
 * onCreate sets the price and may start a once-per-second countdown through onMessage. It also
 * shows the medical-insurance and total rows when the card option starts with 0 or 1. On submit, a
 * finished countdown blocks payment and a zero amount goes through PayZeroRequest; other amounts
 * use cached or newly requested channel keys. Success posts a BespeakEvent and opens
 * PaySucceedActivity.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.net.tips.PayZeroRequest;
import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.tips.TipsRes;
import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.ui.event.DiscountItem;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.order.MRoomRegistrationRequest;
import mroom.net.res.pay.PayRes;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.event.BespeakEvent;
import mroom.ui.patient.PatientInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付
 */
public class MRoomPayRegistrationActivity extends PayDiscountsActivity {

    private String payKeyFirst, payKeySecond;

    private MRoomRegistrationRequest payRequest;

    private PatientInfo registerInfo;

    /**
     * Seconds left to pay. onMessage lowers it by one per tick.
     */
    private long second;

    /**
     * Amount in fen. It is also sent as the fee on deduction requests.
     */
    private int count;

    private PayZeroRequest zeroPayRequest;
    private View yibaoLayout, totalLayout;
    private TextView yibaoPriceText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "在线支付");
        registerInfo = (PatientInfo) readSerializableExtra("bean");
        second = registerInfo.age;// 剩余支付时间（秒）
        // Rounding keeps float error from losing a fen, e.g. 12.5 yuan becomes 1250.
        count = (int) Math.round(registerInfo.height * 100.0);// 支付金额（分）
        setPayablePrice(count);
        setTotalPrice(count);
        hideIntegralRow();
        setHint("线上视频问诊药品支持上门医保结算。操作方法：结束就诊-->我的-->检查处方-->医保上门结算-->选择送药上门，输入快递信息并支付快递费后等待药品配送。");
        payRequest = new MRoomRegistrationRequest(this);
        // occupation serves as the organisation and name as the order id.
        payRequest.setOrgAndDdid(registerInfo.occupation, registerInfo.name);

        // The countdown runs only when selected is true. The first direct call ticks once at once
        // and schedules the next tick.
        if(registerInfo.selected){
            onMessage(null);
        }
        onLoadingRetry();
        yibaoLayout = findViewById(R.id.rl_yibao);
        totalLayout = findViewById(R.id.rl_total);
        yibaoPriceText = findViewById(R.id.price_yibao_tv);

        IllPatRes illPatRes =  registerInfo.illPatient;
        if(illPatRes != null){
            String str =  illPatRes.getOptionKh();
            // Only card options starting with 0 or 1 show the insurance and total rows. remark
            // holds the insured amount and createTime the total shown.
            if(str.startsWith("0") || str.startsWith("1")){
                yibaoLayout.setVisibility(View.VISIBLE);

                String price = registerInfo.remark;
                if(TextUtils.isEmpty(price)){
                    yibaoPriceText.setText("￥0");
                }else{
                    // remark is parsed as a double, so "30" displays as "￥30.0".
                    double yibao = Double.parseDouble(price);
                    yibaoPriceText.setText(String.valueOf("￥"+yibao));
                }
                totalLayout.setVisibility(View.VISIBLE);
                totalPriceView.setText("￥"+registerInfo.createTime);
            } else{
                yibaoLayout.setVisibility(View.GONE);
            }
            // Discount rows are hidden whenever an ill-patient record exists, whatever its option.
            hideDiscountRows();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Ticks once per second through message 1. The chain ends when second reaches 0 or below,
        // which marks the page paid and blocks later submits.
        second--;
        // The display updates before the check, so the tick that reaches 0 shows the failure text.
        updateCountdown();
        if (second <= 0) {
            setPaid(true);
        } else {
            getHandler().sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives "2:05". Negative parts are clamped to 0,
     * and 0:00 shows the failure text instead of a countdown.
     */
    private void updateCountdown() {
        long ss = second;
        int s, ms;
        s = (int) (ss / 60);
        ms = (int) (ss % 60);
        if (s < 0) {
            s = 0;
        }
        if (ms < 0) {
            ms = 0;
        }

        if (ms == 0 && s == 0) {
            String[] color = {"#333333"};
            String[] s1 = {"预约失败"};
            setCountdownSpanned(true, ColorTextUtils.getColorText(color, s1));
        } else {
            String sb = s + ":" + ms;
            if (ms < 10) {
                sb = s + ":0" + ms;
            }

            String[] color = {"#333333", "#FCCC35", "#333333"};
            String[] s1 = {"请在", sb, "内完成支付"};
            setCountdownSpanned(true, ColorTextUtils.getColorText(color, s1));
        }
    }

    @Override
    protected void onRequestCreated(DeductionRequester request) {
        // Deduction requests are tagged "BOOK" with the order id and the fee in fen.
        request.setBizInfo("BOOK", registerInfo.name);
        request.setFee(count);
    }

    @Override
    protected void onBeforePriceRefresh() {
        payKeyFirst = "";
        payKeySecond = "";
    }

    @Override
    protected void onPaySubmitted(int checkedId, final String id, int jf) {
        // isPaid turns true when the countdown ends, so a late submit only shows a timeout toast.
        if (isPaid()) {
            ToastUtil2.showToast("支付超时请重新预约");
            return;
        }
        // An amount of exactly 0 skips coupons and channels and settles through the zero-pay
        // request.
        if (registerInfo.height == 0) {
            requestZeroPay();
        } else {
            payRequest.setCouponNumber(id);
            if (checkedId == 1) {
                if (TextUtils.isEmpty(payKeyFirst)) {
                    showLoadingDialog();
                    payRequest.setPaymodeCode1();
                    payRequest.doRequest("1");
                } else {
                    startAlipay(payKeyFirst);
                }
            } else if (checkedId == 2) {
                if (TextUtils.isEmpty(payKeySecond)) {
                    showLoadingDialog();
                    payRequest.setPaymodeCode3();
                    payRequest.doRequest("2");
                } else {
                    payWithChannel1(payKeySecond);
                }
            }
        }
    }

    @Override
    public void handleServerMessage(int what, Object o, String msg, String where) {
        String result;
        // Failed requests only close the dialog; msg goes to the base class unchanged.
        if (what != ApiCallback.WHAT_SUCCEED) {
            dismissLoadingDialog();
        } else {
            dismissLoadingDialog();
            PayRes payRes = (PayRes) o;
            // A null body becomes an empty PayRes. Its keyword is then handled like an empty
            // result.
            if (payRes == null)
                payRes = new PayRes();
            result = payRes.keyword;
            if ("success".equals(result)) {
                onPaySuccess();
            } else {
                // The key is stored under the channel its request was tagged with, and then
                // submitPay runs again with it cached.
                if ("1".equals(where))
                    payKeyFirst = result;
                if ("2".equals(where))
                    payKeySecond = result;
                if (TextUtils.isEmpty(result) && TextUtils.isEmpty(msg)) {
                    msg = "获取支付信息失败";
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        submitPay();
                    }
                }
            }
        }
        super.handleServerMessage(what, o, msg, "");
    }

    /**
     * 零元支付请求
     */
    private void requestZeroPay() {
        // Created once; the listener and ddid are set again on each call.
        if (zeroPayRequest == null){
            zeroPayRequest = new PayZeroRequest(this);
        }
        PayZeroReq req = zeroPayRequest.getRequest();
        req.ddid = registerInfo.name;
        zeroPayRequest.setListener(new PayZeroRequest.PayZeroListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                TipsRes res = (TipsRes) response;
                // Code 0 counts as paid. Any other code shows the server's message and the page
                // stays open.
                if (res.code == 0) {
                    paySuccess();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                Log.e("msg ", error);
            }
        });
        zeroPayRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onPaySuccess() {
        paySuccess();
    }

    private void paySuccess() {
        ToastUtil2.showToast("支付成功");
        BespeakEvent event = new BespeakEvent();
        event.setClsName(MRoomOrderActivity.class, MRoomOrderDetailActivity.class);
        event.status = 3;
        // The chosen discount's id and amount divided by 100 go into the event when a discount is
        // selected.
        DiscountItem discount = getSelectedDiscount();
        if (discount != null) {
            event.bespeakId = discount.id;
            event.price = discount.amount / 100;
        }
        EventBus.getDefault().post(event);

        // paytype is "3" for gender 1 or 2, else "2". PaySucceedActivity uses "3" to just finish
        // on back.
        String paytype = "2";

        if (registerInfo.gender == 1 || registerInfo.gender == 2) {
            paytype = "3";

        }
        // optionKh is null without an ill-patient record. The next page starts a status query only
        // when it begins with 0 or 1.
        String optionKh = registerInfo.illPatient == null ? null : registerInfo.illPatient.getOptionKh();
        ActivityNavigator.startActivity(PaySucceedActivity.class, new String[]{paytype, registerInfo.name, registerInfo.nation, optionKh});
        finish();
    }

}
