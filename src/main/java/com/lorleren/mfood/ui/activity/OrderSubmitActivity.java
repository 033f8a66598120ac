/*
 * Drives the order-submission screen for a cart that has already been checked. The checked cart
 * arrives as a serializable intent extra. onCreate fills the item list and money rows from it,
 * then starts three independent requests: the saved address, the ordering-time rules and the
 * department list. Their callbacks fill the address fields, the orderTime rules and the
 * departments list, and the dialogs and form read these back. The delivery/self-pickup radio
 * buttons decide which time rules buildTimeChooses uses and which contact fields are checked.
 * Confirm posts the order, broadcasts RefreshFoodListEvent and opens FoodPayActivity. The same
 * event also finishes this screen through its own subscriber.
 */
package com.lorleren.mfood.ui.activity;

import modulebase.net.manager.UserSession;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorleren.mfood.net.req.FoodAddAddressReq;
import com.lorleren.mfood.net.req.FoodAddOrderReq;
import com.lorleren.mfood.net.res.FoodAddressListRes;
import com.lorleren.mfood.net.res.FoodCartCheckRes;
import com.lorleren.mfood.net.res.FoodDepartmentListRes;
import com.lorleren.mfood.net.res.FoodOrderTimeListRes;
import com.lorleren.mfood.ui.event.RefreshFoodListEvent;
import com.lorleren.mfood.ui.view.dialog.DepartmentDialog;
import com.lorleren.mfood.ui.view.dialog.TimeChooseDialog;

import food.module.app.R;
import app.food.core.net.api.AddAddressApi;
import app.food.core.net.api.AddOrderApi;
import app.food.core.net.api.AddressListApi;
import app.food.core.net.api.DepartmentListApi;
import app.food.core.net.api.OrderTimeListApi;
import module.food.app.ui.adapter.order.OrderSubAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

