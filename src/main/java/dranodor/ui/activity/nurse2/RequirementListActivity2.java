/*
 * Displays the signed-in user's nursing demand list and turns it into an order. onCreate registers
 * with EventBus and calls loadRequirement; a successful load fills requirementObj, creates
 * orderInfo on the first load, fetches coupon and points offers through loadCouponInfo, and
 * redraws the service rows, address, time and price. Row clicks copy patient and service data into
 * the shared orderInfo and open the edit page; the edited OrderInfo returns through onBack, which
 * reloads the list. Popup results reach onResult, which either applies a coupon or deletes entries
 * and then reloads. Submitting sends the demand id, plus any chosen coupon or points, and opens
 * either the payment page or the success page.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.api.DemandDeleter;
import dranodor.net.api.DiscountInfoLoader;
import dranodor.net.api.RequirementListLoader;
import dranodor.net.api.RequirementSubmitter2;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter3.RequirementAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.nurse2.CouponChoosePopup;
import dranodor.ui.view.nurse2.DeleteConfirmDialog;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需求单
 */
public class RequirementListActivity2 extends BaseActivity {
    /**
     * The adapter is built on this same list instance, so the list must be changed in place (clear
     * and addAll) and never reassigned, or the rows would stop following it.
     */
    ArrayList<GetRequirementListRes.ServiceObj> serviceList = new ArrayList<>();
    /**
     * Coupons offered for the current demand. The popup receives this list, and the position it
     * returns is used as an index into it.
     */
    ArrayList<GetRequirementCouponListRes.CouponListObj> couponList = new ArrayList<>();
    private CheckBox agreeBox;
    /**
     * Copy of the agreement checkbox state, kept in step by the box's listener. Submitting is
     * refused while it is false.
     */
    private boolean agreed = false;
    private SwipeRefreshLayout refreshLayout;
    private View contentView;
    private View emptyView;


    /**
     * Latest demand list from the server. It is null until the first successful load, and every
     * action that needs the demand id checks it or depends on it.
     */
    private GetRequirementListRes.GetRequirementListObj requirementObj;

    private RecyclerView recyclerView;
    private TextView priceView;
    private View nextButton;
    private View allContentView;
    private RequirementAdapter adapter;

    private TextView timeView;
    private TextView addressView;
    private TextView couponView;

    private CouponChoosePopup couponDialog;
    private TextView integrationText;
    /**
     * Points value in yuan, worked out as integral / 100.0. It is subtracted from the price only
     * while integrationCheck is ticked.
     */
    private double integrationAmount;

    //当前订单信息
    private OrderInfo orderInfo;
    /**
     * Raw points count from the offer response. On submit it is sent as a string, not as the yuan
     * amount.
     */
    private int integral;
    private View integrationLayout;
    private View couponLayout;
    private CheckBox integrationCheck;
    /**
     * Coupon chosen in the popup, or null when none is chosen. It drives both the price shown and
     * the couponId sent on submit.
     */
    private GetRequirementCouponListRes.CouponListObj selectedCoupon;
    private View couponsRowLayout;

