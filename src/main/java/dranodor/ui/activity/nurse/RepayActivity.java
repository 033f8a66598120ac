/*
 * Collects a repay amount and a note for an order detail, sends them as a repay order, and on
 * success opens a payment screen for the order the server returns. The three intent extras read in
 * onCreate must be set before the confirm button is tapped, since onClick reads them. The payFlow
 * value decides whether selectNextCatchSave is called before sending, and which payment screen
 * opens with which amount format. After a successful submit the screen posts OrderRefreshEvent and
 * BackEvent and then finishes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.RepayOrder;
import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.res.nurse.RepayOrderRes;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.event.OrderRefreshEvent;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

public class RepayActivity extends TitleBarActivity {


    /**
     * Read from the "arg0", "arg1" and "arg2" extras; extraData is only passed on to
     * NursePayActivity22.
     */
    private String orderDetailId,payFlow,extraData;
    private EditText moneyInput,contentInput;
    /**
     * Created on the first confirm tap and reused after that; each tap overwrites its request
     * fields and replaces its listener.
     */
    private RepayOrder repayRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay);
        orderDetailId=readStringExtra("arg0");
        payFlow=readStringExtra("arg1");
        extraData=readStringExtra("arg2");

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"补缴费用");
        initViews();
    }

    private void initViews(){
        View confirmButton=findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        moneyInput=(EditText) findViewById(R.id.tv_money);
        contentInput=(EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_confirm){
            // Without an order detail id the tap does nothing and shows no message.
            if(TextUtils.isEmpty(orderDetailId)){
                return;
            }
            String content= contentInput.getText().toString().trim();
            String payMoney=moneyInput.getText().toString().trim();
            // Both fields are checked after trimming, amount first, so input made only of spaces
            // counts as empty.
            if(TextUtils.isEmpty(payMoney)){
                ToastUtil2.showToast("请填写补缴金额");
                return;
            }
            if(TextUtils.isEmpty(content)){
                ToastUtil2.showToast("请填写补缴备注");
                return;
            }
            if(repayRequest ==null){
                repayRequest =new RepayOrder(this);
            }
            RepayOrderReq req = repayRequest.getRequest();
            req.setLoginUserId(app.getUserPat().id);
            req.setOrderDetailId(orderDetailId);
            req.setPayMoney(payMoney);
            req.setReason(content);
            // selectNextCatchSave is called only when payFlow is the string "666"; any other
            // value, including null, skips it.
            if(TextUtils.equals("666",payFlow)){
                repayRequest.selectNextCatchSave();
            }
            repayRequest.setListener(new RepayOrder.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    RepayOrderRes res= (RepayOrderRes) result;
                    int code = res.getCode();
                    // The server message is shown for every response, whatever the code; a nonzero
                    // code leaves the screen open for another try.
                    ToastUtil2.showToast(res.getMsg());
                    if(code==0){
                        String money=res.getObj().getPayMoney();
                        // This is the same "666" check as before sending. That flow passes the
                        // amount in hundredths as a rounded integer: "12.345" becomes 1234.5,
                        // which rounds to 1235 and is sent as "1235". The other flow passes the
                        // server amount unchanged, and an empty amount is passed through as it is.
                        if(TextUtils.equals("666",payFlow)){
                            String payMoneyNurse=money;
                            if(!TextUtils.isEmpty(money)){
                                //金额乘以100并四舍五入取整
                                payMoneyNurse = (int) Math.round(Double.parseDouble(money) * 100.0)+"";
                            }
                            ActivityNavigator.startActivity(NursePayActivity22.class,new String[]{payMoneyNurse,
                                    res.getObj().getId(),res.getObj().getInvalidSeconds(), "333",extraData});
                            EventBus.getDefault().post(new OrderRefreshEvent());
                        }else{
                            ActivityNavigator.startActivity(NursePayActivity.class,new String[]{
                                    money,res.getObj().getId(),res.getObj().getInvalidSeconds(),"333"});
                            EventBus.getDefault().post(new OrderRefreshEvent());
                        }
                        // BackEvent reaches every registered subscriber, so other screens
                        // listening for it react before this one finishes.
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            repayRequest.doRequest();
            showLoadingDialog();
        }else {
            super.onClick(v);
        }
    }
}
