/*
 * Shows the message thread of one consultation and lets the patient call support, add items, or go
 * on to buy the prescribed drugs. The intent extras give the consultation id, the business number
 * and a type. Types 111 and 222 load the history once and hide the top and bottom areas, while any
 * other type starts a poll that moves through four stages three seconds apart. Each poll response
 * appends messages to the list behind the adapter, updates the status and footer, and may store
 * the cart info and a support phone that the click and dialog handlers use later. The activity
 * stays registered with EventBus until it is destroyed, so a saved-order event closes it.
 */
package com.example.mbjpy.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.req.ConsultHisReq1;
import com.example.mbjpy.net.req.ConsultReq1;
import com.example.mbjpy.net.req.GetPreDeReq;
import com.example.mbjpy.net.res.ConsultRes;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.net.res.GetPreDeRes;
import com.example.mbjpy.ui.event.SaveOrderEvent;

import drug.module.lib.R;
import drug.module.lib.net.api.ConsultHistoryApi;
import drug.module.lib.net.api.ConsultPollApi;
import drug.module.lib.net.api.PrescriptionApi;
import drug.module.lib.ui.adapter.ConsultMsgAdapter;
import drug.module.lib.ui.dialog.ConsultAddDialog;
import drug.module.lib.ui.dialog.ServicePhoneDialog;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivityPre;
import modulebase.ui.bean.MBaseWeb;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 问诊开方详情页面
 */
public class MDrugActivityConsult extends TitleBarActivity {
    private String consultId;// 问诊id
    private String hospitalId;// 业务编号
    private View bottomView, topView;
    private View bottomLayout;
    private RecyclerView msgList;
    private TextView invalidTimeView, waitView, buyButton, addButton, statusView, serviceButton;

    private ConsultMsgAdapter msgAdapter;
    /**
     * Both the poll and history callbacks append to this list and then notify the adapter, and
     * item clicks index into it by adapter position.
     */
    ArrayList<ConsultRes.ConsultMsgObj> messageList = new ArrayList<>();// 消息体
    private String type;
    /**
     * Entries are "name：number" strings split on the full-width colon. Only poll responses fill
     * this list, so on the history path it stays null and the service button shows the no-phone
     * toast.
     */
    private ArrayList<String> supportPhones;// 客服电话号码(有可能多个选择)
    /**
     * Holds 1 to 4 for the four poll stages. Each successful response increments it, and at 5
     * startPolling returns without sending a request, which ends polling. A failed request leaves
     * it unchanged and schedules nothing, so that also stops the poll.
     */
    public int pollStep = 1;// 轮询步骤
    /**
     * Stays null until a poll response carries cart info, and the buy click refuses to navigate
     * while it is null.
     */
    private GetPreCenterRes.GetPreCenterObj cartInfo;// 点击购药到购物车时的字段
    /**
     * Starts at -1, and onAction acts only when it equals 1.
     */
    public int pendingAction = -1;// 操作的值
    /**
     * Set from the support list during polling or from the choice made in the phone dialog, and
     * dialed by onAction and onResult.
     */
    public String selectedPhone = "";// 选择的客服电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_consult);
        applyDarkStyle();
        showBackIcon();
        consultId = readStringExtra("arg0");// 问诊id
        hospitalId = readStringExtra("arg1");// 业务编号

        type = readStringExtra("arg2");// 如果为111或222，只需要查询历史记录即可

        setBarTextOnly(1, "问诊开方");
        initViews();
        // TextUtils.equals accepts a null type, so a missing extra falls through to polling.
        if (TextUtils.equals("111", type) || TextUtils.equals("222", type)) {
            // 仅展示消息，不用轮询，调用查询历史记录接口
            loadHistory();// 调用这个接口，请求的字段是特别的
            bottomView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        } else {
            startPolling();// 调用查询消息接口-轮询
        }
        // Paired with the unregister in onDestroy, so SaveOrderEvent delivery lasts for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        msgList = (RecyclerView) findViewById(R.id.rc_msg);
        msgList.setLayoutManager(new LinearLayoutManager(this));

