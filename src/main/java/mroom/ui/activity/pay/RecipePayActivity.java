/*
 * Pays prescription fees in two steps on the shared discounts payment page. Step 1 sends
 * RecipePayReadyTask with the patient and visit numbers. Its reply (what 23) supplies the payId
 * and the total and self-pay amounts, then moves flowStep to 2 and reruns onLoadingRetry, which
 * now runs the base page loading. Deductions are tagged "INTERDIAGNOSISPAY" with the payId.
 * Submitting fetches or reuses a channel key via RecipePayTask (reply 2328). Success posts an
 * IndexMessageEvent with index 1 and closes the page.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.baseui.util.number.NumberUtil;

import modulebase.common.util.ToastUtil2;
import modulebase.net.deduction.DeductionRequester;
import modulebase.ui.activity.PayDiscountsActivity;

import mroom.net.pay.RecipePayReadyTask;
import mroom.net.pay.RecipePayTask;
import mroom.net.res.pay.PayRes;
import mroom.net.res.pay.RecipePayReadyRes;
import mroom.ui.activity.prescription.PrescriptionDetailsAwaitActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.patient.RecipePayParams;

import org.greenrobot.eventbus.EventBus;

public class RecipePayActivity extends PayDiscountsActivity {
    /**
     * 1 while the pay order is being prepared and 2 once it is ready. onLoadingRetry reads it so a
     * retry repeats the current step.
     */
    private int flowStep;

    private String payKeyFirst, payKeySecond, payId;

    /**
     * Ends as the self-pay amount and is the fee sent on deduction requests.
     */
    private int payAmountFen;

    private RecipePayTask recipePayRequest;

    private RecipePayReadyTask recipeOrderRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "支付费用");
        hideIntegralRow();
        RecipePayParams params = (RecipePayParams) readSerializableExtra("bean");
        recipeOrderRequest = new RecipePayReadyTask(this);
        recipeOrderRequest.setIdentificationNumbers(params.admRowid);
        recipeOrderRequest.setPatientInfo(params.patName, params.patId, params.commpatId, params.optionKh, params.idCard);

        recipePayRequest = new RecipePayTask(this);
        recipePayRequest.setPatient(params.patId, params.commpatId);

        flowStep = 1;

        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        switch (flowStep) {
            case 1:
                recipeOrderRequest.doRequest();
                break;
            case 2:
                // Step 2 hands loading to the base payment page.
                super.onLoadingRetry();
                break;
        }
    }

    @Override
    protected void onRequestCreated(DeductionRequester request) {
        request.setBizInfo("INTERDIAGNOSISPAY", payId);
        // Uses the payId and amount from message 23, so deductions are built only after step 1.
        request.setFee(payAmountFen);
    }

    @Override
    protected void onPaySubmitted(int checkedId, final String id, int jf) {
        // Unlike the booking page, there is no timeout or zero-amount check before paying.
        recipePayRequest.setCouponNumber(id);
        if (checkedId == 1) {
            if (TextUtils.isEmpty(payKeyFirst)) {
                showLoadingDialog();
                recipePayRequest.selectPayMode1();
                recipePayRequest.doRequest("1");
            } else {
                startAlipay(payKeyFirst);
            }
        } else if (checkedId == 2) {
            if (TextUtils.isEmpty(payKeySecond)) {
                showLoadingDialog();
                recipePayRequest.selectPayMode3();
                recipePayRequest.doRequest("2");
            } else {
                payWithChannel1(payKeySecond);
            }
        }
    }

    @Override
    public void handleServerMessage(int what, Object o, String msg, String where) {
        switch (what) {
            case 2328:
                dismissLoadingDialog();
                PayRes payRes = (PayRes) o;
                if (payRes == null)
                    payRes = new PayRes();
                String result = payRes.keyword;
                // The key is cached under its channel tag. A non-empty key runs submitPay again,
                // and an empty one with no message gets a failure text.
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
                break;
            case 23:
                RecipePayReadyRes payRecipeRes = (RecipePayReadyRes) o;
                // A null reply clears the loading state and leaves flowStep at 1, so a retry
                // repeats step 1.
                if (payRecipeRes == null)
                    clearLoading();
                else {
                    recipePayRequest.setPayId(payRecipeRes.payId);
                    payId = payRecipeRes.payId;
                    // mcount sets the total and amount the payable price: mcount "5000" and amount
                    // "3000" show a total of 5000 and a payable and fee of 3000. Unparsable values
                    // become 0.
                    payAmountFen = NumberUtil.parseInt(payRecipeRes.mcount, 0);
                    setTotalPrice(payAmountFen);
                    payAmountFen = NumberUtil.parseInt(payRecipeRes.amount, 0);
                    setSelfPayPrice( payAmountFen);
                    setPayablePrice(payAmountFen);
                    flowStep = 2;
                    onLoadingRetry();
                }
                break;
            case 24:
                // Clears the loading state for message 24.
                clearLoading();
                break;
            default:
                // Any other code only closes the dialog before the base class handles it.
                dismissLoadingDialog();
                break;
        }
        super.handleServerMessage(what, o, msg, "");
    }

    @Override
    protected void onPaySuccess() {
        ToastUtil2.showToast("支付成功");
        IndexMessageEvent event = new IndexMessageEvent();
        // Index 1 is addressed to the prescription list and awaiting-details pages.
        event.index = 1;
        event.setClsName(PrescriptionsActivity.class, PrescriptionDetailsAwaitActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }

}
