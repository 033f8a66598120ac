/*
 * Lets the user pick a hospital and a patient, then opens the query page that the launch type asks
 * for: inpatient details, reports, checkups, the queue or the invoice list. The type comes from
 * extra arg0, or is forced to "4" by a queue reminder, and it sets which rows are hidden and the
 * bar title. A hospital arrives either as the first entry of message 2223 or through a
 * HospitalSelectEvent in onBack, followed by setHosCode and a patient reload. Most actions read
 * chooseHos and the current patient, and they stop with a toast until both are set, and often
 * until a card number is bound.
 */
package mhos.ui.activity.e_invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.check.PatCheckReportRequest;
import mhos.net.registered.HospitalCall;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.event.HospitalSelectEvent;

import modulebase.db.notify.NotifyDbManager;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalInvoiceHisActivity extends PatSelectActivity {
    TextView hospitalNameTv,patNameTv,patPhoneTv,patNumberTv,patCardIdTv;
    private TextView patCardOptionTv;

    /**
     * Hospital in use; null until message 2223 delivers a non-empty list or onBack applies a pick.
     * The click handlers and openQueryPage check it for null before reading yyid or yymc.
     */
    private YyghYyxx chooseHos;
    /**
     * Set true only when message 2223 sets a hospital; onBack changes chooseHos without touching
     * it.
     */
    private boolean isHosChoose;
    /**
     * Card-binding prompt for openQueryPage, built on first need and then reused; its button
     * callbacks come back to onAction.
     */
    private HintDialog dialog;
    private HospitalCall call;

    /**
     * Launch type: "1", "2", "3", "4", "111" and "222" each have a title, and the inpatient-query
     * row passes this value to openQueryPage.
     */
    String invoiceType="";//获取发票类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_e_invoice,true);

        hospitalNameTv=findViewById(R.id.hospital_name_tv);
        patNameTv=findViewById(R.id.pat_name_tv);
        patPhoneTv=findViewById(R.id.pat_phone_tv);
        patNumberTv=findViewById(R.id.pat_number_tv);
        patCardIdTv=findViewById(R.id.pat_card_id_tv);
        patCardOptionTv=findViewById(R.id.pat_card_option_tv);

        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this);
        findViewById(R.id.pat_cut_tv).setOnClickListener(this);
        findViewById(R.id.hospital_pat_query_tv).setOnClickListener(this);
        findViewById(R.id.check_examine_query_tv).setOnClickListener(this);
        findViewById(R.id.check_verify_query_tv).setOnClickListener(this);
        findViewById(R.id.check_tj_tv).setOnClickListener(this);
        applyDarkStyle();

        showBackIcon();
        // Read before onNewIntent runs, so a queue reminder there can overwrite it with "4".
        invoiceType=readStringExtra("arg0");
        // Runs the intent handling at creation as well, so rows are hidden and the title is set
        // whether the activity is new or reused.
        onNewIntent(getIntent());
        call=new HospitalCall(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A queue-reminder name in extra consultId forces type "4" and removes that stored
        // notification.
        String  notifyName=readStringExtra("consultId");
        if("QUEUE_NUM_REMIND".equals(notifyName)){
            invoiceType="4";
            //删除提示
            NotifyDbManager.dismissNotify(this,notifyName);
        }

        //完全不用检验和检查
        if("1".equals(invoiceType)||"2".equals(invoiceType)||"4".equals(invoiceType)){
            findViewById(R.id.check_ll).setVisibility(View.GONE);
        }
        //查看报告,不用病案查询
        if("3".equals(invoiceType)){
            findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
        }


        // An empty type makes getTitleByType finish this activity and return null.
        setBarTextOnly(1,getTitleByType(invoiceType));

    }

    @Override
    protected void onLoadingRetry() {
        // Before message 2223 has set a hospital, a retry sends the hospital request again; after
        // that, the base class runs its own retry.
        if(isHosChoose){
            super.onLoadingRetry();
        }else{
            call.doRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIdCard();
    }

    @Override
    protected void onCardPromptDismissed() {
        // Dismissing the card prompt takes the same retry path.
        onLoadingRetry();
    }

    /**
     * Maps the launch type to the bar title. An empty or null type finishes the activity and
     * returns null, and an unknown non-empty type such as "5" returns "". For example, "222" gives
     * the invoice title.
     */
    public String getTitleByType(String type){
        if(TextUtils.isEmpty(type)){
            finish();
            return null;
        }
        String typeName="";
        switch (type){
            case "1":
                typeName="诊间支付";
                break;
            case "2":
                typeName="住院管家";
                break;
            case "3":
                typeName="查报告单";
                break;
            case "4":
                typeName="排队叫号";
                break;
            case "111":
                typeName="病历查询";
                break;
            case "222":
                typeName="电子发票";
                break;
        }

        return typeName;
    }

    /**更新信息*/
    private void showPatInfo() {
        // Fills the labels from getCurrentPat. The button reads "switch card" when isOptionKh is
        // true and "bind card" otherwise, which matches the two branches onBarClick takes for
        // pat_card_option_tv.
        IllPatRes illPatRes=getCurrentPat();
        patNameTv.setText("姓名：" + illPatRes.commpatName);
        patPhoneTv.setText("手机号："+illPatRes.commpatMobile);
        patNumberTv.setText("身份证："+illPatRes.commpatIdcard);
        patCardIdTv.setText("就诊卡号："+illPatRes.getdDefaultKhShow());
        patCardOptionTv.setText(illPatRes.isOptionKh() ? "切换就诊卡" : "去绑卡");

    }

    @Override
    protected void onBarClick(int id) {
        // Dispatches by view id. The checkup and card-button ids end in the final branch, which
        // checks for a hospital first; any other id that reaches it gets the same check and
        // nothing more.
        if(id==R.id.hospital_name_ll){//选择医院
            ActivityNavigator.startActivity(HospitaOptionlActivity.class,"1");
        }else if(id==R.id.pat_cut_tv){//切换患者
            // Hides the keyboard, then loads the patient list for the chosen hospital;
            // onPatsLoaded opens the picker when the state is 2.
            toggleSoftInput(false,patNameTv);
            if (chooseHos == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            setHosCode(chooseHos.yyid);
            initPatList();
        }else if(id==R.id.hospital_pat_query_tv){//住院查询
            openQueryPage(invoiceType);
        } else if(id==R.id.check_examine_query_tv) {//报告单查询
            openQueryPage("3-1");
        }else if(id==R.id.check_verify_query_tv) {  //查发票
            // Invoice lookup needs only a bound card number, not a hospital. The number goes to
            // InvoieListActivity as a string along with the patient.
            IllPatRes patRes = getCurrentPat();
            String khDh = patRes.getOptionKh();
            if (TextUtils.isEmpty(khDh)) {
                ToastUtil2.showToast("请绑定就诊卡");
                return;
            }
            IllPatRes patient = getCurrentPat();
            ActivityNavigator.startActivity(InvoieListActivity.class, patient, "" + khDh);
        }else{
            IllPatRes patRes=getCurrentPat();
            // This branch dereferences chooseHos, so it returns first when no hospital is set.
            if (chooseHos == null) {
                ToastUtil2.showToast("请先选择医院 ");
                return;
            }
            if(id==R.id.check_tj_tv){//体检查询
                ActivityNavigator.startActivity(MedicalsActivity.class,patRes,chooseHos.yyid, chooseHos.yymc);
            }else if(id==R.id.pat_card_option_tv){
                if(!patRes.isOptionKh()){
                    // An unbound patient goes to binding in mode "1" with the hospital id; a bound
                    // patient chooses among the existing card records.
                    ActivityNavigator.startActivity(BoundRestActivity.class,patRes, "1",chooseHos.yyid);
                }else{
                    showRecordPopup(patRes.userCommonPatRecords);
                }
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        switch (state){
            case 2:
                showPickerPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPatSelected(IllPatRes req) {
        showPatInfo();
    }

    @Override
    public void handleServerMessage(int what, Object object, String msg, String tag) {
        switch (what){
            case 2223:
                // Only the first hospital in the list is used. A null or empty list just hides the
                // loading indicator.
                List<YyghYyxx> list= ((List<YyghYyxx>) object);
                if(list==null||list.isEmpty()){
                    hideLoading();
                    break;
                }
                chooseHos=list.get(0);
                hospitalNameTv.setText(chooseHos.yymc);
                isHosChoose=true;
                showPatInfo();
                setHosCode(chooseHos.yyid);
                // A reload for the new hospital happens only when an ID card number is present;
                // otherwise loading simply ends.
                if(!TextUtils.isEmpty(userIdcard)){
                    reloadAfterHosChange();
                }else{
                    hideLoading();
                }
                break;
            case 2224:
                clearLoading();
                break;
        }
        super.handleServerMessage(what, object, msg, tag);
    }

    /**
     * Checks hospital, patient and card in that order and stops at the first one missing. An empty
     * card number gives a toast when isOptionKh is true and the binding prompt when it is false.
     * Then the type picks the page: "1" exam projects with the card number, "2" inpatient details,
     * "3-1"/"3-2" send the report request and open ChecksActivity in mode "1"/"2", "4" the queue.
     * Any other type, such as "111", opens nothing.
     */
    public void openQueryPage(String type) {
        if (chooseHos == null) {
            ToastUtil2.showToast("请先选择医院 ");
            return;
        }
        IllPatRes patRes = getCurrentPat();
        if (patRes == null) {
            ToastUtil2.showToast("请先选择就诊人");
            return;
        }

        String clinicNo = patRes.getOptionKh();
        boolean isOptionKho = patRes.isOptionKh();

        if (TextUtils.isEmpty(clinicNo) && isOptionKho) {
            ToastUtil2.showToast("请选择卡号");
            return;
        }
        if (TextUtils.isEmpty(clinicNo) && !isOptionKho) {
            if (dialog == null) {
                dialog = new HintDialog(this);
                dialog.setListener(this);
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setTexts("提示", "该就诊人没有绑定就诊卡号，无法执行该操作？", "取消", "去绑卡");
            }
            dialog.show();
            return;
        }

        if ("1".equals(type)) {//检验咨询
            ActivityNavigator.startActivity(ExamineProjectActivity.class,patRes,chooseHos.yyid, chooseHos.yymc,patRes.getOptionKh());
        } else if ("2".equals(type)) {//住院管家
            ActivityNavigator.startActivity(HospitalizedDetailsActivity.class,patRes,chooseHos.yyid, chooseHos.yymc);
        } else if (type.equals("3-1")) {//检查
            //检验检查
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class,patRes, "1", chooseHos.yyid, chooseHos.yymc);
        } else if (type.equals("3-2")) {//检查
            //检验检查
            PatCheckReportRequest.getInstance().doRequest();
            ActivityNavigator.startActivity(ChecksActivity.class,patRes, "2", chooseHos.yyid, chooseHos.yymc);
        }
        else if(type.equals("4")){//排队号
            ActivityNavigator.startActivity(HosQueuesActivity.class,patRes,chooseHos.yyid, chooseHos.yymc);
        }
    }

    @Override
    public void onAction(int tag, int type, String... value) {
        // Type 2 from the prompt opens binding in mode "3" for the current patient and the chosen
        // hospital; other types are ignored.
        if(type==2){
            //去绑卡
            ActivityNavigator.startActivity(BoundRestActivity.class,getCurrentPat(), "3",chooseHos.yyid);
        }
    }

    @Override
    protected void onPatUpdateEvent(CardParams event) {
        // Only code 2 is handled. The record built from the event's hospital info is merged into
        // the patient, made the chosen card and saved, and the labels then show the bound state.
        if(event.code!=2)return;

        IllPatRes patRes=getCurrentPat();
        UserCommonPatRecord record=buildRecord(event.hospitalInfo);
        patRes.updatePatRecord(record);
        patRes.setOptionKh(record.compatRecord);
        savePatRecord(patRes);

        patCardIdTv.setText("就诊卡号："+patRes.getOptionKh());
        patCardOptionTv.setText("切换就诊卡");
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        // Only type 1 is handled: the patient becomes current and the labels are refilled.
        if(event.type!=1)return;
        //卡信息
        currentPat = event.data;
        onPatSelected(event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent event) {
        // Ignores picks addressed to other classes.
        if(!event.isTarget(getClass().getName()))return;

        // Picking the already chosen hospital skips the reload. With no hospital set yet, the
        // picked one is always applied.
        if(chooseHos!=null&&chooseHos.yyid.equals(event.hospital.yyid))return;

        // Unlike the path for message 2223, this path shows loading itself before the reload.
        chooseHos= event.hospital;
        hospitalNameTv.setText(chooseHos.yymc);
        showLoading();
        setHosCode(chooseHos.yyid);
        reloadAfterHosChange();
    }
}
