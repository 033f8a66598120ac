/*
 * Confirms a work-injury registration and submits it as an order. onCreate reads the selected
 * number slot from the "bean" extra, shows the doctor avatar or a department icon, and fills in
 * the order details. The PatSelectActivity base class loads and picks patients, and reports back
 * through onPatsLoaded, onDataEvent and onPatUpdateEvent, which refresh the patient and card
 * views. The confirm button runs submitOrder, which checks for a logged-in user, a patient and a
 * card before it sends a GsOrderRequest and opens payment. A patient with no bound card gets a
 * hint dialog, and its "去绑卡" button opens the card-binding screen.
 */
package mhos.ui.activity.gs;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import mhos.R;
import hosapp.net.manager.gs.GsOrderRequest;
import mhos.ui.bean.PayParams;
import mhos.ui.event.OrderChangedEvent;

import mhos.net.req.gs.SaveGSOrderReq;
import mhos.net.res.gs.GetGSDocScheduleRes;
import mhos.net.res.gs.GetGSHosNumRes;
import mhos.net.res.gs.SaveGSOrderRes;
import mhos.net.res.registered.BookOrderVo;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.pay.HosRegisterPayNewActivity;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.BackEvent;
import modulebase.util.image.ImageLoader;

import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import com.library.baseui.util.text.ColorTextUtils;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;

import org.greenrobot.eventbus.EventBus;

import lorrizo.ui.params.CardParams;
import modulebase.net.manager.ApiCallback;

/**
 * 医院-工伤-挂号信息确认
 */
