/*
 * Collects a free-text refund reason for one order and submits it. The order number comes from the
 * "arg0" extra. A text watcher keeps a character counter in step with the input field. The title
 * bar's right-hand "提交" action checks the trimmed reason, fills the request and sends it. On
 * response code 0 it posts CartChangedEvent so subscribers reload their cart data, then closes;
 * other codes and network errors only show a toast.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugRefundApi;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.ui.event.CartChangedEvent;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：退款申请
 */

public class DrugRefunActivity extends TitleBarActivity {
    /**
     * Created on the first submit and reused afterwards, so a later submit overwrites the same API
     * object's request fields and listener.
     */
    DrugRefundApi refundRequest;


    private EditText contentEdit;
    private TextView countView;
    private String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_refun);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"退款申请");
        setBarTextOnly(2,"提交");

        // May be null if the extra is absent; it is passed to the request unchanged.
        orderNumber=readStringExtra("arg0");
        initViews();

    }

    private void initViews() {
        contentEdit=findViewById(R.id.et_content);
        countView=findViewById(R.id.tv_count);


        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field's full, untrimmed text, so "ab " shows "3/200"; the 200 is only
                // displayed here, and no length limit is enforced in this code.
                String content=contentEdit.getText().toString();
                if(TextUtils.isEmpty(content)){
                    countView.setText("0/200");
                }else{
                    countView.setText(content.length()+"/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onRightClick() {
        // Trimming makes a whitespace-only reason count as empty, so it is rejected before any
        // request is built.
        String content=contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil2.showToast("请填写具体原因");
            return;
        }

        if(refundRequest==null){
            refundRequest=new DrugRefundApi(this);
        }

        DrugDetailsReq request=refundRequest.getRequest();
        request.setOrderNumber(orderNumber);
        request.setReason(content);
        refundRequest.setListener(new DrugRefundApi.ResultListener() {
            @Override
            public void onSuccess(Object data) {

                // Closes the dialog opened just before the request is sent; the error path does
                // the same, so it never stays open.
                dismissLoadingDialog();

                DrugAddToCenterRes res=(DrugAddToCenterRes)data;
                if(res.getCode()==0){
                    ToastUtil2.showToast("退款申请提交成功，请耐心等待三到五个工作日。");

                    EventBus.getDefault().post(new CartChangedEvent());
                    //页面关闭，提交成功
                    finish();
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);

            }
        });

        // The dialog is shown before dispatch so it is already up when either callback dismisses
        // it.
        showLoadingDialog();
        refundRequest.doRequest();
    }
}
