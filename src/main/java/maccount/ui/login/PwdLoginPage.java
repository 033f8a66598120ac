/*
 * Password tab of the login page: it inflates its own layout and password field through the shared
 * input-page setup, refreshes the button right away, and hands the field's text back as the page's
 * input.
 */
package maccount.ui.login;

import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

/**
 * 登录页的“密码登录”：手机号和密码都填了才能点登录
 */
public class PwdLoginPage extends LoginInputPage {

    public PwdLoginPage(MAccountLoginActivity activity, TextView loginButton) {
        super(activity, loginButton, 0);
    }

    @Override
    protected void initContent() {
        setInputs(R.layout.maccount_page_login_pwd, R.id.login_pwd_et);
        updateButton();
    }

    public String getPwd() {
        // Returns an empty string, never null, while inputEdit has not been set yet.
        return inputEdit == null ? "" : inputEdit.getText().toString();
    }

    @Override
    protected String getInput() {
        return getPwd();
    }
}