        invalidTimeView = (TextView) findViewById(R.id.tv_invalid_time);
        waitView = (TextView) findViewById(R.id.tv_wait);
        addButton = (TextView) findViewById(R.id.tv_add);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        statusView = (TextView) findViewById(R.id.tv_status);
        serviceButton = (TextView) findViewById(R.id.tv_service);
        buyButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        bottomView = findViewById(R.id.ll_bottom);
        bottomLayout = findViewById(R.id.rl_bottom);
        topView = findViewById(R.id.rl_top);

        // Later code changes messageList and then calls notifyDataSetChanged on this adapter to
        // refresh the rows.
        msgAdapter = new ConsultMsgAdapter(messageList, getResources(), this);
        msgList.setAdapter(msgAdapter);

        // 点击打开处方
        msgAdapter.setOnItemClickListener(new ConsultMsgAdapter.ConsultMsgClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used directly as an index into messageList.
                ConsultRes.ConsultMsgObj obj = messageList.get(position);
                openPrescription(obj);
            }
        });

    }

    // 消息轮询列表
    private void startPolling() {
        // Without a logged-in user no request is sent and nothing is rescheduled, so polling stops
        // at the current stage.
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        ConsultPollApi pollApi = new ConsultPollApi(this);
        ConsultReq1 consultReq = pollApi.getRequest();
        consultReq.loginUserId = userPat.id;
        consultReq.consultId = consultId;
        // Chooses the query for the current stage. For example, pollStep 2 calls setWaitPrescribe,
        // and any value outside 1 to 4 returns before a request is built.
        switch (pollStep) {
            case 1:
                pollApi.setWaitAccept();
                break;
            case 2:
                pollApi.setWaitPrescribe();
                break;
            case 3:
                pollApi.setPrescribed();
                break;
            case 4:
                pollApi.setFinished();
                break;
            default:
                // 轮询结束
                return;
        }
        pollApi.setCallback(new ConsultPollApi.Callback() {
            @Override
            public void onSuccess(Object result) {
                ConsultRes res = (ConsultRes) result;
                if (res.code == 0) {
                    ConsultRes.ConsultObj obj = res.obj;
                    if (obj != null) {
                        if (obj.cartInfo != null) {
                            cartInfo = obj.cartInfo;// 购物车信息
                        }
                        supportPhones = obj.customerSupportList;// 服务电话客服暂无特定字段，需要对手机号进行筛选
                        // 每一项的格式为“名称：号码”，取冒号后的号码
                        if (supportPhones != null && supportPhones.size() > 0) {
                            // Every entry is checked and a later match overwrites an earlier one,
                            // so the last matching entry wins. Example: with hospitalId 1100000001
                            // and entry "总院客服：123", splitting on the full-width colon gives two
                            // parts and selectedPhone becomes "123". An entry with no full-width
                            // colon yields one part and is skipped.
                            for (String info : supportPhones) {
                                if (TextUtils.equals("1100000001", hospitalId)) {
                                    // 业务编码1100000001为总院
                                    if (info.contains("总院")) {// 通过名称判断总院
                                        String[] phones = info.split("：");
                                        if (phones.length > 1) {
                                            selectedPhone = phones[1];
                                        }
                                    }
                                } else {
                                    // Any other business number looks for entries whose name
                                    // contains 星城 instead.
                                    if (info.contains("星城")) {// 通过名称判断星城
                                        String[] phones = info.split("：");
                                        if (phones.length > 1) {
                                            selectedPhone = phones[1];
                                        }
                                    }
                                }
                            }
                        }

                        ArrayList<ConsultRes.ConsultMsgObj> messageList1 = obj.consultMessageList;
                        if (messageList1 != null && messageList1.size() > 0) {
                            // Appended rather than replaced, so each poll response adds its batch
                            // after the earlier messages.
                            messageList.addAll(messageList1);
                        }

                        statusView.setText(obj.consultStatus);
                        if (obj.docInfo != null) {
                            msgAdapter.setDocInfo(obj.docInfo);
                        }
                        if (obj.patInfo != null) {
                            msgAdapter.setPatInfo(obj.patInfo);
                        }
                        msgAdapter.notifyDataSetChanged();

                        // 画面切换-底部信息更新
                        if (pollStep == 1) {
                            // 医生未接单
                            waitView.setVisibility(View.VISIBLE);
                            // pollStep still holds the stage just requested because it is only
                            // incremented below. Stages 1 to 3 show a waiting text with the bottom
                            // bar hidden, and stage 4 shows the bottom bar and the prescription
                            // expiry.
                            bottomView.setVisibility(View.GONE);
                            invalidTimeView.setVisibility(View.GONE);
                            waitView.setText("等待医生接诊，请稍候片刻...");
                        } else if (pollStep == 2) {
                            // 问诊中
                            waitView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.GONE);
                            invalidTimeView.setVisibility(View.GONE);
                            waitView.setText("等待医生开方，请稍候片刻...");
                        } else if (pollStep == 3) {
                            // 已开方
                            waitView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.GONE);
                            invalidTimeView.setVisibility(View.GONE);
                            waitView.setText("医生开方完成，请稍候片刻...");
                        } else if (pollStep == 4) {
                            // 已结束
                            waitView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.VISIBLE);
                            invalidTimeView.setVisibility(View.VISIBLE);
                            invalidTimeView.setText("处方失效时间：" + obj.prescriptionExpirationNotification);
                        }

                        // 递归
                        pollStep++;
                        // The next request runs 3000 ms later. It is scheduled only after a
                        // response with code 0 and a non-null object, so at most four such
                        // responses arrive before pollStep reaches 5 and polling ends.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPolling();
                            }
                        }, 3000);// 间隔时间

                    }
                } else {
                    // A non-zero code shows the server message and schedules no further poll.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        // Unlike loadHistory and openPrescription, polling shows no loading dialog.
        pollApi.doRequest();
    }

    // 接收保存订单的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SaveOrderEvent event) {
        // Any non-null SaveOrderEvent closes this screen. Delivery happens on the main thread.
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onBarClick(int resId) {
        // Dispatches by the id of the clicked view. Ids not handled here go to the base class.
        if (resId == R.id.tv_service) {
            // The phone list exists only after a poll response, so on the history path this always
            // shows the toast.
            if (supportPhones != null && supportPhones.size() > 0) {
                ServicePhoneDialog servicePhoneDialog = new ServicePhoneDialog(this);
                servicePhoneDialog.setOnPopupBackListener(this);
                servicePhoneDialog.setData(supportPhones);
                servicePhoneDialog.setTitle("请选择客服电话");
                servicePhoneDialog.showLocation(Gravity.BOTTOM);
            } else {
                ToastUtil2.showToast("暂无可咨询电话");
            }
        } else if (resId == R.id.tv_add) {
            ConsultAddDialog addDialog = new ConsultAddDialog(this);
            addDialog.setOnPopupBackListener(this);
            // The dialog receives the business number from the intent.
            addDialog.setHospitalId(hospitalId);
            addDialog.showLocation(Gravity.BOTTOM);
        } else if (resId == R.id.tv_buy) {
            if (cartInfo != null) {
                // Writes the business number into the stored cart object before passing it on, so
                // repeated taps pass the same object again.
                cartInfo.drugHosId = hospitalId;// 业务编号
                ActivityNavigator.startActivity(MDrugActivityConfirm.class, cartInfo);
            } else {
                ToastUtil2.showToast("问诊咨询还未结束，请稍等片刻...");
            }
        } else {
            super.onBarClick(resId);
        }
    }

    //查询问诊消息-类似于轮询
    private void loadHistory() {
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        ConsultHistoryApi historyApi = new ConsultHistoryApi(this);
        ConsultHisReq1 consultReq = historyApi.getRequest();
        consultReq.loginUserId = userPat.id;
        consultReq.consultId = consultId;
        // Only types 111 and 222 reach this method, so 111 maps to CART and 222 to ORDER.
        if (TextUtils.equals("111", type)) {
            consultReq.operType = "CART";
        } else {
            consultReq.operType = "ORDER";
        }
        historyApi.setCallback(new ConsultHistoryApi.Callback() {
            @Override
            public void onSuccess(Object result) {
                // Both callbacks dismiss the loading dialog that is shown just after doRequest.
                dismissLoadingDialog();
                ConsultRes res = (ConsultRes) result;
                if (res.code == 0) {
                    ConsultRes.ConsultObj obj = res.obj;
                    if (obj != null) {
                        // Unlike the poll callback, this reads only messages, status and
                        // participant info. It stores no cart info or phones and schedules
                        // nothing.
                        ArrayList<ConsultRes.ConsultMsgObj> messageList1 = obj.consultMessageList;
                        if (messageList1 != null && messageList1.size() > 0) {
                            messageList.addAll(messageList1);
                        }
                        statusView.setText(obj.consultStatus);
                        if (obj.docInfo != null) {
                            msgAdapter.setDocInfo(obj.docInfo);
                        }
                        if (obj.patInfo != null) {
                            msgAdapter.setPatInfo(obj.patInfo);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        historyApi.doRequest();
        showLoadingDialog();
    }

    // 打开处方详情网页
    private void openPrescription(ConsultRes.ConsultMsgObj obj) {
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            // With no logged-in user this returns silently, without a toast.
            return;
        }
        PrescriptionApi prescriptionApi = new PrescriptionApi(this);
        GetPreDeReq prescriptionReq = prescriptionApi.getRequest();
        prescriptionReq.consultId = obj.consultId;
        prescriptionReq.loginUserId = userPat.id;
        // When the message has no prescription info, the request goes out without a prescription
        // id.
        if (obj.prescriptionInfo != null) {
            prescriptionReq.prescriptionId = obj.prescriptionInfo.prescriptionId;
        }
        prescriptionApi.setCallback(new PrescriptionApi.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetPreDeRes res = (GetPreDeRes) result;
                if (res.code == 0) {
                    GetPreDeRes.GetPreDeObj obj = res.obj;
                    if (obj == null) {
                        return;
                    }

                     // 直接打开下方网页
                     MBaseWeb web = new MBaseWeb();
                     // Concatenating with "" turns a null address into the text "null" rather than
                     // passing null.
                     web.url = "" + obj.prescriptionH5;// 网页地址
                     web.title = "处方详情";
                     web.type = 1;
                     // The PDF address is passed as an extra argument alongside the web bean, with
                     // the same "" + conversion.
                     ActivityNavigator.startActivity(MBaseWebFlyActivityPre.class, web, "" + obj.prescriptionPdf);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        prescriptionApi.doRequest();
        showLoadingDialog();
    }

    /**
     * 客服电话弹框的回调
     */
    @Override
    public void onAction(int id, int requestCode, String... path) {
        if (pendingAction == 1) {
            // requestCode 2 dials selectedPhone. If no support entry matched during polling, this
            // is still its initial empty string.
            if (requestCode == 2) {
                ActivityNavigator.callPhone(selectedPhone);
            }
        }
    }

    @Override
    public void onResult(int id, int requestCode, Object data) {
        // A selection from the phone dialog arrives as a "name：number" string. For example,
        // "A：123" dials "123", and an entry without the full-width colon dials nothing.
        // super.onResult runs in every case.
        if (id == ServicePhoneDialog.TYPE_SELECT) {
            String phoneEntry = (String) data;
            // 字符串格式为“名称：号码”
            String[] parts = phoneEntry.split("：");
            if (parts.length > 1) {
                selectedPhone = parts[1];
                ActivityNavigator.callPhone(selectedPhone);
            }
        }
        super.onResult(id, requestCode, data);
    }

}