//提交订单页面
public class OrderSubmitActivity extends TitleBarActivity {
    /**
     * Currently selected time entries, at most one per meal group. They are shown by showTimeText
     * and sent as takeRuleItemList when confirming. The request holds this same list object, so
     * later clears or refills change what it refers to.
     */
    private ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> timeChooseDetails = new ArrayList<>();
    /**
     * Filled by loadDepartments and shown by DepartmentDialog. onResult indexes it by the dialog's
     * position, so the dialog must be given this exact list.
     */
    ArrayList<FoodDepartmentListRes.FoodDepartmentObj> departments = new ArrayList<>();
    @BindView(R.id.rb_self)
    RadioButton rbSelf;
    @BindView(R.id.rb_transport)
    RadioButton rbTransport;
    @BindView(R.id.rg_transport)
    RadioGroup rgTransport;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_13)
    ImageView iv13;
    @BindView(R.id.tv_name_phone)
    TextView tvNamePhone;
    @BindView(R.id.tv_address_de)
    TextView tvAddressDe;
    @BindView(R.id.et_take_name)
    EditText etTakeName;
    @BindView(R.id.et_take_phone)
    EditText etTakePhone;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.rcData)
    RecyclerView rcData;
    @BindView(R.id.tv_actual_money)
    TextView tvActualMoney;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bed)
    EditText etBed;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_save_address)
    TextView tvSaveAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.ll_take_self)
    LinearLayout llTakeSelf;
    @BindView(R.id.tv_transport_money)
    TextView tvTransportMoney;
    @BindView(R.id.rl_transport)
    RelativeLayout rlTransport;
    @BindView(R.id.tv_9)
    TextView tv9;
    @BindView(R.id.tv_9_1)
    TextView tv91;
    @BindView(R.id.tv_package_money)
    TextView tvPackageMoney;
    @BindView(R.id.rl_package)
    RelativeLayout rlPackage;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_actual_money2)
    TextView tvActualMoney2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_7)
    TextView tv7;
    @BindView(R.id.tv_8)
    TextView tv8;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Department id used when saving an address. It is set from the loaded address in loadAddress
     * and the delivery toggle, and from the department dialog in onResult. Saving an address is
     * refused while it is empty.
     */
    public String departId = "";

    /**
     * First address returned by loadAddress, or null when none exists. Confirm requires it for
     * delivery, and tv_save_address chooses update over add mode when it is non-null.
     */
    private FoodAddressListRes.FoodAddressObj address;
    /**
     * Ordering-time rules from loadOrderTimes; sendRule applies to delivery and takeRule to self
     * pickup. While this is null, updateTimeChoices does nothing and tapping the time row only
     * re-requests it.
     */
    private FoodOrderTimeListRes.FoodOrderTimeObj orderTime;

    /**
     * Only the first address in the list is used. On success it shows the summary row and hides
     * the edit form, and also overwrites departId. An empty or null list shows the empty form
     * instead.
     */
    private void loadAddress() {
        AddressListApi api = new AddressListApi(this);
        api.getRequest().loginUserId = UserSession.getUser().id;
        api.setCallback(new AddressListApi.Callback() {
            @Override
            public void onSuccess(Object obj) {
                FoodAddressListRes res = (FoodAddressListRes) obj;
                // This response is judged by code == 0, while the other responses here are judged
                // by succ.
                if (res.code == 0) {
                    ArrayList<FoodAddressListRes.FoodAddressObj> addressList = res.list;
                    if (addressList != null && addressList.size() > 0) {
                        address = addressList.get(0);
                        //显示地址
                        rlAddress.setVisibility(View.VISIBLE);
                        llAddress.setVisibility(View.GONE);
                        tvAddressDe.setText(address.departName + address.bedNo + "床");
                        tvNamePhone.setText(address.customerName + "  " + address.customerMobile);
                        departId = address.departId;
                    } else {
                        //没有地址
                        rlAddress.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        api.doRequest();
    }

    //获取科室
    private void loadDepartments() {
        DepartmentListApi api = new DepartmentListApi(this);
        api.getRequest().loginUserId = UserSession.getUser().id;
        api.setCallback(new DepartmentListApi.Callback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                FoodDepartmentListRes res = (FoodDepartmentListRes) obj;
                if (res.succ) {
                    ArrayList<FoodDepartmentListRes.FoodDepartmentObj> list = res.list;
                    // A successful but empty response keeps any earlier list rather than clearing
                    // it.
                    if (list != null && list.size() > 0) {
                        departments.clear();
                        departments.addAll(list);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        api.doRequest();
        // The loading dialog is shown after the request is started, and each callback dismisses
        // it. The other requests shown here call showLoadingDialog after doRequest too.
        showLoadingDialog();
    }

    /**
     * Launch extra "arg0"; the value "22" switches confirm to buy-now mode with extra item fields.
     */
    private String orderType;

    /**
     * 获取订单时间
     */
    private void loadOrderTimes() {
        OrderTimeListApi api = new OrderTimeListApi(this);
        api.getRequest().loginUserId = UserSession.getUser().id;
        api.setCallback(new OrderTimeListApi.Callback() {
            @Override
            public void onSuccess(Object obj) {
                FoodOrderTimeListRes res = (FoodOrderTimeListRes) obj;
                if (res.succ) {
                    orderTime = res.obj;
                    updateTimeChoices();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        api.doRequest();
    }

    // 展示时间
    private void showTimeText() {
        // Builds one segment per selected entry, labelled by mealType 1 to 4; any other mealType
        // adds nothing. For example, entries (mealType "1", beforeTime "X") and ("3", "Y") give
        // "早餐:X之前；晚餐:Y之前；". An empty list yields empty text, so the hint set by the radio handlers
        // shows through.
        String time = "";
        for (int i = 0; i < timeChooseDetails.size(); i++) {
            FoodOrderTimeListRes.FoodOrderTimeChooseDe de = timeChooseDetails.get(i);
            if (TextUtils.equals(de.mealType, "1")) {
                time += "早餐:" + de.beforeTime + "之前；";
            }
            if (TextUtils.equals(de.mealType, "2")) {
                time += "午餐:" + de.beforeTime + "之前；";
            }
            if (TextUtils.equals(de.mealType, "3")) {
                time += "晚餐:" + de.beforeTime + "之前；";
            }
            if (TextUtils.equals(de.mealType, "4")) {
                time += "加餐:" + de.beforeTime + "之前；";
            }
        }
        tvTime.setText("" + time);
    }


    /**
     * Picks a default time for each meal group: the first time entry of every group built from the
     * active rules. Both orderTime and cartCheck must be loaded, otherwise it returns without
     * change. It is called after the time rules load and after each delivery-mode toggle.
     */
    public void updateTimeChoices() {
        if (orderTime == null) {
            return;
        }
        if (cartCheck == null) {
            return;
        }
        ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = cartCheck.orderSubList;
        ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> foodOrderTimeChooses;
        if (rbTransport.isChecked()) {
            //配送
            foodOrderTimeChooses = buildTimeChooses(orderSubList, orderTime.sendRule.mapRules);
        } else {
            foodOrderTimeChooses = buildTimeChooses(orderSubList, orderTime.takeRule.mapRules);
        }
        // This local list shadows the field; the field is replaced only when at least one default
        // was found.
        ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> timeChooseDetails = new ArrayList<>();
        if (foodOrderTimeChooses != null && foodOrderTimeChooses.size() > 0) {
            for (int i = 0; i < foodOrderTimeChooses.size(); i++) {
                FoodOrderTimeListRes.FoodOrderTimeChoose foodOrderTimeChoose = foodOrderTimeChooses.get(i);
                ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> foodOrderTimeChooseDes = foodOrderTimeChoose.time;
                if (foodOrderTimeChooseDes != null && foodOrderTimeChooseDes.size() > 0) {
                    FoodOrderTimeListRes.FoodOrderTimeChooseDe foodOrderTimeChooseDe = foodOrderTimeChooseDes.get(0);
                    timeChooseDetails.add(foodOrderTimeChooseDe);
                }
            }
        }

        // When no group yields a time, the field keeps its earlier content. The toggle handlers
        // clear it just before calling here, so in that case the selection stays empty.
        if (timeChooseDetails.size() > 0) {
            this.timeChooseDetails.clear();
            this.timeChooseDetails.addAll(timeChooseDetails);
            showTimeText();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        ButterKnife.bind(this);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "提交订单");
        orderType = readStringExtra("arg0");
        // Vertical scrolling is turned off on the item list's layout manager, so the list does not
        // scroll by itself.
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Must be read before the loads below, because updateTimeChoices and the confirm handler
        // dereference cartCheck.
        cartCheck = (FoodCartCheckRes.FoodCartCheckObj) getIntent().getSerializableExtra("bean");
        if (cartCheck != null) {
            // For a patient the radio group is hidden, so the mode stays at whatever the layout
            // checks initially.
            if (cartCheck.patient) {
                //病人，隐藏取餐方式选择
                rgTransport.setVisibility(View.GONE);
            }
            ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = cartCheck.orderSubList;
            if (orderSubList != null && orderSubList.size() > 0) {
                OrderSubAdapter adapter = new OrderSubAdapter(orderSubList, getResources(), this);
                rcData.setAdapter(adapter);
            }
            //联系人
            String customerMobile = cartCheck.customerMobile;
            if (!TextUtils.isEmpty(customerMobile)) {
                etTakePhone.setText("" + customerMobile);
            }
            String customerName = cartCheck.customerName;
            if (!TextUtils.isEmpty(customerName)) {
                etTakeName.setText("" + customerName);
            }
            //金额信息
            tvActualMoney.setText("应付：￥" + (cartCheck.totalMoney / 100.0));
            tvActualMoney2.setText("￥" + (cartCheck.totalMoney / 100.0));
            tvTotalMoney.setText("￥" + (cartCheck.orderSumMoney / 100.0));
            tvDiscountMoney.setText("-￥" + (cartCheck.orderDiscountMoney / 100.0));
            //餐盒费
            if (cartCheck.realPackMoney > 0) {
                rlPackage.setVisibility(View.VISIBLE);
                tvPackageMoney.setText("￥" + (cartCheck.packMoney / 100.0));
            } else {
                rlPackage.setVisibility(View.GONE);
            }
            //运费
            if (cartCheck.realDeliveryMoney > 0) {
                //有运费，显示
                rlTransport.setVisibility(View.VISIBLE);
                tvTransportMoney.setText("￥" + (cartCheck.realDeliveryMoney / 100.0));
            } else {
                rlTransport.setVisibility(View.GONE);
            }
        }
        // The three requests run independently, and their callbacks may arrive in any order.
        loadAddress();
        loadOrderTimes();
        loadDepartments();
        // Registering lets onBack close this screen when a RefreshFoodListEvent is posted,
        // including the one this screen posts after a successful order.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshFoodListEvent event) {
        finish();
    }

    @Override
    public void onResult(int type, int pos, Object obj) {
        if (type == DepartmentDialog.DIALOG_CODE) {
            FoodDepartmentListRes.FoodDepartmentObj department = departments.get(pos);
            tvDepartment.setText(department.name);
            departId = department.id;
        } else if (type == TimeChooseDialog.DIALOG_CODE) {
            //选择时间
            ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> timeChooseDetails = (ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe>) obj;
            if (timeChooseDetails != null) {
                this.timeChooseDetails.clear();
                this.timeChooseDetails.addAll(timeChooseDetails);
            }
            showTimeText();
        }
        // Passed on to the base class after handling, whatever the dialog type.
        super.onResult(type, pos, obj);
    }

    @OnClick({R.id.tv_confirm, R.id.rb_transport, R.id.rb_self, R.id.rl_department,
            R.id.tv_save_address, R.id.iv_edit, R.id.rl_time})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Validation runs first and returns with a toast at the first failure. Delivery needs
            // a loaded address; self pickup needs a name and phone. Both modes need at least one
            // selected time.
            String takeName = etTakeName.getText().toString().trim();
            String takePhone = etTakePhone.getText().toString().trim();
            if (rbTransport.isChecked()) {
                //配送，要检验地址
                if (address == null) {
                    ToastUtil2.showToast("请添加地址");
                    return;
                }
            } else {
                //查验，名称、电话
                if (TextUtils.isEmpty(takeName)) {
                    ToastUtil2.showToast("请填写取餐人");
                    return;
                }
                if (TextUtils.isEmpty(takePhone)) {
                    ToastUtil2.showToast("请填写预留电话");
                    return;
                }
            }
            if (timeChooseDetails.size() == 0) {
                ToastUtil2.showToast("请选择时间");
                return;
            }
            AddOrderApi api = new AddOrderApi(this);
            FoodAddOrderReq req = api.getRequest();
            // Set whenever an address exists, then blanked again below for self pickup, so only
            // delivery orders carry an address id.
            if (address != null) {
                req.addressId = address.id;
            }
            req.loginUserId = UserSession.getUser().id;
            // takeWay "1" means the delivery radio is checked and "2" means self pickup; only self
            // pickup sends the typed name and phone.
            req.takeRuleItemList = this.timeChooseDetails;
            if (rbTransport.isChecked()) {
                req.takeWay = "1";
            } else {
                req.takeWay = "2";
                req.customerMobile = takePhone;
                req.customerName = takeName;
                req.addressId = "";
            }
            String remark = etRemark.getText().toString().trim();
            if (!TextUtils.isEmpty(remark)) {
                req.remark = remark;
            }
            req.shopCartIds = cartCheck.cartIds;
            // Buy-now orders take item details from the checked cart, and use the first selected
            // entry's beforeTime as takeTime. The non-empty time check above guarantees that entry
            // exists.
            if (TextUtils.equals("22", orderType)) {
                FoodCartCheckRes.FoodCartCheckObj checkObject = cartCheck;
                req.mealType = checkObject.mealType;
                req.weekMenuId = checkObject.weekMenuId;
                req.spec = checkObject.spec;
                req.number = checkObject.num;
                req.takeTime = this.timeChooseDetails.get(0).beforeTime;
                api.setBuyNowMode();
            }
            api.setCallback(new AddOrderApi.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    FoodCartCheckRes res = (FoodCartCheckRes) obj;
                    if (res.succ) {
                        //刷新列表
                        EventBus.getDefault().post(new RefreshFoodListEvent());
                        FoodCartCheckRes.FoodCartCheckObj checkObject = res.obj;
                        //下单成功，跳转支付
                        ActivityNavigator.startActivity(FoodPayActivity.class, new String[]{""
                                + checkObject.totalMoney,
                                checkObject.id, "0", ""});
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            api.doRequest();
            showLoadingDialog();
        } else if (id == R.id.rl_time) {
            // Without loaded rules the tap only starts a new request and returns; the user must
            // tap again once the rules arrive.
            if (orderTime == null) {
                loadOrderTimes();
                //加载订单时间
                return;
            }
            if (cartCheck == null) {
                return;
            }
            ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList = cartCheck.orderSubList;
            ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> foodOrderTimeChooses;
            // Both branches open the same bottom dialog. Only the rule set differs: sendRule for
            // delivery and takeRule for self pickup.
            if (rbTransport.isChecked()) {
                //配送，时间使用送达
                foodOrderTimeChooses = buildTimeChooses(orderSubList, orderTime.sendRule.mapRules);
                //显示时间
                TimeChooseDialog dialog = new TimeChooseDialog(this);
                dialog.setListener(this);
                dialog.setData(foodOrderTimeChooses);
                dialog.show(Gravity.BOTTOM);
            } else {
                foodOrderTimeChooses = buildTimeChooses(orderSubList, orderTime.takeRule.mapRules);
                TimeChooseDialog dialog = new TimeChooseDialog(this);
                dialog.setListener(this);
                dialog.setData(foodOrderTimeChooses);
                dialog.show(Gravity.BOTTOM);
            }
        } else if (id == R.id.rb_transport) {
            // Switching to delivery restores the address summary or the empty form, and resets
            // departId from the address. The time selection is rebuilt from the delivery rules.
            if (rbTransport.isChecked()) {
                tv6.setText("送达时间");
                tvTime.setHint("请选择送达时间");
                timeChooseDetails.clear();
                showTimeText();
                updateTimeChoices();
                llTakeSelf.setVisibility(View.GONE);
                if (address != null) {
                    //显示地址
                    rlAddress.setVisibility(View.VISIBLE);
                    llAddress.setVisibility(View.GONE);
                    tvAddressDe.setText(address.departName + address.bedNo + "床");
                    tvNamePhone.setText(address.customerName + "  " + address.customerMobile);
                    departId = address.departId;
                } else {
                    //没有地址
                    rlAddress.setVisibility(View.GONE);
                    llAddress.setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.rb_self) {
            // Switching to self pickup clears the selection, rebuilds default times from takeRule,
            // shows the pickup name/phone form and hides both address views. departId is left as
            // it was.
            if (rbSelf.isChecked()) {
                tv6.setText("自取时间");
                tvTime.setHint("请选择自取时间");
                timeChooseDetails.clear();
                showTimeText();
                updateTimeChoices();
                llTakeSelf.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.GONE);
            }
        } else if (id == R.id.rl_department) {
            //选择科室
            DepartmentDialog dialog = new DepartmentDialog(this);
            dialog.setListener(this);
            dialog.setData(departments);
            dialog.show(Gravity.BOTTOM);
        } else if (id == R.id.tv_save_address) {
            //保存地址
            String phone = etPhone.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String bedNo = etBed.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写联系人");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请填写联系人电话号码");
                return;
            }
            if (TextUtils.isEmpty(bedNo)) {
                ToastUtil2.showToast("请填写床号");
                return;
            }
            if (TextUtils.isEmpty(departId)) {
                ToastUtil2.showToast("请选择科室");
                return;
            }
            AddAddressApi api = new AddAddressApi(this);
            FoodAddAddressReq req = api.getRequest();
            req.loginUserId = UserSession.getUser().id;
            req.bedNo = bedNo;
            req.customerMobile = phone;
            req.customerName = name;
            req.departId = departId;
            // With no loaded address a new one is added; otherwise the existing one is updated by
            // its id.
            if (address == null) {
                //添加
                api.setAddMode();
            } else {
                //更新
                api.setUpdateMode();
                req.addressId = address.id;
            }
            api.setCallback(new AddAddressApi.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    FoodAddressListRes res = (FoodAddressListRes) obj;
                    // On success the addresses are reloaded; loadAddress then switches back to the
                    // summary row and refreshes address and departId.
                    if (res.succ) {
                        loadAddress();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            api.doRequest();
            showLoadingDialog();
        } else if (id == R.id.iv_edit) {
            //编辑地址
            rlAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            if (address != null) {
                tvDepartment.setText("" + address.departName);
                etName.setText("" + address.customerName);
                etBed.setText("" + address.bedNo);
                etPhone.setText("" + address.customerMobile);
            }
        }
    }

    /**
     * Checked cart passed in the "bean" extra. When it is absent, confirm, the time row and
     * default-time building cannot proceed.
     */
    private FoodCartCheckRes.FoodCartCheckObj cartCheck;

    //构建预约时间表
    private ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> buildTimeChooses(ArrayList<FoodCartCheckRes.OrderSubObj> orderSubList, LinkedHashMap<String, ArrayList<String>> ruleList) {
        ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> foodOrderTimeChooses = new ArrayList<>();
        for (FoodCartCheckRes.OrderSubObj orderSubObj : orderSubList) {
            String mealType = orderSubObj.mealType;
            ArrayList<String> times = ruleList.get(mealType);
            if (times != null && times.size() > 0) {
                FoodOrderTimeListRes.FoodOrderTimeChoose foodOrderTimeChoose = new FoodOrderTimeListRes.FoodOrderTimeChoose();
                // Only mealType "1" to "4" get a name. Others keep a null typeName, and
                // TextUtils.equals treats two nulls as equal, so at most one unnamed group is
                // kept.
                if (TextUtils.equals("1", mealType)) {
                    foodOrderTimeChoose.typeName = "早餐";
                } else if (TextUtils.equals("2", mealType)) {
                    foodOrderTimeChoose.typeName = "中餐";
                } else if (TextUtils.equals("3", mealType)) {
                    foodOrderTimeChoose.typeName = "晚餐";
                } else if (TextUtils.equals("4", mealType)) {
                    foodOrderTimeChoose.typeName = "加餐";
                }
                // Despite its name, isContain becomes false when a group with the same name
                // already exists, and the item is then skipped. For example, items with mealTypes
                // "2", "2", "3" produce two groups, 中餐 and 晚餐.
                if (foodOrderTimeChooses.size() > 0) {
                    // 同类餐别只保留一条
                    boolean isContain = true;
                    for (int i = 0; i < foodOrderTimeChooses.size(); i++) {
                        if (TextUtils.equals(foodOrderTimeChoose.typeName, foodOrderTimeChooses.get(i).typeName)) {
                            isContain = false;
                            break;
                        }
                    }
                    if (!isContain) {
                        continue;
                    }
                }
                ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> foodOrderTimeChooseDes = new ArrayList<>();

                for (int i = 0; i < times.size(); i++) {
                    String time = times.get(i);
                    FoodOrderTimeListRes.FoodOrderTimeChooseDe de = new FoodOrderTimeListRes.FoodOrderTimeChooseDe();
                    de.checked = false;
                    de.beforeTime = time;
                    de.mealType = mealType;
                    foodOrderTimeChooseDes.add(de);
                }
                foodOrderTimeChoose.time = foodOrderTimeChooseDes;
                foodOrderTimeChooses.add(foodOrderTimeChoose);
            }
        }
        // The built groups are logged as JSON before being returned.
        LogUtil.log("foodOrderTimeChooses " + new Gson().toJson(foodOrderTimeChooses));
        return foodOrderTimeChooses;
    }
}
