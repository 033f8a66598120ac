/*
 * Shows the outcome of a QR-code settlement. On start it submits the payment with patId, expId,
 * qrcode and readyPayNum read from the launching intent, and once a submit is accepted it queries
 * the payment status. Each request goes through its own new presenter, whose callback hides the
 * loading dialog and updates the state image, the text and the confirm button. A successful status
 * query posts CodePaySuccessEvent and sets paySuccess; otherwise the confirm button retries,
 * resubmitting until a submit is accepted and after that only re-querying.
 */
package dranodor.ui.activity.medical_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.event.CodePaySuccessEvent;

import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import app.net.api.manager.pay.ConfirmPaymentPresenter;
import app.net.api.manager.pay.PayStatusPresenter;

public class MyScanCodeFinishActivity extends TitleBarActivity{
    private ImageView stateImage;
    private TextView stateText;
    private View stateTips;
    private String expId;
    private String patId;
    private String qrcode;
    private String readyPayNum;
    /**
     * Decides what the confirm button does: close the screen when true; when false, re-query the
     * status if the submit was accepted, else resubmit the payment.
     */
    public boolean paySuccess = false;
    /**
     * Set when a submit returns code 0 and never cleared, so from then on every retry skips the
     * submit and only queries the status.
     */
    private boolean submitAccepted = false;
    private TextView confirmButton;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_finish);
        initTitleBar();
        initStatusBar();

        this.setBarTextOnly(1, "结算结果");

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        stateImage = (ImageView) findViewById(R.id.iv_state);
        stateText = (TextView) findViewById(R.id.tv_state);
        stateTips = findViewById(R.id.tv_state_tips);

        // Extras arg1, arg0, arg2 and arg3 fill expId, patId, qrcode and readyPayNum in that
        // order; patId comes from arg0.
        expId = this.readStringExtra("arg1");
        patId = this.readStringExtra("arg0");
        qrcode = this.readStringExtra("arg2");
        readyPayNum = this.readStringExtra("arg3");

        // Without an expId nothing is sent and the layout keeps its defaults; a confirm tap then
        // calls submitQrcodePay with whatever extras were read.
        if (!TextUtils.isEmpty(expId)) {
            submitQrcodePay(patId, expId, qrcode, readyPayNum);
        }
    }

    public void submitQrcodePay(final String patid, final String expid, String qrcode, String readypaynum) {
        // A new presenter for each call, so each retry sends a fresh request with its own
        // callback.
        final ConfirmPaymentPresenter submitPayPresenter = new ConfirmPaymentPresenter(this);
        QrcodePrePayReq req = submitPayPresenter.getReq();

        req.expid = expid;
        req.patid = patid;
        req.qrcode = qrcode;
        req.readypaynum = readypaynum;

        submitPayPresenter.setOnResultBack(new ConfirmPaymentPresenter.ConfirmPaymentCallback() {
            @Override
            public void onSuccess(Object data) {
                MyScanCodeFinishActivity.this.hideLoading();
                QrcodeConfirmRes qrcodeConfirmRes = (QrcodeConfirmRes) data;
                // Code 0 means the submit was accepted; the result shown to the user comes from
                // the status query that follows.
                if (qrcodeConfirmRes.code == 0) {
                    submitAccepted = true;
                    queryPayStatus(patid, expid);
                } else {
                    // On rejection the text ends as the server message followed by the retry
                    // prompt. Because submitAccepted is still false, the next confirm tap goes to
                    // submitQrcodePay.
                    stateImage.setImageResource(R.drawable.img_code_pay_fail);
                    stateText.setText(qrcodeConfirmRes.msg);
                    confirmButton.setText("重新查询支付状态");
                    paySuccess = false;
                    stateText.setText(qrcodeConfirmRes.msg + "，请点击重新查询支付状态重新查询");
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed request is shown the same way as a rejected submit, using the failure
                // message.
                MyScanCodeFinishActivity.this.hideLoading();
                stateImage.setImageResource(R.drawable.img_code_pay_fail);
                stateText.setText(msg);
                confirmButton.setText("重新查询支付状态");
                paySuccess = false;
                stateText.setText(msg + "，请点击重新查询支付状态重新查询");
            }
        });

        submitPayPresenter.doRequest();

        // The loading dialog is shown after the request is dispatched; each callback branch hides
        // it.
        this.showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_confirm) {
            if (paySuccess) {
                finish();
            } else if (submitAccepted) {
                // Once the submit was accepted, a retry only queries the status.
                queryPayStatus(patId, expId);
            } else {
                submitQrcodePay(patId, expId, qrcode, readyPayNum);
            }
        } else {
            super.onBarClick(id);
        }
    }

    public void queryPayStatus(String patid, String expid) {
        PayStatusPresenter queryPayPresenter = new PayStatusPresenter(this);

        // Only expid and patid are set on this request.
        QrcodePrePayReq req = queryPayPresenter.getReq();
        req.expid = expid;
        req.patid = patid;

        queryPayPresenter.setOnResultBack(new PayStatusPresenter.PayStatusCallback() {
            @Override
            public void onSuccess(Object data) {
                MyScanCodeFinishActivity.this.hideLoading();
                QrcodeConfirmRes qrcodeConfirmRes = (QrcodeConfirmRes) data;
                // Code 0 counts as paid: it shows success, hides the tips view, notifies
                // subscribers with CodePaySuccessEvent and lets the next confirm tap close the
                // screen.
                if (qrcodeConfirmRes.code == 0) {
                    stateImage.setImageResource(R.drawable.img_code_pay_success);
                    stateTips.setVisibility(View.GONE);
                    stateText.setText(qrcodeConfirmRes.msg);
                    EventBus.getDefault().post(new CodePaySuccessEvent());
                    paySuccess = true;
                } else {
                    // An unpaid status shows the tips view and keeps paySuccess false. This method
                    // is reached only after an accepted submit, so the next tap queries again.
                    stateImage.setImageResource(R.drawable.img_code_pay_fail);
                    stateTips.setVisibility(View.VISIBLE);
                    paySuccess = false;
                    confirmButton.setText("重新查询支付状态");
                    stateText.setText(qrcodeConfirmRes.msg + "，请点击重新查询支付状态重新查询");
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed query shows the failure message with the retry prompt and leaves the
                // tips view as it was.
                MyScanCodeFinishActivity.this.hideLoading();
                stateImage.setImageResource(R.drawable.img_code_pay_fail);
                stateText.setText(msg);
                paySuccess = false;
                confirmButton.setText("重新查询支付状态");
                stateText.setText(msg + "，请点击重新查询支付状态重新查询");
            }
        });

        queryPayPresenter.doRequest();

        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
