/*
 * Collects a refund reason and, for person refunds, a set of chosen people, then submits a refund
 * request for a main order, a detail order or individual people. The raw type extra picks the
 * refund kind in initViews. The Next button checks the reason and, for non-main refunds, first
 * asks the server whether a warning is needed. Confirmations from the tip and clear dialogs come
 * back through onResult, which either re-enters confirmRefund or goes straight to applyRefund.
 * Person choices arrive over the EventBus and are folded into userIdList and hasMainServicePerson
 * by updatePersons.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dranodor.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.view.dialog.ClearDialog;
import modulebase.ui.view.dialog.TipDialog;
import dranodor.net.api.NextInstructionsLoader;
import dranodor.net.api.RefundSubmitter;
import dranodor.net.api.RefundTipsLoader;
import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.net.res.nurse2.GetRebackTipsRes;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.ui.adapter3.TipsAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**申请退款*/
public class RefundActivity2 extends BaseActivity {

    /**
     * Raw refund kind from the arg0 extra; initViews maps "1" to MAIN, "2" to DETAIL and anything
     * else, null included, to PERSON.
     */
    private String type;
    private String mainOrderId;
    private String detailOrderId;
    private String reason;
    private EditText reasonEditText;
    private TextView personsText;
    private TextView countText;
    private RecyclerView tipsRecycler;
    /**
     * Sent as the request's refundType, and also what the Next button and the single-person
     * preselection branch on.
     */
    public String refundType;
    private View personsLayout;
    /**
     * Comma-joined ids of the chosen people, rebuilt by updatePersons; stays null until that runs,
     * so main and detail refunds send it unset.
     */
    private String userIdList;
    private String orderType;
    private String orderNumber;
    private ArrayList<PersonRes.PersonDetails> persons;
    /**
     * Set by updatePersons when any chosen person has mainOrderFlag "1"; makes confirmRefund warn
     * before submitting.
     */
    boolean hasMainServicePerson=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward2);

        // 退款类型：1主订单，2子订单，其他为人员
        type=readStringExtra("arg0");
        // arg1 and arg2 are sent as mainOrderId and detailOrderId in the refund request.
        mainOrderId=readStringExtra("arg1");
        detailOrderId=readStringExtra("arg2");
        orderType=readStringExtra("arg3");
        orderNumber=readStringExtra("arg4");

        // 人员集合
        persons = (ArrayList<PersonRes.PersonDetails>) getIntent().getSerializableExtra("bean");
        LogUtil.log("personDetails 22 ",new Gson().toJson(persons));
        LogUtil.log("mType 22 ",new Gson().toJson(type));
        LogUtil.log("mOrderNumber 22 "+new Gson().toJson(orderNumber));

        // 参数已在上面读取
        initStatusBar();
        showBackIcon();
        // initViews must run before the PERSON check below, because that is where refundType is
        // set.
        initViews();
        initStatusBar();

        //申请退款的注意事项
        NextInstructionsLoader nextOrderLoader=new NextInstructionsLoader(this);
        nextOrderLoader.doRequest();
        nextOrderLoader.setCallback(new NextInstructionsLoader.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                GetRebackTipsRes getRebackTipsRes= (GetRebackTipsRes) data;
                if (getRebackTipsRes.succ){
                    ArrayList<String> list=getRebackTipsRes.list;
                    TipsAdapter tipsAdapter=new TipsAdapter(list,getResources(),RefundActivity2.this);
                    tipsRecycler.setAdapter(tipsAdapter);
                }else {
                    ToastUtil2.showToast(getRebackTipsRes.msg);
                }
            }

            @Override
            public void onError(String err) {
                ToastUtil2.showToast(err);
            }
        });

        // Registration lets onBack receive person selections; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        if (TextUtils.equals("PERSON",refundType)){
            // 人员退款时，只有一个人员时，默认选中该人员
            if (persons.size()==1){
                // With exactly one person, that person is marked chosen so the user need not open
                // the picker; a fresh one-element list is passed because updatePersons clears
                // persons before copying from its argument.
                PersonRes.PersonDetails details=persons.get(0);
                details.isChoosed=true;
                persons.set(0,details);
                ArrayList<PersonRes.PersonDetails> list=new ArrayList<>();
                list.add(details);
                updatePersons(list);
            }

        }
    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        personsLayout = findViewById(R.id.rl_persons);
        personsLayout.setOnClickListener(this);
        reasonEditText = (EditText) findViewById(R.id.et_reason);
        personsText = (TextView) findViewById(R.id.tv_persons);
        countText = (TextView) findViewById(R.id.tv_count);
        tipsRecycler = (RecyclerView) findViewById(R.id.rc_tips);
        // Vertical scrolling is disabled so the tips list does not scroll by itself.
        tipsRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed from the whole text on each change, e.g. a
                // 12-character reason shows "12/200"; the 200 is fixed text.
                String content = reasonEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    countText.setText("0/200");
                } else {
                    countText.setText(content.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (TextUtils.equals(type,"1")){
            //主订单退款
            refundType="MAIN";
            personsLayout.setVisibility(View.GONE);
        }else if (TextUtils.equals(type,"2")){
            //子订单退款
            refundType="DETAIL";
            personsLayout.setVisibility(View.GONE);
        }else {
            //人员退款
            refundType="PERSON";
            personsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_left) {//退出
            finish();
        } else if (v.getId() == R.id.tv_next) {//下一步

            // The reason is kept in the field so applyRefund, which may run later from a dialog
            // callback, sends the same text.
            reason=reasonEditText.getText().toString();
            if (TextUtils.isEmpty(reason)){
                ToastUtil2.showToast("请填写退款原因");
                return;
            }

            // Main-order refunds skip the server tip check and go straight to confirmRefund.
            if (TextUtils.equals("MAIN",refundType)){
                //主订单退款
                confirmRefund();
            }else {
                //子订单或人员退款：先获取退款提示
                RefundTipsLoader refundTipsLoader=new RefundTipsLoader(this);
                // The tip lookup is keyed by orderType and orderNumber from the arg3 and arg4
                // extras, not by the order ids.
                GetRefundTipsReq request=refundTipsLoader.getRequest();
                request.loginUserId= app.getUserPat().id;
                request.orderType=orderType;
                request.orderNumber=orderNumber;
                refundTipsLoader.setCallback(new RefundTipsLoader.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoadingDialog();

                        final GetRefundTipsRes res= (GetRefundTipsRes) data;
                        if (res.code==0){
                            GetRefundTipsRes.RefundTips tips=res.obj;
                            // When tipFlag is true a TipDialog is prepared with the server's
                            // tipMsg, and this branch does not call confirmRefund; onResult calls
                            // it on RESULT_TIP. When tipFlag is false it is called directly.
                            if (tips.tipFlag){//是否需要弹框提示
                                TipDialog tipDialog=new TipDialog(RefundActivity2.this);
                                tipDialog.setActivity(RefundActivity2.this);
                                tipDialog.setMessage(tips.tipMsg);
                                tipDialog.setConfirmText("确认退款");
                                tipDialog.setGravity(Gravity.CENTER);
                            }else {
                                confirmRefund();
                            }

                        }else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(err);
                    }
                });
                refundTipsLoader.doRequest();
                showLoading();
            }
        } else if (v.getId() == R.id.rl_persons) {//选择退款人员
            ActivityNavigator.startActivity(ChooseRefundPersonActivity2.class, persons);
        }
    }

    /**
     * Gates submission: when a chosen person is the main service person, a ClearDialog warns that
     * the whole detail order will be refunded and submission waits for RESULT_CLEAR in onResult;
     * otherwise applyRefund runs at once.
     */
    private void confirmRefund() {
        if (hasMainServicePerson){//主服务人员
            ClearDialog clearDialog=new ClearDialog(this);
            clearDialog.setActivity(this);
            clearDialog.setMessage("此人员是主服务人员，如退款此人员，此子订单将全部退款，是否退款？");
            clearDialog.setConfirmText("继续退款");
            clearDialog.setGravity(Gravity.CENTER);

        }else {
            applyRefund();
        }


    }

    /**
     * Builds and sends the refund request from fields set earlier, so refundType, reason and
     * userIdList must already be filled. On code 0 it opens the success screen with the result and
     * reason, posts OrderChangedEvent and closes this screen; other codes and errors only show a
     * toast and keep the screen open.
     */
    private void applyRefund() {//提交退款申请
        RefundSubmitter refundSubmitter=new RefundSubmitter(this);
        ApplyRefundReq request=refundSubmitter.getRequest();
        request.loginUserId=app.getUserPat().id;
        request.refundType=refundType;
        request.reason=reason;
        request.mainOrderId=mainOrderId;
        request.detailOrderId=detailOrderId;
        request.userIdList=userIdList;//人员集合只针对人员退款
        refundSubmitter.setCallback(new RefundSubmitter.RefundCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();

                ApplyRefundRes res= (ApplyRefundRes) data;
                if (res.code==0){
                    ApplyRefundRes.ApplyRefundObj obj=res.obj;
                    ActivityNavigator.startActivity(ApplyRewardSuccActivity2.class,obj,""+reason);
                    EventBus.getDefault().post(new OrderChangedEvent());
                    finish();
                }else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String err) {
                dismissLoadingDialog();
                ToastUtil2.showToast(err);
            }
        });
        showLoading();
        refundSubmitter.doRequest();
    }

    /**
     * RESULT_CLEAR submits directly. RESULT_TIP passes through confirmRefund, so the main service
     * person warning can still appear after the tip dialog. Other codes go to the base class.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object result) {
        //弹框确认后的回调
        if (requestCode==ClearDialog.RESULT_CLEAR){
           applyRefund();
        }else if (requestCode==TipDialog.RESULT_TIP){
            confirmRefund();
        }else {
            super.onResult(requestCode, resultCode, result);
        }
    }

    /**
     * Receives a person list posted on the EventBus, delivered on the main thread because it
     * updates views; a null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PersonRes.PersonDetails> data){
        if (data!=null){
            updatePersons(data);
        }
    }

    /**
     * Replaces persons with data, then joins the ids and names of chosen entries with commas. For
     * example, chosen ids 7 and 9 named A and B give userIdList "7,9" and the label "A,B". The
     * flag is reset first so a deselected main service person no longer triggers the warning. If
     * none are chosen, both strings stay empty.
     */
    private void updatePersons(ArrayList<PersonRes.PersonDetails> data) {//更新所选人员
        persons.clear();
        persons.addAll(data);
        String text="";
        String ids="";
        hasMainServicePerson=false;

        for (PersonRes.PersonDetails details:data){
            if (details.isChoosed){
                if (TextUtils.equals("1",details.mainOrderFlag)){//1主服务人员

                    hasMainServicePerson=true;
                }

                // An empty ids string marks the first chosen entry, which is written without a
                // leading comma.
                if (TextUtils.isEmpty(ids)){
                    ids=details.id;
                    text=details.name;
                }else {
                    ids+=","+details.id;
                    text+=","+details.name;
                }
            }
        }
        personsText.setText(""+text);
        userIdList=ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops its reference to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
