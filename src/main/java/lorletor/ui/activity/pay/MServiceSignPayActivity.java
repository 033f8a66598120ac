/*
 * Pays for a signed contract, building on a shared discount-and-pay screen. The contract id comes
 * from extra "arg0" and the amount from "arg1". The base screen calls back into onRequestCreated,
 * onBeforePriceRefresh and onPaySubmitted. For channel 1 or 2, pay info is fetched through
 * SignPayCall, cached for that channel, and then handed to the matching pay method. Any price
 * refresh clears the cache, so info fetched for an old price is not reused.
 */
package lorletor.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;

import com.library.baseui.util.number.NumberUtil;

import lorletor.net.pay.SignPayCall;

public class MServiceSignPayActivity extends PayDiscountsActivity {
    private SignPayCall payApi;


    /**
     * Cached pay info for channels 1 and 2; an empty value means it has to be fetched first.
     */
    private String contractId,
            firstPayInfo,secondPayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "\u5728\u7ebf\u652f\u4ed8");
        contractId = readStringExtra("arg0");

        initPrice();
        onLoadingRetry();
    }

    private void initPrice() {
        String type = readStringExtra("arg1");
        // Text that is missing or not a number parses to 0. The same value becomes both the
        // payable and the total price, so "300" gives 300 for each.
        int amount = NumberUtil.parseInt(type,0);
        setPayablePrice(amount);
        setTotalPrice(amount);
    }

    @Override
    protected void onRequestCreated(DeductionRequester requester) {
        // Tags the deduction request with a fixed business type and this contract's id.
        requester.setBizInfo("PRIVATE_DOC_CONTRACT",contractId);
    }


    @Override
    protected void onBeforePriceRefresh() {
        // Clearing both caches forces the next submit to fetch fresh info for the new price.
        firstPayInfo = "";
        secondPayInfo = "";
    }

    @Override
    protected void onPaySubmitted(int type, String paymentId, int discountType) {
        if (payApi == null) {
            payApi = new SignPayCall(this);
        }
        // Contract and discount are set on every submit, because the call object is created once
        // and reused.
        payApi.setContractId(contractId);
        payApi.setPaymentDiscount(paymentId,discountType);
        switch (type) {
            case 1:
                // request pay info once, then reuse it
                if (TextUtils.isEmpty(firstPayInfo)) {
                    showLoadingDialog();
                    payApi.useAlipay();
                    // The tag "1" comes back as the url argument of handleServerMessage, which
                    // tells the response which channel's cache it fills.
                    payApi.doRequest("1");
                } else {
                    payWithChannel1(firstPayInfo);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(secondPayInfo)) {
                    showLoadingDialog();
                    payApi.useWechat();
                    payApi.doRequest("2");
                } else {
                    payWithChannel2(secondPayInfo);
                }
                break;
        }
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String url) {
        // The loading dialog is closed for every message, whatever its code.
        dismissLoadingDialog();
        switch (what) {
            case 3001: {
                String info = (String) obj;
                // The literal "success" means the payment is already done, so no channel step
                // follows.
                if ("success".equals(info)) {
                    onPaySuccess();
                } else {
                    // url carries the pay channel the info was requested for
                    if ("1".equals(url)) firstPayInfo = info;
                    if ("2".equals(url)) secondPayInfo = info;
                    // With no info and no server message, a fixed fallback message is passed to
                    // the base. With info, the cache is filled before submitPay, so a repeat
                    // submit takes the cached branch.
                    if (TextUtils.isEmpty(info) && TextUtils.isEmpty(msg)) {
                        msg = "\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f\u5931\u8d25";
                    }else if(!TextUtils.isEmpty(info)){
                        submitPay();
                    }
                }
            }
            break;
        }
        // The base receives the possibly replaced msg but an empty tag instead of the channel.
        super.handleServerMessage(what, obj, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        // Closes the doctor card screen and opens the contract list.
        ActivityNavigator.finishActivity(app.getActivityClass("MDocCardActivity"));
        ActivityNavigator.startActivity(app.getActivityClass("MServiceContractListActivity"));
    }
}