    /**
     * Views must be bound before the first load starts, because the load callbacks write straight
     * into them. The EventBus registration here is matched by unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的需求单");
        // The right-hand bar text is the clear-all action handled in onRightClick.
        setBarTextOnly(2, "清空");
        initViews();
        EventBus.getDefault().register(this);
        loadRequirement();
    }


    /**
     * Routes clicks to detail, time and address pages, the points toggle, the coupon popup and
     * submit. The pages are given the shared orderInfo, which is null until a load has succeeded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.tv_service_tips) {
            ActivityNavigator.startActivity(TransportDetailsActivity.class, orderInfo, "", "1");
        } else if (resId == R.id.rl_time) {
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, orderInfo);
        } else if (resId == R.id.rl_address) {
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, orderInfo);
        } else if (resId == R.id.rl_integration) {//是否使用积分
            // Tapping the row flips the checkbox. The checkbox's own listener then recalculates
            // the price, so no direct updatePrice call is needed here.
            boolean isSelected = integrationCheck.isChecked();
            integrationCheck.setChecked(!isSelected);
        } else if (resId == R.id.rl_coupon) {//是否使用优惠卷
            // One popup is created lazily and reused. Its coupons are reset on every open, so it
            // shows whatever loadCouponInfo stored most recently.
            if (couponDialog == null) {
                couponDialog = new CouponChoosePopup(this);
                couponDialog.setOnPopupBackListener(this);
            }
            couponDialog.setCoupons(couponList);
            // Preselects the current choice so that reopening the popup shows which coupon is
            // applied.
            if (selectedCoupon != null) {
                couponDialog.updateCoupon(selectedCoupon);
            }
            couponDialog.showLocation(Gravity.BOTTOM);
        } else if (resId == R.id.tv_next) {//提交
            // Submitting needs the agreement ticked and a loaded demand. A click before the first
            // load finishes simply returns.
            if (agreed) {
                if (requirementObj == null)//数据为空或无效
                {
                    return;
                }

                RequirementSubmitter2 submitter = new RequirementSubmitter2(this);
                RequirementToOrderReq r = submitter.getRequest();
                // The request carries only identifiers and options. Prices are not sent, so the
                // server works out the final amount.
                r.loginUserId = app.getUserPat().id;
                r.demandId = requirementObj.demandId;
                // couponId stays unset when no coupon is chosen, and integral stays unset unless
                // the points box is ticked.
                if (selectedCoupon != null) {
                    r.couponId = selectedCoupon.id;
                }
                if (integrationCheck.isChecked())//积分抵扣
                {
                    r.integral = integral + "";
                }
                submitter.setCallback(new RequirementSubmitter2.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        DiseaseRes res = (DiseaseRes) result;
                        // Code 0 means the order was created. Any other code only shows the server
                        // message and leaves the page as it is.
                        if (res.getCode() == 0) {
                            DiseaseRes.SuccessObj ret = res.obj;
                            OrderCreatedEvent event = new OrderCreatedEvent();
                            // The event is posted before its fields are filled. Subscribers
                            // therefore get the same object, but filled in only after delivery if
                            // they are called synchronously.
                            EventBus.getDefault().post(event);
                            event.address = requirementObj.addressInfo;
                            event.orderNumber = ret.orderNumber;
                            event.actuallyAmount = ret.actuallyAmount;
                            event.orderType = "demand";

                            event.doorDateDesc = requirementObj.doorDateDesc;
                            event.orderId = ret.orderId;
                            // payFlag true means nothing is left to pay, so the success page
                            // opens. Otherwise the payment page gets the amount, the order id and
                            // the server's invalidSeconds as strings. This page finishes in both
                            // cases.
                            if (ret.payFlag) {// true:免支付
                                ActivityNavigator.startActivity(PaySuccessfulActivity2.class, event);
                                finish();
                            } else {
                                ActivityNavigator.startActivity(NursePayActivity22.class, event, event.actuallyAmount + "", event.orderId, ret.invalidSeconds + "");
                                finish();
                            }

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
                // The loading dialog is shown before the request starts. Both callbacks dismiss
                // it.
                showLoadingDialog();
                submitter.doRequest();
            } else {
                // Without the agreement ticked, only a toast is shown and no request is made.
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
            }

        }
    }

    /**
     * A retry from the loading-state view simply runs the full load again.
     */
    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        loadRequirement();
    }

    /**
     * 清空需求单
     */
    @Override
    protected void onRightClick() {
        // Nothing is cleared when no demand is loaded or the server reports none. The confirm
        // dialog's result comes back through onResult with the clear-all code.
        if (requirementObj == null || !requirementObj.exist) {
            ToastUtil2.showToast("需求单已为空");
            return;
        }
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
        dialog.setOnPopupBackListener(this);
        dialog.setMessage("确定要清空需求单吗？");
        dialog.setDeleteAllRequestCode();
        dialog.showLocation(Gravity.CENTER);
    }

    /**
     * Patient row picked for single deletion. It is set in onPatientClick before the confirm
     * dialog opens, and read when request code 1045 arrives.
     */
    private GetRequirementListRes.PatientInfos selectedPatient;

    /**
     * Dispatches popup results by request code. 1045 deletes the selected patient's entry, 1241
     * applies a coupon choice and 1042 clears the whole demand. Other codes fall through to the
     * superclass only.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        if (requestCode == 1045) {
            deleteRequirement(selectedPatient, "single");
        } else if (requestCode == 1241) {//使用优惠卷
            // A position of -1 means "no coupon". Any other value indexes couponList, so it must
            // match the list that was handed to the popup.
            CouponSelectEvent event = (CouponSelectEvent) data;
            if (event.position == -1) {//不用优惠卷
                selectedCoupon = null;
                // With no coupon chosen, the row goes back to showing the number on offer, for
                // example "共3张可用" for three coupons.
                couponView.setText("共" + couponList.size() + "张可用");
                updatePrice();
            } else {//使用优惠卷，更新费用
                selectedCoupon = couponList.get(event.position);
                // reductionMoney is in hundredths of a yuan. For example, 500 is shown as "-￥5.0"
                // and is also taken off the price by updatePrice.
                couponView.setText("-￥"
                        + selectedCoupon.reductionMoney / 100.0);
                updatePrice();
            }
        } else if (requestCode == 1042) {
            deleteRequirement(null, "all");
        }
        // The superclass is called after the local handling for every request code.
        super.onResult(requestCode, resultCode, data);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The refresh gesture uses the base class listener. setupRefresh connects the layout to
        // the base activity's refresh handling.
        refreshLayout = findViewById(R.id.sr);
        refreshLayout.setOnRefreshListener(new UserBaseActivity.RefreshListener());
        setupRefresh(refreshLayout);
        agreeBox = findViewById(R.id.iv_is_checked);
        // Keeps the agreed field in step with the box, so onClick can read a plain boolean.
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        findViewById(R.id.tv_service_tips).setOnClickListener(this);

        allContentView = findViewById(R.id.rl_all_content);

        contentView = findViewById(R.id.rl_content);
        emptyView = findViewById(R.id.rL_empty);


        //服务项目部分
        recyclerView = findViewById(R.id.rc_data);
        // The list's own vertical scrolling is switched off, and nested scrolling is disabled
        // below. The rows therefore move with the page instead of scrolling inside the list.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        integrationCheck = findViewById(R.id.cb);
        // Every change of the points box, whether made by the user or by the row click,
        // recalculates the price shown.
        integrationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePrice();
            }
        });
        priceView = findViewById(R.id.tv_price);
        nextButton = findViewById(R.id.tv_next);
        timeView = findViewById(R.id.tv_time);
        addressView = findViewById(R.id.tv_address);
        couponView = findViewById(R.id.tv_coupon);
        integrationText = findViewById(R.id.tv_integration);
        nextButton.setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);


        couponsRowLayout = findViewById(R.id.rl_coupons);
        integrationLayout = findViewById(R.id.rl_integration);
        integrationLayout.setOnClickListener(this);
        couponLayout = findViewById(R.id.rl_coupon);
        couponLayout.setOnClickListener(this);
        // The adapter shares serviceList. loadRequirement refills that list and then calls
        // notifyDataSetChanged.
        adapter = new RequirementAdapter(serviceList, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new RequirementAdapter.RequirementClickListener() {
            // Copies one patient-service row into the shared orderInfo, then opens the edit page
            // with mode "2". orderInfo must already exist, and it only does after a successful
            // load.
            @Override
            public void onPatientServiceClick(int position, GetRequirementListRes.PatientInfos patientInfos, NurseServiceTypeRes.AllService.ServiceDetails service) {
                LogUtil.log("patientInfos ", new Gson().toJson(patientInfos));

                PersonRes.PersonDetails person = patientInfos.homePatient;
                int age = person.getAge();
                String name = person.getName();
                String sex = person.getSex();
                String categoryName = person.getDictionariesName();
                String newSex = "";
                // Sex "1" is shown as 男. Any other value, including null, is shown as 女.
                if (TextUtils.equals("1", sex)) {
                    newSex = "男";
                } else {
                    newSex = "女";
                }
                String csId = person.getId();
                String personMobile = person.getPhone();

                orderInfo.setPatientId(csId);
                orderInfo.patientName = name;
                orderInfo.patientSex = newSex;
                orderInfo.patientAge = age + "";
                orderInfo.patientCategory = categoryName;
                orderInfo.patientPhone = personMobile;


                //益老卡相关
                GetRequirementListRes.EnjoyOldHealthInfo enjoyOldHealthInfo = patientInfos.welfareInfo;
                // When the row has no welfare info, orderInfo keeps whatever welfare values it
                // already held from earlier rows.
                if (enjoyOldHealthInfo != null) {
                    orderInfo.welfareSurplusNumber = enjoyOldHealthInfo.surplusNumber;
                    if (enjoyOldHealthInfo.flag) {
                        orderInfo.welfareFlag = "1";
                    } else {
                        orderInfo.welfareFlag = "0";
                    }
                }

                //服务项目相关
                orderInfo.isEdit = true;
                orderInfo.detailId = service.getId();//服务项目ID
                orderInfo.typeFlag = "1";


                orderInfo.diseaseDesc = patientInfos.diseaseDesc;
                orderInfo.serviceName = service.getServiceName();//服务项目名称

                // The service price arrives as a string and is parsed to a double. For example,
                // "88.5" gives 88.5.
                orderInfo.servicePrice = Double.parseDouble(service.getServicePrice());//服务项目价格

                orderInfo.distanceFlag = service.distanceFlag;

                orderInfo.serviceName = service.getServiceName();//服务项目名称
                orderInfo.detailId = service.getId();//服务项目ID
                orderInfo.uploadFileDesc = service.getUploadFileDesc();//上传文件描述
                orderInfo.fileFlag = service.isFileFlag();//是否上传文件

                // Pay amounts arrive in hundredths of a yuan. For example, a deductionAmount of
                // 1500 becomes 15.0.
                orderInfo.deductionAmount = patientInfos.payInfo.deductionAmount / 100.0;//优惠抵扣总价
                orderInfo.sampleDeliveryFee = patientInfos.payInfo.sampleDeliveryFee / 100.0;//样本配送费
                orderInfo.actuallyAmount = patientInfos.payInfo.actuallyAmount / 100.0;//实付款
                orderInfo.consumeFee = patientInfos.payInfo.consumeFee / 100.0;
                //user服务id
                orderInfo.userServiceId = patientInfos.userServiceId;
                //配送方式
                GetRequirementListRes.DeliveryEntity deliveryFlag = patientInfos.sampleDeliveryInfo;
                // Transport service is marked as 1 only when the delivery option is both shown and
                // selected; every other case gives 0.
                if (deliveryFlag.show && deliveryFlag.selected) {
                    orderInfo.transportService = 1;
                } else {
                    orderInfo.transportService = 0;
                }
                // Image URLs are joined with commas. For example, ["a","b"] becomes "a,b". When
                // the list is null, the previous imageUrls value is left as it was.
                ArrayList<String> uploadImageUrls = patientInfos.imageUrls;
                if (uploadImageUrls != null) {
                    StringBuilder sb = new StringBuilder("");
                    for (String uploadImageUrl : uploadImageUrls) {
                        if (TextUtils.isEmpty(sb)) {
                            sb.append(uploadImageUrl);
                        } else {
                            sb.append("," + uploadImageUrl);
                        }
                    }
                    orderInfo.imageUrls = sb.toString();
                }
                //附加项相关
                ArrayList<GetToolsRes.ToolsDetails> mToolsList = patientInfos.optionConsumablesList;
                // Only ticked consumables are kept, their ids joined with commas. For example,
                // ticked ids 3 and 7 give "3,7" with flag "1"; none ticked gives "" with flag "0".
                if (mToolsList != null) {
                    StringBuilder bilder = new StringBuilder("");
                    for (int i = 0; i < mToolsList.size(); i++) {
                        GetToolsRes.ToolsDetails details = mToolsList.get(i);
                        if (details.isSelected()) {
                            if (TextUtils.isEmpty(bilder)) {
                                bilder.append(details.getId());
                            } else {
                                bilder.append("," + details.getId());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(bilder)) {
                        orderInfo.consumableIds = "";
                        orderInfo.consumableFlag = "0";
                    } else {
                        orderInfo.consumableIds = bilder.toString();
                        orderInfo.consumableFlag = "1";
                    }
                } else {
                    // With a null consumables list, only the flag is reset, and consumableIds
                    // keeps its earlier value.
                    orderInfo.consumableFlag = "0";//没有附加选项
                }

                // The edit page sends back an OrderInfo event, which is handled by onBack.
                ActivityNavigator.startActivity(EditInfosActivity2.class, orderInfo, "2");
            }

            @Override
            public void onPatientClick(int position, GetRequirementListRes.PatientInfos infos) {
                // The tapped patient is stored before the dialog opens, because the confirm result
                // only carries a request code.
                selectedPatient = infos;
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(RequirementListActivity2.this);
                dialog.setOnPopupBackListener(RequirementListActivity2.this);
                dialog.setMessage("确定删除此就诊人吗？");
                dialog.setDeleteSingleRequestCode();
                dialog.showLocation(Gravity.CENTER);
            }
        });
    }

    /**
     * 加载需求单
     */
    private void loadRequirement() {
        // Without a signed-in user, the page shows a toast and loads nothing; the loading dialog
        // is never shown in that case.
        UserPat pat = app.getUserPat();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        // Success and error both stop the refresh spinner and close the loading dialog, so a
        // pull-to-refresh or retry never stays spinning.
        RequirementListLoader getter = new RequirementListLoader(this);
        getter.getRequest().loginUserId = pat.id;
        getter.setCallback(new RequirementListLoader.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                refreshLayout.setRefreshing(false);
                GetRequirementListRes res = (GetRequirementListRes) result;
                // A null response or a non-zero code is treated like an empty demand and shows the
                // empty state.
                if (res != null && res.code == 0) {
                    requirementObj = res.obj;
                    if (requirementObj != null && requirementObj.exist)//需求单存在
                    {
                        // Coupon and points offers are fetched again on every successful load, so
                        // they follow any edits or deletions.
                        loadCouponInfo();

                        // orderInfo is created only once. Later loads keep the edits returned
                        // through onBack, while distanceFee and urgentFee are still updated below.
                        if (orderInfo == null) {
                            orderInfo = new OrderInfo();
                            orderInfo.demandId = requirementObj.demandId;
                            orderInfo.addressId = requirementObj.addressInfo.getId();
                            orderInfo.doorDate = requirementObj.doorDate;
                        }

                        // addressInfo is read without a null check, both here and in the orderInfo
                        // setup above.
                        AddressListRes.AddressDetails addressDetails = requirementObj.addressInfo;
                        GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirementObj.summaryEntity;
                        if (summaryEntity != null) {
                            GetRequirementListRes.FeeEntity totalDistanceFee = summaryEntity.totalDistanceFee;
                            if (totalDistanceFee != null) {
                                // When the distance fee is shown, the address gets a second line
                                // holding the address message.
                                if (totalDistanceFee.show) {
                                    addressView.setText(addressDetails.getProvinceName()
                                            + addressDetails.getCityName()
                                            + addressDetails.getCountryName()
                                            + addressDetails.getStreet()
                                            + addressDetails.getDetailAddress() + "\r\n"
                                            + addressDetails.getMessage());
                                } else {
                                    addressView.setText(addressDetails.getProvinceName()
                                            + addressDetails.getCityName()
                                            + addressDetails.getCountryName()
                                            + addressDetails.getStreet()
                                            + addressDetails.getDetailAddress());
                                }
                                // The unformatted fee field is copied into orderInfo. The display
                                // uses only the show flag.
                                orderInfo.distanceFee = totalDistanceFee.fee;

                            }

                            GetRequirementListRes.FeeEntity totalUrgentFee = summaryEntity.totalUrgentFee;
                            if (totalUrgentFee != null) {
                                if (totalUrgentFee.show) {
                                    // The urgent fee is added to the time text in yuan. For
                                    // example, a totalFee of 2000 gives "(￥20.0)".
                                    timeView.setText(requirementObj.doorDateDesc + "(￥" + totalUrgentFee.totalFee / 100.0 + ")");
                                } else {
                                    timeView.setText(requirementObj.doorDateDesc);
                                }
                                orderInfo.urgentFee = totalUrgentFee.fee;
                            }

                            // This shows the server total less any coupon or points still
                            // applied, as they are sent on submit.
                            updatePrice();
                        }

                        // The rows are taken from the same response as the summary, so the list
                        // and the price stay consistent.
                        ArrayList<GetRequirementListRes.ServiceObj> serviceObjs = requirementObj.serviceList;
                        // The rows are always replaced; a null or empty list leaves no rows.
                        serviceList.clear();
                        if (serviceObjs != null && serviceObjs.size() > 0) {
                            serviceList.addAll(serviceObjs);
                        }
                        // The whole list is redrawn after it is replaced. clearLoading removes any
                        // empty or error state left from an earlier load.
                        adapter.notifyDataSetChanged();
                        clearLoading();

                        contentView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        // An empty demand shows the empty picture with a retry option, and the
                        // right-hand clear action will then refuse to run.
                        showLoadingState(R.mipmap.icon_nurse_req_empty, "需求单空空如也", true);
                        contentView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }
                    // The dialog is closed on every path through success, including the empty
                    // case.
                    dismissLoadingDialog();
                } else {
                    // The content is hidden and the empty view shown, so a failed reload after
                    // onBack does not leave stale rows visible.
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                    showLoadingState(R.mipmap.icon_nurse_req_empty, "需求单空空如也", true);
                }
            }

            @Override
            public void onError(String error) {
                // Network errors show the message and then fall back to the same empty state as an
                // empty demand.
                dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                ToastUtil2.showToast(error);

                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                showLoadingState(R.mipmap.icon_nurse_req_empty, "需求单空空如也", true);
            }
        });
        // The request is started before the dialog is shown. This relies on the callback arriving
        // later than this call.
        getter.doRequest();
        showLoadingDialog();
    }

    /**
     * 加载可用的优惠信息
     */
    private void loadCouponInfo() {
        // Depends on requirementObj and a signed-in user, both of which loadRequirement has
        // already confirmed before calling this.
        DiscountInfoLoader loader = new DiscountInfoLoader(this);
        AddRequirementReq request = loader.getRequest();
        request.loginUserId = app.getUserPat().id;
        request.demandId = requirementObj.demandId;
        loader.setCallback(new DiscountInfoLoader.DiscountInfoCallback() {
            @Override
            public void onSuccess(Object result) {
                // Errors and a null response change nothing, so the coupon and points rows keep
                // their previous state.
                GetRequirementCouponListRes res = (GetRequirementCouponListRes) result;
                if (res != null) {
                    if (res.code == 0) {
                        GetRequirementCouponListRes.GetRequirementCouponListObj obj = res.obj;
                        // show hides or reveals the whole offers section. Inside it, the coupon
                        // and points rows are switched separately.
                        if (obj.show) {
                            couponsRowLayout.setVisibility(View.VISIBLE);
                            // 优惠券不可用 (couponFlag false) is handled as an empty list.
                            ArrayList<GetRequirementCouponListRes.CouponListObj> couponLists = obj.couponFlag ? obj.couponList : null;
                            // Coupons are listed only when couponFlag is true and the list is not
                            // empty. Otherwise the chosen coupon is dropped and the price
                            // recalculated.
                            if (couponLists != null && couponLists.size() > 0) {
                                couponLayout.setVisibility(View.VISIBLE);
                                //设置优惠券
                                couponList.clear();
                                couponList.addAll(couponLists);
                                // A fresh load only refreshes the count text. selectedCoupon is
                                // kept and is still used by updatePrice and on submit.
                                couponView.setText("共" + couponList.size() + "张可用");
                            } else {
                                // Clearing the list keeps onResult's index lookup in range, since
                                // the popup would then be given an empty list.
                                couponLayout.setVisibility(View.GONE);
                                couponList.clear();
                                selectedCoupon = null;
                                updatePrice();
                            }

                            // When points are not offered, only the row is hidden. integral,
                            // integrationAmount and the checkbox keep their earlier values.
                            if (obj.integralFlag) {
                                integrationLayout.setVisibility(View.VISIBLE);
                                //设置积分
                                integral = obj.integral;
                                // Points convert at 100 to 1 yuan. For example, 250 points are
                                // worth 2.5.
                                integrationAmount = integral / 100.0;
                                // For example, 250 points are shown as "可用250积分抵扣2.5元".
                                integrationText.setText("可用" + integral + "积分抵扣" + integrationAmount + "元");
                            } else {
                                integrationLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // When the section is hidden, coupon and points state is left as it
                            // was.
                            couponsRowLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-zero code shows the server message and leaves every row untouched.
                        ToastUtil2.showToast(res.msg);
                    }
                }

            }

            // Errors are ignored, so a failed offer lookup leaves the rows exactly as they were.
            @Override
            public void onError(String error) {

            }
        });
        loader.doRequest();
    }

    /**
     * 更新价格（需求单、减免后）
     */
    private void updatePrice() {
        // Nothing is shown before the first successful load, and nothing is shown when the summary
        // is missing.
        if (requirementObj == null) return;
        GetRequirementListRes.RequirementSummaryEntity summaryEntity = requirementObj.summaryEntity;
        if (summaryEntity != null) {
            // The price starts from the server total for the demand, in yuan. For example, 12000
            // becomes 120.0.
            double price = summaryEntity.actuallyAmount / 100.0;//需求单总价

            if (integrationCheck.isChecked())//是否使用积分
            {
                // Continuing the example, 300 points (3.0) give 117.0, and a 5000 coupon (50.0)
                // then gives 67.0.
                price -= integrationAmount; //总价 减积分
            }
            if (selectedCoupon != null)//是否使用优惠券
            {
                price -= selectedCoupon.reductionMoney / 100.0;//总价 减优惠券
                // The floor at zero is applied only in the coupon branch, so points alone can
                // still produce a negative price.
                if (price < 0) {
                    price = 0;
                }
            }
            // The double is shown as it is, for example "67.0", with no currency formatting.
            priceView.setText(price + "");
        }

    }


    //删除需求单中的单条或全部
    private void deleteRequirement(GetRequirementListRes.PatientInfos infos, String operType)
    {
        // Used both for single deletion, where a patient row is passed, and for clearing
        // everything, where null is passed. It reads requirementObj.demandId, so a demand must
        // already be loaded.
        DemandDeleter deleter = new DemandDeleter(this);
        AddRequirementReq request = deleter.getRequest();
        request.demandId = requirementObj.demandId;
        request.loginUserId = app.getUserPat().id;
        // operType is "single" or "all". The userServiceId below is set only when a patient row is
        // given.
        request.operType = operType;//single，all
        if (infos != null) {
            request.userServiceId = infos.userServiceId;
        }
        // The server message is shown on every success response. Only code 0 reloads the list and
        // notifies listeners.
        deleter.setCallback(new DemandDeleter.DeleteCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DiseaseRes res = (DiseaseRes) result;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    //成功后刷新需求单
                    loadRequirement();
                    // Posts an empty OrderCreatedEvent, so other subscribers to that event can
                    // refresh after the demand changes.
                    EventBus.getDefault().post(new OrderCreatedEvent());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);

            }
        });
        // The dialog is opened before the request starts, and both callbacks close it.
        showLoadingDialog();
        deleter.doRequest();
    }


    /**
     * Unregistering here matches the registration in onCreate, so events stop arriving once the
     * page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 编辑页返回后更新订单信息并刷新需求单
     *
     * @param orderInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo) {
        // The returned object replaces the stored orderInfo. isEdit is reset to false, reversing
        // the true set before the edit page was opened.
        this.orderInfo = orderInfo;
        this.orderInfo.isEdit = false;
        // Content is hidden during the reload and becomes visible again only when the load finds
        // an existing demand.
        contentView.setVisibility(View.INVISIBLE);
        // The reload brings in server-side changes from the edit and recalculates the price.
        loadRequirement();
    }
}
