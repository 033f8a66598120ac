/*
 * Shows a registration summary built from the RegisterInfo passed under the "bean" extra, lets the
 * user pick or change the patient and their visit card, and submits the booking. Patient data
 * comes from the PatSelectActivity base through callbacks such as onPatsLoaded, onPatSelected,
 * onPatUpdateEvent and onDataEvent, and each of these rebinds the patient views from
 * getCurrentPat(). Confirming runs submitOrder, which either stops with a toast or dialog or fills
 * an OrderCall and requests it. A success reply in handleServerMessage posts an OrderChangedEvent
 * and opens the payment screen with a 300-second countdown, then finishes this screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import mhos.R;
import mhos.net.registered.OrderCall;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.bean.PayParams;
import mhos.ui.bean.RegisterInfo;
import mhos.ui.event.OrderChangedEvent;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;
import com.library.baseui.util.text.ColorTextUtils;
import modulebase.net.manager.ApiCallback;

public class HosRegisterConfirmActivity extends PatSelectActivity {
    TextView hospitalNameTv;
    TextView deptNameTv;
    TextView docNameTv;
    TextView timeTv;

    TextView planTimeTv;
    TextView payTv;
    TextView moneyTv;

    TextView patNameTv;
    TextView patPhoneTv;
    TextView patIdTv;

    TextView patCardIdTv;

    TextView patCardOptionTv;

    TextView patReplaceTv;


    /**
     * Booking selection read once in onCreate; its hosId, scheme and resNum feed the views, the
     * hospital code used for patient lookup, and the order request.
     */
    private RegisterInfo registerInfo;
    /**
     * Created at the end of onCreate after the views are bound; submitOrder sets its parameters
     * before each doRequest, and replies arrive in handleServerMessage.
     */
    private OrderCall orderSubmitter;

    /**
     * Created lazily on first use and then reused; this activity is its listener, so its button
     * presses arrive in onAction.
     */
    private HintDialog unboundDialog;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.hos_activity_confirm_register,true);

        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "就诊信息确认");

        ImageView imageView = (ImageView) findViewById(R.id.hos_doc_iv);

        hospitalNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        deptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        docNameTv = (TextView) findViewById(R.id.registration_doc_name_tv);
        timeTv = (TextView) findViewById(R.id.registration_time_tv);

        planTimeTv = (TextView) findViewById(R.id.registration_plan_time_tv);
        payTv = (TextView) findViewById(R.id.registration_pay_tv);
        moneyTv = (TextView) findViewById(R.id.registration_money_tv);

        patReplaceTv = (TextView) findViewById(R.id.pat_replace_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patIdTv = (TextView) findViewById(R.id.pat_identity_id_tv);

        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        patCardOptionTv = (TextView) findViewById(R.id.pat_card_option_tv);
        // onBarClick handles these three view ids: card option, replace patient and confirm.
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.pat_replace_tv).setOnClickListener(this);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);


        // The extra must be present, because isDoc() is called on it directly; a doctor booking
        // loads the doctor's avatar with the gender default as fallback, and otherwise a fixed
        // department icon is shown.
        registerInfo= (RegisterInfo) readSerializableExtra("bean");
        if(registerInfo.isDoc())
            ImageLoader.loadImage(this,registerInfo.docAvatar, GenderUtil.getDefaultAvatar(),imageView);
        else
            imageView.setImageResource(R.mipmap.hos_dept);
        bindOrderInfo();




        orderSubmitter=new OrderCall(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the id-card check repeats after returning from the binding or
        // selection screens.
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        // The hospital code is set before the reload so the patient data is fetched for this
        // booking's hospital.
        setHosCode(registerInfo.hosId);
        reloadAfterHosChange();
    }

    private void bindOrderInfo(){
        LogUtil.log("orderData " ,new Gson().toJson(registerInfo));

        // scheme is used without a null check here, so every RegisterInfo passed in needs one;
        // resNum may be null.
        WsScheme wsScheme = registerInfo.scheme;
        WsResNum wsResNum = registerInfo.resNum;
        hospitalNameTv.setText(registerInfo.hosName);
        deptNameTv.setText(registerInfo.deptName);

        docNameTv.setText(registerInfo.getDocName());

        if(wsResNum!=null){
            // The time line is the scheme time, with the number's estimated time appended after a
            // space when present, e.g. scheme time "X" and estimatedTime "09:30" give "X 09:30".
            if(TextUtils.isEmpty(wsResNum.estimatedTime))
                timeTv.setText(wsScheme.getTime());
            else
                timeTv.setText(wsScheme.getTime()+" "+wsResNum.estimatedTime);
        }else{
            timeTv.setText(wsScheme.getTime());
        }

        // regType 1 shows a notice instead of a time; for other types the number's time is shown
        // only when a number was chosen, and otherwise the layout's default text stays.
        if(registerInfo.regType == 1){
            planTimeTv.setText("以医院短信通知为准");
        }else{
            if(wsResNum != null)
                planTimeTv.setText(wsResNum.getTime());
        }
        payTv.setText("在线支付");

        //bookFee
        moneyTv.setText(wsScheme.getBookFee()+"元");
    }


    /**
     * Assumes getCurrentPat() is non-null. It runs on patient selection and on onPatsLoaded(1).
     */
    private void bindPatientInfo(){
        IllPatRes illPatRes = getCurrentPat();
        patNameTv.setText(illPatRes.commpatName);
        patIdTv.setText(illPatRes.commpatIdcard);
        patPhoneTv.setText(illPatRes.commpatMobile);

        // Shows the default card number; the button reads "switch card" when isOptionKh() is true
        // and "bind card" otherwise.
        ColorTextUtils.showCardNo(illPatRes.getdDefaultKhShow(),patCardIdTv);

        String cardOption="去绑卡";
        if(illPatRes.isOptionKh()){
            cardOption="切换就诊卡";
        }

        patCardOptionTv.setText(cardOption);
    }


    /**
     * 选择 按钮事件
     *
     * @param resId
     */
    @Override
    protected void onBarClick(int resId) {
        // Replace and confirm return early, so getCurrentPat() is only read for the card option
        // button, and any other id does nothing.
        if(resId==R.id.pat_replace_tv) {
            setHosCode(registerInfo.hosId);
            initPatList();
            return;
        }else if(resId==R.id.registration_confirm_tv){
            submitOrder();
            return;
        }
        IllPatRes p = getCurrentPat();
        if (resId == R.id.pat_card_option_tv) {
            // Without a card option the patient is sent to the binding screen with "1" and the
            // hospital id; otherwise the patient's records are offered in a popup.
            if(!p.isOptionKh()){
                ActivityNavigator.startActivity(BoundRestActivity.class, p, "1",registerInfo.hosId);
            }else{
                showRecordPopup(p.userCommonPatRecords);
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        // State 1 binds the current patient, state 2 opens the patient picker, and any other state
        // is ignored.
        switch (state) {
            case 1:
                bindPatientInfo();
                break;
            case 2:
                showPickerPopup();
                break;
        }
    }

    @Override
    protected void onPatSelected(IllPatRes patient) {
        bindPatientInfo();
    }

    private void submitOrder(){
        IllPatRes p = getCurrentPat();
        String khcard = p.getOptionKh();
        boolean isKh = p.isOptionKh();
        // Three cases: a card-capable patient with no card picked gets a toast, a patient with
        // neither a card option nor a card gets the binding prompt, and any non-empty card is
        // submitted with numId left empty when no number was chosen.
        if(TextUtils.isEmpty(khcard) && isKh){
            ToastUtil2.showToast( "请选择就诊卡号");
        }else if(TextUtils.isEmpty(khcard) && !isKh){
            showUnboundDialog();
        }else{
            String numId="";
            if(registerInfo.resNum!=null)
                numId=registerInfo.resNum.numid;
            orderSubmitter.setOrderParams(registerInfo.regType,numId, registerInfo.scheme.schid,registerInfo.hosId,p.patId,p.id,khcard);
            // The loading dialog shown here is dismissed in handleServerMessage when the reply
            // succeeds.
            showLoadingDialog();
            orderSubmitter.doRequest();
        }
    }

    private void showUnboundDialog(){
        if(unboundDialog==null){
            unboundDialog = new HintDialog(this);
            unboundDialog.setListener(this);
            unboundDialog.setMessageGravity(Gravity.CENTER);
        }
        // Texts and cancelability are set again on every show, not only when the dialog is
        // created.
        unboundDialog.setTexts("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
        unboundDialog.setActionCancelable(true);
        unboundDialog.show();
    }

    @Override
    public void onAction(int flag,int code, String... extra) {
        // Only code 2 reacts, opening the same binding screen as the card option button; every
        // other code returns.
        if(code != 2)
            return;
        ActivityNavigator.startActivity(BoundRestActivity.class, getCurrentPat(),"1",registerInfo.hosId);

    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        if (what == ApiCallback.WHAT_SUCCEED) {
            dismissLoadingDialog();
            // The order-changed event is posted on every success reply, including one with a null
            // body, so order lists are told to refresh in both cases.
            BookOrderVo bookOrderVo= (BookOrderVo) data;

            OrderChangedEvent event=new OrderChangedEvent();
            event.cls=RegisteredOrderActivity.class;
            event.type=3;
            EventBus.getDefault().post(event);

            if(bookOrderVo==null){
                ToastUtil2.showToast("挂号失败");
            }else{
                // Payment receives the hospital id, the order id ddid and the fee regfee with a
                // 300-second countdown, and this screen finishes so it is not left behind the
                // payment screen.
                PayParams payParams =new PayParams();
                payParams.hosId=registerInfo.hosId;
                payParams.orderId=bookOrderVo.ddid;
                payParams.payFee=bookOrderVo.regfee;
                payParams.countdownSeconds= 300L;
                ActivityNavigator.startActivity(HosPayRegistrationActivity.class,payParams);
                finish();
            }
        }

        // super runs for every reply, successful or not, after the success handling above.
        super.handleServerMessage(what, data, error, tag);
    }

    @Override
    protected void onPatUpdateEvent(CardParams params) {
        // Only type 2 updates the card. The record built from params.hospitalInfo becomes the
        // selected card, is saved, and the button switches to "switch card".
        if(params.code !=2)
            return;
        IllPatRes illPatRes = getCurrentPat();
        UserCommonPatRecord newestRec = buildRecord(params.hospitalInfo);
        illPatRes.updatePatRecord(newestRec);
        illPatRes.setOptionKh(newestRec.compatRecord);
        savePatRecord(illPatRes);
        // The card number view now shows the new record's number rather than the default card from
        // bindPatientInfo.
        ColorTextUtils.showCardNo(illPatRes.getOptionKh(),patCardIdTv);
        patCardOptionTv.setText("切换就诊卡");
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        if (event.type!= 1)
            return;

        // Type 1 carries a newly added patient: it is added to the list first, then bound as if
        // the user had selected it.
        addNewPat(event.data);
        onPatSelected(event.data);
    }
}
