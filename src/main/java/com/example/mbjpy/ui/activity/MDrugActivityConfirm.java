/*
 * Runs the order confirmation screen for a cart of prescribed drugs. It reads the
 * prescription-center result passed in the "bean" extra, lists the selected, unexpired items, and
 * lets the user choose hospital pickup or express delivery and whether to request an invoice.
 * Address and invoice details arrive from other screens as EventBus events and are stored in
 * saveDrugOrderReq; a chosen address also fetches a shipping fee that is added to the shown total.
 * Submitting copies those values and the radio state into a SaveOrderReq, and on success opens the
 * pre-pay screen, posts refresh events and closes.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.req.GetHosReq;
import com.example.mbjpy.net.req.GetTransFeeReq;
import com.example.mbjpy.net.req.SaveDrugOrderReq;
import com.example.mbjpy.net.req.SaveOrderReq;
import com.example.mbjpy.net.res.GetHosRes;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.net.res.GetTransFeeRes;
import com.example.mbjpy.net.res.SaveOrderRes;
import com.example.mbjpy.ui.event.CartRefreshEvent;
import com.example.mbjpy.ui.event.SaveOrderEvent;

import medicine.drug.module.R;
import medicine.drug.module.net.manager.GetHosHelper;
import medicine.drug.module.net.manager.SaveOrderHelper;
import medicine.drug.module.net.manager.TransFeeHelper;
import medicine.drug.module.ui.adapter.DrugAdapter;
import medicine.drug.module.ui.adapter.HosAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.DrugAddressEvent;
import modulebase.net.res.pat.UserPat;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * Keeps the user's choices in fields and radio buttons until submit, so onBarClick reads the live
 * state of the views rather than a separate model.
 */
public class MDrugActivityConfirm extends TitleBarActivity {
    private View transFeeLayout;
    private TextView transportCompanyView;
    private EditText remarkEditText;
    private TextView totalPriceView;
    private TextView submitView;
    private RadioButton selfRadio;
    private RadioButton addressRadio;
    private RadioButton noInvoiceRadio;
    private RadioButton yesInvoiceRadio;
    private RelativeLayout hosLayout;
    private RecyclerView hosRecycler;
    private RecyclerView drugRecycler;
    /**
     * Cart data from the launching screen, including the selected total price and the drugHosId
     * used for the hospital and consult requests.
     */
    private GetPreCenterRes.GetPreCenterObj preCenterObj;
    private HosAdapter hosAdapter;
    private DrugAdapter drugAdapter;
    private RelativeLayout addressLayout;
    private RelativeLayout invoiceLayout;
    private TextView addressView;
    private TextView hosAddressView;
    private TextView invoiceView;
    private View hosAddressContainer;
    private TransFeeHelper transFeeHelper;
    /**
     * Text of the last successful shipping-fee result; while it is empty the total shows the goods
     * price alone, and it decides whether the fee rows reappear when delivery is chosen again.
     */
    private String transFee;
    private View companyLayout;
    private TextView transFeeView;
    /**
     * Collects consult ids, the receipt id and invoice fields across screens; the invoice screen's
     * posted object replaces it whole in onBack.
     */
    private SaveDrugOrderReq saveDrugOrderReq;

    /**
     * Shared by reference with HosAdapter, so the adapter's selected position indexes straight
     * into this list.
     */
    ArrayList<GetHosRes.HosObj> hosList = new ArrayList<>();
    /**
     * Shared with DrugAdapter; filled only by setConsultList.
     */
    ArrayList<GetPreCenterRes.PreCenterObj> drugList = new ArrayList<>();
    //是否发票 0-不需要 1-需要
    public String isInvoice = "0";
    // 分销模式 如：PICKUP-门店自提；EXPRESS_DELIVERY-快递配送
    public String distributionMode = "EXPRESS_DELIVERY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_confirm);
        initStatusBar();
        initStatusBar();
        // The caller passes the cart result under "bean"; the null check below covers the case
        // where it is absent.
        preCenterObj = (GetPreCenterRes.GetPreCenterObj) readSerializableExtra("bean");
        setBarTextOnly(1, "填写订单");
        initViews();
        // Must exist before setConsultList runs, because that method stores the consult ids in it.
        saveDrugOrderReq = new SaveDrugOrderReq();

        if (preCenterObj != null) {
            // The first total is the goods price alone, because no shipping fee is known until an
            // address is chosen.
            totalPriceView.setText("￥" + preCenterObj.statInfo.selectedTotalPrice);
            setConsultList();
            drugAdapter.notifyDataSetChanged();
        }

