/*
 * Shows the order confirmation screen for a drug cart or a single buy-now item, and submits it as
 * an order. The incoming order summary fills the drug list and the totals. The default delivery
 * address from the address-list request starts a transport fee query; its result is written into
 * each cart entry's freight detail and added into the displayed price. Changing a drug amount
 * re-queries the summary through BuyNowApi and reapplies any fee already received. Address and
 * invoice choices arrive as EventBus events and are copied into one shared submit request, which
 * the confirm button completes with buyer messages, the freight flag and an optional station
 * before the payment screen opens.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.BuyNowApi;
import com.example.mdrugs.net.request.DrugOrderSubmit;
import com.example.mdrugs.net.request.ExpressAddressList;
import com.example.mdrugs.net.request.PostStationList;
import com.example.mdrugs.net.request.TransportFeeQuery;
import com.example.mdrugs.net.req.DrugBuyNowReq;
import com.example.mdrugs.net.req.DrugSubmitOrderReq;
import com.example.mdrugs.net.req.GetTransportFeeReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.net.res.ExpressAddrsRes;
import com.example.mdrugs.net.res.GetInstitutionRes;
import com.example.mdrugs.net.res.GetTransportFeeRes;
import com.example.mdrugs.ui.adapter.CartAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;
import com.example.mdrugs.ui.view.InstitutionPickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.DrugAddressEvent;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.UserSession;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides onClick, onResult and handleServerMessage of TitleBarActivity; clicks and results not
 * handled here fall through to the superclass.
 */
public class ConfirmOrderActivity extends TitleBarActivity  // 确认订单
{
    private TextView mStationTv, mAddressTv, mPriceTv, mConfirmTv, mAmountTv, mBillTv;
    private RadioButton mRadioYes, mRadioNo, mRadioNoAccount, mRadioYesAccount;
    private RecyclerView mDrugRev;
    private CartAdapter mCartAdapter;
    /**
     * mType "2" marks the buy-now path: initData restores the buyer message on the first entry,
     * and submit switches to buy-now using the first drug. mBuyerMessage keeps the last non-empty
     * message taken from an amount change, so it survives the reload.
     */
    private String mType, mBuyerMessage = "";
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> mDrugInfos = new ArrayList<>();
    private ArrayList<DrugSubmitOrderReq.BuyerMessage> mBuyerMessages = new ArrayList<>();
    private ConfirmOrderRes.ConfirmOrder mConfirmOrder;
    /**
     * True means freight is paid on delivery: the price leaves out the fee, the adapter hides the
     * fee, and the submit flag is "1".
     */
    private boolean IsFreightCollect = false;

    /**
     * Stations from the last successful fetch; once it is non-empty, taps on the station row reuse
     * it instead of fetching again.
     */
    ArrayList<GetInstitutionRes.GetInstitutionObj> stationList = new ArrayList<>();  // 驿站数据集合

    /**
     * Station picked in the dialog; it is required when the account option is checked, and its id
     * becomes poststationId.
     */
    private GetInstitutionRes.GetInstitutionObj selectObj;

    DrugOrderSubmit mSubmitOrder;

