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
 * 登录页的“密码登录”：手机号和密码都填了才能点登录
 */
public class PwdLoginPage extends BaseLoadingPage {

    private final MAccountLoginActivity activity;
    private final TextView loginButton;
    private EditText phoneEdit;
    private EditText pwdEdit;

    public PwdLoginPage(MAccountLoginActivity activity, TextView loginButton) {
        super(activity);
        this.activity = activity;
        this.loginButton = loginButton;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.maccount_page_login_pwd);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        pwdEdit = (EditText) findViewById(R.id.login_pwd_et);
        String phone = PrefUtil.get(PrefUtil.KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        InputWatcher watcher = new InputWatcher();
        phoneEdit.addTextChangedListener(watcher);
        pwdEdit.addTextChangedListener(watcher);
        updateButton();
    }

    public String getPhone() {
        return phoneEdit == null ? "" : phoneEdit.getText().toString().trim();
    }

    public String getPwd() {
        return pwdEdit == null ? "" : pwdEdit.getText().toString();
    }

    @Override
    public void onShow() {
        updateButton();
    }

    @Override
    public void onHide() {
        updateButton();
    }

    private void updateButton() {
        if (activity.getCurrentPage() != 0) {
            return;
        }
        boolean ready = !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getPwd());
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
            updateButton();
        }
    }
}