        // Registered after the views are built, because both event handlers write to views.
        EventBus.getDefault().register(this);

        //获取药院
        loadHospitals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBarClick(int id) {
        // Checks run in order (login, invoice email, pickup hospital or delivery address), and the
        // first failure shows a toast and sends nothing.
        if (id == R.id.tv_submit) {
            UserPat pat = UserSession.getUser();
            if (pat == null) {
                ToastUtil2.showToast("请重新登录");
                return;
            }

            SaveOrderHelper saveOrderHelper = new SaveOrderHelper(this);

            SaveOrderReq saveOrderReq = saveOrderHelper.getRequest();
            saveOrderReq.loginUserId = pat.id;
            saveOrderReq.buyerMessage = remarkEditText.getText().toString().trim();
            saveOrderReq.isInvoice = isInvoice;
            // The consult ids come from setConsultList, so only the selected, unexpired items are
            // ordered.
            saveOrderReq.consultIdList = saveDrugOrderReq.getConsultIdList();
            saveOrderReq.distributionMode = distributionMode;
            //发票信息
            if (TextUtils.equals("1", isInvoice)) {
                if (TextUtils.isEmpty(saveDrugOrderReq.getEmail())) {
                    ToastUtil2.showToast("请填写发票信息");
                    return;
                }

                saveOrderReq.email = saveDrugOrderReq.getEmail();
                saveOrderReq.companyName = saveDrugOrderReq.getCompanyName();
                saveOrderReq.identificationNumber = saveDrugOrderReq.getIdentificationNumber();
                saveOrderReq.invoiceContent = saveDrugOrderReq.getInvoiceContent();
                saveOrderReq.invoiceRise = saveDrugOrderReq.getInvoiceRise();
                saveOrderReq.riseContent = saveDrugOrderReq.getRiseContent();
                saveOrderReq.invoiceType = saveDrugOrderReq.getInvoiceType();
            }

            //收货信息
            if (selfRadio.isChecked()) {
                ArrayList<String> list = new ArrayList<>();
                int selectedPosition = hosAdapter.getSelectedPosition();
                if (selectedPosition < 0 || selectedPosition >= hosList.size()) {
                    ToastUtil2.showToast("请选择自提医院");
                    return;
                }
                list.add(hosList.get(selectedPosition).hosAddress);
                saveOrderReq.pickupAddress = list;
            } else if (addressRadio.isChecked()) {
                if (TextUtils.isEmpty(saveDrugOrderReq.getReceiptId())) {
                    ToastUtil2.showToast("请选择配送地址");
                    return;
                } else {
                    saveOrderReq.receiptId = saveDrugOrderReq.getReceiptId();
                }
            } else {
                return;
            }


            saveOrderHelper.setCallback(new SaveOrderHelper.Callback() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoadingDialog();
                    SaveOrderRes saveOrderRes = (SaveOrderRes) o;
                    // A code of 0 means success; any other code shows the server message and keeps
                    // the screen open.
                    if (saveOrderRes.code == 0) {
                        SaveOrderRes.PreOrderObj obj = saveOrderRes.obj;
                        if (obj == null) {
                            return;
                        }
                        // Hands the payable amount as a string, the order id and the expiry time
                        // to the pre-pay screen; the two events that follow let other screens
                        // refresh the order list and the cart.
                        ActivityNavigator.startActivity(PrePayActivity.class, obj.totalPayable + "", obj.id, obj.invalidTime);
                        EventBus.getDefault().post(new SaveOrderEvent());
                        EventBus.getDefault().post(new CartRefreshEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(saveOrderRes.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });

            // The loading dialog is dismissed in both callbacks, so every outcome closes it.
            saveOrderHelper.doRequest();
            showLoadingDialog();
        } else if (id == R.id.rl_address) {
            // The address screen is looked up by name; its result comes back as a DrugAddressEvent
            // to onBack(DrugAddressEvent).
            ActivityNavigator.startActivity(UserSession.getActivityClass("AddrActivity"), "1");
        } else if (id == R.id.rl_invoice) {
            // Passes the current request so the invoice form can show it; the edited object
            // returns through onBack(SaveDrugOrderReq).
            ActivityNavigator.startActivity(DrugInvoiceActivity.class, saveDrugOrderReq);
        } else {
            super.onBarClick(id);
        }
    }

    /**
     * Keeps only items whose prescription has not expired and whose selected flag is "1". Example:
     * three items, one expired and one with selected "0", give one consult id and one drug row. It
     * appends to drugList without clearing it, so it runs once.
     */
    private void setConsultList() {
        if (preCenterObj == null) {
            return;
        }

        ArrayList<GetPreCenterRes.PreCenterObj> list = preCenterObj.list;
        ArrayList<String> consultIds = new ArrayList<>();
        for (GetPreCenterRes.PreCenterObj bean : list) {
            if (!bean.prescriptionExpirationFlag && TextUtils.equals("1", bean.selected)) {
                consultIds.add(bean.id);
                drugList.add(bean);
            }
        }

        saveDrugOrderReq.setConsultIdList(consultIds);
    }

    /**
     * Fetches the hospitals linked to the cart's drugHosId for the pickup list.
     */
    private void loadHospitals() {
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }

        GetHosHelper helper = new GetHosHelper(this);
        GetHosReq req = helper.getRequest();
        req.loginUserId = pat.id;
        req.drugHosId = preCenterObj.drugHosId;
        helper.setCallback(new GetHosHelper.Callback() {

            @Override
            public void onSuccess(Object o) {
                GetHosRes res = (GetHosRes) o;
                if (res.code == 0) {
                    ArrayList<GetHosRes.HosObj> obj = res.list;
                    // A null or empty result keeps whatever the list already holds, but the
                    // adapter is still refreshed.
                    if (obj != null && obj.size() > 0) {
                        hosList.clear();
                        hosList.addAll(obj);
                    }
                    hosAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });

        helper.doRequest();
    }

    private void initViews() {
        transFeeLayout = findViewById(R.id.rl_trans_fee);
        companyLayout = findViewById(R.id.rl_company);
        transFeeView = findViewById(R.id.tv_trans_fee);
        transportCompanyView = findViewById(R.id.tv_transport_company);
        remarkEditText = findViewById(R.id.et_remark);
        totalPriceView = findViewById(R.id.tv_total_price);
        submitView = findViewById(R.id.tv_submit);
        selfRadio = findViewById(R.id.rb_self);
        addressRadio = findViewById(R.id.rb_address);
        noInvoiceRadio = findViewById(R.id.rb_no);
        yesInvoiceRadio = findViewById(R.id.rb_yes);
        hosLayout = findViewById(R.id.rl_hos);
        hosRecycler = findViewById(R.id.rc_hos);
        drugRecycler = findViewById(R.id.rc_drug);
        hosRecycler.setLayoutManager(new LinearLayoutManager(this));
        hosAdapter = new HosAdapter(hosList, getResources(), this);
        hosRecycler.setAdapter(hosAdapter);
        // Shows the address of the hospital the user taps in the address row above the list.
        hosAdapter.setOnItemSelectListener(new HosAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, boolean isSelected) {
                GetHosRes.HosObj hosObj = hosList.get(position);
                hosAddressView.setText(hosObj.hosAddress + "");
            }
        });

        drugRecycler.setLayoutManager(new LinearLayoutManager(this));
        drugAdapter = new DrugAdapter(drugList, getResources(), this);
        drugRecycler.setAdapter(drugAdapter);
        drugAdapter.setOnDrugClickListener(new DrugAdapter.OnDrugClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onConsultClick(int position) {
                GetPreCenterRes.PreCenterObj preCenterObj = drugList.get(position);
                // The outer field is named in full because the local variable hides it; the
                // consult screen gets the item id as a string, the cart's drugHosId and a fixed
                // "111".
                ActivityNavigator.startActivity(MDrugActivityConsult.class, preCenterObj.id + "", MDrugActivityConfirm.this.preCenterObj.drugHosId,"111");
            }
        });

        addressLayout = findViewById(R.id.rl_address);
        invoiceLayout = findViewById(R.id.rl_invoice);
        addressView = findViewById(R.id.tv_address);
        hosAddressView = findViewById(R.id.tv_hos_address);
        invoiceView = findViewById(R.id.tv_invoice);
        hosAddressContainer = findViewById(R.id.ll_hos_address);
        addressLayout.setOnClickListener(this);
        hosAddressContainer.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The invoice and delivery listeners act only when their button becomes checked, because
        // checking one button also fires an unchecked callback on its partner.
        noInvoiceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    invoiceLayout.setVisibility(View.GONE);
                    isInvoice = "0";
                }
            }
        });
        yesInvoiceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    invoiceLayout.setVisibility(View.VISIBLE);
                    isInvoice = "1";
                }
            }
        });
        // Pickup hides the fee rows and shows the goods price without the fee; transFee is kept,
        // so switching back to delivery restores it.
        selfRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    addressLayout.setVisibility(View.GONE);
                    hosLayout.setVisibility(View.VISIBLE);
                    hosAddressContainer.setVisibility(View.VISIBLE);
                    distributionMode = "PICKUP";
                    companyLayout.setVisibility(View.GONE);
                    transFeeLayout.setVisibility(View.GONE);
                    if (preCenterObj != null) {
                        totalPriceView.setText("￥" + ColorTextUtils.formatPrice(preCenterObj.statInfo.selectedTotalPrice));
                    }
                    // Shows the already selected hospital's address again if the position is still
                    // valid.
                    int selectedPosition = hosAdapter.getSelectedPosition();
                    if (selectedPosition >= 0 && selectedPosition < hosList.size()) {
                        hosAddressView.setText(hosList.get(selectedPosition).hosAddress + "");
                    }
                }
            }
        });
        addressRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    addressLayout.setVisibility(View.VISIBLE);
                    hosLayout.setVisibility(View.GONE);
                    hosAddressContainer.setVisibility(View.GONE);
                    distributionMode = "EXPRESS_DELIVERY";
                    // Recomputes the total so a fee that is already known is added again.
                    updateTotalPrice();
                    if (!TextUtils.isEmpty(transFee)) {
                        companyLayout.setVisibility(View.VISIBLE);
                        transFeeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Runs when the invoice screen posts its data; an invoiceType of "1" shows the personal label,
     * and any other value shows the company label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SaveDrugOrderReq bean) {
        if (bean == null) {
            return;
        }

        saveDrugOrderReq = bean;
        if (TextUtils.equals("1", saveDrugOrderReq.getInvoiceType())) {
            invoiceView.setText("个人");
        } else {
            invoiceView.setText("公司");
        }
    }

    /**
     * Shows the recipient, phone and address, stores the receipt id for submit, and asks for the
     * shipping fee for that address and the current consult ids.
     */
    private void handleAddress(DrugAddressEvent event) {
        String areaName = event.getAreaName();
        String address = event.getAddress();
        String name = event.getName();
        String mobile = event.getMobile();
        addressView.setText("收货人：" + name + "    " + mobile + "\n" + areaName + address);
        saveDrugOrderReq.setReceiptId(event.getDrugId());
        //获取运费
        String receiptId = event.getDrugId();
        // One helper is reused for every address the user picks; its request and callback are set
        // again on each call.
        if (transFeeHelper == null) {
            transFeeHelper = new TransFeeHelper(this);
        }

        GetTransFeeReq req = transFeeHelper.getRequest();
        req.setLoginUserId(UserSession.getUser().id);
        req.setReceiptId(receiptId);
        req.consultIdList = saveDrugOrderReq.getConsultIdList();
        transFeeHelper.setCallback(new TransFeeHelper.Callback() {
            @Override
            public void onSuccess(Object o) {
                // Dismissed before the code check, so a non-zero code also closes the dialog.
                dismissLoadingDialog();
                GetTransFeeRes feeRes = (GetTransFeeRes) o;
                if (feeRes.code == 0) {
                    GetTransFeeRes.GetTransFeeObj obj = feeRes.obj;
                    // Saved as text and parsed in updateTotalPrice; it is set even when shipping
                    // is free, so the free label and the total both come from the same
                    // formatPrice.
                    transFee = obj.formatPrice + "";
                    updateTotalPrice();
                    transFeeLayout.setVisibility(View.VISIBLE);
                    companyLayout.setVisibility(View.VISIBLE);
                    if (obj.freeShippingFlag) {
                        transFeeView.setText("包邮");
                    } else {
                        transFeeView.setText("￥" + ColorTextUtils.formatPrice(obj.formatPrice));
                    }
                    transportCompanyView.setText(obj.expressCompanyName + "");
                } else {
                    ToastUtil2.showToast(feeRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        transFeeHelper.doRequest();
    }


    /**
     * Address events are handled on the main thread, since handleAddress updates views and shows a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugAddressEvent bean) {
        Log.e("event ", bean.toString());
        handleAddress(bean);
    }

    /**
     * Adds the parsed fee to the cart total when a fee is known. Example: 88.5 goods and transFee
     * "10.0" show the formatted 98.5, while an empty transFee shows 88.5.
     */
    private void updateTotalPrice() {
        if (preCenterObj != null) {
            double selectedTotalPrice = preCenterObj.statInfo.selectedTotalPrice;
            if (TextUtils.isEmpty(transFee)) {
                totalPriceView.setText("￥" + ColorTextUtils.formatPrice(selectedTotalPrice));
            } else {
                selectedTotalPrice += Double.parseDouble(transFee);
                totalPriceView.setText("￥" + ColorTextUtils.formatPrice(selectedTotalPrice));
            }
        }
    }
}