public class HosRegisterConfirmActivityGS extends PatSelectActivity {
    /**
     * Built lazily in showUnbindDialog and kept for reuse, so the listener and gravity are set
     * only once.
     */
    private HintDialog unbindDialog;// 就诊人未绑定就诊卡时的提示
    /**
     * Read once in onCreate; fillOrderInfo, submitOrder, onBarClick, onAction and
     * onCardPromptDismissed all read this same object.
     */
    private GetGSHosNumRes.GetGSHosNumObj hosNumObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content layout must be set before the findViewById calls below, or they find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_confirm_register_gs, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "工伤挂号信息确认");

        ImageView docHeadIv = (ImageView) findViewById(R.id.hos_doc_iv);
        hospitalNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        deptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        docNameTv = (TextView) findViewById(R.id.registration_doc_name_tv);
        timeTv = (TextView) findViewById(R.id.registration_time_tv);
        planTimeTv = (TextView) findViewById(R.id.registration_plan_time_tv);
        payTv = (TextView) findViewById(R.id.registration_pay_tv);
        moneyTv = (TextView) findViewById(R.id.registration_money_tv);

        TextView tvPatReplace = (TextView) findViewById(R.id.pat_replace_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patIdentityIdTv = (TextView) findViewById(R.id.pat_identity_id_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        patCardOptionTv = (TextView) findViewById(R.id.pat_card_option_tv);

        // onBarClick matches its position argument against these view ids, so each click is routed
        // there.
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.pat_replace_tv).setOnClickListener(this);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);

        hosNumObj = (GetGSHosNumRes.GetGSHosNumObj) readSerializableExtra("bean");
        if (hosNumObj != null) {
            GetGSDocScheduleRes.GetGSDocScheduleObj mDocObj = hosNumObj.mDocObj;
            if (mDocObj != null) {
                // A doctor schedule loads the avatar, with the gender default as placeholder; any
                // other schedule shows the fixed department drawable.
                if (mDocObj.isDoc()) {
                    ImageLoader.loadImage(this, mDocObj.docAvatar, GenderUtil.getDefaultAvatar(), docHeadIv);
                } else {
                    docHeadIv.setImageResource(R.drawable.hos_dept);
                }
            }
        }

        // fillOrderInfo reads hosNumObj and its mDocObj without checks, so the extra and its
        // schedule must be present by this point.
        fillOrderInfo();
    }

    /**
     * Does nothing until a patient is chosen; onPatSelected and onPatsLoaded state 1 both end up
     * here.
     */
    private void refreshPatInfo() {
        IllPatRes info = getCurrentPat();
        // 未选择就诊人
        if (info == null) {
            return;
        }

        patNameTv.setText(info.commpatName);
        // The id card and mobile are decrypted from currentPat and shown masked. If decryption
        // throws, only the stack trace is logged and those two views keep their old text, but the
        // card views below still update.
        try {
            String id = CryptoUtil.decrypt(currentPat.commpatIdcard, "YOUR_DECRYPT_KEY");
            String mobile = CryptoUtil.decrypt(currentPat.commpatMobile, "YOUR_DECRYPT_KEY");
            patIdentityIdTv.setText(ColorTextUtils.mask(id, 3, 4));
            patPhoneTv.setText(ColorTextUtils.mask(mobile, 3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ColorTextUtils.showCardNo(info.getOptionKh(), patCardIdTv);
        // The same flag decides in onBarClick whether the card button opens binding or the card
        // picker, so the label and that action stay in step.
        boolean isOptionKh = info.isOptionKh();
        if (!isOptionKh) {
            patCardOptionTv.setText("去绑卡");
        } else {
            patCardOptionTv.setText("切换就诊卡");
        }
    }

    /**
     * Bound in onCreate; read by refreshPatInfo, fillOrderInfo and onPatUpdateEvent.
     */
    TextView hospitalNameTv;
    TextView deptNameTv;
    TextView docNameTv;
    TextView timeTv;
    TextView planTimeTv;
    TextView payTv;
    TextView moneyTv;
    TextView patNameTv;
    TextView patPhoneTv;
    TextView patIdentityIdTv;
    TextView patCardIdTv;
    TextView patCardOptionTv;

    private void fillOrderInfo() {
        GetGSDocScheduleRes.GetGSDocScheduleObj mDocObj = hosNumObj.mDocObj;
        LogUtil.log("orderData ", new Gson().toJson(hosNumObj));
        hospitalNameTv.setText(hosNumObj.hosName);
        deptNameTv.setText(mDocObj.deptName);
        docNameTv.setText(mDocObj.docName);
        // The visit time and the queue number share one line, for example "<time> 12" when numNo
        // is 12.
        timeTv.setText(mDocObj.getTime() + " " + hosNumObj.numNo);
        planTimeTv.setText("以医院短信通知为准");
        payTv.setText("在线支付");
        moneyTv.setText(mDocObj.getBookFee() + "元");
    }

    /**
     * With no logged-in user it returns silently. The card checks run as follows: an empty number
     * on a patient that has a card asks the user to pick one, an empty number without a card opens
     * the unbind dialog, and any non-empty number passes whatever the flag is.
     */
    private void submitOrder(GetGSHosNumRes.GetGSHosNumObj hosNumObj) {
        UserPat user = UserSession.getUser();
        if (user == null) {
            return;
        }
        IllPatRes pat = getCurrentPat();
        String kh;
        if (pat == null) {
            ToastUtil2.showToast("请选择就诊人");
            return;
        } else {
            kh = pat.getOptionKh();
            boolean isBindOrDefaultCard = pat.isOptionKh();// 绑定就诊卡 或者 默认选中就诊卡
            if (TextUtils.isEmpty(kh) && isBindOrDefaultCard) {
                ToastUtil2.showToast("请选择就诊卡号");
                return;
            } else if (TextUtils.isEmpty(kh) && !isBindOrDefaultCard) {//未选择
                showUnbindDialog();
                return;
            }
        }

        GsOrderRequest orderRequest = new GsOrderRequest(this);
        SaveGSOrderReq req = orderRequest.getRequest();
        // numId comes from the parameter and hisHosId from the field; onBarClick passes the field,
        // so both come from the same slot.
        req.numId = hosNumObj.numId;
        req.patientId = kh;
        req.userCommonPatId = pat.id;
        req.loginUserId = user.id;
        req.hisHosId = this.hosNumObj.hisHosId;
        // Both paths dismiss the loading dialog. Code 0 with an order opens payment with its fee,
        // id and remaining time. Code 0 with no order shows a generic failure, and any other code
        // shows the server message.
        orderRequest.setCallback(new GsOrderRequest.OrderCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                SaveGSOrderRes res = (SaveGSOrderRes) response;
                if (res.code == 0) {
                    SaveGSOrderRes.SaveGSOrderObj obj = res.obj;
                    if (obj != null) {
                        ActivityNavigator.startActivity(HosRegisterPayNewActivity.class, obj.regfee, obj.id, obj.remainTime);
                    } else {
                        ToastUtil2.showToast("挂号失败了");
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        // The loading dialog appears after the request starts and is closed by either callback.
        orderRequest.doRequest();
        showLoadingDialog();
    }

    private void showUnbindDialog() {
        if (unbindDialog == null) {
            // Created once and reused. Its button results arrive in onAction.
            unbindDialog = new HintDialog(this);
            unbindDialog.setListener(this);
            unbindDialog.setMessageGravity(Gravity.CENTER);
        }
        // The texts are set again on every show. The second button is the one onAction handles as
        // code 2.
        unbindDialog.setTexts("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
        unbindDialog.setShowAllButton(false);
        unbindDialog.show();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String error, String tag) {
        switch (what) {
            case ApiCallback.WHAT_FAILED:
                dismissLoadingDialog();
                break;
            case ApiCallback.WHAT_SUCCEED:
                dismissLoadingDialog();

                // The order-changed event is posted before the null check, so the order list is
                // told to refresh even when no order data came back. The null path returns before
                // super.handleServerMessage.
                BookOrderVo data = (BookOrderVo) obj;
                OrderChangedEvent event = new OrderChangedEvent();
                event.cls = RegisteredOrderActivity.class;
                event.type = 3;
                EventBus.getDefault().post(event);

                if (data == null) {
                    ToastUtil2.showToast("挂号失败");
                    return;
                }
                PayParams payInfo = new PayParams();
                payInfo.orderId = data.ddid;
                payInfo.payFee = data.regfee;
                // Gives the payment screen a fixed countdown of 300 seconds, which is five
                // minutes. This screen then finishes, so going back skips it.
                payInfo.countdownSeconds = 300L;
                ActivityNavigator.startActivity(HosPayRegistrationActivity.class, payInfo);
                finish();
                break;
        }
        super.handleServerMessage(what, obj, error, tag);
    }

    @Override
    protected void onBarClick(int position) {
        if (position == R.id.pat_replace_tv) {//更换就诊人
            // Changing patient re-points the base class at this hospital and reloads the list, and
            // the result arrives in onPatsLoaded.
            if (hosNumObj == null) return;
            setHosCode(hosNumObj.hosId);
            initPatList();
        } else if (position == R.id.registration_confirm_tv) {//下一步
            submitOrder(hosNumObj);
        } else {
            // Any other click needs a patient first. The card button then opens binding when no
            // card is set, or the record popup to switch between the patient's cards.
            final IllPatRes pat = getCurrentPat();
            if (pat == null) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            if (position == R.id.pat_card_option_tv) {// 查看就诊人就诊卡信息
                // 未绑定跳转就诊卡绑定
                if (!pat.isOptionKh()) {
                    ActivityNavigator.startActivity(BoundRestActivity.class, pat, "1", hosNumObj.hosId);
                }else {// 跳转到就诊卡选择
                    showRecordPopup(pat.userCommonPatRecords);
                }
            }
        }
    }

    @Override
    public void onAction(int requestFlag, int code, String... args) {
        // Code 2 is the unbind dialog's "去绑卡" button. It passes the schedule's hosId, while the
        // card button in onBarClick passes hosNumObj.hosId.
        switch (code) {
            case 2:// 去绑卡
                IllPatRes pat = getCurrentPat();
                ActivityNavigator.startActivity(BoundRestActivity.class, pat, "1", hosNumObj.mDocObj.hosId);
                break;
        }
    }

    @Override
    protected void onPatUpdateEvent(CardParams cardChange) {
        switch (cardChange.code) {
            // Code 2 carries a newly bound card. The record is replaced on the current patient,
            // made the selected card, and saved, and then only the card views are refreshed.
            case 2:
                IllPatRes pat = this.getCurrentPat();
                UserCommonPatRecord record = buildRecord(cardChange.hospitalInfo);
                // 替换
                pat.updatePatRecord(record);
                pat.setOptionKh(record.compatRecord);
                savePatRecord(pat);

                ColorTextUtils.showCardNo(pat.getOptionKh(), patCardIdTv);
                patCardOptionTv.setText("切换就诊卡");
                break;
        }
    }

    @Override
    protected void onDataEvent(BackEvent cardEvent) {
        switch (cardEvent.type) {
            // Type 1 carries a chosen patient. It is stored in currentPat first because
            // refreshPatInfo reads currentPat for decryption.
            case 1:
                currentPat = cardEvent.data;
                onPatSelected(cardEvent.data);
                break;
        }
    }

    @Override
    protected void onPatSelected(IllPatRes p) {
        refreshPatInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the check repeats after returning from binding or payment.
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        // Sets the hospital code before reloading, so the reload is scoped to this hospital.
        setHosCode(hosNumObj.hosId);
        LogUtil.log("hosId " + hosNumObj.mDocObj.hosId);
        reloadAfterHosChange();
    }

    /**
     * @param state 更改就诊人接口返回
     */
    @Override
    protected void onPatsLoaded(int state) {
        // State 1 shows the loaded patient; state 2 opens the picker so the user can choose one.
        switch (state) {
            case 1:
                refreshPatInfo();
                break;
            case 2:
                showPickerPopup();
                break;
        }
    }
}
