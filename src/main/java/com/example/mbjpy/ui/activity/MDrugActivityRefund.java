package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import baselib.ui.activity.BaseActivity;
import baselib.util.common.ToastUtil2;

import com.example.mbjpy.net.req.RefundReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.example.mbjpy.ui.event.RefundApplyEvent;

import module.drug.app.R;
import module.drug.app.net.manager.RefundRequest;

import modulebase.net.res.pat.UserPat;

import org.greenrobot.eventbus.EventBus;

/**
 * Collects a refund reason for the order id passed as "arg0". On success it posts
 * RefundApplyEvent, which the order detail screen uses to show status "7".
 */
public class MDrugActivityRefund extends BaseActivity{

    private EditText reasonEditText;
    private String orderId;

    @Override
    protected void onClick(int id) {
        if(id == R.id.tv_clear) {
            //退款
            String reason = reasonEditText.getText().toString().trim();
            if(TextUtils.isEmpty(reason)){
                ToastUtil2.show("请输入退款原因");
                return;
            }
            RefundRequest refundRequest = new RefundRequest(this);
            UserPat userPat = SessionManager.getCurrentUser();
            // With no logged-in user, the request object is built but never sent.
            if(userPat == null){
                ToastUtil2.show("请重新登录");
                return;
            }
            RefundReq req = refundRequest.newRequest();
            req.loginUserId = userPat.id;
            req.reason = reason;
            req.orderId = orderId;
            refundRequest.setCallback(new RefundRequest.Callback() {
                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    GetTipsRes res = (GetTipsRes)data;
                    if(0 == res.code){
                        //通知某也刷新
                        EventBus.getDefault().post(new RefundApplyEvent());
                        // The event is posted before finishing so that the detail screen is
                        // already updated when it comes back into view.
                        finish();
                    }else {
                        ToastUtil2.show(res.msg);
                    }
                }
                @Override
                public void onFailure(String msg) {
                    hideLoading();
                    ToastUtil2.show(msg);
                }
            });
            refundRequest.send();
            this.showLoading();
        }else {
            super.onClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_refund);
        super.initBase();
        super.initData();
        // If "arg0" is missing, orderId is sent as whatever getStringArg returns.
        orderId = getStringArg("arg0");
        setTitle(1,"申请退款");

        reasonEditText =(EditText)findViewById(R.id.et_reason);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }
}
