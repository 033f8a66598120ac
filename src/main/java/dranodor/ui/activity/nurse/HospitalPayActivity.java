/*
 * Looks up a hospital window payment by a code typed into a code-entry view, then sends the user
 * on to NursePayActivity to pay it. Every change to the entered code calls verifyCode, which sends
 * a request once at least four characters are present. A successful reply fills the patient, card
 * and amount fields and shows the content area. Any failure hides that area, shows a notice and
 * clears the code. The confirm button works only after a successful lookup has stored payInfo. The
 * activity listens on EventBus between onCreate and onDestroy and finishes on a BackEvent.
 */
package dranodor.ui.activity.nurse;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.view.code.VerifyCodeDialog;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;

import dranodor.R;
import dranodor.net.nurse.VerifyPayCodeRequest;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.common.util.KeyboardUtil;

public class HospitalPayActivity extends TitleBarActivity {

    private View contentView8;

    private CodeEditLayout codeInput;

    private VerificationCodeView verifyCodeView;

    private TextView patientNameView;

    private TextView totalMoneyView;

    private TextView actualMoneyView;

    private TextView cardNumberView;

    private TextView noticeView;

    /**
     * Created on the first full-length code and then reused; its listener is replaced on each
     * lookup.
     */
    private VerifyPayCodeRequest payRequest;

    /**
     * Set only by a reply with code 0 and a non-null body; confirm does nothing while this is
     * null.
     */
    private VarifyHosPayCodeRes.VarifyHosPayCode payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_pay);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "窗口交费");
        initViews();
        // Paired with the unregister in onDestroy; the subscriber method is onBack.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        patientNameView = (TextView) findViewById(R.id.tv_name);
        cardNumberView = (TextView) findViewById(R.id.tv_number);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        actualMoneyView = (TextView) findViewById(R.id.tv_actual_money);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        contentView8 = findViewById(R.id.scrollView);

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        codeInput = (CodeEditLayout) findViewById(R.id.code_ll);
        codeInput.setup(150);
        verifyCodeView = (VerificationCodeView) findViewById(R.id.login_code_vc);
        codeInput.setOnCodeChangListener(new CodeCompleteListener());
        verifyCodeView.setOnRequestCode(new NoOpStateListener());
        verifyCodeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        verifyCodeView.setBgIcons(new int[]{R.drawable.hos_account_verification_code_bg, R.drawable.hos_account_verification_code_bg});
        verifyCodeView.setTextSize(13);
        verifyCodeView.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, focus moves to the first code box and the soft keyboard
        // opens, provided the layout has created its boxes.
        List<EditText> codeEditTexts = codeInput.getEditList();
        if (codeEditTexts != null && codeEditTexts.size() > 0) {
            codeInput.setEditFocus(true, codeEditTexts.get(0));
            KeyboardUtil.showSoftInput(this, codeEditTexts.get(0));
        }
    }

    private void verifyCode() {
        String code = codeInput.getCode();
        // Four characters is the threshold: "123" sends nothing, while "1234" or anything longer
        // sends a request carrying the whole code.
        boolean isEnd = !TextUtils.isEmpty(code) && code.length() >= 4;
        if (isEnd) {
            if (payRequest == null) {
                payRequest = new VerifyPayCodeRequest(this);
            }
            GetOrderListReq request = payRequest.getRequest();
            request.setLoginUserId(UserSession.getUser().id);
            request.setCode(code);
            Log.e("req ", request.toString());
            payRequest.setListener(new VerifyPayCodeRequest.VerifyPayCodeListener() {
                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    VarifyHosPayCodeRes payCodeRes = (VarifyHosPayCodeRes) data;
                    if (payCodeRes != null) {
                        if (payCodeRes.getCode() == 0) {
                            payInfo = payCodeRes.getObj();
                            // A reply with code 0 but no body changes nothing on screen and leaves
                            // payInfo as it was.
                            if (payInfo == null) {
                                return;
                            }
                            patientNameView.setText(payInfo.getPatName());
                            actualMoneyView.setText("￥ " + payInfo.getStrActualPayable());
                            totalMoneyView.setText("￥ " + payInfo.getStrAmountPayable());
                            cardNumberView.setText(payInfo.getCompatRecord());
                            contentView8.setVisibility(View.VISIBLE);
                            noticeView.setVisibility(View.GONE);
                        } else {
                            contentView8.setVisibility(View.GONE);
                            noticeView.setText(payCodeRes.getMsg());
                            noticeView.setVisibility(View.VISIBLE);
                            codeInput.clearCode();
                        }

                    } else {
                        noticeView.setText("查询失败");
                        noticeView.setVisibility(View.VISIBLE);
                        contentView8.setVisibility(View.GONE);
                        codeInput.clearCode();
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    noticeView.setText(error);
                    noticeView.setVisibility(View.VISIBLE);
                    contentView8.setVisibility(View.GONE);
                    codeInput.clearCode();
                }
            });
            payRequest.doRequest();
            showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (payInfo == null) {
                return;
            }
            // Passes the actual payable amount as text, the order number, two fixed values and the
            // payment code to NursePayActivity.
            ActivityNavigator.startActivity(NursePayActivity.class, payInfo.getStrActualPayable() + "", payInfo.getOrderNumber(), "0","334", payInfo.getCode());
        } else {
            // All other clicks fall through to the base class handling.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent backEvent) {
        finish();
    }

    /**
     * Forwards every code change from CodeEditLayout to verifyCode, which decides whether the code
     * is long enough to send.
     */
    class CodeCompleteListener implements CodeEditLayout.OnCodeChangeListener {
        @Override
        public void onCodeChange(String code) {
            verifyCode();
        }
    }

    /**
     * Callback given to the verification view; all three methods do nothing, so its events have no
     * effect on this screen.
     */
    class NoOpStateListener implements VerifyCodeDialog.VerifyCodeCallback {

        @Override
        public void onVerifyResult(boolean result, Object result2) {

        }

        @Override
        public void onRequestCodeResult(int count) {

        }

        @Override
        public void onRequestCode(VerifyCodeDialog dialog) {

        }
    }
}
