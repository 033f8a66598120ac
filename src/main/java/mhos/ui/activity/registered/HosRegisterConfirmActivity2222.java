/*
 * Presents the registration summary from the "bean" extra, binds the patient chosen through the
 * PatSelectActivity base, and submits the booking through OrderCall.setOrderParamsNat together
 * with registerInfo.bookExtra. Its replace-patient view is made invisible and onBarClick has no
 * branch for it, so patients change only through the base's picker, load states and events. Before
 * submission, a scheme whose time contains today's date is switched to regType 1. A success reply
 * posts an OrderChangedEvent, opens the payment screen with a 300-second countdown and finishes.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class HosRegisterConfirmActivity2222 extends PatSelectActivity {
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
     * Booking selection read once in onCreate; submitOrder may change its regType before sending.
     */
    private RegisterInfo registerInfo;
    /**
     * Created last in onCreate; each submission sets its parameters and then calls doRequest, with
     * replies handled in handleServerMessage.
     */
    private OrderCall orderSubmitter;

    /**
     * Built on first need and reused for later prompts, with this activity as its listener.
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
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.pat_replace_tv).setOnClickListener(this);

        // Made invisible after its listener is set, so it keeps its layout space but cannot be
        // tapped.
        findViewById(R.id.pat_replace_tv).setVisibility(View.INVISIBLE);

        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);


        // The extra must be present, since isDoc() is called on it at once; a doctor booking shows
        // the doctor's avatar with a gender default fallback, and any other booking shows the
        // department icon.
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
        // Repeats the id-card check each time the screen comes back to the front.
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        // Sets the booking's hospital code before reloading patient data for it.
        setHosCode(registerInfo.hosId);
        reloadAfterHosChange();
    }

    private void bindOrderInfo(){
        // scheme is read without a null check, and the time view shows only the scheme time, with
        // no estimated time appended.
        WsScheme wsScheme = registerInfo.scheme;
        WsResNum wsResNum = registerInfo.resNum;
        hospitalNameTv.setText(registerInfo.hosName);
        deptNameTv.setText(registerInfo.deptName);

        docNameTv.setText(registerInfo.getDocName());

        timeTv.setText(wsScheme.getTime());

        // regType 1 shows a notice text; other types show the number's time only when a number
        // exists, otherwise the layout's default text stays.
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


    private void bindPatientInfo(){
        IllPatRes illPatRes = getCurrentPat();
        patNameTv.setText(illPatRes.commpatName);
        patIdTv.setText(illPatRes.commpatIdcard);
        patPhoneTv.setText(illPatRes.commpatMobile);

        // Shows the default card; the button label depends on isOptionKh(): "switch card" when
        // true, "bind card" otherwise.
        ColorTextUtils.showCardNo(illPatRes.getdDefaultKhShow(),patCardIdTv);

        String cardOption="去绑卡";
        if(illPatRes.isOptionKh()){
            cardOption="切换就诊卡";
        }

        patCardOptionTv.setText(cardOption);
        // The option button is made visible on every bind.
        patCardOptionTv.setVisibility(View.VISIBLE);
    }


    /**
     * 选择 按钮事件
     *
     * @param resId
     */
    @Override
    protected void onBarClick(int resId) {
        // Confirm returns early; only the card option id then reads the current patient, and other
        // ids do nothing.
        if(resId==R.id.registration_confirm_tv){
            submitOrder();
            return;
        }
        IllPatRes p = getCurrentPat();
        if (resId == R.id.pat_card_option_tv) {
            if(!p.isOptionKh()){
                ActivityNavigator.startActivity(BoundRestActivity.class, p, "1",registerInfo.hosId);
            }else{
                showRecordPopup(p.userCommonPatRecords);
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        // State 1 binds the current patient and state 2 opens the picker; other values are
        // ignored.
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
        // A card-capable patient without a chosen card gets a toast; a patient without card option
        // or card gets the binding prompt; only a non-empty card reaches the request.
        if(TextUtils.isEmpty(khcard) && isKh){
            ToastUtil2.showToast( "请选择就诊卡号");
        }else if(TextUtils.isEmpty(khcard) && !isKh){
            showUnboundDialog();
        }else{
            String numId="";
            if(registerInfo.resNum!=null)
                numId=registerInfo.resNum.numid;

            // a scheme for the current date is booked with type 1
            if(registerInfo.scheme!=null){
                String time= registerInfo.scheme.time;
                // The current date string is matched as a substring of the scheme time; on a match
                // regType becomes 1 and stays so in registerInfo for later submissions, while
                // planTimeTv, bound in onCreate, is not refreshed.
                if(time.contains(DateUtil.getCurrentDate())){
                    registerInfo.regType = 1;
                }
            }

            // Sends regType, the number id (empty when no number), scheme id, hospital id, both
            // patient ids, the chosen card and registerInfo.bookExtra.
            orderSubmitter.setOrderParamsNat(registerInfo.regType,numId, registerInfo.scheme.schid,registerInfo.hosId,p.patId,p.id,khcard,registerInfo.bookExtra);

            showLoadingDialog();
            orderSubmitter.doRequest();
        }
    }

    private void showUnboundDialog(){
        if(unboundDialog==null){
            unboundDialog = new HintDialog(this);
            // Button presses from this dialog arrive in onAction.
            unboundDialog.setListener(this);
            unboundDialog.setMessageGravity(Gravity.CENTER);
        }
        // Texts and cancelability are applied on every show.
        unboundDialog.setTexts("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
        unboundDialog.setActionCancelable(true);
        unboundDialog.show();
    }

    @Override
    public void onAction(int flag,int code, String... extra) {
        // Only code 2 opens the binding screen with the current patient, "1" and the hospital id;
        // other codes return.
        if(code != 2)
            return;
        ActivityNavigator.startActivity(BoundRestActivity.class, getCurrentPat(),"1",registerInfo.hosId);

    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        if (what == ApiCallback.WHAT_SUCCEED) {
            dismissLoadingDialog();
            // The event is posted for every success reply, so order lists are told to refresh even
            // when the body is null and a failure toast follows.
            BookOrderVo bookOrderVo= (BookOrderVo) data;

            OrderChangedEvent event=new OrderChangedEvent();
            event.cls=RegisteredOrderActivity.class;
            event.type=3;
            EventBus.getDefault().post(event);

            if(bookOrderVo==null){
                ToastUtil2.showToast("挂号失败");
            }else{
                // The payment screen gets hospital id, order id ddid and fee regfee with a
                // 300-second countdown, and this screen then finishes.
                PayParams payParams =new PayParams();
                payParams.hosId=registerInfo.hosId;
                payParams.orderId=bookOrderVo.ddid;
                payParams.payFee=bookOrderVo.regfee;
                payParams.countdownSeconds= 300L;
                ActivityNavigator.startActivity(HosPayRegistrationActivity.class,payParams);
                finish();
            }
        }

        // super is called for success and failure replies alike.
        super.handleServerMessage(what, data, error, tag);
    }

    @Override
    protected void onPatUpdateEvent(CardParams params) {
        // Only code 2 changes the card: a record built from hospitalInfo updates the patient,
        // becomes the chosen card and is saved.
        if(params.code !=2)
            return;
        IllPatRes illPatRes = getCurrentPat();
        UserCommonPatRecord newestRec = buildRecord(params.hospitalInfo);
        illPatRes.updatePatRecord(newestRec);
        illPatRes.setOptionKh(newestRec.compatRecord);
        savePatRecord(illPatRes);
        // The card number is first set as plain text and then passed to showCardNo for the same
        // view.
        patCardIdTv.setText(illPatRes.getOptionKh());
        ColorTextUtils.showCardNo(illPatRes.getOptionKh(),patCardIdTv);
        patCardOptionTv.setText("切换就诊卡");
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        if (event.type!= 1)
            return;

        // Type 1 carries a new patient, which is added to the list and then bound as the
        // selection.
        addNewPat(event.data);
        onPatSelected(event.data);
    }
}
