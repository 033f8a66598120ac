/*
 * Collects a new patient's name, ID number, phone and SMS code, checks them in order, and submits
 * them through CardAddManager. The code button requests an SMS code for the typed phone and
 * remembers that phone in codePhone. Saving is refused unless the code view holds a cid and the
 * phone field still equals codePhone, so changing the number after requesting a code forces a new
 * request. On result 100 the returned patient is posted to PatSelectActivity over EventBus and the
 * screen closes.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.library.baseui.util.other.IdCardUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.code.VerifyCodeDialog;

import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.BackEvent;
import modulebase.ui.view.down.VerificationCodeView;

import lorrizo.net.manager.cards.CardAddManager;
import lorrizo.net.req.cards.CardAddReq;

import org.greenrobot.eventbus.EventBus;

import res.card.R;

/**
 * 添加就诊人：姓名、身份证、手机号和验证码（用途 7）；成功后通知 PatSelectActivity（BackEvent type 1）
 */
public class CardAddActivity extends TitleBarActivity {

    private EditText nameEt, idcardEt, phoneEt, codeEt;
    private VerificationCodeView codeView;
    /**
     * Created on the first save and reused for every later attempt.
     */
    private CardAddManager addManager;
    /** 获取验证码的手机号 */
    private String codePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_add);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "添加就诊人");
        setBarTextOnly(2, "保存");
        nameEt = (EditText) findViewById(R.id.pat_name_et);
        idcardEt = (EditText) findViewById(R.id.pat_idcard_et);
        phoneEt = (EditText) findViewById(R.id.pat_phone_et);
        codeEt = (EditText) findViewById(R.id.pat_code_et);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);
        codeView.setTextColors(new int[]{0xFF0893FF, 0xFF999999});
        // Code requests go through CodeListener, which records the phone and checks it before
        // asking for a code.
        codeView.setOnRequestCode(new CodeListener());
    }

    @Override
    protected void onRightClick() {
        // Every field is trimmed, so input of only spaces counts as empty; checks run in screen
        // order and the first failure shows a toast and returns.
        String name = nameEt.getText().toString().trim();
        String idcard = idcardEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请输入姓名");
            return;
        }
        if (!IdCardUtil.isIdCard(idcard)) {
            ToastUtil2.showToast("请输入正确的身份证号");
            return;
        }
        if (!ColorTextUtils.isPhone(phone)) {
            ToastUtil2.showToast("请输入正确的手机号码");
            return;
        }
        // Needs a cid from an earlier request and an unchanged phone, e.g. a code requested for
        // one number and the field then edited to another fails here even with a code typed.
        if (TextUtils.isEmpty(codeView.getCodeCid()) || !phone.equals(codePhone)) {
            ToastUtil2.showToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showToast("请输入验证码");
            return;
        }
        // The code is not verified on this screen; cid and captcha travel with the add request,
        // and isDefault is always sent as "0".
        CardAddReq req = new CardAddReq();
        req.commpatName = name;
        req.commpatIdcard = idcard;
        req.commpatMobile = phone;
        req.cid = codeView.getCodeCid();
        req.captcha = code;
        req.isDefault = "0";
        if (addManager == null) {
            addManager = new CardAddManager(this);
        }
        // submit hands the request to the manager before doRequest sends it; the loading dialog is
        // dismissed in handleServerMessage whatever the result.
        addManager.submit(req);
        addManager.doRequest();
        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // Dismissed first so every result, success or failure, closes the loading dialog.
        dismissLoadingDialog();
        switch (what) {
            // 100 is the only case handled here: the returned IllPatRes goes out as a type 1
            // BackEvent addressed to PatSelectActivity, and the message is replaced by the success
            // text before finishing.
            case 100:
                BackEvent event = new BackEvent();
                event.setClsName(PatSelectActivity.class);
                event.type = 1;
                event.data = (IllPatRes) obj;
                EventBus.getDefault().post(event);
                msg = "添加成功";
                finish();
                break;
        }
        // The base class always gets the message, possibly replaced, with the tag passed as an
        // empty string instead of the one received.
        super.handleServerMessage(what, obj, msg, "");
    }

    class CodeListener implements VerifyCodeDialog.VerifyCodeCallback {

        @Override
        public void onRequestCode(VerifyCodeDialog dialog) {
            // codePhone is overwritten before the format check, so even a rejected number replaces
            // the one a code was sent to, and a later save then asks for a new code.
            codePhone = phoneEt.getText().toString().trim();
            if (!ColorTextUtils.isPhone(codePhone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            codeView.requestCode(codePhone, 7);
        }

        /**
         * Both callbacks are empty because the code is checked only through the add request, not
         * on this screen.
         */
        @Override
        public void onVerifyResult(boolean success, Object result) {
        }

        @Override
        public void onRequestCodeResult(int errorType) {
        }
    }
}
