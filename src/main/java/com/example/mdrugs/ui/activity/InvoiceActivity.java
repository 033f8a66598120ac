/*
 * Edits the invoice part of a drug order and returns the order to the caller over EventBus.
 * onCreate takes the order from the "bean" intent extra, overlays invoice fields saved as JSON in
 * preferences (or uses the saved object outright when no extra came), then reflects it in the UI.
 * The select methods keep tabs, visible fields and state in step: invoiceType holds paper or
 * electronic, while order.invoiceRise holds personal ("1") or company ("2"). Confirm validates the
 * input, writes it into the order and, for companies, waits for a remote tax-number check before
 * posting, saving and finishing.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.mdrugs.R;
import com.example.mdrugs.net.req.DrugSubmitOrderReq;
import com.example.mdrugs.net.request.DrugInvoiceValidator;
import com.example.mdrugs.net.res.VarifyIdentificationNumberRes;
import com.google.gson.Gson;

import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

public class InvoiceActivity extends TitleBarActivity {
    private TextView companyTab, personalTab;//发票抬头
    private TextView paperTab, electronTab, confirmButton, titleText;//发票类型
    private EditText riseEdit, numberEdit, emailEdit;//抬头
    private View riseNumberLayout, emailLayout, divider;

    /**
     * Created on the first company confirm and reused afterwards, with its listener set again on
     * every confirm.
     */
    DrugInvoiceValidator verifyRequest;

    private DrugSubmitOrderReq order;
    /**
     * Kept as an int for UI state and written into the order as a string only on confirm.
     */
    public int invoiceType = 2;//发票类型 1.纸质发票 2.电子发票

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        order = (DrugSubmitOrderReq) getIntent().getSerializableExtra("bean");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "发票信息");
        initViews();
        // Restores the last confirmed invoice so the form is prefilled; only the company path
        // writes this key.
        String json = PrefUtil.get(PrefUtil.INVOICE_KEY);
        if (!TextUtils.isEmpty(json)) {
            DrugSubmitOrderReq saved = new Gson().fromJson(json, DrugSubmitOrderReq.class);
            // With no intent order the saved object becomes the order; otherwise only the six
            // invoice fields are copied onto it, so saved choices override those in the extra. For
            // example, a saved type "1" turns an incoming electronic order into a paper one.
            if (saved != null && order == null) {
                order = saved;
            } else if (saved != null) {
                order.setInvoiceType(saved.getInvoiceType());
                order.setEmail(saved.getEmail());
                order.setInvoiceRise(saved.getInvoiceRise());
                order.setRiseContent(saved.getRiseContent());
                order.setCompanyName(saved.getCompanyName());
                order.setIdentificationNumber(saved.getIdentificationNumber());
            }
        }
        // With no order from either source the form keeps its layout defaults and invoiceType
        // stays 2.
        if (order != null) {
            refreshInvoiceState();
        }
    }


    private void initViews() {
        companyTab = (TextView) findViewById(R.id.tv_company);
        paperTab = (TextView) findViewById(R.id.tv_paper);
        electronTab = (TextView) findViewById(R.id.tv_electron);
        personalTab = (TextView) findViewById(R.id.tv_personal);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        titleText = (TextView) findViewById(R.id.tv_title);
        riseEdit = (EditText) findViewById(R.id.et_name);
        numberEdit = (EditText) findViewById(R.id.et_number);
        emailEdit = (EditText) findViewById(R.id.et_email);
        riseNumberLayout = findViewById(R.id.rl_number);
        emailLayout = findViewById(R.id.rl_email);
        divider = findViewById(R.id.view);

        companyTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        paperTab.setOnClickListener(this);
        electronTab.setOnClickListener(this);
    }

    private void refreshInvoiceState() {
        String rise = order.getInvoiceRise();
        // Any type other than "1", including null, is treated as electronic.
        if (TextUtils.equals("1", order.getInvoiceType())) {
            emailLayout.setVisibility(View.GONE);
            selectPaper();
        } else {
            emailLayout.setVisibility(View.VISIBLE);
            String email = order.getEmail();
            if (!TextUtils.isEmpty(email)) {
                emailEdit.setText(email);
                // Places the cursor at the end of the restored address.
                emailEdit.setSelection(email.length());
            }

            selectElectron();
        }

        // Tabs are selected before text is filled because selectPersonal and selectCompany clear
        // riseEdit; a rise other than "1" or "2" selects neither tab.
        if (TextUtils.equals("1", rise)) {
            selectPersonal();
            riseEdit.setText(order.getRiseContent());
        } else if (TextUtils.equals("2", rise)) {
            selectCompany();
            numberEdit.setText(order.getIdentificationNumber());
            riseEdit.setText(order.getCompanyName());
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_paper) {
            selectPaper();
        } else if (v.getId() == R.id.tv_electron) {
            selectElectron();
        } else if (v.getId() == R.id.tv_confirm) {
            // Validation stops at the first failure with a toast, in this order: title or company
            // name, then email when electronic, then tax number for companies.
            String rise = order.getInvoiceRise();
            String riseContent = riseEdit.getText().toString().trim();
            String number = numberEdit.getText().toString().trim();
            // If rise is neither "1" nor "2", an empty name returns without any message.
            if (TextUtils.isEmpty(riseContent)) {
                if (TextUtils.equals("1", rise)) {
                    ToastUtil2.showToast("请填写抬头内容");
                } else if (TextUtils.equals("2", rise)) {
                    ToastUtil2.showToast("请填写公司名称");
                }
                return;
            }
            if (invoiceType == 2) {
                String email = emailEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil2.showToast("请填写邮箱");
                    return;
                } else {
                    order.setEmail(email);
                }
            }
            // These three fields are written before the tax-number check, so they stay set on the
            // order even if that check later fails.
            order.setInvoiceType("" + invoiceType);
            order.setInvoiceContent("药品明细");
            order.setIsInvoice("1");

            if (TextUtils.equals("2", rise)) {
                if (TextUtils.isEmpty(number)) {
                    ToastUtil2.showToast("请填写纳税人识别号");
                    return;
                }
                order.setCompanyName(riseContent);
                order.setIdentificationNumber(number);

                if (verifyRequest == null) {
                    verifyRequest = new DrugInvoiceValidator(this);
                }
                // The number is set on the request's own body before sending.
                verifyRequest.getRequest().setIdentificationNumber(number);

                verifyRequest.setListener(new DrugInvoiceValidator.IdentificationListener() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoadingDialog();
                        VarifyIdentificationNumberRes res = (VarifyIdentificationNumberRes) object;

                        // Only a 0 code posts the order, stores it as JSON under INVOICE_KEY for
                        // the next visit and closes the screen; any other code keeps the user on
                        // the form with the server message.
                        if (res.getCode() == 0) {
                            EventBus.getDefault().post(order);
                            //保存
                            String saved = new Gson().toJson(order);
                            PrefUtil.put(PrefUtil.INVOICE_KEY, saved);
                            finish();

                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }

                });
                verifyRequest.doRequest();
                showLoadingDialog();


            } else {
                // The personal path needs no remote check; it posts and finishes at once and does
                // not save to preferences.
                order.setRiseContent(riseContent);
                order.setInvoiceRise("1");
                EventBus.getDefault().post(order);
                finish();
            }
        } else if (v.getId() == R.id.tv_personal) {
            // Tapping the already-selected tab is ignored, so the entered text is not wiped by
            // selectPersonal.
            if (TextUtils.equals("1", order.getInvoiceRise())) {
                return;
            } else {
                selectPersonal();
            }
        } else if (v.getId() == R.id.tv_company) {
            // The same guard applies to the company tab, whose select method also clears the name
            // field.
            if (TextUtils.equals("2", order.getInvoiceRise())) {
                return;
            } else {
                selectCompany();
            }
        } else {
            super.onClick(v);
        }
    }


    /**
     * Only the type tabs, the email row and invoiceType change here; the order's type field is set
     * on confirm.
     */
    private void selectElectron() {
        paperTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
        electronTab.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        paperTab.setBackgroundResource(R.drawable.shape_coner15_black);
        electronTab.setBackgroundResource(R.drawable.shape_coner15_red);
        emailLayout.setVisibility(View.VISIBLE);
        invoiceType = 2;
    }

    private void selectPaper() {
        paperTab.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        electronTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
        paperTab.setBackgroundResource(R.drawable.shape_coner15_red);
        electronTab.setBackgroundResource(R.drawable.shape_coner15_black);
        invoiceType = 1;
        emailLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the type tabs, this writes order.invoiceRise at once; it also clears the name field
     * and hides the tax-number row.
     */
    private void selectPersonal() {
        companyTab.setTextColor(getResources().getColor(R.color.black33));
        personalTab.setTextColor(getResources().getColor(R.color.colorRed_c8));
        order.setInvoiceRise("1");
        companyTab.setBackgroundResource(R.drawable.shape_coner15_black);
        personalTab.setBackgroundResource(R.drawable.shape_coner15_red);
        riseNumberLayout.setVisibility(View.GONE);
        riseEdit.setText("");
        titleText.setText("抬头内容");
        riseEdit.setHint("请填写个人或姓名");
    }


    /**
     * This also shows the divider, which selectPersonal leaves as it is.
     */
    private void selectCompany() {
        companyTab.setTextColor(getResources().getColor(R.color.colorRed_c8));
        personalTab.setTextColor(getResources().getColor(R.color.black33));
        order.setInvoiceRise("2");
        companyTab.setBackgroundResource(R.drawable.shape_coner15_red);
        personalTab.setBackgroundResource(R.drawable.shape_coner15_black);
        riseNumberLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        riseEdit.setText("");
        titleText.setText("公司名称");
        riseEdit.setHint("请填写公司全称");
    }


}
