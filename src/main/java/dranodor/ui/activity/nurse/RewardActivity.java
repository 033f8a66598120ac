/*
 * Lets the user pick or type a reward amount for a service order, creates a reward order, then
 * opens the payment screen for it. onCreate fetches preset amounts and shows them in a grid;
 * tapping a preset fills the amount field. The save button sends the typed amount together with
 * the order id, doctor id and user type read from the intent extras. On success the server amount,
 * divided by 100, goes to NursePayActivity, and the screen posts BackEvent and finishes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.RewardMoney;
import dranodor.net.nurse.SaveMoneyRequest;
import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.MoneyRes;
import dranodor.net.res.nurse.RewardOrderRes;
import dranodor.net.res.nurse.SaveMoneyRes;
import dranodor.ui.adapter2.MoneyAdapter;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

public class RewardActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private EditText moneyInput;
    private RewardMoney rewardRequest;
    private SaveMoneyRequest saveMoneyRequest;
    /**
     * Read from the "arg0", "arg1" and "arg2" extras. userType is sent with the saved reward,
     * while the preset-amount request always uses "NURSE".
     */
    private String serviceOrderId,docId,userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"表心意");

        serviceOrderId=readStringExtra("arg0");
        docId=readStringExtra("arg1");
        userType=readStringExtra("arg2");

        recyclerView=(RecyclerView)findViewById(R.id.rc_data);
        moneyInput=(EditText)findViewById(R.id.et_money);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // Four columns, with scrolling turned off on both axes, so the grid itself never scrolls.
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        rewardRequest=new RewardMoney(this);
        // The preset list is requested once, when the screen is created; it is not reloaded after
        // a save.
        rewardRequest.getRequest().setUserType("NURSE");
        rewardRequest.setListener(new RewardMoney.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                MoneyRes res= (MoneyRes) result;
                int code = res.getCode();
                // On code 0 a new adapter is built from the returned list. Any other code only
                // shows the server message and leaves the grid without an adapter.
                if(code==0){
                    ArrayList<MoneyRes.MoneyDetail2> list = res.getObj().getMoneyList();
                    MoneyAdapter adapter=new MoneyAdapter(list,getResources(),RewardActivity.this,recyclerView);
                    recyclerView.setAdapter(adapter);
                    adapter.setListener(new MoneyAdapter.OnMoneySelectedListener() {
                        @Override
                        public void onMoneySelected(String money) {
                            // Puts the chosen preset into the amount field and moves the cursor to
                            // its end, so a later save sends that value unless the user edits it.
                            moneyInput.setText(money);
                            moneyInput.setSelection(money.length());
                        }
                    });
                }else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        rewardRequest.doRequest();
        showLoadingDialog();
    }



    @Override
    public void onClick(View v) {
        // A tap on any other view goes to the base class handler.
        if(v.getId()==R.id.tv_save){
            String m= moneyInput.getText().toString().trim();
            if(TextUtils.isEmpty(m)){
                ToastUtil2.showToast("请输入打赏金额");
                return;
            }

            // A new request object is built on each save tap, so nothing from an earlier attempt
            // carries over.
            saveMoneyRequest =new SaveMoneyRequest(this);

            MoneyReq req = saveMoneyRequest.getRequest();
            req.setUserType(userType);
            req.setDocId(docId);
            req.setLoginUserId(app.getUserPat().id);
            req.setServiceOrderId(serviceOrderId);
            // Sent as a double parsed from the raw input. Text that is not a number shows a
            // message and no request is sent.
            try {
                req.setMoney(Double.parseDouble(m));
            } catch (NumberFormatException e) {
                ToastUtil2.showToast("请输入正确的打赏金额");
                return;
            }

            Log.e("req ",req.toString());
            Log.e("req ss",req.service);

            saveMoneyRequest.setListener(new SaveMoneyRequest.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    SaveMoneyRes res= (SaveMoneyRes) result;
                    int code = res.getCode();
                    // A nonzero code shows the server message and keeps the screen open so the
                    // user can try again.
                    if(code==0){
                        RewardOrderRes obj = res.getObj();
                        String m = obj.getMoney();
                        // The server returns the amount in hundredths; dividing by 100.0 gives the
                        // value passed on, e.g. "1250" becomes 12.5 and is passed as "12.5".
                        double trueMonay=Double.parseDouble(m)/100.0;
                        // The order id and invalidSeconds come from the same response object;
                        // "335" is passed as it is.
                        ActivityNavigator.startActivity(NursePayActivity.class,new String[]{trueMonay+"",obj.getId(),obj.invalidSeconds,"335"});
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                    }else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            saveMoneyRequest.doRequest();
            showLoadingDialog();
        }else {
            super.onClick(v);
        }
    }
}