    private DrugSubmitOrderReq mSubmitReq;
    private BuyNowApi mBuyNow;
    private ExpressAddressList mAddressList;
    private TransportFeeQuery mTransportFee;
    /**
     * "-1" means no fee has been received yet, and requestBuyNow compares against it. Any other
     * value must be numeric text, because applyLogisticsFee parses it with Double.parseDouble,
     * which throws NumberFormatException otherwise.
     */
    private String mLogisticsFee = "-1";
    private View mStationLayout;
    private View mRvFeeStyle;
    private View mAccountLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "确认订单");
        // Without this extra, initData is skipped, the list and totals stay unset, and the fee
        // callback in applyAddress also skips its refresh.
        mConfirmOrder = (ConfirmOrderRes.ConfirmOrder) getIntent().getSerializableExtra("bean");
        mType = readStringExtra("arg0");
        initView();
        if (mConfirmOrder != null) initData();
        // The submit object is created once, and mSubmitReq keeps its request. Fields set on one
        // submit, such as the drug id, stay set for later submits; poststationId is cleared
        // without the account choice.
        if (mSubmitOrder == null) {
            mSubmitOrder = new DrugOrderSubmit(this);
        }
        mSubmitReq = mSubmitOrder.getRequest();
        // 注册eventbus
        EventBus.getDefault().register(this);
        mAddressList = new ExpressAddressList(this);
        // The address list arrives in handleServerMessage, which applies the default address and
        // so starts the fee query.
        mAddressList.loadAddressList();
        mAddressList.doRequest();
    }

    private void initData() {
        DrugAddToCenterRes.AddToCenter.CartSummary cartSummary = mConfirmOrder.getCartSummary();
        mAmountTv.setText("共" + cartSummary.getAmount() + "件，应付金额：");
        mPriceTv.setText("￥ " + cartSummary.getStrTotalPayable());
        // 判断是运费付款还是包邮
        if (TextUtils.equals("1", mConfirmOrder.getFreightCollectSwitch()))
        {
            mRvFeeStyle.setVisibility(View.VISIBLE);
        }else
        {
            mRvFeeStyle.setVisibility(View.GONE);
        }

        ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> datas = mConfirmOrder.getCartDetails();  // 单个的药品
        if (datas != null) {
            // initData runs again after every buy-now or fee response, so the list is cleared
            // before refilling; without that, entries would repeat. A null detail list leaves the
            // old entries in place.
            mDrugInfos.clear();
            mDrugInfos.addAll(datas);
        }
        // A buy-now reload replaces the entries with fresh ones from the response, so the saved
        // message is copied back onto the single entry of the buy-now path.
        if (TextUtils.equals("2", mType) && mDrugInfos.size() > 0 && !TextUtils.isEmpty(mBuyerMessage)) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos shoppingCartInfos = mDrugInfos.get(0);
            shoppingCartInfos.setBuyerMessage(mBuyerMessage);
            mDrugInfos.set(0, shoppingCartInfos);
        }

        // The adapter is built once around mDrugInfos; because that same list is refilled in
        // place, later calls only need to notify it.
        if (mCartAdapter == null) {
            mCartAdapter = new CartAdapter(mDrugInfos, getResources(), this);
            mCartAdapter.setDisplayType(mType);
            mCartAdapter.setOnCartItemListener(new CartAdapter.OnCartItemListener() {
                @Override
                public void onDrugItemClick(int parentPosition, int childPosition, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo) {
                }

                @Override
                public void onDrugAmountChanged(int parentPosition, int childPosition, int NumberCount) {
                    DrugAddToCenterRes.AddToCenter.ShoppingCartInfos detail = mDrugInfos.get(parentPosition);
                    // The message is taken before requestBuyNow replaces the entries, since the
                    // reload would otherwise drop it.
                    String buyerMessage = detail.getBuyerMessage();
                    if (!TextUtils.isEmpty(buyerMessage)) {
                        mBuyerMessage = buyerMessage;
                    }
                    // The positions index into mDrugInfos and its DrugsInfo list; the new amount
                    // is sent together with that drug's id.
                    requestBuyNow(mDrugInfos.get(parentPosition).getDrugsInfo().get(childPosition).getDrug().getId(), NumberCount);
                }
            });

            mDrugRev.setAdapter(mCartAdapter);
        } else {
            mCartAdapter.notifyDataSetChanged();
        }


    }

    private void initView() {
        mStationTv = (TextView) findViewById(R.id.tv_station);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mPriceTv = (TextView) findViewById(R.id.tv_price);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mAmountTv = (TextView) findViewById(R.id.tv_amount);
        mBillTv = (TextView) findViewById(R.id.tv_bill);
        mRvFeeStyle = findViewById(R.id.rv_fee_style);


        mDrugRev = (RecyclerView) findViewById(R.id.rc_drug);
        findViewById(R.id.rl_address).setOnClickListener(this);  // 收获地址
        findViewById(R.id.rl_bill).setOnClickListener(this);  // 订单发票
        mStationLayout = findViewById(R.id.rl_station);  // 驿站列表
        mStationLayout.setOnClickListener(this);  // 选择驿站

        mAccountLayout = findViewById(R.id.rv_account);

        UserPat userPat = UserSession.getUser();
        // The account options are shown only to users flagged as station admins.
        if (userPat != null && userPat.postStationAdmin)
            mAccountLayout.setVisibility(View.VISIBLE);
        else
            mAccountLayout.setVisibility(View.GONE);


        mConfirmTv.setOnClickListener(this);  // 确认购买

        mRadioYes = (RadioButton) findViewById(R.id.rb_yes);
        mRadioNo = (RadioButton) findViewById(R.id.rb_no);
        mRadioNoAccount = (RadioButton) findViewById(R.id.rb_no_account);  // 不挂账
        mRadioYesAccount = (RadioButton) findViewById(R.id.rb_yes_account);  // 挂账
        mDrugRev.setLayoutManager(new LinearLayoutManager(this));

        mRadioNoAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each listener checks its own button and acts only when that button becomes
                // checked, so unchecking causes no change.
                if (mRadioNoAccount.isChecked())
                {
                    mStationLayout.setVisibility(View.GONE);  // 委托不挂账 不需要选择驿站
                }

            }
        });
        mRadioYesAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  // 委托挂账  驿站号必输
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRadioYesAccount.isChecked())
                {
                    mStationLayout.setVisibility(View.VISIBLE);

                }
            }

        });


        // 运费到付监听
        mRadioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // rb_yes clears freight collect, so the fee is added to the price and shown per
                // entry; rb_no below does the opposite.
                if (mRadioYes.isChecked()) {
                    IsFreightCollect = false;
                    updatePriceText();
                    mCartAdapter.setShowFee(!IsFreightCollect);
                }
            }
        });
        mRadioNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRadioNo.isChecked()) {
                    IsFreightCollect = true;
                    updatePriceText();
                    mCartAdapter.setShowFee(!IsFreightCollect);
                }
            }
        });
    }

    private void getList() {  // 获取驿站数据
        PostStationList stationList = new PostStationList(this);
        // The station list is requested for the logged-in user's id.
        stationList.getRequest().loginUserId = UserSession.getUser().id;
        stationList.setListener(new PostStationList.PostStationListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetInstitutionRes getInstitutionRes = (GetInstitutionRes) obj;
                // Code 0 is success; a null or empty list leaves the cache unchanged and shows no
                // picker.
                if (getInstitutionRes.code == 0) {
                    ArrayList<GetInstitutionRes.GetInstitutionObj> lists = getInstitutionRes.list;
                    if (lists != null && lists.size() > 0) {
                        ConfirmOrderActivity.this.stationList.clear();
                        ConfirmOrderActivity.this.stationList.addAll(lists);  // 保存驿站数据
                        showDrugAcAc();  // 展示驿站信息
                    }
                } else {
                    ToastUtil2.showToast(getInstitutionRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        stationList.doRequest();  // 开启网络请求
        // The dialog is shown after the request starts; both callbacks dismiss it.
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_station) {
            // The first tap fetches the stations; later taps open the picker straight from the
            // cache.
            if (this.stationList.size() > 0) {  // 显示
                showDrugAcAc();
            } else {  // 获取
                getList();
            }
            return;
        }
        if (viewId == R.id.rl_address) {
            // The chosen address comes back as a DrugAddressEvent, handled by onBack.
            ActivityNavigator.startActivity(UserSession.getActivityClass("AddrActivity"), "1");
            return;
        }
        if (viewId == R.id.rl_bill) {
            // Passes the shared submit request; the edited invoice data returns as a
            // DrugSubmitOrderReq event, handled by onBack.
            ActivityNavigator.startActivity(InvoiceActivity.class, mSubmitReq);  // 跳转到发票界面
            return;
        }
        if (viewId == R.id.tv_confirm) {
            // The address id is set only by applyAddress, so submit stays blocked until a default
            // address loads or the user picks one.
            if (TextUtils.isEmpty(mSubmitReq.getPatAddressId())) {
                ToastUtil2.showToast("请选择收货地址");
                return;
            }
            // Rebuilt on each tap, one message per cart entry keyed by its hospital id, so
            // repeated taps don't pile up entries.
            mBuyerMessages.clear();
            for (DrugAddToCenterRes.AddToCenter.ShoppingCartInfos shoppingCartInfo : mDrugInfos) {
                String Remark = shoppingCartInfo.getBuyerMessage();
                String id = shoppingCartInfo.getSysHos().getId();
                DrugSubmitOrderReq.BuyerMessage buyerMessage = new DrugSubmitOrderReq.BuyerMessage();
                buyerMessage.setHosId(id);
                buyerMessage.setMessage(Remark);
                mBuyerMessages.add(buyerMessage);
            }
            mSubmitReq.setLoginUserId(UserSession.getUser().id);
            mSubmitReq.setBuyerMessages(mBuyerMessages);
            // 到付
            if (IsFreightCollect) {
                mSubmitReq.setFreightCollectFlag("1");
            } else {
                mSubmitReq.setFreightCollectFlag("0");
            }
            if (TextUtils.equals("2", mType)) {
                mSubmitOrder.switchToBuyNow();
                // On the buy-now path the first drug of the first entry supplies both the id and
                // the amount.
                mSubmitReq.setDrugId(mDrugInfos.get(0).getDrugsInfo().get(0).getDrug().getId());
                mSubmitReq.setAmount(mDrugInfos.get(0).getDrugsInfo().get(0).getDrugSummary().getAmount());
            }
            if (mRadioYesAccount.isChecked())
            {
              // Returning before doRequest means nothing is sent until a station has been picked.
              if (selectObj == null) {  // 为空
                  ToastUtil2.showToast("挂账请选择驿站");
                  return;
              }
                mSubmitReq.poststationId = selectObj.id;
            } else {
                mSubmitReq.poststationId = null;
            }

            Log.e("mSubmitReq ",  mSubmitReq.toString());
            Log.e("source ",  mSubmitReq.source);
            // The listener is set again on each submit; on code 0 it reads the invalid seconds,
            // the order number and the payable amount for the payment screen.
            mSubmitOrder.setListener(new DrugOrderSubmit.DrugSubmitOrderListener() {  // 成功回调
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    DrugSubmitOrderRes response = (DrugSubmitOrderRes) obj;
                    if (response.getCode() == 0) {
                        int time = response.getObj().getInvalidSeconds();
                        String billNo = response.getObj().getOrderNumber();   // 订单号
                        String money = response.getObj().getOrderSummary().getStrTotalPayable();  // 应付金额
                        if (mRadioYesAccount.isChecked())
                        {
                            // Account orders pass "6666" as the fourth extra, and other orders
                            // pass an empty string.
                            ActivityNavigator.startActivity(DrugPayActivity.class, "" + money, billNo, time + "", "6666");  // 支付界面
                        }else
                        {
                            ActivityNavigator.startActivity(DrugPayActivity.class, "" + money, billNo, time + "", "");  // 支付界面
                        }

                        // Notifies CartChangedEvent subscribers before this screen closes.
                        EventBus.getDefault().post(new CartChangedEvent());
                        finish();
                    } else
                        ToastUtil2.showToast(response.getMsg());
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            mSubmitOrder.doRequest();
            showLoadingDialog();
            return;
        }
        super.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugAddressEvent drugAddressEvent) {
        Log.e("event ",  drugAddressEvent.toString());
        applyAddress(drugAddressEvent);
    }

    private void applyAddress(DrugAddressEvent drugAddressEvent) {
        String address = drugAddressEvent.getAddress();
        String nickName = drugAddressEvent.getName();
        String mobile = drugAddressEvent.getMobile();
        mAddressTv.setText("收货人：" + nickName + "    " + mobile + "\n" + drugAddressEvent.getAreaName() + address);  // 设置文本
        // For these events the drug id field carries the address id, as handleServerMessage fills
        // it from ExpressAddrsRes.id.
        mSubmitReq.setPatAddressId(drugAddressEvent.getDrugId());  // 设置收货人

        String allpatAddrId = drugAddressEvent.getDrugId();
        // The fee query object is reused; its request fields and listener are set again on each
        // address change.
        if (mTransportFee == null) {
            mTransportFee = new TransportFeeQuery(this);
        }
        GetTransportFeeReq request = mTransportFee.getRequest();
        request.setLoginUserId(UserSession.getUser().id);
        request.setPatAddressId(allpatAddrId);
        mTransportFee.setListener(new TransportFeeQuery.TransportFeeListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetTransportFeeRes getTransportFeeRes = (GetTransportFeeRes) obj;
                if (getTransportFeeRes.getCode() == 0) {
                    // The fee is kept as text; initData then rebuilds the list from the current
                    // summary, applyLogisticsFee writes the fee into every entry, and the price is
                    // recomputed.
                    mLogisticsFee = getTransportFeeRes.getObj();
                    if (mConfirmOrder != null) {
                        if (mConfirmOrder != null) {
                            initData();
                        }
                        applyLogisticsFee();
                        updatePriceText();
                    }
                } else {
                    ToastUtil2.showToast(getTransportFeeRes.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        mTransportFee.doRequest();
    }

    // 运费到付还是包邮 还有运费
    private void updatePriceText() {
        Log.e("mba ", mConfirmOrder.toString());
        // Only the first entry's fee is read; after applyLogisticsFee every entry holds the same
        // fetched fee, so the first one stands for all of them.
        DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail = mConfirmOrder.getCartDetails().get(0).getFreightDetail();
        DrugAddToCenterRes.AddToCenter.CartSummary cartSummary = mConfirmOrder.getCartSummary();

        if (IsFreightCollect) { // 运费到付
            mPriceTv.setText("￥ " + cartSummary.getActualPayable());  // 确认订单界面字段
        } else {
            // Example: actual payable 12.5 plus fee 8 gives 20.5, which "0.00" formats as "20.50";
            // 0.5 would show as "0.50".
            double allPrice = cartSummary.getActualPayable() + freightDetail.getFee();
            String freemoney = new DecimalFormat("0.00").format(allPrice);
            mPriceTv.setText("￥ " + freemoney);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugSubmitOrderReq orderReq) {  // 回调
        Log.e("event ",  orderReq.toString());
        // Fields are copied into the existing request rather than replacing it, so the address id
        // and other settings already on it are kept.
        mSubmitReq.setInvoiceRise(orderReq.getInvoiceRise());
        mSubmitReq.setInvoiceContent(orderReq.getInvoiceContent());
        mSubmitReq.setRiseContent(orderReq.getRiseContent());
        String invoiceType = orderReq.getInvoiceType();  // 获取发票的类型
        mSubmitReq.setInvoiceType(invoiceType);
        mSubmitReq.setIdentificationNumber(orderReq.getIdentificationNumber());
        mSubmitReq.setIsInvoice(orderReq.getIsInvoice());
        mSubmitReq.setCompanyName(orderReq.getCompanyName());
        // The invoice rise selects the label: "1" means personal, anything else company.
        String isInvoice = mSubmitReq.getInvoiceRise();
        // Invoice type "1" is paper; any other type is electronic, and only then is the email
        // copied.
        if (TextUtils.equals("1", invoiceType)) {  // 发票的种类
            if (TextUtils.equals("1", isInvoice)) {
                mBillTv.setText("纸质(商品明细、个人)");
            } else {
                mBillTv.setText("纸质(商品明细、公司)");
            }
        } else {
            if (TextUtils.equals("1", isInvoice)) {
                mBillTv.setText("电子(商品明细、个人)");
            } else {
                mBillTv.setText("电子(商品明细、公司)");
            }
            mSubmitReq.setEmail(orderReq.getEmail());
        }
    }

    private void requestBuyNow(String drugId, int NumberCount) {
        if (mBuyNow == null) {
            mBuyNow = new BuyNowApi(this);
        }
        // The request object is reused, and amount, user and drug are overwritten on each call.
        DrugBuyNowReq drugBuyNowReq = mBuyNow.getRequest();
        drugBuyNowReq.setAmout(NumberCount);
        drugBuyNowReq.setLoginUserId(UserSession.getUser().id);
        drugBuyNowReq.setDrugId(drugId);
        mBuyNow.setListener(new BuyNowApi.Listener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                ConfirmOrderRes response = (ConfirmOrderRes) obj;
                if (response.getCode() == 0) {
                    if (response.getObj() != null) {
                        mConfirmOrder = response.getObj();
                        initData();
                        // The fee is reapplied only once one has been received. The price is
                        // refreshed when a fee is known or when freight is collect, since the
                        // collect price needs no fee.
                        boolean hasFee = !TextUtils.equals("-1", mLogisticsFee);
                        if (hasFee) {
                            applyLogisticsFee();
                        }
                        if (hasFee || IsFreightCollect) {
                            updatePriceText();
                        }
                    }

                } else
                    ToastUtil2.showToast(response.getMsg());
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        mBuyNow.doRequest();
        showLoadingDialog();
    }


    private void applyLogisticsFee() {
        ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> detail = mConfirmOrder.getCartDetails();
        // Every entry gets the same fetched value as both fee and free-shipping fee, as text and
        // as a double.
        for (int i = 0; i < detail.size(); i++) {  // 替换运费
            DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail = detail.get(i).getFreightDetail();
            freightDetail.setStrFee(mLogisticsFee);
            freightDetail.setFee(Double.parseDouble(mLogisticsFee));
            freightDetail.setStrFreeShippingFee(mLogisticsFee);
            freightDetail.setFreeShippingFee(Double.parseDouble(mLogisticsFee));
        }
        // Refreshes the rows so each entry shows the new fee.
        mCartAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleServerMessage(int typeCode, Object obj, String msg, String otherMsg) {
        // On failure the loading state is cleared; on success the object is the list of delivery
        // addresses.
        if (typeCode != ApiCallback.WHAT_SUCCEED) {
            clearLoading();
        } else {
            List<ExpressAddrsRes> lis = (List<ExpressAddrsRes>) obj;
            if (lis != null && lis.size() > 0) {
                for (int j = 0; j < lis.size(); j++) {
                    ExpressAddrsRes expressAddrsRes = lis.get(j);
                    // The first address marked default is applied and the loop stops there; if
                    // none is marked default, no address is set and submit stays blocked.
                    if (expressAddrsRes.isDefault) {
                        DrugAddressEvent drugAddressEvent = new DrugAddressEvent();
                        drugAddressEvent.setDrugId(expressAddrsRes.id);
                        drugAddressEvent.setAddress(expressAddrsRes.address);
                        drugAddressEvent.setAreaCode(expressAddrsRes.areaCode);
                        drugAddressEvent.setAreaName(expressAddrsRes.areaName);
                        drugAddressEvent.setCreateTime(expressAddrsRes.createTime);
                        drugAddressEvent.setMobile(expressAddrsRes.mobile);
                        drugAddressEvent.setModifierId(expressAddrsRes.modifierId);
                        drugAddressEvent.setModifierType(expressAddrsRes.modifierType);
                        drugAddressEvent.setName(expressAddrsRes.name);
                        drugAddressEvent.setPatId(expressAddrsRes.patId);
                        drugAddressEvent.setModifyTime(expressAddrsRes.modifyTime);
                        applyAddress(drugAddressEvent);
                        break;
                    }
                }
            }
            hideLoading();
        }
        dismissLoadingDialog();
        // The superclass receives an empty string in place of otherMsg.
        super.handleServerMessage(typeCode, obj, msg, "");
    }


    private void showDrugAcAc() {  // 显示驿站信息
        InstitutionPickerDialog timePickerDialog = new InstitutionPickerDialog(this);
        // The dialog reports the chosen station back through onResult on this activity.
        timePickerDialog.setOnPopupBackListener(this);
        timePickerDialog.setData(stationList);
        timePickerDialog.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onResult(int actionId, int result, Object obj) {
        switch (actionId) {
            case 1241:
                // For action id 1241, result is an index into stationList; the picked station is
                // stored and its name shown.
                selectObj = stationList.get(result);
                mStationTv.setText(selectObj.stationName);
                break;
        }
        super.onResult(actionId, result, obj);
    }
}
