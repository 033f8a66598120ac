/*
 * Shows one order detail's list of either reward entries (打赏) or supplementary-payment entries
 * (补缴), chosen by the mode extra: "1" selects rewards, and any other value, including null,
 * selects supplementary payments. onCreate reads four string extras, sets the title and button
 * text by mode, registers with EventBus, then calls loadRewardList. One request returns both
 * lists, and only the list matching the mode is shown. Row pay clicks open a pay screen, and the
 * next button opens the screen that adds a new entry. Each OrderChangedEvent reloads the list
 * until onDestroy unregisters the activity.
 */
package dranodor.ui.activity.nurse2;

import modulebase.net.manager.UserSession;
import lib.util.helper.ActivityStack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.api.RewardListLoader;
import dranodor.net.req.nurse2.GetRewardListReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse2.GetRewardListRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RepayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import dranodor.ui.adapter2.OrderCatchAdapter;
import dranodor.ui.adapter2.RewardOrderAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardListActivity2 extends BaseActivity {

    private TextView addButton,nextButton,emptyView,titleView;
    private RecyclerView recyclerView;

    /**
     * All four values come from intent string extras, so any of them may be null when the caller
     * omits that extra.
     */
    private String orderId,orderDetailId,mode,canAccount;
    private RewardOrderAdapter rewardAdapter;
    private OrderCatchAdapter catchAdapter;

    /**
     * The adapters keep these same list objects, so a reload refills them in place instead of
     * replacing them.
     */
    ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> catchList = new ArrayList<>();

    ArrayList<RewardOrderRes> rewardList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list2);
        orderDetailId =readStringExtra("arg0");
        mode = readStringExtra("arg1");
        orderId =readStringExtra("arg2");
        canAccount = readStringExtra("arg3");
        LogUtil.log("mCanAccount "+canAccount);
        initStatusBar();
        initStatusBar();
        initTitleBar();
        initViews();
        // TextUtils.equals handles a null mode, and null falls into the supplementary-payment
        // branch.
        if (TextUtils.equals("1",mode)){
            titleView.setText("打赏");
            nextButton.setText("添加打赏");
        }else {
            titleView.setText("补缴");
            nextButton.setText("添加补缴");
        }
        ActivityStack.push(this);
        // Registration is needed for onBack to receive OrderChangedEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        loadRewardList();
    }

    /**
     * Builds the request from orderDetailId and the logged-in user's id, shows the loading dialog,
     * and fills whichever list the mode selects; both callbacks dismiss the dialog.
     */
    private void loadRewardList() {
        RewardListLoader loader=new RewardListLoader(this);
        GetRewardListReq req=loader.getRequest();
        req.orderDetailId=orderDetailId;
        req.loginUserId= UserSession.getUser().id;
        loader.setCallback(new RewardListLoader.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                GetRewardListRes res= (GetRewardListRes) response;
                // A non-zero code shows the server message and leaves the current rows unchanged.
                if (res.getCode()==0){
                    GetRewardListRes.GetRewardListObj obj=res.obj;
                    if (TextUtils.equals("1",mode)){
                        ArrayList<RewardOrderRes> rewardOrderList=obj.rewardOrderList;
                        // A null or empty list only hides the RecyclerView; rewardList keeps its
                        // old rows, which reappear if a later load returns data.
                        if (rewardOrderList!=null&&rewardOrderList.size()>0){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            rewardList.clear();
                            rewardList.addAll(rewardOrderList);
                            // The adapter and its click listener are created only on the first
                            // non-empty load; later loads just notify the existing adapter.
                            if (rewardAdapter==null){
                                rewardAdapter=new RewardOrderAdapter(rewardList,getResources(),RewardListActivity2.this);
                                recyclerView.setAdapter(rewardAdapter);
                                rewardAdapter.setListener(new RewardOrderAdapter.RewardOrderClickListener() {
                                    @Override
                                    public void onPayClick(int position) {
                                        RewardOrderRes res=rewardList.get(position);
                                        String changeMoney=res.changeMoney;
                                        // Passes changeMoney as received, with no scaling, unlike
                                        // the supplementary branch, along with the entry id,
                                        // invalidSeconds and the fixed code "335".
                                        ActivityNavigator.startActivity(NursePayActivity.class,""+changeMoney,res.id,res.invalidSeconds,"335");
                                    }
                                });
                            }else {
                                rewardAdapter.notifyDataSetChanged();
                            }
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }else {
                        ArrayList<GetOrderDetailsRes.GetOrderDetails.OrderCatch> catchVoList=obj.catchVoList;
                        // Same empty-list handling as the reward branch: an empty result hides the
                        // list but does not clear catchList.
                        if (catchVoList!=null&&catchVoList.size()>0){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            catchList.clear();
                            catchList.addAll(catchVoList);
                            if (catchAdapter==null){
                                catchAdapter=new OrderCatchAdapter(catchList,getResources(),RewardListActivity2.this);
                                recyclerView.setAdapter(catchAdapter);
                                catchAdapter.setListener(new OrderCatchAdapter.OrderCatchClickListener() {
                                    @Override
                                    public void onPayClick(int position) {
                                        GetOrderDetailsRes.GetOrderDetails.OrderCatch catchVo=catchList.get(position);
                                        String payStatus=catchVo.getPayStatus();
                                        // Only entries whose payStatus is "0" open the pay screen;
                                        // taps on any other row do nothing.
                                        if (TextUtils.equals("0",payStatus)){
                                            String payMoneyChange=catchVo.getPayMoneyChange();
                                            // The amount is multiplied by 100 and rounded, so
                                            // "12.5" becomes 1250 and "0.125" gives 12.5, which
                                            // rounds to 13. A non-numeric string makes parseDouble
                                            // throw NumberFormatException inside the click
                                            // handler. An empty or null amount is passed
                                            // unchanged.
                                            if (!TextUtils.isEmpty(payMoneyChange)){
                                                //扩大一百倍数
                                                payMoneyChange=""+ (int)Math.round(Double.parseDouble(payMoneyChange)*100);
                                            }
                                            // Also forwards canAccount, which the reward branch
                                            // does not pass.
                                            ActivityNavigator.startActivity(NursePayActivity22.class,payMoneyChange,catchVo.getId(),catchVo.getRemainingSeconds(),"333",canAccount);
                                        }
                                    }
                                });
                            }else {
                                catchAdapter.notifyDataSetChanged();
                            }
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        loader.doRequest();
        // The loading dialog is shown after the request is issued; each callback dismisses it.
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        nextButton=findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        emptyView=findViewById(R.id.tv_none);

        addButton=findViewById(R.id.tv_add);
        titleView=findViewById(R.id.tv_title);
        addButton.setOnClickListener(this);

        recyclerView=findViewById(R.id.rc_tips);
        // This layout manager never scrolls vertically, so the RecyclerView does not scroll its
        // rows itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_next) {
            // In reward mode, the add screen gets the order detail id, the order id and "NURSE".
            // Otherwise it gets the order detail id, "666" and canAccount.
            if (TextUtils.equals("1",mode)){
                ActivityNavigator.startActivity(RewardActivity.class,""+orderDetailId,orderId,"NURSE");
            }else {
                ActivityNavigator.startActivity(RepayActivity.class,""+orderDetailId,"666",canAccount);
            }

        } else if (id == R.id.iv_left) {
            // The back icon closes the activity; tv_add clicks are handled only by super.onClick.
            finish();

        } else if (id == R.id.tv_next) {

        }
    }

    //region Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        // Reloading here refreshes the list after an entry is added or paid on another screen, and
        // the loading dialog is shown again.
        loadRewardList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity, and its views, after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
