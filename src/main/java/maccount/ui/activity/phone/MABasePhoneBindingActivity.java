/*
 * Builds the shared phone-binding screen: onCreate inflates the layout, looks up the views,
 * attaches the click listener and text watchers, sets up the verification-code view, then calls
 * the onInitView hook. Code-view callbacks go through PhoneRequestListener. It passes code
 * requests and verification results on to the overridable onCodeRequest and onVerifyResult, and it
 * closes the loading dialog when a code request finishes. Subclasses choose which phone row shows
 * with showOldPhone or hideOldPhone.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseActivity;
import com.library.baseui.view.code.VerifyCodeDialog;

import maccount.R;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * Shared screen for both phone-binding steps. Subclasses fill in onInitView, onCodeRequest,
 * onVerifyResult and onTextChangedHook, and use the protected views.
 */
public class MABasePhoneBindingActivity extends TitleBarActivity {

    private TextView oldPhoneText;
    private LinearLayout oldPhoneLayout;
    private LinearLayout newPhoneLayout;
    /**
     * Protected so subclasses can read the typed phone and code and set the next button's selected
     * state.
     */
    protected EditText newPhoneEdit, codeEdit;
    protected TextView nextButton;
    protected VerificationCodeView codeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        applyTransparentStyle();
        showBackIcon();
        setBarTextWithColor(1, 0xFF333333, "修改绑定手机号");

        oldPhoneLayout = findViewById(R.id.phone_old_ll);
        oldPhoneText = findViewById(R.id.phone_old_tv);
        newPhoneLayout = findViewById(R.id.phone_new_ll);
        newPhoneEdit = findViewById(R.id.phone_new_et);
        codeEdit = findViewById(R.id.phone_code_et);
        codeView = findViewById(R.id.code_vc);
        nextButton = findViewById(R.id.phone_next_tv);
        nextButton.setOnClickListener(this);
        newPhoneEdit.addTextChangedListener(new BaseActivity.TextWatcherBridge());
        codeEdit.addTextChangedListener(new BaseActivity.TextWatcherBridge());
        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
        codeView.setTextSize(15f);
        codeView.initView();
        // initView runs before the callback is set; from here on, code-view events reach
        // PhoneRequestListener.
        codeView.setOnRequestCode(new PhoneRequestListener());
        // Runs last, after every view is looked up, so subclasses can use the protected fields,
        // showOldPhone and hideOldPhone here.
        onInitView();
    }

    /**
     * Fills in the current number and hides the new-number row, so only the old-number row stays
     * visible.
     */
    protected void showOldPhone(String phone){
        oldPhoneText.setText(phone);
        newPhoneLayout.setVisibility(View.GONE);
    }

    /**
     * Hides only the old-number row; the new-number row keeps whatever visibility the layout gives
     * it.
     */
    protected void hideOldPhone(){
        oldPhoneLayout.setVisibility(View.GONE);
    }

    /**
     * Empty default hooks, so a subclass overrides only the ones it needs.
     */
    protected void onInitView(){

    }

    protected void onCodeRequest(VerifyCodeDialog dialog) {

    }

    protected void onVerifyResult(boolean result, Object bean) {

    }


    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {

    }

    /**
     * A non-static inner class, so it can call the activity's hooks and dismissLoadingDialog
     * directly.
     */
    class PhoneRequestListener implements VerifyCodeDialog.VerifyCodeCallback {

        @Override
        public void onRequestCode(VerifyCodeDialog dialog) {
            MABasePhoneBindingActivity.this.onCodeRequest(dialog);
        }

        @Override
        public void onRequestCodeResult(int state) {
            // Closes the loading dialog whatever the state value is; the state itself is not read.
            dismissLoadingDialog();
        }

        @Override
        public void onVerifyResult(boolean result, Object bean) {
            MABasePhoneBindingActivity.this.onVerifyResult(result,bean);
        }
    }

}
