/*
 * Collects a refund reason for the order whose id arrives as the "arg0" string extra, and submits
 * it. On tv_clear, the trimmed reason must be non-empty and a user must be logged in; the request
 * carries the user id, the reason and the order id. A zero response code posts RefundApplyEvent,
 * which MDrugActivityOrderDe handles by marking the order as refunding, and then closes this
 * screen. Other codes and failures show a toast and keep the screen open.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import com.example.mbjpy.net.req.RefundReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.ui.event.RefundApplyEvent;

import module.drug.app.R;
import module.drug.app.net.manager.RefundRequest;

import modulebase.net.res.pat.UserPat;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;

public class MDrugActivityRefund extends TitleBarActivity{

    private EditText reasonEditText;
    private String orderId;

    @Override
    protected void onBarClick(int id) {
        if(id == R.id.tv_clear) {
            //退款
            String reason = reasonEditText.getText().toString().trim();
            if(TextUtils.isEmpty(reason)){
                ToastUtil2.showToast("请输入退款原因");
                return;
            }
            RefundRequest refundRequest = new RefundRequest(this);
            UserPat userPat = UserSession.getUser();
            if(userPat == null){
                ToastUtil2.showToast("请重新登录");
                return;
            }
            RefundReq req = refundRequest.getRequest();
            req.loginUserId = userPat.id;
            req.reason = reason;
            req.orderId = orderId;
            refundRequest.setCallback(new RefundRequest.Callback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetTipsRes res = (GetTipsRes)data;
                    if(0 == res.code){
                        //通知某也刷新
                        EventBus.getDefault().post(new RefundApplyEvent());
                        finish();
                    }else {
                        ToastUtil2.showToast(res.msg);
                    }
                }
                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            refundRequest.doRequest();
            // The loading dialog is shown after sending and dismissed in both callbacks.
            this.showLoadingDialog();
        }else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_refund);
        super.initTitleBar();
        super.initStatusBar();
        // Order id given by the caller, sent unchanged in the request.
        orderId = readStringExtra("arg0");
        setBarTextOnly(1, "申请退款");

        reasonEditText =(EditText)findViewById(R.id.et_reason);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }
}
