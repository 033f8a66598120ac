/*
 * Lets a logged-in user deactivate their account. On creation it asks the server for deactivation
 * reminders and fills a heading, a checkbox label and a reminder list from the reply. Deactivation
 * needs the box ticked and a yes in a confirmation dialog before the cancel request goes out. Both
 * requests answer through handleServerMessage, which tells them apart by code: WHAT_SUCCEED
 * carries the reminders and 5011 the deactivation, after which the session is cleared and the
 * login page opened.
 */
package maccount.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maccount.R;
import maccount.net.account.AccountCancelRequest;
import maccount.net.account.DeactivationReminderRequest;
import maccount.net.res.user.CancelAccountTipsRes;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.Tips2Adapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

public class MCancelAccountActivity extends TitleBarActivity {
    private CheckBox checkBox;
    private TextView checkTipsView;
    private RecyclerView recyclerView;
    /**
     * Label text from the reminder reply, also used in the toast that asks the user to tick the
     * box; it stays null until that reply has arrived.
     */
    private String checkHint;
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_cancel);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "注销账户");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cancel_account).setOnClickListener(this);
        checkBox = findViewById(R.id.checkBox);
        recyclerView = findViewById(R.id.rc_data);
        // The layout manager refuses vertical scrolling, so the reminder list never scrolls on its
        // own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tipsView = findViewById(R.id.tv_tips);
        checkTipsView = findViewById(R.id.tv_check_tips);
        // The label text is clickable as well, so tapping it toggles the checkbox (see onClick).
        checkTipsView.setOnClickListener(this);

        // With no logged-in user, the user, the login flag and the API token are cleared and the
        // login page is opened; the early return means no reminder request is sent.
        UserPat user = app.getUserPat();
        if (user == null) {
            ToastUtil2.showToast("请登录");
            isLogin = false;
            app.setUser(null);
            ApiUrls.setToken(null);
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // The reminder reply comes back as WHAT_SUCCEED, and that branch closes the loading dialog
        // shown here.
        DeactivationReminderRequest request = new DeactivationReminderRequest(this);
        request.setLoginUserId(user.id);
        request.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }

        if (v.getId() == R.id.tv_cancel_account) {
            // A ticked box is the precondition for deactivation; the toast quotes the server's
            // label text.
            if (!checkBox.isChecked()) {
                ToastUtil2.showToast("请勾选" + checkHint);
                return;
            }
            // The user is read again at click time rather than kept from onCreate.
            UserPat user = app.getUserPat();
            if (user == null) {
                ToastUtil2.showToast("请登录");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                return;
            }

            // The dialog shows the account's mobile number. Only the yes button sends the cancel
            // request, while the no button has no listener and just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否注销账户：" + user.patMobile + "？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Uses the user captured from the enclosing click handler; the reply is
                    // handled under code 5011.
                    AccountCancelRequest request = new AccountCancelRequest(MCancelAccountActivity.this);
                    request.setLoginUserId(user.id);
                    request.doRequest();
                    showLoadingDialog();
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();
            return;
        }

        // Flips the current state, so an unchecked box becomes checked and a checked one
        // unchecked.
        if (v.getId() == R.id.tv_check_tips) {
            boolean checked = checkBox.isChecked();
            checkBox.setChecked(!checked);
        }
    }

    @Override
    public void handleServerMessage(int whatCode, Object resObj, String arg1Str, String arg3) {
        // Both requests report here, so whatCode decides which reply this is, and every branch
        // closes the loading dialog.
        switch (whatCode) {
            case ApiCallback.WHAT_SUCCEED://注销提醒
                dismissLoadingDialog();
                CancelAccountTipsRes data = (CancelAccountTipsRes) resObj;
                tipsView.setText(data.deactivationTitleBefore);
                checkHint = data.deactivationTitleAfter;
                checkTipsView.setText(checkHint);

                ArrayList<String> listStr = data.remindList;
                Tips2Adapter adapter = new Tips2Adapter(listStr, getResources(), this);
                recyclerView.setAdapter(adapter);
                break;
            // On successful deactivation it clears the same session state as onCreate does without
            // a user, opens login and finishes this page.
            case 5011://注销
                dismissLoadingDialog();
                isLogin = false;
                app.setUser(null);
                ApiUrls.setToken(null);
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                finish();
                break;
            // Code 5016 and any other code only close the loading dialog, and the base class then
            // handles them below.
            case 5016:
                dismissLoadingDialog();
                break;
            default:
                dismissLoadingDialog();
                break;
        }

        // The base handler runs after every branch, including the success cases.
        super.handleServerMessage(whatCode, resObj, arg1Str, arg3);
    }
}
