/*
 * Collects invoice details for one order and submits them. Two pairs of tabs pick paper or
 * electronic delivery and a personal or company header, updating invoiceType and invoiceHeaderType
 * and showing or hiding the email and tax-number rows. On confirm, the inputs are checked in a
 * fixed order, copied into the task's request, and sent. A success code notifies EventBus
 * subscribers and closes the screen.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.ApplyInvoiceTask;
import com.elvitec.pat.msupportworker.net.req.ApplicateInvoiceReq;
import com.elvitec.pat.msupportworker.net.res.SaveEvaluateRes;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

public class SupportInvoiceActivity extends TitleBarActivity {
    private TextView paperTab, electronicTab;
    private TextView companyTab, personalTab, confirmButton, titleText;
    private EditText nameInput, numberInput, emailInput, phoneInput;
    /**
     * The order the invoice belongs to, read from the "arg0" extra and sent with the request.
     */
    private String orderId;
    private ApplyInvoiceTask invoiceRequest;
    /**
     * The task owns this request object, and its fields are written in place before doRequest
     * sends them.
     */
    private ApplicateInvoiceReq invoiceReq;
    public int invoiceType = 1; // 发票类型 0 纸质发票 1 电子发票
    public int invoiceHeaderType = 0; // 发票抬头 0 个人 1 公司
    private View numberLayout, emailLayout, divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_invoice);

        orderId = this.readStringExtra("arg0");
        applyDarkStyle();

        showBackIcon();
        setBarTextOnly(1, "发票信息");

        if (null == invoiceRequest) {
            invoiceRequest = new ApplyInvoiceTask(this);
        }
        invoiceReq = invoiceRequest.getRequest();
        // Seeds the request with the default delivery and header types; both are copied again on
        // confirm, because the tabs may change them in the meantime.
        invoiceReq.invoiceType = invoiceType + "";
        invoiceReq.invoiceUp = invoiceHeaderType + "";

        initViews();
    }

    private void initViews() {
        companyTab = (TextView) findViewById(R.id.tv_company);
        paperTab = (TextView) findViewById(R.id.tv_paper);
        electronicTab = (TextView) findViewById(R.id.tv_electron);
        personalTab = (TextView) findViewById(R.id.tv_personal);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        titleText = findViewById(R.id.tv_title);
        nameInput = (EditText) findViewById(R.id.et_name);
        numberInput = (EditText) findViewById(R.id.et_number);
        emailInput = (EditText) findViewById(R.id.et_email);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        numberLayout = findViewById(R.id.rl_number);
        emailLayout = findViewById(R.id.rl_email);
        divider = findViewById(R.id.view);
        companyTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        paperTab.setOnClickListener(this);
        electronicTab.setOnClickListener(this);
    }

    /**
     * A single handler serves all five views; each branch returns, so only unmatched views reach
     * the base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_paper) {
            selectPaper();
            return;
        }
        if (v.getId() == R.id.tv_electron) {
            selectElectronic();
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            // The header type is compared as the strings "0" and "1"; this matches comparing the
            // int directly.
            String headerType = "" + invoiceHeaderType;
            String invoiceName = nameInput.getText().toString().trim();
            String taxId = numberInput.getText().toString().trim();
            // Checks run in this order: name, then email (electronic only), then tax id (company
            // only), then phone. Only the first missing field is reported.
            if (TextUtils.isEmpty(invoiceName)) {
                if (TextUtils.equals("0", headerType)) {
                    ToastUtil2.showToast("请填写抬头内容");
                } else if (TextUtils.equals("1", headerType)) {
                    ToastUtil2.showToast("请填写公司名称");
                }
                return;
            }
            String email = emailInput.getText().toString().trim();
            // The email field is only shown for electronic invoices
            if (invoiceType == 1 && TextUtils.isEmpty(email)) {
                ToastUtil2.showToast("请填写邮箱");
                return;
            }
            if (TextUtils.equals("1", headerType)) {
                if (TextUtils.isEmpty(taxId)) {
                    ToastUtil2.showToast("请填写纳税人识别号");
                    return;
                }
            }
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请填写联系电话");
                return;
            }

            invoiceReq.invoiceType = invoiceType + "";
            invoiceReq.invoiceUp = invoiceHeaderType + "";
            invoiceReq.orderId = orderId;
            invoiceReq.invoiceUpContent = invoiceName;
            // The email is sent as typed even for paper invoices, since choosing paper hides the
            // row without clearing it.
            invoiceReq.invoiceEmail = email;
            // A personal header always sends an empty tax id. For example, if a tax id is typed
            // under company and the user then switches to personal, selectPersonal hides the row
            // but leaves its text, and this line keeps that text out of the request.
            invoiceReq.taxIdentificationNumber = TextUtils.equals("1", headerType) ? taxId : "";
            invoiceReq.invoicePhone = phone;

            // The listener is set again on every confirm, and dismissing the dialog in both
            // callbacks keeps repeated submits from leaving it open.
            invoiceRequest.setListener(new ApplyInvoiceTask.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    SaveEvaluateRes res = (SaveEvaluateRes) obj;
                    // The server message is shown for every response code; only code 0 posts the
                    // event and finishes.
                    ToastUtil2.showToast(res.msg);
                    if (res.code == 0) {
                        EventBus.getDefault().post(new EmptyEvent());
                        finish();
                    }
                }

                @Override
                public void onError(String err) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(err);
                }
            });
            invoiceRequest.doRequest();
            showLoadingDialog();
            return;
        }
        if (v.getId() == R.id.tv_personal) {
            // The early return is needed because selectPersonal clears the name input, so tapping
            // the already active tab would otherwise erase what was typed.
            if (TextUtils.equals("0", "" + invoiceHeaderType)) {
                return;
            }
            selectPersonal();
            return;
        }
        if (v.getId() == R.id.tv_company) {
            if (TextUtils.equals("1", "" + invoiceHeaderType)) {
                return;
            }
            selectCompany();
            return;
        }
        // Any view not handled above, such as the title bar's controls, is passed to the base
        // class handler.
        super.onClick(v);
    }

    /**
     * Marks the electronic tab active, shows the email row, and leaves the header choice and all
     * typed text untouched.
     */
    private void selectElectronic() {
        paperTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
        electronicTab.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        paperTab.setBackgroundResource(R.drawable.shape_coner15_black);
        electronicTab.setBackgroundResource(R.drawable.shape_coner15_red);
        emailLayout.setVisibility(View.VISIBLE);
        invoiceType = 1;
    }

    /**
     * Marks the paper tab active and hides the email row, which also drops the email check on
     * confirm.
     */
    private void selectPaper() {
        paperTab.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        electronicTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
        paperTab.setBackgroundResource(R.drawable.shape_coner15_red);
        electronicTab.setBackgroundResource(R.drawable.shape_coner15_black);
        invoiceType = 0;
        emailLayout.setVisibility(View.GONE);
    }

    /**
     * Switches to a personal header: it hides the tax-number row, clears the name, and changes the
     * name label and hint. The tax-number text is left in place but is ignored on submit.
     */
    private void selectPersonal() {
        companyTab.setTextColor(getResources().getColor(R.color.black33));
        personalTab.setTextColor(getResources().getColor(R.color.colorRed_c8));
        invoiceHeaderType = 0;
        companyTab.setBackgroundResource(R.drawable.shape_coner15_black);
        personalTab.setBackgroundResource(R.drawable.shape_coner15_red);
        numberLayout.setVisibility(View.GONE);
        nameInput.setText("");
        titleText.setText("抬头内容");
        nameInput.setHint("请填写个人或姓名");
    }

    /**
     * Switches to a company header: it shows the tax-number row and divider, clears the name, and
     * changes the label and hint, which makes the tax id required on confirm.
     */
    private void selectCompany() {
        companyTab.setTextColor(getResources().getColor(R.color.colorRed_c8));
        personalTab.setTextColor(getResources().getColor(R.color.black33));
        invoiceHeaderType = 1;
        companyTab.setBackgroundResource(R.drawable.shape_coner15_red);
        personalTab.setBackgroundResource(R.drawable.shape_coner15_black);
        numberLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        nameInput.setText("");
        titleText.setText("公司名称");
        nameInput.setHint("请填写公司全称");
    }

}
