/*
 * Edits the invoice details of a drug order request. The request arrives as the "bean" extra, a
 * cached JSON copy from preferences can replace it, and applyInvoiceState copies it into the form.
 * The user chooses paper or electronic, kept in the invoiceType field, and personal or company,
 * written straight into orderReq. Confirm checks the fields, fills orderReq, posts it on EventBus
 * and closes the screen; only the company path also saves it as JSON.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mbjpy.net.req.SaveDrugOrderReq;
import com.google.gson.Gson;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;

import drug.pharmacy.app.R;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

public class DrugInvoiceActivity extends TitleBarActivity {

    /**
     * It changes only the selection shown; it is written into orderReq only when confirm passes
     * the name and email checks.
     */
    public int invoiceType = 2; //发票类型  1纸质，2电子
    private TextView companyTextView;
    private TextView personalTextView;
    private TextView confirmTextView;
    private TextView paperTextView;
    private TextView electronTextView;

    private TextView titleTextView;
    private EditText nameEditText;
    private EditText numberEditText;
    private View numberLayout;

    private EditText emailEditText;
    private View emailLayout;

    private View lineView;

    /**
     * The personal or company choice is written here on each tap; the name, number, email and type
     * are written only on confirm.
     */
    private SaveDrugOrderReq orderReq;

    private void initViews() {
        companyTextView = (TextView) findViewById(R.id.tv_company);
        paperTextView = (TextView) findViewById(R.id.tv_paper);
        electronTextView = (TextView) findViewById(R.id.tv_electron);

        personalTextView = (TextView) findViewById(R.id.tv_personal);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);

        titleTextView = (TextView) findViewById(R.id.tv_title);
        nameEditText = (EditText) findViewById(R.id.et_name);
        numberEditText = (EditText) findViewById(R.id.et_number);
        emailEditText = (EditText) findViewById(R.id.et_email);

        numberLayout = findViewById(R.id.rl_number);
        emailLayout = findViewById(R.id.rl_email);

        lineView = findViewById(R.id.view);

        companyTextView.setOnClickListener(this);
        personalTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        paperTextView.setOnClickListener(this);
        electronTextView.setOnClickListener(this);
    }

    /**
     * Clears the name field, so switching between personal and company drops typed text;
     * applyInvoiceState fills the name only after calling this.
     */
    private void selectCompany() {
        companyTextView.setTextColor(getResources().getColor(R.color.colorRed_c8));
        personalTextView.setTextColor(getResources().getColor(R.color.black33));
        orderReq.setInvoiceRise("2");

        companyTextView.setBackgroundResource(R.drawable.shape_coner15_red_drug);
        personalTextView.setBackgroundResource(R.drawable.shape_coner15_black_drug);

        numberLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        nameEditText.setText("");
        titleTextView.setText("公司名称");
        nameEditText.setHint("请填写公司全称");
    }

    /**
     * Applies the type first and then the rise, because the rise setters clear the name field
     * before it is filled. Any type other than "1", null included, is shown as electronic. A rise
     * other than "1" or "2" leaves both rise buttons as the layout drew them.
     */
    private void applyInvoiceState() {
        String invoiceRise = orderReq.getInvoiceRise();
        String invoiceType = orderReq.getInvoiceType();
        if (TextUtils.equals("1", invoiceType)) {//纸质
            emailLayout.setVisibility(View.GONE);
            selectPaper();
        } else {//电子发票
            emailLayout.setVisibility(View.VISIBLE);
            String email = orderReq.getEmail();
            if (!TextUtils.isEmpty(email)) {
                emailEditText.setText(email);
                // Puts the cursor after the restored email.
                emailEditText.setSelection(email.length());
            }
            selectElectronic();

        }

        if (TextUtils.equals("1", invoiceRise)) {
            selectPersonal();
            nameEditText.setText(orderReq.getRiseContent());
        } else if (TextUtils.equals("2", invoiceRise)) {
            selectCompany();
            numberEditText.setText(orderReq.getIdentificationNumber());
            nameEditText.setText(orderReq.getCompanyName());
        }

    }


    /**
     * Updates the invoiceType field as well as the colors, so confirm sees the choice.
     */
    private void selectElectronic() {
        paperTextView.setTextColor(ContextCompat.getColor(this, R.color.black33));
        electronTextView.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        paperTextView.setBackgroundResource(R.drawable.shape_coner15_black_drug);
        electronTextView.setBackgroundResource(R.drawable.shape_coner15_red_drug);
        emailLayout.setVisibility(View.VISIBLE);
        invoiceType = 2;
    }

    /**********
     * 选择纸质发票
     ********/
    private void selectPaper() {
        paperTextView.setTextColor(ContextCompat.getColor(this, R.color.colorRed_c8));
        electronTextView.setTextColor(ContextCompat.getColor(this, R.color.black33));
        paperTextView.setBackgroundResource(R.drawable.shape_coner15_red_drug);
        electronTextView.setBackgroundResource(R.drawable.shape_coner15_black_drug);
        invoiceType = 1;
        emailLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the taxpayer-number row and clears the name, leaving only the rise content to fill in.
     */
    private void selectPersonal() {
        companyTextView.setTextColor(getResources().getColor(R.color.black33));
        personalTextView.setTextColor(getResources().getColor(R.color.colorRed_c8));
        orderReq.setInvoiceRise("1");

        companyTextView.setBackgroundResource(R.drawable.shape_coner15_black_drug);
        personalTextView.setBackgroundResource(R.drawable.shape_coner15_red_drug);

        numberLayout.setVisibility(View.GONE);
        nameEditText.setText("");
        titleTextView.setText("抬头内容");
        nameEditText.setHint("请填写个人或姓名");
    }

    @Override
    public void onClick(View v) {
        // Confirm checks in order: name, then email for electronic, then taxpayer number for
        // company. Type, content and the invoice flag are written into orderReq before the number
        // check, so they remain set when that check fails.
        int id = v.getId();
        if (id == R.id.tv_paper) {
            //纸质发票
            selectPaper();
        } else if (id == R.id.tv_electron) {
            //电子发票
            selectElectronic();
        } else if (id == R.id.tv_confirm) {
            //确定
            String invoiceRise = orderReq.getInvoiceRise();
            String name = nameEditText.getText().toString().trim();
            String number = numberEditText.getText().toString().trim();
            // An empty name always stops confirm, but a toast appears only for rise "1" or "2".
            if (TextUtils.isEmpty(name)) {
                if (TextUtils.equals("1", invoiceRise)) {
                    //个人
                    ToastUtil2.showToast("请填写抬头内容");
                } else if (TextUtils.equals("2", invoiceRise)) {
                    //公司
                    ToastUtil2.showToast("请填写公司名称");
                }
                return;
            }

            if (invoiceType == 2) {
                String email = emailEditText.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil2.showToast("请填写邮箱");
                    return;
                }
                orderReq.setEmail(email);
            }

            // The int field becomes text, e.g. 2 becomes "2".
            orderReq.setInvoiceType(invoiceType + "");
            orderReq.setInvoiceContent("药品明细");
            orderReq.setIsInvoice("1");
            if (TextUtils.equals("2", invoiceRise)) {
                //公司
                if (TextUtils.isEmpty(number)) {
                    ToastUtil2.showToast("请填写纳税人识别号");
                    return;
                }
                orderReq.setCompanyName(name);
                orderReq.setIdentificationNumber(number);

                //保存这次修改结果
                EventBus.getDefault().post(orderReq);
                // On the company path the request is posted, saved as JSON under KEY_ORDER_INVOICE
                // and the screen closes; the personal path below posts without saving.
                Gson gson = new Gson();
                String json = gson.toJson(orderReq);
                PrefUtil.put(PrefUtil.KEY_ORDER_INVOICE, json);
                finish();
            } else {
                orderReq.setRiseContent(name);
                // Every rise other than "2" is stored as personal here.
                orderReq.setInvoiceRise("1");
                EventBus.getDefault().post(orderReq);
                finish();
            }

        } else if (id == R.id.tv_personal) {
            //个人
            if (TextUtils.equals("1", orderReq.getInvoiceRise())) {
                // A repeat tap on the current option returns early, so the name field is not
                // cleared.
                return;
            }
            selectPersonal();
        } else if (id == R.id.tv_company) {
            //公司
            if (TextUtils.equals("2", orderReq.getInvoiceRise())) {
                return;
            }
            selectCompany();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_drug);

        // The request may be null when the extra is missing.
        orderReq = (SaveDrugOrderReq) this.getIntent().getSerializableExtra("bean");
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "发票信息");

        initViews();
        // A non-empty cache that parses to an object replaces the passed request completely.
        String cache = PrefUtil.get(PrefUtil.KEY_INVOICE_CACHE);

        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            SaveDrugOrderReq cacheObj = gson.fromJson(cache, SaveDrugOrderReq.class);
            if (cacheObj != null) {
                orderReq=cacheObj;
            }
        }

        // The form is filled only when a request exists; otherwise the views keep their layout
        // defaults.
        if(orderReq!=null){
            applyInvoiceState();
        }
    }


}
