/*
 * Account settings screen with three entries, one each for changing the phone number, changing the
 * password and cancelling the account; each entry opens its own activity when tapped.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import maccount.R;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

/**
 * description：账户相关
 */
public class MAccountAccountActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_account);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "账户相关");
        // The activity itself is the click listener for all three entries, so taps arrive in
        // onClick below.
        findViewById(R.id.account_phone_tv).setOnClickListener(this);
        findViewById(R.id.account_password_tv).setOnClickListener(this);
        findViewById(R.id.account_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click goes to the base class first and is then matched against the three ids below.
        super.onClick(v);
        //手机号修改
        if (v.getId() == R.id.account_phone_tv) {
            ActivityNavigator.startActivity(MAccountPhoneBindingOldActivity.class);
        }
        //密码修改
        if (v.getId() == R.id.account_password_tv) {
            // The extra "alter_psw" opens the password screen for changing; the login screen
            // passes "forget_psw" to the same activity instead.
            ActivityNavigator.startActivity(MAccountPwdActivity.class, "alter_psw");
        }

        //账户注销
        if (v.getId() == R.id.account_cancel_tv) {
           ActivityNavigator.startActivity(MCancelAccountActivity.class);
        }
    }
}
