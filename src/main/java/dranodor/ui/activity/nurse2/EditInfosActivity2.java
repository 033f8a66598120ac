/*
 * Collects the details of a nursing order: package quantity, a description, consumables, sample
 * transport and proof images. The order arrives as an OrderInfo extra, the screen keeps a running
 * price, and a confirm tap submits it. Control runs onCreate, then initViews, then
 * loadServiceCount. The package response picks a package through selectCountDetails, which fetches
 * consumables and then calls showOrderInfo to fill the fee rows and restore earlier choices. Every
 * quantity, consumable or transport change goes through calculateFee, which rebuilds the total
 * from the shared fields count, selectedCount, toolsMode, chooseTools, toolsTotalMoney and
 * transportPrice. The serviceType extra chooses both the layout and how the confirm tap submits.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.ImagesLayout2Activity;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.nurse.ClassificationPackageRequest;
import dranodor.net.nurse.ConsumablesListRequest;
import dranodor.net.nurse.SaveOrderRequest;
import dranodor.net.api.RequirementSubmitter;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter2.ToolsAdapter;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on ImagesLayout2Activity, which supplies the image helpers used here (showImages,
 * getImageIds, onUploadReady) and the base onClick that this class calls first.
 */
public class EditInfosActivity2 extends ImagesLayout2Activity {
    private View tvTips;
    private View contentScroll;
    private View basicToolsRow;
    /**
     * Created on first use and then reused, so a repeated load keeps the same request object and
     * only replaces its listener.
     */
    private ClassificationPackageRequest serviceCountPresenter;
    /**
     * Kept after the response because selectCountDetails reads its obj id as the detail id for the
     * consumables request.
     */
    private ServiceCountRes serviceCount;
    private View timeAddressLayout;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvAddressTips;
    private View serviceLayout;
    private View countTextLayout;
    private View countEditLayout;
    private EditText etNumber;
    private String serviceType;
    private View feeLayout;
    private View addressFeeLayout;
    private View urgentFeeLayout;
    private View reduceFeeLayout;
    private TextView tvServiceFee;
    private TextView tvAddressFee;
    private TextView tvUrgentFee;
    private TextView tvReduceFee;
    private TextView tvToolsFee;
    private TextView tvTransportFee;
    private TextView tvActualFee;
    private TextView tvShow;
    private TextView tvRelationship;
    private TextView tvCount;
    private TextView tvDes;
    private TextView tvLimitCount;
    private TextView tvNext;
    /**
     * Package options from the server; calculateFee matches the typed quantity against each
     * entry's count to find the price.
     */
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetails;
    /**
     * Current quantity, shared by selectCountDetails and calculateFee, where it multiplies every
     * per-visit fee; calculateFee re-parses it from etNumber on each run.
     */
    private int count;
    private OrderInfo order;
    /**
     * Upper bound for the quantity; it is 100 until the package response replaces it with the
     * server amount, and both the add button and the etNumber watcher check against it.
     */
    private int limit = 100;
    /**
     * Package whose price is charged; it stays null until the first package is chosen, which
     * calculateFee guards against, while the type "3" submit reads it directly.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedCount;
    private EditText etDetail;
    private ConsumablesListRequest toolsRequest;
    /**
     * Filled from the package response; no other use of it appears here.
     */
    private int defaultValue;

    /**
     * Backing list handed to chooseToolsAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<GetToolsRes.ToolsDetails> chooseTools = new ArrayList<>();
    /**
     * Same in-place pattern as chooseTools, backing basicToolsAdapter.
     */
    private ArrayList<GetToolsRes.ToolsDetails> basicTools = new ArrayList<>();
    private RecyclerView rcBasicTools;
    private int toolsMode = -1;//0表示不要，1表示要

