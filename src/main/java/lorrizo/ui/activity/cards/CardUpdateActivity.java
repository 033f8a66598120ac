/*
 * Edits one field of a patient record, chosen by the integer in the "arg0" extra: 1 is the name, 2
 * the ID card number and 3 the mobile number. onCreate hides all three input layouts, and
 * showLayoutForType reveals the one for the type. The save button runs onRightClick, which checks
 * the input and hands it to submitInput for format checks and the CommonPatManager request. A
 * phone change needs a code first requested through CodeSendListener, which records the number the
 * code was sent to. On success, handleServerMessage writes the saved value into patRecord, posts a
 * BackEvent for the screens that show it and closes.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;
import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.view.code.VerifyCodeDialog;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.BackEvent;
import modulebase.ui.view.down.VerificationCodeView;

import lorrizo.net.manager.pat.CommonPatManager;
import lorrizo.ui.activity.bound.BoundBaseActivity;

import org.greenrobot.eventbus.EventBus;

import res.card.R;

/**
 * 动态修改界面
 */
public class CardUpdateActivity extends TitleBarActivity {

    //输入框布局
    RelativeLayout inputTextLayout;
    EditText infoEdit;
    ImageView cancelIcon;
    //动态身份证信息
    LinearLayout idCardInfoLayout;
    TextView ageText;
    TextView genderText;
    //手机布局
    LinearLayout modifyPhoneLayout;
    TextView phoneText;
    EditText phoneEdit, codeEdit;
    VerificationCodeView codeView;
    //入参
    protected IllPatRes patRecord;
    /**
     * 1 name, 2 ID card, 3 phone; any other value shows no input layout and an empty title.
     */
    protected int infoType;
    /**
     * phoneNumber holds the number the last code was requested for, and inputValue the text
     * submitted for types 1 and 2; both are read again when the success reply arrives.
     */
    private String phoneNumber, inputValue, idCardNo, smsCode = "", inputCode = "";
    private CommonPatManager cardRequest;
    private BackEvent eventMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.macrd_activity_card_update);
        applyDarkStyle();
        showBackIcon();
        inputTextLayout = (RelativeLayout) findViewById(R.id.input_text_rl);
        infoEdit = (EditText) findViewById(R.id.pat_info_et);
        cancelIcon = (ImageView) findViewById(R.id.cancel_iv);
        idCardInfoLayout = (LinearLayout) findViewById(R.id.pat_IDCard_info_ll);
        ageText = (TextView) findViewById(R.id.pat_age_tv);
        genderText = (TextView) findViewById(R.id.pat_genter_tv);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.modify_phone_ll);
        phoneText = (TextView) findViewById(R.id.phone_text_tv);
        phoneEdit = (EditText) findViewById(R.id.pat_phone_et);
        codeEdit = (EditText) findViewById(R.id.pat_code_et);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);
        findViewById(R.id.cancel_iv).setOnClickListener(this);
        modifyPhoneLayout.setVisibility(View.GONE);
        idCardInfoLayout.setVisibility(View.GONE);
        inputTextLayout.setVisibility(View.GONE);
        patRecord = (IllPatRes) readSerializableExtra("bean");
        // Without a "bean" extra, the record stored on app.getUserPat() is edited instead.
        if(patRecord==null){
            patRecord=app.getUserPat().patRecord;
        }
        infoType = NumberUtil.parseInt(readStringExtra("arg0"));
        setBarTextOnly(1, titleForType(infoType));
        setBarTextOnly(2, "保存");
        showLayoutForType();
    }

    protected void showLayoutForType() {
        switch (infoType) {
            case 1:
                inputTextLayout.setVisibility(View.VISIBLE);
                infoEdit.setText(patRecord.commpatName);
                break;
            case 2:
                // Only the ID card type gets a text watcher. It is added before setText, so the
                // prefilled number already passes through it.
                infoEdit.addTextChangedListener(new TextWatcherBridge());
                inputTextLayout.setVisibility(View.VISIBLE);
                infoEdit.setText(patRecord.commpatIdcard);
                break;
            case 3:
                codeView.setTextColors(new int[]{0xFF0893FF, 0xFF999999});
                codeView.setOnRequestCode(new CodeSendListener());
                modifyPhoneLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onRightClick() {
        // Types 1 and 2 read the shared edit box; every other type, including unknown ones, takes
        // the phone path.
        if (infoType == 1 || infoType ==2) {
            inputValue = infoEdit.getText().toString();
            if (TextUtils.isEmpty(inputValue)) {
                ToastUtil2.showToast("请输入信息");
                return;
            }
            submitInput(inputValue,"","");
        }else {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请输入手机号");
                return;
            }
            // An empty code id means no code has been requested yet, so this check runs before the
            // typed code is read.
            smsCode= codeView.getCodeCid();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil2.showToast("请获取验证码");
                return;
            }
            inputCode = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(inputCode)) {
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            // The code is bound to the number it was sent to. If the user requests a code for
            // number A and then edits the field to B, B is refused here.
            if (!phone.equals(phoneNumber)) {
                ToastUtil2.showToast("请输入获取验证码手机号");
                return;
            }
            submitInput(phone,smsCode,inputCode);
        }

    }

    /**
     * Runs the format check for the type, fills the request and sends it; a failed check returns
     * before any request or loading dialog. For a type outside 1 to 3, no parameters are set, yet
     * doRequest is still called.
     */
    protected void submitInput(String input, String smsCode, String verifyCode) {
        // Created on the first submit and reused on later retries.
        if (cardRequest == null) {
            cardRequest = new CommonPatManager(this);
        }

        switch (infoType) {
            case 1:
                cardRequest.setNameParams(patRecord.id, input, patRecord.isDefault);
                break;
            case 2:
                //入参检查
                if (!IdCardUtil.isIdCard(input)) {
                    ToastUtil2.showToast("请输入正确的身份证号");
                    return;
                }
                cardRequest.setIdcardParams(patRecord.id, input, patRecord.isDefault);
                break;
            case 3:
                // The phone format is checked here; onRightClick only checked that the field was
                // filled and matched phoneNumber.
                if (!ColorTextUtils.isPhone(input)) {
                    ToastUtil2.showToast("请输入正确的手机号码");
                    return;
                }
                //手机号码修改需要验证码
                cardRequest.setPhoneParams(patRecord.id,input,smsCode,verifyCode);
                break;
        }
        // The request is sent before the loading dialog is shown; handleServerMessage dismisses
        // that dialog for any action.
        cardRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int barId) {
        if (barId == R.id.cancel_iv) {
            infoEdit.setText("");

        }
    }

    @Override
    public void handleServerMessage(int action, Object resultObj, String message, String tag) {
        dismissLoadingDialog();
        switch (action) {
            case 1012:
                // The tag is parsed to an int to pick the field. An unmatched value posts no event
                // but still shows the success toast and closes the screen.
                switch (NumberUtil.parseInt(tag)) {
                    case 1:
                        // inputValue, stored in onRightClick, is the text that was sent, not
                        // whatever the edit box holds now.
                        patRecord.commpatName = inputValue;
                        eventMessage = new BackEvent();
                        eventMessage.type = 4;
                        eventMessage.setClsName(PatCardInfoActivity.class, PatSelectActivity.class);
                        eventMessage.data = new IllPatRes();
                        eventMessage.data = patRecord;
                        EventBus.getDefault().post(eventMessage);
                        break;
                    case 2:
                        patRecord.commpatIdcard = inputValue;
                        eventMessage = new BackEvent();
                        eventMessage.type = 5;
                        eventMessage.setClsName(PatCardInfoActivity.class, PatSelectActivity.class);
                        eventMessage.data = patRecord;
                        EventBus.getDefault().post(eventMessage);
                        break;
                    case 3:
                        // phoneNumber equals the submitted number, because onRightClick refuses a
                        // mismatch.
                        patRecord.commpatMobile = phoneNumber;
                        eventMessage = new BackEvent();
                        eventMessage.type = 6;
                        // The phone event targets BoundBaseActivity instead of PatSelectActivity.
                        eventMessage.setClsName(PatCardInfoActivity.class, BoundBaseActivity.class);
                        eventMessage.data = patRecord;
                        EventBus.getDefault().post(eventMessage);
                        break;
                }
                ToastUtil2.showToast("修改成功");
                finish();
                break;
        }
        // The base class receives an empty tag rather than the one passed in here.
        super.handleServerMessage(action, resultObj, message,"");
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        idCardNo = s.toString();
        if (TextUtils.isEmpty(idCardNo)) {
            cancelIcon.setVisibility(View.GONE);
        }else {
            cancelIcon.setVisibility(View.VISIBLE);
        }
        // The length check runs first, so IdCardUtil is consulted only for 18-character strings; a
        // 17-character entry hides the preview at once.
        if (idCardNo.length() == 18 && IdCardUtil.isIdCard(idCardNo)) {
            idCardInfoLayout.setVisibility(View.VISIBLE);
            ageText.setText(""+ IdCardUtil.getAge(idCardNo));
            genderText.setText(IdCardUtil.getGender(idCardNo));
        }else {
            idCardInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty title for any type other than 1, 2 or 3.
     */
    private String titleForType(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = "修改姓名";
                break;
            case 2:
                title = "修改身份证号";
                break;
            case 3:
                title = "修改手机号";
                break;
        }
        return title;
    }

    /**
     * Requests a verification code for the typed number; this class takes no action in the two
     * result callbacks.
     */
    class CodeSendListener implements VerifyCodeDialog.VerifyCodeCallback {

        @Override
        public void onRequestCode(VerifyCodeDialog dialog) {
            // phoneNumber is overwritten before the format check. Even a rejected number replaces
            // the earlier one, so a code already sent to the old number no longer matches at save
            // time.
            phoneNumber = phoneEdit.getText().toString().trim();
            if (!ColorTextUtils.isPhone(phoneNumber)) {
                ToastUtil2.showToast("请输入正确的手机号");
                return;
            }
            codeView.setCommpatId(patRecord.id);
            codeView.requestCode(phoneNumber, 8);
        }

        @Override
        public void onVerifyResult(boolean success, Object result) {

        }

        @Override
        public void onRequestCodeResult(int errorType) {

        }
    }


}
