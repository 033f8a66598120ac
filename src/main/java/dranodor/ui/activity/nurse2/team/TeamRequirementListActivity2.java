/*
 * Shows the logged-in user's pending organization service list and turns it into an order.
 * loadRequirement fetches the list, copies station, address and door time into the shared
 * orderInfo, refills serviceList and rebuilds the adapter, then shows either the content layout or
 * the empty layout. Tapping a service copies its details into orderInfo and opens
 * EditInfosActivity3. The item action and the title's right button open a DeleteConfirmDialog
 * whose result comes back through onResult into deleteRequirement, which reloads on success. The
 * next button is gated by the agreement checkbox; it submits the list and opens
 * NurseOrderActivityDemind2 or NursePayActivity22 depending on payFlag, while the EventBus
 * registration made in onCreate lets a posted OrderInfo trigger a reload.
 */
package dranodor.ui.activity.nurse2.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.api.DemandDeleter;
import dranodor.net.api.RequirementSubmitter2;
import dranodor.net.api.requirement.OrganizationShowLoader;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.AddressListRes.AddressDetails;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.DiseaseRes.SuccessObj;
import dranodor.net.res.nurse.GetToolsRes.ToolsDetails;
import dranodor.net.res.nurse.NurseServiceTypeRes.AllService.ServiceDetails;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetRequirementListRes.DeliveryEntity;
import dranodor.net.res.nurse2.GetRequirementListRes.RequirementSummaryEntity;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes.GetTeamRequirementListObj;
import dranodor.net.res.nurse2.GetTeamRequirementListRes.ServiceDetailsObj;
import dranodor.net.res.nurse2.GetTeamRequirementListRes.ServiceObj;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.adapter3.TeamRequirementAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.nurse2.DeleteConfirmDialog;

import modulebase.ui.activity.UserBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的需求单
 */
