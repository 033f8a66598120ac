/*
 * Shared base for the login tabs: a subclass calls setInputs during setup to inflate its layout,
 * bind the phone field and its second field, and attach one watcher to both. Every text change,
 * show and hide leads to updateButton, which writes the shared login button only when the activity
 * reports this page's index as current, so a tab in the background cannot change it.
 */
package maccount.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.common.utils.PrefUtil;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 登录页的一页（密码登录、验证码登录）：手机号（先填上次的）和第二栏（密码或验证码）都填了，
 * 且本页是当前页时，才能点登录
 */
public abstract class LoginInputPage extends BaseLoadingPage {

    protected final MAccountLoginActivity activity;
    private final TextView loginButton;
    private final int pageIndex;
    protected EditText phoneEdit;
    protected EditText inputEdit;

    protected LoginInputPage(MAccountLoginActivity activity, TextView loginButton, int pageIndex) {
        super(activity);
        this.activity = activity;
        this.loginButton = loginButton;
        this.pageIndex = pageIndex;
    }

    /**
     * 第二栏（密码或验证码）的内容
     */
    protected abstract String getInput();

    /**
     * 设好页面，取手机号和第二栏
     */
    protected void setInputs(int layoutId, int inputId) {
        setContentLayout(layoutId);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        inputEdit = (EditText) findViewById(inputId);
        // The saved phone is filled in before the watcher is attached, so this prefill does not
        // call updateButton; the button state is set when the page is shown.
        String phone = PrefUtil.get(PrefUtil.KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        // One watcher serves both fields, since a change in either may flip readiness.
        InputWatcher watcher = new InputWatcher();
        phoneEdit.addTextChangedListener(watcher);
        inputEdit.addTextChangedListener(watcher);
    }

    public String getPhone() {
        return phoneEdit == null ? "" : phoneEdit.getText().toString().trim();
    }

    @Override
    public void onShow() {
        updateButton();
    }

    @Override
    public void onHide() {
        // On hide this only has an effect if the activity still reports this page as current at
        // that moment.
        updateButton();
    }

    protected void updateButton() {
        // Also returns before setInputs has run, while phoneEdit is still null.
        if (activity.getCurrentPage() != pageIndex || phoneEdit == null) {
            return;
        }
        // Only emptiness is checked, e.g. phone "1" with any code enables the button; selected and
        // enabled are always set together.
        boolean ready = !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getInput());
        loginButton.setSelected(ready);
        loginButton.setEnabled(ready);
    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit of either field.
            updateButton();
        }
    }
}
