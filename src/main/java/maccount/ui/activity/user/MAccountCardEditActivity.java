/*
 * Validates a typed ID number, sends it through one EditIdCardRequest created at startup, and on
 * success writes it into the session user before closing. The user stored afterwards is the pat
 * from the returned UserPatDTO when there is one, otherwise the current session user; in both
 * cases its patIdcard is set from the input field.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.library.baseui.util.other.IdCardUtil;

import maccount.R;
import maccount.net.account.EditIdCardRequest;
import maccount.net.res.user.UserPatDTO;

import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

/**
 * 完善身份证：保存后更新当前用户的身份证号并关闭
 */
public class MAccountCardEditActivity extends TitleBarActivity {

    private EditText idCardEdit;
    private EditIdCardRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_card_edit);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "完善身份证");
        setBarTextOnly(2, "保存");
        idCardEdit = (EditText) findViewById(R.id.id_card_et);
        request = new EditIdCardRequest(this);
    }

    @Override
    protected void onRightClick() {
        // Emptiness is checked before format so each case gets its own message.
        String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil2.showToast("请输入身份证号");
            return;
        }
        if (!IdCardUtil.isIdCard(idCard)) {
            ToastUtil2.showToast("请输入正确的身份证号");
            return;
        }
        // The same request object is reused for every save, and the loading dialog is shown before
        // the call.
        request.setPatIdcard(idCard);
        showLoadingDialog();
        request.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String message, String tag) {
        // Always dismissed, whatever the result.
        dismissLoadingDialog();
        if (what == ApiCallback.WHAT_SUCCEED) {
            // A null dto or dto.pat falls back to the session user; if that is null too, nothing
            // is stored but the screen still finishes.
            UserPatDTO dto = (UserPatDTO) result;
            UserPat user = UserSession.getUser();
            if (dto != null) {
                dto.setPatIdCard();
                if (dto.pat != null) {
                    user = dto.pat;
                }
            }
            if (user != null) {
                // The ID is read again from the input rather than taken from the response.
                user.patIdcard = idCardEdit.getText().toString().trim();
                UserSession.setUser(user);
            }
            message = "保存成功";
            finish();
        }
        // Called on every result; the success text replaces the message only on WHAT_SUCCEED.
        super.handleServerMessage(what, result, message, tag);
    }
}