public class TeamRequirementListActivity2 extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View emptyLayout;
    private View contentLayout;
    private TeamRequirementAdapter adapter;
    /**
     * Backing list handed to every adapter instance; loadRequirement clears and refills it in
     * place, so this class never reassigns it.
     */
    ArrayList<ServiceObj> serviceList = new ArrayList<>();
    /**
     * Holds res.obj from the last load whose code was 0, which may itself be null; it stays null
     * before such a load, and onError leaves the previous value untouched.
     */
    private GetTeamRequirementListObj requirementObj;
    private CheckBox agreementCheckBox;
    private TextView nextButton, stationNameText, priceText, timeText, addressText, couponText, integrationText;
    private View couponsLayout, integrationLayout, couponLayout;
    /**
     * Draft order passed to every screen opened from here; it is overwritten field by field by
     * each load and item click, and replaced whole by onBack.
     */
    private OrderInfo orderInfo;
    private CheckBox checkBox;
    /**
     * Mirrors checkBox through its listener; only this flag, not agreementCheckBox, gates the next
     * button.
     */
    private boolean agreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_team_requirement_list);
        // getSerializableExtra yields null when the activity is started without a "bean" extra; an
        // empty OrderInfo is used instead, so later field writes never hit null.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("bean");
        if (orderInfo == null) {
            orderInfo = new OrderInfo();
        }
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "我的需求单");
        setBarTextOnly(2, "清空");
        initViews();
        // Must stay paired with the unregister in onDestroy; onBack receives OrderInfo events only
        // while registered.
        EventBus.getDefault().register(this);
        loadRequirement();
    }

    @Override
    protected void onRefresh() {
        // Reloads the whole list; both loader callbacks stop the swipe spinner, so no extra reset
        // is needed here.
        super.onRefresh();
        loadRequirement();
    }

    /**
     * 获取机构需求单
     */
    private void loadRequirement() {
        // A new loader is built on each call, with the callback attached before doRequest.
        OrganizationShowLoader organizationShowLoader = new OrganizationShowLoader(this);
        organizationShowLoader.getRequest().loginUserId = app.getUserPat().id;
        organizationShowLoader.setCallback(new OrganizationShowLoader.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                swipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                GetTeamRequirementListRes res = (GetTeamRequirementListRes) obj;
                // Only code 0 counts as success; any other code shows the server message and the
                // empty state.
                if (res.code == 0) {
                    requirementObj = res.obj;
                    if (requirementObj != null) {
                        // When exist is false, requirementObj is still kept, so onRightClick can
                        // report that the list is already empty.
                        if (requirementObj.exist) {
                            GetInstitutionRes.GetInstitutionObj stationVo = requirementObj.stationVo;
                            // Station and organization ids are stored in orderInfo for the order
                            // screens and for later delete and submit requests.
                            orderInfo.stationId = stationVo.id;
                            orderInfo.organizationId = requirementObj.organizationId;
                            stationNameText.setText(stationVo.stationName);
                            AddressDetails addressInfo = requirementObj.addressInfo;
                            orderInfo.setAddressId(addressInfo.getId());
                            String provinceName = addressInfo.getProvinceName();
                            String cityName = addressInfo.getCityName();
                            String countryName = addressInfo.getCountryName();
                            String street = addressInfo.getStreet();
                            String detailAddress = addressInfo.getDetailAddress();
                            orderInfo.setAddressMessage(addressInfo.getMessage());
                            orderInfo.setAddressMoney(addressInfo.getMoney());
                            // The stored address separates its parts with spaces, while
                            // addressText joins them directly. For example, parts "P", "C", "D",
                            // "S" and "12" become "P C D S12" in orderInfo and "PCDS12" on screen.
                            orderInfo.setAddress(provinceName + " " + cityName + " " + countryName + " " + street + detailAddress);
                            orderInfo.doorDate = requirementObj.doorDate;
                            orderInfo.doorDateDesc = requirementObj.doorDateDesc;
                            timeText.setText(requirementObj.doorDateDesc);
                            addressText.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getCountryName() + addressInfo.getStreet() + addressInfo.getDetailAddress());
                            ArrayList<ServiceObj> serviceList2 = requirementObj.serviceList;
                            // Clearing before the conditional addAll means a null or empty service
                            // list leaves serviceList empty, not stale.
                            serviceList.clear();
                            if (serviceList2 != null && serviceList2.size() > 0) {
                                serviceList.addAll(serviceList2);
                            }
                            // A fresh adapter is created on every load instead of notifying the
                            // old one, which also reattaches the click listener.
                            initAdapter();
                            showHeader();
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            RequirementSummaryEntity summaryEntity = requirementObj.summaryEntity;
                            if (summaryEntity != null) {
                                // Amounts arrive in hundredths and are divided by 100 as a double,
                                // so 12345 shows as "123.45" and 12300 as "123.0".
                                double money = summaryEntity.actuallyAmount;
                                priceText.setText("" + (money / 100));
                            }
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            // Shows the empty icon and text, then hides the content area.
                            showLoadingState(R.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                            contentLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    showLoadingState(R.drawable.icon_nurse_req_empty, "需求单空空如也", true);
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Clears the spinner and the loading dialog, shows the error text, and switches to
                // the empty layout.
                swipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        organizationShowLoader.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        swipeRefreshLayout.setOnRefreshListener(new UserBaseActivity.RefreshListener());
        setupRefresh(swipeRefreshLayout);
        checkBox = (CheckBox) findViewById(R.id.iv_is_checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        findViewById(R.id.tv_service_tips).setOnClickListener(this);
        contentLayout = findViewById(R.id.rl_content);
        emptyLayout = findViewById(R.id.rL_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        // With vertical scrolling disabled and rows defaulting to MATCH_PARENT width and
        // WRAP_CONTENT height, the list does not scroll by itself.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the list passes no scroll events to a parent.
        recyclerView.setNestedScrollingEnabled(false);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb);
        // refreshPrice only redisplays summaryEntity.actuallyAmount; the checked state itself is
        // never read for pricing.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshPrice();
            }
        });
        stationNameText = (TextView) findViewById(R.id.tv_sta_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        nextButton = (TextView) findViewById(R.id.tv_next);
        timeText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_address);

        couponText = (TextView) findViewById(R.id.tv_coupon);
        integrationText = (TextView) findViewById(R.id.tv_integration);

        nextButton.setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        couponsLayout = findViewById(R.id.rl_coupons);

        integrationLayout = findViewById(R.id.rl_integration);
        integrationLayout.setOnClickListener(this);

        couponLayout = findViewById(R.id.rl_coupon);
        couponLayout.setOnClickListener(this);

        // Attaches an adapter over the still-empty serviceList, so the recycler has one before the
        // first load returns.
        initAdapter();
    }

    private void initAdapter() {
        // The adapter holds serviceList itself, so later clear and addAll calls are seen by
        // whichever adapter is current.
        adapter = new TeamRequirementAdapter(serviceList, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new TeamRequirementAdapter.TeamRequirementClickListener() {

            @Override
            public void onDetailsClick(int position, ServiceDetailsObj obj) {
                Gson gson = new Gson();
                LogUtil.log("patientInfos ", gson.toJson(obj));
                orderInfo.personDetails = obj.patientList;
                ServiceDetails detailVo = obj.classificationDetailVo;
                orderInfo.fromRequirement = true;
                orderInfo.detailId = detailVo.getId();
                orderInfo.editType = "1";
                orderInfo.diseaseDesc = obj.diseaseDesc;
                orderInfo.serviceName = detailVo.getServiceName();
                // Double.parseDouble throws on a null or non-numeric price string, which ends the
                // handler before navigation.
                orderInfo.servicePrice = Double.parseDouble(detailVo.getServicePrice());
                orderInfo.distanceFlag = detailVo.distanceFlag;
                orderInfo.serviceName = detailVo.getServiceName();
                orderInfo.detailId = detailVo.getId();
                orderInfo.uploadFileDesc = detailVo.getUploadFileDesc();
                orderInfo.fileFlag = detailVo.isFileFlag();

                // Pay amounts are divided by 100.0, so a deductionAmount of 250 becomes 2.5.
                orderInfo.deductionAmount = obj.payInfo.deductionAmount / 100.0;
                orderInfo.sampleDeliveryFee = obj.payInfo.sampleDeliveryFee / 100.0;
                orderInfo.actuallyAmount = obj.payInfo.actuallyAmount / 100.0;
                orderInfo.consumeFee = obj.payInfo.consumeFee / 100.0;
                orderInfo.organizationServiceId = obj.organizationServiceId;

                DeliveryEntity deliveryInfo = obj.sampleDeliveryInfo;
                // The delivery flag is 1 only when delivery is both shown and selected; every
                // other combination gives 0.
                if (deliveryInfo.show && deliveryInfo.selected) {
                    orderInfo.sampleDeliveryFlag = 1;
                } else {
                    orderInfo.sampleDeliveryFlag = 0;
                }
                ArrayList<String> imageUrls = obj.imageUrls;
                if (imageUrls != null) {
                    // Joins the URLs with commas, so ["a","b"] gives "a,b". An empty first URL
                    // leaves the string empty, so the next URL starts it without a leading comma.
                    // A null list keeps the previous orderInfo.imageUrls.
                    String imageUrlsStr = "";
                    for (String url : imageUrls) {
                        if (TextUtils.isEmpty(imageUrlsStr)) {
                            imageUrlsStr = url;
                        } else {
                            imageUrlsStr += "," + url;
                        }
                    }
                    orderInfo.imageUrls = imageUrlsStr;
                }
                ArrayList<ToolsDetails> optionConsumablesList = obj.optionConsumablesList;
                if (optionConsumablesList != null) {
                    // Joins only the ids of selected consumables. If ids 7 and 9 are selected,
                    // toolIds is "7,9" and toolsFlag is "1"; if none are selected, toolIds is
                    // reset to "" and toolsFlag to "0".
                    String toolIds = "";
                    for (ToolsDetails details : optionConsumablesList) {
                        if (details.isSelected()) {
                            if (TextUtils.isEmpty(toolIds)) {
                                toolIds = details.getId();
                            } else {
                                toolIds += "," + details.getId();
                            }
                        }
                    }
                    if (TextUtils.isEmpty(toolIds)) {
                        orderInfo.toolIds = "";
                        orderInfo.toolsFlag = "0";
                    } else {
                        orderInfo.toolIds = toolIds;
                        orderInfo.toolsFlag = "1";
                    }
                } else {
                    // A null consumables list sets toolsFlag to "0" but leaves toolIds as it was.
                    orderInfo.toolsFlag = "0";
                }

                ActivityNavigator.startActivity(EditInfosActivity3.class, orderInfo, "2");
            }

            @Override
            public void onDetailsActionClick(int position, ServiceDetailsObj obj) {
                // Kept so onResult can pass this service to deleteRequirement after the
                // single-delete dialog is confirmed.
                selectedService = obj;
                // The activity is the popup back listener, so a confirmed dialog reports back
                // through onResult.
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(TeamRequirementListActivity2.this);
                dialog.setOnPopupBackListener(TeamRequirementListActivity2.this);
                dialog.setMessage("确定删除此项服务吗？");
                dialog.setDeleteSingleRequestCode();
                dialog.showLocation(Gravity.CENTER);
            }
        });
    }

    private void refreshPrice() {
        // agreementCheckBox can be toggled before any load succeeds, so a null response is
        // skipped.
        if (requirementObj == null) {
            return;
        }
        RequirementSummaryEntity summaryEntity = requirementObj.summaryEntity;
        if (summaryEntity != null) {
            double payAmount = summaryEntity.actuallyAmount;
            priceText.setText("" + (payAmount / 100));
        }
    }

    @Override
    protected void onRightClick() {
        // A null requirementObj or one whose exist is false is reported as empty.
        if (requirementObj == null || !requirementObj.exist) {
            ToastUtil2.showToast("需求单已为空");
            return;
        }
        // The all-delete request code makes a confirmed dialog reach onResult, which calls
        // deleteRequirement with operType "all" and no service.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(TeamRequirementListActivity2.this);
        dialog.setOnPopupBackListener(TeamRequirementListActivity2.this);
        dialog.setMessage("确定要清空需求单吗？");
        dialog.setDeleteAllRequestCode();
        dialog.showLocation(Gravity.CENTER);
    }

    /**
     * 删除机构需求单
     */
    private void deleteRequirement(ServiceDetailsObj serviceDetailsObj, String operType) {
        DemandDeleter deleter = new DemandDeleter(this);
        AddRequirementReq req = deleter.getRequest();
        // Reads organizationId from the last loaded response; operType is "single" with a service
        // or "all" with null.
        req.organizationId = requirementObj.organizationId;
        req.loginUserId = app.getUserPat().id;
        req.operType = operType;
        // A null service leaves organizationServiceId unset, which is the case for clearing the
        // whole list.
        if (serviceDetailsObj != null) {
            req.organizationServiceId = serviceDetailsObj.organizationServiceId;
        }
        deleter.deleteOrganization();
        deleter.setCallback(new DemandDeleter.DeleteCallback() {

            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                DiseaseRes res = (DiseaseRes) obj;
                // The server message is shown whether or not the code is 0; only code 0 reloads
                // the list and posts OrderCreatedEvent.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    loadRequirement();
                    //通知需求单界面刷新数据
                    EventBus.getDefault().post(new OrderCreatedEvent());
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });
        showLoadingDialog();
        deleter.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_service_tips) {// 护士上门服务说明
            ActivityNavigator.startActivity(TransportDetailsActivity.class, orderInfo, "","1");
        } else if (id == R.id.rl_time) {// 时间
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, orderInfo);
        } else if (id == R.id.rl_address) {// 地址
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, orderInfo);
        } else if (id == R.id.rl_integration) {// 选择积分
            // Toggling agreementCheckBox fires its listener, which calls refreshPrice.
            boolean checked = agreementCheckBox.isChecked();
            agreementCheckBox.setChecked(!checked);
        } else if (id == R.id.tv_next) {
            // Agreement is checked first, so the toast appears even when no list has loaded; a
            // null response then returns silently.
            if (!agreed) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }
            if (requirementObj == null) {
                return;
            }
            RequirementSubmitter2 submitter2 = new RequirementSubmitter2(this);
            RequirementToOrderReq toOrderReq = submitter2.getRequest();
            toOrderReq.loginUserId = app.getUserPat().id;
            // The submit request carries only the user id and organization id; the server works
            // from its stored list.
            toOrderReq.organizationId = requirementObj.organizationId;
            submitter2.switchToOrganization();
            submitter2.setCallback(new RequirementSubmitter2.ResultCallback() {

                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    DiseaseRes res = (DiseaseRes) obj;
                    if (res.getCode() == 0) {
                        RequirementSummaryEntity summaryEntity = requirementObj.summaryEntity;
                        SuccessObj successObj = res.obj;
                        // When payFlag is true the order list is opened; otherwise an
                        // OrderCreatedEvent is posted and then filled for the payment screen.
                        // Either way this activity finishes.
                        if (successObj.payFlag) {
                            ActivityNavigator.startActivity(NurseOrderActivityDemind2.class);
                            finish();
                        } else {
                            OrderCreatedEvent successEvent = new OrderCreatedEvent();
                            EventBus.getDefault().post(successEvent);
                            successEvent.addressInfo = requirementObj.addressInfo;
                            successEvent.orderNumber = successObj.orderNumber;
                            successEvent.actuallyAmount = successObj.actuallyAmount;
                            successEvent.orderType = "organization";
                            successEvent.doorDateDesc = requirementObj.doorDateDesc;
                            successEvent.orderId = successObj.orderId;
                            // invalidSeconds is passed on as a string, so 900 becomes "900", next
                            // to the amount and order id.
                            int duration = successObj.invalidSeconds;

                            ActivityNavigator.startActivity(NursePayActivity22.class, successEvent, "" + successObj.actuallyAmount, successObj.orderId, duration + "", "6666");
                            finish();
                        }
                    } else {
                        // A non-zero code shows the server message and keeps the user on this
                        // screen.
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(errorMsg);
                }
            });
            showLoadingDialog();
            submitter2.doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, the bus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo1) {
        // The received OrderInfo replaces this screen's draft, and fromRequirement is reset so the
        // next item tap sets it again.
        orderInfo = orderInfo1;
        orderInfo.fromRequirement = false;
        // INVISIBLE keeps the layout's space while hiding stale content, until the load callback
        // sets VISIBLE or GONE.
        contentLayout.setVisibility(View.INVISIBLE);
        loadRequirement();
    }

    /**
     * Set by onDetailsActionClick and read by onResult; it keeps the last action-clicked service
     * until the next one.
     */
    private GetTeamRequirementListRes.ServiceDetailsObj selectedService;

    @Override
    public void onResult(int requestCode, int resultCode, Object object) {
        // Code 1045 deletes the remembered service and 1042 clears the whole list; any other code
        // is only forwarded to super, which runs after the dispatch.
        if (requestCode == 1045) {
            deleteRequirement(selectedService, "single");
        } else if (requestCode == 1042) {
            deleteRequirement(null, "all");
        }
        super.onResult(requestCode, resultCode, object);
    }

}
