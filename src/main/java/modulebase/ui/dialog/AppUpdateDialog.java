/*
 * Dialog that reports either that the app is up to date or that a new version exists.
 * setUpdateState fills prepared spans, a button label and updateType, and show later copies them
 * into the views. The cancel button appears only when cancelFlag equals "1" and posts a
 * LogoutEvent. For a new version, confirm asks for storage permission, and a granted result opens
 * MBaseAppUpdateActivity with the package's URL, version and release notes.
 */
package modulebase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;

import modulebase.R;
import modulebase.net.res.app.AppRes;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.event.LogoutEvent;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.tools.PermissionConstants;
import modulebase.util.tools.PermissionManager;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新Dialog
 */

public class AppUpdateDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Package-private views, assigned in onCreate and filled in by show.
     */
    TextView messageText,infoText,confirmText;
    private TextView cancelText;
    private View lineView;
    /**
     * 版本升级类型（1：已是最新版本，2：更新）
     */
    private int updateType;

    /**
     * 版本升级包信息
     */
    private AppRes appRes;

    /**
     * 提示信息，按钮文字
     */
    private Spanned messageSpanned,infoSpanned;
    private String confirmLabel;

    /**
     * Public, and also set through setCancelFlag; only the value "1" makes show display the cancel
     * button.
     */
    public String cancelFlag;

    public AppUpdateDialog(Context context) {
        super(context, R.style.WaitingDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs during the first show, so these views are null until then.
        setContentView(R.layout.update_version_dialog);

        messageText = (TextView)findViewById(R.id.version_msg_tv);
        infoText = (TextView)findViewById(R.id.version_info_tv);
        confirmText = (TextView)findViewById(R.id.version_confirm_tv);
        cancelText = (TextView)findViewById(R.id.tv_cancel);
        lineView = (View) findViewById(R.id.view_line);

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 已是最新版本时调用
     */
    private void setLatestVersion(String name) {
        // Type 1 makes the confirm button only dismiss the dialog.
        updateType = 1;

        infoSpanned = Html.fromHtml("\u7248\u672c\u4fe1\u606f");
        // Button label, copied into confirmText on show.
        confirmLabel = "\u786e\u5b9a";

        /**设置提示内容**/
        messageSpanned = Html.fromHtml("<html><body>" +
                "\u5f53\u524d\u7248\u672c\u53f7\uff1a" + "<font color=#30CFD0>" + name + "</font><br/>" +
                "\u5df2\u662f\u6700\u65b0\u7248\u672c" +
                "</body></html>");
    }

    /**
     * 发现新版本时调用
     */
    private void setNewVersion(AppRes appRes) {
        // Stored for the permission callback. It is set together with updateType 2, and only type
        // 2 requests permission, so the callback never sees a null appRes from the type 1 path.
        this.appRes = appRes;
        updateType = 2;

        infoSpanned = Html.fromHtml("<html><body>" +
                "\u53d1\u73b0\u65b0\u7248\u672c\uff1a" + "<font color=#30CFD0>" + appRes.appVersion + "</font>" +
                "</body></html>");
        confirmLabel = "\u66f4\u65b0";

        NumberUtil.parseDouble(appRes.appSize, 0.00);
        // The release notes go in as HTML, so any markup in them is rendered, not shown as text.
        messageSpanned = Html.fromHtml("<html><body>"  + appRes.releaseNotes + "</body></html>");
    }

    public void setUpdateState(int status, AppRes resultEntity,String versionName) {

        // Any status other than 1 or 2 changes nothing, and show displays whatever was prepared
        // before.
        switch (status) {
            case 1:
                setLatestVersion(versionName);
                break;
            case 2:
                setNewVersion(resultEntity);
                break;
        }
    }

    @Override
    public void show() {
        // super.show must come first: it triggers onCreate, which finds the views, and setting
        // text before that would hit null fields.
        super.show();
        messageText.setText(messageSpanned);
        infoText.setText(infoSpanned);
        confirmText.setText(confirmLabel);
        // TextUtils.equals handles null, so a null or any value other than "1" hides both the
        // cancel button and its divider.
        if(TextUtils.equals("1",cancelFlag)){
            cancelText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }else{
            cancelText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.tv_cancel){
            // The event goes on the default EventBus before the dialog closes, whatever updateType
            // is.
            EventBus.getDefault().post(new LogoutEvent());
            dismiss();
            return;
        }else if(v.getId() == R.id.version_confirm_tv){
            if(updateType == 2) {
                // The context must be a UserBaseActivity, or this cast throws. Request code 180 is
                // not what the callback matches: it switches on the permission result.
                PermissionManager.getInstance().requestPermissions((UserBaseActivity) context, new AppUpdateAuthCallback(),
                        180, PermissionConstants.STORAGE);
            }else{
                // Type 1 only closes; type 0, when setUpdateState was never called with 1 or 2,
                // closes as well.
                dismiss();
            }
        }
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    /**
     * 存储权限回调
     */
    class AppUpdateAuthCallback implements PermissionManager.PermissionCallback {
        @Override
        public void onPermissionResult(int result, int requestCode) {
            switch(result) {
                case PermissionManager.GRANTED:
                    // The activity gets three strings in this order: URL, version, release notes.
                    ActivityNavigator.startActivity(MBaseAppUpdateActivity.class,new String[]{appRes.appUrl,appRes.appVersion,appRes.releaseNotes});
                    dismiss();
                    break;
                // A result of 180 would open the update screen and leave this dialog showing, but
                // PermissionManager only passes 0, 2 or 3.
                case 180:
                    ActivityNavigator.startActivity(MBaseAppUpdateActivity.class,new String[]{appRes.appUrl,appRes.appVersion,appRes.releaseNotes});
                    break;
                // Any other result is treated as a refusal and only shows a toast.
                default:
                    ToastUtil2.showToast("\u60a8\u9700\u8981\u6388\u6743\u5b58\u50a8\u6743\u9650");
                    break;
            }
        }

        /**
         * Tip requests are ignored.
         */
        @Override
        public void onShowTips(boolean shouldShowTips) {

        }
    }

}