    private ToolsAdapter chooseToolsAdapter;  // 可选耗材的Adapter
    private ToolsAdapter basicToolsAdapter;
    private RecyclerView rcChoosableTools;
    private RadioButton rbHas;
    private RadioButton rbNone;
    private TextView tvTools;
    /**
     * Optional consumables subtotal; calculateFee zeroes it and rebuilds it on every run.
     */
    private double toolsFee;
    /**
     * Per-visit sample transport price parsed from the consumables response; it stays 0 when
     * transport is not shown or the price string is empty.
     */
    private double transportPrice;
    /**
     * Basic consumables total per visit, kept as the server string and parsed in calculateFee;
     * while it is empty, no basic consumables fee is added.
     */
    private String toolsTotalMoney;
    private View toolsLayout;
    private TextView tvBasicTools;
    private TextView tvTransport;
    private TextView tvUploadTitle;
    private RadioButton rbTransportNeed;
    private RadioButton rbTransportNo;
    private ImageView ivType;
    private View basicToolsContainer;
    private View bloodTransportView;
    /**
     * Kept so the transport radio click can pass its intro text to the details screen.
     */
    private GetToolsRes.HomeClassificationTransportVo transportVo;
    private CheckBox cbAgree;
    /**
     * Mirrors cbAgree; only the type "3" submit checks it.
     */
    private boolean agreed = false;
    private View uploadLayout;
    /**
     * Running total rebuilt from 0.00 in calculateFee and shown with two decimals.
     */
    private double totalFee;
    /**
     * Created lazily on the first type "3" submit and reused for later taps.
     */
    private SaveOrderRequest saveOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infos);

        // An empty or missing "arg0" selects the editable-count layout in initViews; "2" and "3"
        // select the other two layouts.
        serviceType = readStringExtra("arg0");
        // The order must be present: initViews reads order.needUpload and loadServiceCount reads
        // order.detailId without null checks.
        order = (OrderInfo) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderList = ", new Gson().toJson(order));
        applyDarkStyle();
        showBackIcon();

        // Views must be bound before loadServiceCount, because its callback writes to
        // tvLimitCount, contentScroll and etNumber.
        initViews();
        initLayout();

        setBarTextOnly(1, "填写就诊人信息");

        // Type "3" replaces the title set just above and shows the time and address rows, which
        // onBack later fills.
        if (TextUtils.equals("3", serviceType)) {
            setBarTextOnly(1, "确认信息");
            timeAddressLayout.setVisibility(View.VISIBLE);
        } else {
            timeAddressLayout.setVisibility(View.GONE);
        }

        // Starts the chain package list → selectCountDetails → consumables list → showOrderInfo →
        // calculateFee.
        loadServiceCount();

        // Registered last so onBack only runs once every view field is bound; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载服务次数套餐
     */
    private void loadServiceCount() {
        // Reuses one request object; each call replaces the listener and sends again.
        if (serviceCountPresenter == null) {
            serviceCountPresenter = new ClassificationPackageRequest(this);
        }
        // The package list is requested for the order's detail id.
        serviceCountPresenter.getRequest().setClassificationDetailId(order.detailId);
        serviceCountPresenter.setListener(new ClassificationPackageRequest.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                serviceCount = (ServiceCountRes) result;
                if (serviceCount.getCode() == 0) {
                    ServiceCountRes.ServiceCountDetails serviceCountDetails = serviceCount.getObj();
                    // Stored for calculateFee, which keeps re-matching the typed quantity against
                    // this list.
                    countDetails = serviceCountDetails.getHomeMealVolList();
                    limit = serviceCountDetails.getAmout();
                    defaultValue = serviceCountDetails.getDefaultValue();

                    // The limit label uses the server amount, so it replaces the initial 100
                    // before the user edits the count.
                    tvLimitCount.setText("限购" + limit + "次");
                    // A new order selects the first package; a returning order reselects the
                    // package whose count equals the saved number.
                    if (TextUtils.isEmpty(order.number)) {
                        if (countDetails != null && countDetails.size() > 0) {
                            selectCountDetails(countDetails.get(0));
                        }
                    } else {
                        if (countDetails != null && countDetails.size() > 0) {
                            for (int i = 0; i < countDetails.size(); i++) {
                                ServiceCountRes.ServiceCountDetails.CountDetails countDetail = countDetails.get(i);
                                // The stored number is parsed as a double and compared with the
                                // int count, so "5" matches a package of 5; the loop does not stop
                                // at a match, so when counts repeat the last match stays selected.
                                if (countDetail.getCount() == Double.parseDouble(order.number)) {
                                    selectCountDetails(countDetail);
                                }
                            }
                        }
                    }

                    // The content only becomes visible after a successful package load; on a
                    // non-zero code only the server message is shown.
                    contentScroll.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil2.showToast(serviceCount.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        serviceCountPresenter.doRequest();
    }

    @Override
    protected void onUploadReady(MedicalFileUpload uploader) {
        uploader.useConsultImageAlt();
    }

    private void initViews() {
        tvTips = findViewById(R.id.tv_tips);
        contentScroll = findViewById(R.id.ns_content);

        // The basic tools fee row, hidden by showOrderInfo when the order has no basic tools fee.
        basicToolsRow = findViewById(R.id.rl_basic_tools222);

        timeAddressLayout = findViewById(R.id.rL_time_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddressTips = (TextView) findViewById(R.id.tv_address_tips);
        // These clicks go to this activity's onClick, which first passes the event to the base
        // class.
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);

        serviceLayout = findViewById(R.id.rl_service);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.im_delete).setOnClickListener(this);
        findViewById(R.id.im_add).setOnClickListener(this);
        findViewById(R.id.tv_service_tips).setOnClickListener(this);
        countTextLayout = findViewById(R.id.rl_count_tv);
        countEditLayout = findViewById(R.id.rl_count_edit);
        feeLayout = findViewById(R.id.ll_fee);
        addressFeeLayout = findViewById(R.id.rl_address_fee);
        urgentFeeLayout = findViewById(R.id.rl_urgent_fee);
        reduceFeeLayout = findViewById(R.id.rl_reduce_fee);
        transportFeeLayout = findViewById(R.id.rl_transport_fee);

        // No type gives a free quantity field without fees; type "2" shows fees without the
        // address and urgent rows and locks the count to text; type "3" adds the service row.
        if (TextUtils.isEmpty(serviceType)) {
            feeLayout.setVisibility(View.GONE);
            countTextLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
            countEditLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", serviceType)) {
            feeLayout.setVisibility(View.VISIBLE);
            addressFeeLayout.setVisibility(View.GONE);
            urgentFeeLayout.setVisibility(View.GONE);

            countTextLayout.setVisibility(View.VISIBLE);
            countEditLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", serviceType)) {
            serviceLayout.setVisibility(View.VISIBLE);
        }

        tvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
        tvAddressFee = (TextView) findViewById(R.id.tv_address_fee);
        tvUrgentFee = (TextView) findViewById(R.id.tv_urgent_fee);
        tvToolsFee = (TextView) findViewById(R.id.tv_tools_fee);
        tvTransportFee = (TextView) findViewById(R.id.tv_transport_fee);
        tvReduceFee = (TextView) findViewById(R.id.tv_reduce_fee);
        tvActualFee = (TextView) findViewById(R.id.tv_actual_fee);
        tvShow = (TextView) findViewById(R.id.tv_show);
        cbAgree = (CheckBox) findViewById(R.id.iv_is_checked);
        // Only records the state; the check happens when the confirm row is tapped.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        tvRelationship = (TextView) findViewById(R.id.tv_relationship);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvLimitCount = (TextView) findViewById(R.id.tv_limit_count);
        tvTools = (TextView) findViewById(R.id.tv_tools);
        tvBasicTools = (TextView) findViewById(R.id.tv_basic_tools);
        tvUploadTitle = (TextView) findViewById(R.id.tv_upload_title);
        tvTransport = (TextView) findViewById(R.id.tv_transport);

        etNumber = (EditText) findViewById(R.id.et_number);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit to the quantity, including setText from code, reprices the order.
            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = etNumber.getText();
                if (editable != null) {
                    editable.toString().trim();
                    calculateFee();
                }

            }
        });

        ivType = (ImageView) findViewById(R.id.im_type);
        basicToolsContainer = findViewById(R.id.rl_basic_tools);
        toolsLayout = findViewById(R.id.rv_tools);
        rcBasicTools = (RecyclerView) findViewById(R.id.rc_basic_tools);
        uploadLayout = findViewById(R.id.ll_upload);
        bloodTransportView = findViewById(R.id.rv_blood_transport);
        rcChoosableTools = (RecyclerView) findViewById(R.id.rv_choosable_tools);
        rbHas = (RadioButton) findViewById(R.id.rb_has);
        rbNone = (RadioButton) findViewById(R.id.rb_none);
        rbTransportNeed = (RadioButton) findViewById(R.id.rb_transport_need);
        rbTransportNeed.setOnClickListener(this);
        rbTransportNo = (RadioButton) findViewById(R.id.rb_transport_no);

        etDetail = (EditText) findViewById(R.id.et_detail);

        // The tool lists do not scroll vertically themselves, so their rows move with the outer
        // content scroll.
        rcChoosableTools.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcBasicTools.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        chooseToolsAdapter = new ToolsAdapter(chooseTools, getResources(),this);
        rcChoosableTools.setAdapter(chooseToolsAdapter);
        basicToolsAdapter = new ToolsAdapter(basicTools, getResources(),this);
        rcBasicTools.setAdapter(basicToolsAdapter);

        // Sets mode 0 (no optional consumables), hides the optional list and clears every
        // selection, so a later switch back starts with nothing picked.
        rbHas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rcChoosableTools.setVisibility(View.GONE);
                    toolsMode = 0;
                    toolsFee = 0;
                    for (GetToolsRes.ToolsDetails tools : chooseTools) {
                        if (tools.isSelected()) {
                            tools.setSelected(false);
                        }
                    }

                    calculateFee();
                }
            }
        });

        // Sets mode 1 and shows the optional list. It clears all selections and redraws them,
        // because the flags are changed on the list directly rather than through the adapter.
        rbNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rcChoosableTools.setVisibility(View.VISIBLE);
                    toolsMode = 1;

                    toolsFee = 0;
                    for (GetToolsRes.ToolsDetails tools : chooseTools) {
                        if (tools.isSelected()) {
                            tools.setSelected(false);
                        }
                        // calculateFee below zeroes toolsFee and rebuilds it itself.
                        toolsFee += tools.getPrice();
                    }
                    calculateFee();

                    if (chooseToolsAdapter != null) {
                        chooseToolsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Only the "no" radio changes transport state directly; the "need" radio goes through the
        // onClick path and the details screen.
        rbTransportNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    order.setTransportService(0);
                    calculateFee();
                }
            }
        });

        chooseToolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int pos) {
                GetToolsRes.ToolsDetails tools = chooseTools.get(pos);
                // A row tap opens the consumable detail screen with the item's name and id.
                ActivityNavigator.startActivity(ToolDetailsActivity.class, tools.getConsumablesName(), tools.getId());
            }

            // Selection changed inside the adapter, so the subtotal is rebuilt from scratch.
            @Override
            public void onToolsChanged() {
                toolsFee = 0;
                calculateFee();
            }
        });

        basicToolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int pos) {
                GetToolsRes.ToolsDetails tools = basicTools.get(pos);
                ActivityNavigator.startActivity(ToolDetailsActivity.class, tools.getConsumablesName(), tools.getId());
            }

            @Override
            public void onToolsChanged() {
            }
        });

        // A second watcher on the same field. A non-empty value above limit or below zero is reset
        // to 1: with limit 5, typing 7 becomes 1 with a toast. The reset's setText triggers both
        // watchers again, this time with an in-range value.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The field is parsed as an int here, so any text that is not an integer
                    // throws.
                    int mNumber = Integer.parseInt(s.toString());
                    if (mNumber > limit) {
                        resetCount();
                    } else if (mNumber < 0) {
                        resetCount();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 通过order判断是否需要上传就医证明
        if (order.needUpload) {
            // The upload area and its title are shown or hidden together; the submit path requires
            // at least one image only when needUpload is set.
            uploadLayout.setVisibility(View.VISIBLE);
            tvUploadTitle.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
            tvUploadTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo() {
        // Runs only after the consumables response, so chooseTools is already filled when the
        // saved tool ids are restored below.
        if (order != null) {
            tvServiceFee.setText("￥" + order.serviceFee);
            // A zero fee hides its row; the row is never shown again here, so a later non-zero
            // value would not reappear.
            if (order.addressFee == 0) {
                addressFeeLayout.setVisibility(View.GONE);
            } else {
                tvAddressFee.setText("￥" + order.addressFee);
            }

            if (order.urgentFee == 0) {
                urgentFeeLayout.setVisibility(View.GONE);
            } else {
                tvUrgentFee.setText("￥" + order.urgentFee);
            }

            if (order.basicToolsFee == 0) {
                basicToolsRow.setVisibility(View.GONE);
            } else {
                tvToolsFee.setText("￥" + order.basicToolsFee);
            }

            if (order.transportFee == 0) {
                transportFeeLayout.setVisibility(View.GONE);
            } else {
                tvTransportFee.setText("￥" + order.transportFee);
            }

            if (order.reduceFee == 0) {
                reduceFeeLayout.setVisibility(View.GONE);
            } else {
                tvReduceFee.setText("￥" + order.reduceFee);
            }

            tvActualFee.setText("￥" + order.actualFee);

            String nurseServiceName = order.serviceName;
            if (!TextUtils.isEmpty(nurseServiceName)) {
                tvTools.setText(nurseServiceName + "可选耗材");
                tvBasicTools.setText(nurseServiceName + "基础耗材");
            }

            String uploadText = order.uploadTitle;
            if (!TextUtils.isEmpty(uploadText)) {
                tvUploadTitle.setText(uploadText);
            }

            tvShow.setText(order.patientName);
            tvRelationship.setText(order.relationship);
            // The remaining-count badge and its icon are shown only when showCountFlag is exactly
            // "1".
            if (TextUtils.equals("1", order.showCountFlag)) {
                tvCount.setVisibility(View.VISIBLE);
                ivType.setVisibility(View.VISIBLE);
                tvCount.setText(order.remainCount + "次");
            } else {
                tvCount.setVisibility(View.GONE);
                ivType.setVisibility(View.GONE);
            }

            tvDes.setText(order.patientSex + "  " + order.patientAge + "岁" + "  " + order.patientPhone);

            String number = order.number;
            if (!TextUtils.isEmpty(number)) {
                // Setting the text fires the quantity watchers, so calculateFee and the range
                // check run here too.
                etNumber.setText(number);
            }

            String detail = order.diseaseDesc;
            if (!TextUtils.isEmpty(detail)) {
                etDetail.setText(detail);
                // Moves the cursor to the end of the restored description.
                etDetail.setSelection(detail.length());
            }

            String tools = order.toolIds;
            if (!TextUtils.isEmpty(tools)) {
                // The saved ids are comma-separated; each id is matched against every loaded
                // optional consumable.
                String[] toolsArr = tools.split(",");
                for (int i = 0; i < toolsArr.length; i++) {
                    if (chooseTools != null) {
                        for (int j = 0; j < chooseTools.size(); j++) {
                            GetToolsRes.ToolsDetails toolsDetails = chooseTools.get(j);
                            if (TextUtils.equals(toolsDetails.getId(), toolsArr[i])) {
                                // The radio is checked before the flag is set, because its
                                // listener clears every selection. Once the radio is checked,
                                // further setChecked(true) calls do not fire the listener again,
                                // so selections restored earlier in the loop survive.
                                rbNone.setChecked(true);

                                toolsDetails.setSelected(true);
                                chooseTools.set(j, toolsDetails);
                            }
                        }
                    }
                }
            } else {
                // With no saved tool ids, mode 0 is chosen through rbHas's listener.
                rbHas.setChecked(true);
            }

            String imgUrls = order.imageUrls;
            if (!TextUtils.isEmpty(imgUrls)) {
                List<AttaRes> attachList = new ArrayList<>();
                // Each saved URL becomes an attachment whose id is its position, so "a,b" gives
                // ids "0" and "1".
                String[] urls = imgUrls.split(",");
                for (int i = 0; i < urls.length; i++) {
                    AttaRes attach = new AttaRes();
                    attach.attaFileUrl = urls[i];
                    attach.id = "" + i;

                    attachList.add(attach);
                }
                LogUtil.log("imageUrls ", new Gson().toJson(attachList));
                showImages(attachList);
            }

            // Final reprice after every restored value has been applied.
            calculateFee();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the ids below are handled here.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_time) {
            // The time and address pickers get the current order; updated data comes back through
            // onBack.
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, order);

        } else if (i == R.id.rl_address) {
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, order);

        } else if (i == R.id.tv_service_tips) {
            ActivityNavigator.startActivity(TransportDetailsActivity.class, order, "", "1");

        } else if (i == R.id.rv_bottom) {
            // The service agreement is required only for type "3"; other types continue even when
            // unchecked.
            if (!agreed) {
                if (TextUtils.equals("3", serviceType)) {
                    ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                    return;
                }
            }

            String number = etNumber.getText().toString();
            String detail = etDetail.getText().toString();

            // An empty quantity means no package was chosen, and submission stops with the toast
            // in the else branch.
            if (!TextUtils.isEmpty(number)) {
                Integer.parseInt(number);
                order.number = number;

                if (TextUtils.isEmpty(detail)) {
                    ToastUtil2.showToast("请输入详细描述");
                    return;
                }
                order.setDiseaseDesc(detail);

                // The user must pick a consumables mode first; -1 means neither radio has been
                // checked yet.
                if (toolsMode == -1) {
                    ToastUtil2.showToast("请选择是否需要耗材");
                    return;
                }

                String toolsIds = "";
                ArrayList<String> strings= new ArrayList<>();;
                // In mode 1 the ids of every entry in chooseTools are joined, so entries "a","b"
                // give "a,b"; an empty list blocks submission.
                if (toolsMode == 1) {
                    for (GetToolsRes.ToolsDetails tools : chooseTools) {
                        strings.add(tools.getId());
                        //避免返回的字符串的开头带 “,”
                        if(TextUtils.isEmpty(toolsIds)) toolsIds = tools.getId();
                        else toolsIds += "," + tools.getId();
                    }

                    if (strings.size() == 0) {
                        ToastUtil2.showToast("请选择具体可选耗材");
                        return;
                    }
                }
                // In mode 0 this stores an empty string, which later makes showOrderInfo choose
                // rbHas.
                order.toolIds = toolsIds;

                // Ids come from the image base class; they are joined into a comma-separated
                // string the same way as the tool ids.
                ArrayList<String> uploadImageIds = getImageIds();
                if (order.needUpload && uploadImageIds.size() == 0) {
                    ToastUtil2.showToast("请上传就医证明");
                    return;
                }

                StringBuffer sb = new StringBuffer();
                for (String url : uploadImageIds) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(url);
                    } else {
                        sb.append("," + url);
                    }
                }
                order.imageUrls = sb.toString();

                // Marks the order as filled in before it is handed on by any of the three branches
                // below.
                order.infoConfirmed = true;

                // Type "2" sends the edits for an existing demand; the door date is formatted
                // through DateUtil and the transport flag is sent as a string.
                if (TextUtils.equals("2", serviceType)) {
                    RequirementSubmitter request = new RequirementSubmitter(this);
                    AddRequirementReq req = request.getRequest();
                    req.loginUserId = app.getUserPat().id;
                    req.addressId = order.addressId;
                    req.diseaseDesc = order.diseaseDesc;
                    req.homePatientId = order.patientId;
                    req.doorDate = DateUtil.formatDate(order.getDoorDate());
                    req.imageUrls = order.imageUrls;
                    req.isTransportService = order.transportService + "";
                    req.optionConsumableIds = order.toolIds;
                    req.serviceDetailId = order.detailId;
                    req.demandId = order.demandId;
                    req.userServiceId = order.userServiceId;

                    request.editDemandService();

                    request.setCallback(new RequirementSubmitter.RequirementCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dismissLoadingDialog();
                            DiseaseRes res = (DiseaseRes) data;
                            ToastUtil2.showToast(res.getMsg());
                            // Only code 0 posts the updated order and closes the screen; the
                            // server message is shown in either case.
                            if (res.getCode() == 0) {
                                EventBus.getDefault().post(order);
                                finish();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissLoadingDialog();
                            ToastUtil2.showToast(error);
                        }
                    });

                    request.doRequest();
                    // The loading dialog opens after the request is sent; both callbacks dismiss
                    // it.
                    showLoading();
                } else if (TextUtils.equals("3", serviceType)) {
                    if (saveOrderPresenter == null) {
                        saveOrderPresenter = new SaveOrderRequest(this);
                    }
                    SaveOrderListReq req = saveOrderPresenter.getRequest();
                    // Type "3" saves a new order with spaces removed from the address. It needs
                    // selectedCount, so a package must have been selected.
                    req.setServiceAddress(order.getServiceAddress().replaceAll(" ", ""));
                    req.setAddressId(order.getAddressId());
                    req.setDoorDate(order.getDoorDate());
                    req.setDetailId(order.detailId);
                    req.setAmount(selectedCount.getCount() + "");
                    req.setPatientId(order.getPatientId());
                    req.setDescription(detail);
                    req.setIsMedicalTool(toolsMode + "");
                    if (order.needUpload) {
                        // The joined image ids are sent only when the order requires proof.
                        req.setImageUrl(sb.toString());
                    }
                    req.setAddressLongitude("0");
                    app = (MainApplication) getApplication();
                    req.setLoginUserId(app.getUserPat().id);
                    req.setIsTransportService(order.getTransportService() + "");
                    if (toolsMode == 1) {
                        // The optional consumable id list goes only with mode 1; mode 0 sends just
                        // the "0" flag.
                        req.setCanChooseConsumablesIdList(strings);
                    }
                    saveOrderPresenter.setListener(new SaveOrderRequest.SaveOrderListener() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissLoadingDialog();

                            SaveOrderRes saveOrderRes = (SaveOrderRes) result;
                            // On success the payment screen gets the payable amount, order id,
                            // expiry seconds and free-order fields as strings, and an
                            // OrderChangedEvent is posted before closing; a non-zero code only
                            // dismisses the dialog.
                            if (saveOrderRes.getCode() == 0) {
                                SaveOrderRes.ResDetaisl secondSaveOrder = saveOrderRes.getObj();
                                String actualPayableChange = secondSaveOrder.getActualPayableChange();
                                secondSaveOrder.getActualPayable();
                                String id = secondSaveOrder.getId();
                                int invalidSeconds = secondSaveOrder.getInvalidSeconds();
                                String freeFlag = secondSaveOrder.getFreeFlag();
                                secondSaveOrder.getFreePrice();

                                String freeMsg = secondSaveOrder.getFreeMsg();

                                String isWelfareUser = secondSaveOrder.getIsWelfareUser();
                                ActivityNavigator.startActivity(NursePayActivity.class, actualPayableChange, id, invalidSeconds + ""
                                        , isWelfareUser + "", "", freeFlag, freeMsg);
                                EventBus.getDefault().post(new OrderChangedEvent());
                                finish();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dismissLoadingDialog();
                        }
                    });
                    LogUtil.log("req ", req.toString());
                    saveOrderPresenter.doRequest();

                    showLoading();
                } else {
                    // Any other type hands the filled order back on EventBus and closes without a
                    // network call.
                    EventBus.getDefault().post(order);

                    finish();
                }
            }else{
                ToastUtil2.showToast("请选择套餐数量");
            }
        } else if (i == R.id.rb_transport_need) {
            // This tap opens the transport details screen, then resets the radios to match the
            // order. "Need" stays checked only once the order's transportService is 1, for example
            // after onBack delivers such an order.
            ActivityNavigator.startActivity(TransportDetailsActivity.class, order, transportVo.getH5Introduction() + "");
            if (order.getTransportService() == 1) {
                rbTransportNeed.setChecked(true);
            } else {
                rbTransportNo.setChecked(true);
            }

        } else if (i == R.id.im_add) {
            // Clamped at limit; e.g. with limit 5, a value of 5 stays 5. An empty field counts
            // as 0.
            String number = etNumber.getText().toString().trim();
            int num = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
            num += 1;
            if(num > limit) num = limit;

            etNumber.setText(num + "");
            etNumber.setSelection((num + "").length());
            calculateFee();

        } else if (i == R.id.im_delete) {
            // Floors at 1: an empty field counts as 0, and 0 - 1 = -1 becomes 1; a field of "3"
            // becomes "2".
            String number = etNumber.getText().toString().trim();
            int num = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
            num -= 1;
            if (num < 1) {
                num = 1;
            }

            etNumber.setText(num + "");
            etNumber.setSelection((num + "").length());
            calculateFee();
        }
    }

    /**
     * Makes a package current, writes its count to the quantity field (which reprices through the
     * watcher) and fetches the consumables for that count.
     */
    private void selectCountDetails(ServiceCountRes.ServiceCountDetails.CountDetails countDetails) {
        selectedCount = countDetails;
        count = selectedCount.getCount();
        order.setPackageCount(count + "");
        Double.parseDouble(selectedCount.getActualPriceChange());

        etNumber.setText(count + "");

        // The consumables radios become clickable once a package is chosen.
        rbHas.setClickable(true);
        rbNone.setClickable(true);

        if (toolsRequest == null) {
            toolsRequest = new ConsumablesListRequest(this);
        }
        GetToolsReq req = toolsRequest.getRequest();
        req.setCount(count);
        // The consumables request uses the id from the package response, not order.detailId.
        req.setDetailId(serviceCount.getObj().getId());
        toolsRequest.setListener(new ConsumablesListRequest.ConsumablesListListener() {
            @Override
            public void onSuccess(Object res) {
                GetToolsRes getToolsRes = (GetToolsRes) res;
                if (getToolsRes != null && getToolsRes.getCode() == 0) {
                    GetToolsRes.ToolsRes tools = getToolsRes.getObj();

                    if (tools != null) {
                        // 可选耗材
                        GetToolsRes.UnnecessaryToolsRes necessaryTools = tools.getCanChooseConsumablesVo();
                        if (necessaryTools != null) {
                            ArrayList<GetToolsRes.ToolsDetails> chooseToolsData = getToolsRes.getObj().getCanChooseConsumablesVo().getCanChooseHomeConsumablesList();
                            String tit = necessaryTools.getIsShow();
                            // The optional list is shown only when isShow is "1"; otherwise it is
                            // hidden and mode 0 is forced, so the mode check at submit passes.
                            if (TextUtils.equals("1", tit)) {
                                chooseTools.clear();
                                if (chooseToolsData != null) {
                                    chooseTools.addAll(chooseToolsData);
                                }

                                toolsLayout.setVisibility(View.VISIBLE);
                                tvTips.setVisibility(View.VISIBLE);
                                chooseToolsAdapter.notifyDataSetChanged();
                            } else {
                                rcChoosableTools.setVisibility(View.GONE);
                                toolsLayout.setVisibility(View.GONE);
                                tvTips.setVisibility(View.GONE);
                                toolsMode = 0;
                            }
                        }

                        // 基础耗材
                        GetToolsRes.NecessaryToolsRes basicToolsData = tools.getAvailableConsumablesVo();
                        if (basicToolsData != null) {
                            ArrayList<GetToolsRes.ToolsDetails> chooseToolsData = basicToolsData.getAvailablehomeConsumablesList();

                            String necessary = basicToolsData.getIsShow();
                            // When shown, the basic consumables total is kept for calculateFee.
                            // When hidden, toolsTotalMoney keeps whatever value it had before.
                            if (TextUtils.equals("1", necessary)) {
                                basicTools.clear();
                                if (chooseToolsData != null) {
                                    basicTools.addAll(chooseToolsData);
                                }

                                rcBasicTools.setVisibility(View.VISIBLE);
                                basicToolsContainer.setVisibility(View.VISIBLE);
                                basicToolsAdapter.notifyDataSetChanged();

                                toolsTotalMoney = basicToolsData.getTotalMoney();
                            } else {
                                rcBasicTools.setVisibility(View.GONE);
                                basicToolsContainer.setVisibility(View.GONE);
                            }
                        }

                        // 是否需要样本运送
                        transportVo = tools.getHomeClassificationTransportVo();
                        String blood = transportVo.getIsShowTransport(); // 1表示显示
                        // If transport is not offered, the order's transport flag is forced to 0
                        // so calculateFee adds no transport charge.
                        if (!TextUtils.isEmpty(blood) && TextUtils.equals("1", blood)) {
                            bloodTransportView.setVisibility(View.VISIBLE);
                            String fee = transportVo.getServicePrice(); //样本运送费
                            if (!TextUtils.isEmpty(fee)) {
                                transportPrice = Double.parseDouble(fee);
                            }
                            // The label shows the parsed price, so "15" is displayed as "15.0".
                            tvTransport.setText(transportVo.getServiceName() + "(￥" + transportPrice + "/次)");
                        } else {
                            bloodTransportView.setVisibility(View.GONE);
                            order.setTransportService(0);
                        }

                        // Restoring the order here relies on the tool lists and prices filled
                        // above.
                        showOrderInfo();
                    }
                } else {
                    // A failed or non-zero consumables response forces mode 0, so submission is
                    // not blocked by the mode check.
                    toolsMode = 0;
                }
            }

            @Override
            public void onError(String error) {
                toolsMode = 0;
            }
        });

        toolsRequest.doRequest();
    }

    /**
     * Called from the range watcher; it sets the quantity to 1 and moves the cursor to its end.
     */
    private void resetCount() {
        etNumber.setText(1 + "");
        ToastUtil2.showToast("数量超出范围");
        etNumber.setSelection((1 + "").length());
    }

    /**
     * Receives any OrderInfo posted on the default bus on the main thread and replaces the current
     * order with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo) {
        order = orderInfo;
        // Syncs the transport radios with the returned order. Checking "no" fires its listener,
        // which sets the flag to 0 and reprices.
        if (order.getTransportService() == 1) {
            rbTransportNeed.setChecked(true);
        } else {
            rbTransportNo.setChecked(true);
        }

        showOrderAddress(orderInfo);

        calculateFee();
    }

    /**
     * Time and address labels change only when the new values are non-empty; the remark is shown
     * only when there is one and the order is a door service.
     */
    private void showOrderAddress(OrderInfo orderInfo) {
        String time = orderInfo.getServiceTime();
        String address = orderInfo.getServiceAddress();
        orderInfo.getTips();
        String doorRemark = orderInfo.getDoorRemark();

        if (!TextUtils.isEmpty(time)) {
            tvTime.setText(time);
        }

        if (!TextUtils.isEmpty(address)) {
            tvAddress.setText(address);
        }

        if (!TextUtils.isEmpty(doorRemark)) {
            if (order.doorService) {
                tvAddressTips.setText("备注：" + doorRemark);
                tvAddressTips.setVisibility(View.VISIBLE);
            } else {
                tvAddressTips.setVisibility(View.GONE);
            }
        } else {
            tvAddressTips.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the total from zero each time. Example for type "3": count 2, urgent 10, door
     * address fee 20, package price "100", basic total "5", mode 1 with tools at 3 and 4,
     * transport 15 per visit, reduction 10. That gives 20 + 40 + 100 + 10 + 14 + 30 - 10 = 204,
     * shown as "204.00".
     */
    private void calculateFee() {
        totalFee = 0.00;
        toolsFee = 0.0;

        // Urgent and address fees are skipped for type "2"; the address fee also needs doorService
        // to be set.
        if (!TextUtils.equals("2", serviceType)) {
            String nd = etNumber.getText().toString();
            if (!TextUtils.isEmpty(nd)) {
                count = Integer.parseInt(nd);
            }

            // 加急费
            if (order.urgentFee != 0) {
                totalFee = order.urgentFee * count;
            }

            // 上门费
            if (order.addressFee != 0) {
                if (order.doorService) {
                    totalFee += order.addressFee * count;
                }
            }
        }

        String number = etNumber.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            count = Integer.parseInt(number);
            order.number = count + "";

            // Re-matches the typed quantity to a package and updates the order's service fee. If
            // no package has that count, the earlier selectedCount and its price stay in use.
            if (countDetails != null) {
                for (ServiceCountRes.ServiceCountDetails.CountDetails countDetail : countDetails) {
                    if (count == countDetail.getCount()) {
                        selectedCount = countDetail;
                        order.serviceFee = Double.parseDouble(selectedCount.getActualPriceChange());
                        break;
                    }
                }
            }
        }

        if (selectedCount != null) {
            // 服务费
            totalFee += Double.parseDouble(selectedCount.getActualPriceChange());

            LogUtil.log("getActualPriceChange ", selectedCount.getActualPriceChange());
            LogUtil.log("mTotalFee 1  ", totalFee + "");

            tvServiceFee.setText("￥" + Double.parseDouble(selectedCount.getActualPriceChange()));
        }

        // 基础耗材
        if (!TextUtils.isEmpty(toolsTotalMoney)) {
            order.basicToolsFee = Double.parseDouble(toolsTotalMoney);
            // Basic consumables are charged per visit, so "5" with count 2 adds 10.
            totalFee += order.basicToolsFee * count;
        }

        // 可选耗材
        if (toolsMode == 1) {
            // In mode 1 every entry in chooseTools is priced per visit: two tools at 3 and 4 with
            // count 2 give 14.
            for (GetToolsRes.ToolsDetails tools : chooseTools) {
                toolsFee += tools.getPrice() * count;
            }
        }
        if (toolsFee > 0) {
            totalFee += toolsFee;
        }

        LogUtil.log("mToolsFee ", toolsFee + "");
        LogUtil.log("mTotalFee 2  ", totalFee + "");

        if (order.getTransportService() == 1) {
            // Transport is added only when the order's flag is 1, at transportPrice per visit.
            totalFee += transportPrice * count;
        }

        // 减免费用
        totalFee -= order.reduceFee;

        LogUtil.log("mTotalFee 3  ", totalFee + "");

        // Two-decimal format used by both the confirm button and the actual-fee label, so 204 is
        // shown as "204.00" and 0.5 as "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String feeStr = df.format(totalFee);
        tvNext.setText("确定" + "(￥" + feeStr + ")");
        tvActualFee.setText("￥" + feeStr);
    }

    /**
     * Bound in initViews with the other fee rows and hidden by showOrderInfo when the order's
     * transport fee is 0.
     */
    private View transportFeeLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so onBack stops receiving orders once the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
