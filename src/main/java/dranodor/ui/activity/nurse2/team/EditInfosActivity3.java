/*
 * Lets the user review and edit a home-nursing order for the chosen people, showing a live total
 * price, before confirming it. onCreate takes the OrderInfo from the intent and copies its people
 * into the list adapter. It then requests the service packages, and on success requests the
 * consumables for the matching package count. That response fills the screen from the order
 * through fillFromBean, and every later change to count, consumables or transport re-runs
 * calculateTotalFee. On confirm the inputs are checked and written back into the order; for type
 * "2" an edit request is sent first, then the order is posted on EventBus and the screen closes.
 * Updated orders posted on EventBus arrive in onBack, which reloads the people, the radios and the
 * prices.
 */
package dranodor.ui.activity.nurse2.team;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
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
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.ImagesLayout2Activity;

import dranodor.R;
import dranodor.net.nurse.ClassificationPackageRequest;
import dranodor.net.nurse.ConsumablesListRequest;
import dranodor.net.api.RequirementSubmitter;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.TransportDetailsActivity;
import dranodor.ui.adapter2.ToolsAdapter;
import dranodor.ui.adapter3.NurseLimitedAdapter;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑就诊人信息页面
 */

public class EditInfosActivity3 extends ImagesLayout2Activity {
    /**
     * Read from the "arg0" extra: "2" selects the package layout and sends the edit to the server
     * on confirm, and an empty value hides the fee section.
     */
    private String serviceType;
    private CheckBox checkedBox;
    private ImageView typeImage;
    private TextView descText;
    private TextView countText;
    private TextView numberText;
    private TextView showText;
    private TextView relationshipText;
    private EditText detailEdit;
    private TextView transportText;
    private View bloodTransportView;
    private RadioButton hasRadio;
    private RadioButton noneRadio;
    private RecyclerView choosableToolsRecycler;
    private RecyclerView basicToolsRecycler;
    private ToolsAdapter chooseToolsAdapter;
    private ToolsAdapter necessaryToolsAdapter;
    private View uploadLayout;
    private TextView toolsTitle;
    private TextView basicToolsTitle;
    private TextView uploadTitle;
    /**
     * Every edit on this screen is written into this object; onBack replaces it with the posted
     * instance.
     */
    private OrderInfo orderBean;
    private RadioButton transportNeedRadio;
    private RadioButton transportNoRadio;

    /**
     * -1 means no choice yet, and confirm refuses to continue while it stays -1; loadTools forces
     * 0 when the optional list is hidden or the request fails.
     */
    private int toolsMode = -1;  // 0-自带 1-医院提供
    private boolean agreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infos3);
        // The "bean" extra is dereferenced straight away below, so this screen expects it to be
        // present.
        this.serviceType = readStringExtra("arg0");
        this.orderBean = (OrderInfo) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderList = ", new Gson().toJson(orderBean));
        initTitleBar();
        initStatusBar();
        initViews();
        initLayout();
        setBarTextOnly(1, "填写就诊人信息");
        // The people are copied into the field list so the adapter keeps one list instance that
        // onBack can refill in place.
        ArrayList<PersonRes.PersonDetails> persons = orderBean.personDetails;
        this.persons.clear();
        this.persons.addAll(persons);
        personAdapter = new NurseLimitedAdapter(this.persons, getResources(), this);
        // The whole reduction is spread evenly over the people, e.g. reduceFee 30 with 3 people
        // gives 10 each; calculateTotalFee subtracts it again per person.
        double reduceFee = orderBean.reduceFee;
        perPersonFee = reduceFee / this.persons.size();
        personRecycler.setAdapter(personAdapter);
        // Type "2" uses the second layout and its own arrow; either arrow only shows when there
        // are more than 2 people to fold.
        if ("2".equals(serviceType)) {
            secondLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            if (this.persons.size() > 2) {
                extendArrow2.setVisibility(View.VISIBLE);
            } else {
                extendArrow2.setVisibility(View.GONE);
            }
        } else {
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            if (this.persons.size() > 2) {
                extendArrow.setVisibility(View.VISIBLE);
            } else {
                extendArrow.setVisibility(View.GONE);
            }
        }
        // Starts the request chain: packages, then consumables, then fillFromBean and the first
        // total.
        loadServiceCount();
        // Paired with the unregister in onDestroy; the subscription lets other screens hand back
        // an updated OrderInfo to onBack.
        EventBus.getDefault().register(this);
        reChooseText.setText("共" + this.persons.size() + "人  重选");
        personsCountText.setText("共" + this.persons.size() + "人");
    }

    //服务套餐
    private void loadServiceCount() {
        // The request object is created once and reused, with its id and listener set again on
        // each call.
        if (this.serviceCountLoader == null) {
            this.serviceCountLoader = new ClassificationPackageRequest(this);
        }
        this.serviceCountLoader.getRequest().setClassificationDetailId(this.orderBean.detailId);
        this.serviceCountLoader.setListener(new ClassificationPackageRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                serviceCountRes = (ServiceCountRes) data;
                if (serviceCountRes.getCode() == 0) {
                    ServiceCountRes.ServiceCountDetails details = serviceCountRes.getObj();
                    countDetailsList = details.getHomeMealVolList();
                    // The limit replaces the default of 100 and caps the "+" button in onClick.
                    maxCount = details.getAmout();
                    defaultCount = details.getDefaultValue();
                    limitCountText.setText("限购" + maxCount + "次");
                    // 套餐
                    if (TextUtils.equals("2", serviceType)) {
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            for (int i = 0; i < countDetailsList.size(); i++) {
                                ServiceCountRes.ServiceCountDetails.CountDetails countDetails = countDetailsList.get(i);
                                if (countDetails.getCount() == Double.parseDouble(orderBean.mealCount)) {
                                    loadTools(countDetails);
                                }
                            }
                        }
                    } else {
                        if (countDetailsList != null && countDetailsList.size() > 0) {
                            // Other types always start from the first package in the list.
                            loadTools(countDetailsList.get(0));
                        }
                    }
                    contentView9.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil2.showToast(serviceCountRes.getMsg());
                }
            }
            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        this.serviceCountLoader.doRequest();
    }

    @Override
    protected void onUploadReady(MedicalFileUpload api) {
        // Switches the upload helper to its alternate consult-image mode before the upload runs.
        api.useConsultImageAlt();
    }

    private void initViews() {
        personsCountText = findViewById(R.id.tv_persons_count);
        personsCountText.setOnClickListener(this);
        tipsView = findViewById(R.id.tv_tips);
        toolsContainer = findViewById(R.id.rl_basic_tools222);
        contentView9 = findViewById(R.id.ns_content);
        serviceLayout = findViewById(R.id.rl_service);
        firstLayout = findViewById(R.id.rL_first);
        secondLayout = findViewById(R.id.rL_second);
        personRecycler = findViewById(R.id.rc_person);
        // Returning false stops the list from scrolling on its own, so it grows to full height and
        // the outer content does the scrolling; the two tool lists below do the same.
        personRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reChooseText = findViewById(R.id.tv_rechoose);
        reChooseText.setOnClickListener(this);
        extendArrow = findViewById(R.id.iv_extend);
        extendArrow.setOnClickListener(this);
        extendArrow2 = findViewById(R.id.iv_extend2);
        extendArrow2.setOnClickListener(this);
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
        // An empty type hides the fee section and shows the count as text; type "2" keeps the fees
        // but drops the address and urgent rows; any other type keeps the layout defaults.
        if (TextUtils.isEmpty(serviceType)) {
            feeLayout.setVisibility(View.GONE);
            countTextLayout.setVisibility(View.VISIBLE);
            countEditLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", serviceType)) {
            feeLayout.setVisibility(View.VISIBLE);
            addressFeeLayout.setVisibility(View.GONE);
            urgentFeeLayout.setVisibility(View.GONE);
            countTextLayout.setVisibility(View.VISIBLE);
            countEditLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
        serviceFeeText = findViewById(R.id.tv_service_fee);
        addressFeeText = findViewById(R.id.tv_address_fee);
        urgentFeeText = findViewById(R.id.tv_urgent_fee);
        toolsFeeText = findViewById(R.id.tv_tools_fee);
        transportFeeText = findViewById(R.id.tv_transport_fee);
        reduceFeeText = findViewById(R.id.tv_reduce_fee);
        actualFeeText = findViewById(R.id.tv_actual_fee);
        showText = findViewById(R.id.tv_show);
        checkedBox = findViewById(R.id.iv_is_checked);
        checkedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only mirrors the checkbox state; fillFromBean checks the box when a saved
                // description exists.
                agreed = isChecked;
            }
        });
        relationshipText = findViewById(R.id.tv_relationship);
        countText = findViewById(R.id.tv_count);
        submitButton = findViewById(R.id.tv_next);
        descText = findViewById(R.id.tv_des);
        limitCountText = findViewById(R.id.tv_limit_count);
        toolsTitle = findViewById(R.id.tv_tools);
        basicToolsTitle = findViewById(R.id.tv_basic_tools);
        uploadTitle = findViewById(R.id.tv_upload_title);
        transportText = findViewById(R.id.tv_transport);
        numberText = findViewById(R.id.et_number);
        typeImage = findViewById(R.id.im_type);
        basicToolsContainer = findViewById(R.id.rl_basic_tools);
        toolsLayout = findViewById(R.id.rv_tools);
        basicToolsRecycler = findViewById(R.id.rc_basic_tools);
        uploadLayout = findViewById(R.id.ll_upload);
        bloodTransportView = findViewById(R.id.rv_blood_transport);
        choosableToolsRecycler = findViewById(R.id.rv_choosable_tools);
        hasRadio = findViewById(R.id.rb_has);
        noneRadio = findViewById(R.id.rb_none);
        transportNeedRadio = findViewById(R.id.rb_transport_need);
        transportNeedRadio.setOnClickListener(this);
        transportNoRadio = findViewById(R.id.rb_transport_no);
        detailEdit = findViewById(R.id.et_detail);
        choosableToolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        basicToolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapters hold the field lists, so code that refills or changes chooseTools or
        // necessaryTools only needs to notify them.
        chooseToolsAdapter = new ToolsAdapter(chooseTools, getResources(), this);
        choosableToolsRecycler.setAdapter(chooseToolsAdapter);
        necessaryToolsAdapter = new ToolsAdapter(necessaryTools, getResources(), this);
        basicToolsRecycler.setAdapter(necessaryToolsAdapter);
        hasRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // "Self supplied": hides the optional list and clears every optional selection, so
                // no optional consumable is charged.
                if (isChecked) {
                    choosableToolsRecycler.setVisibility(View.GONE);
                    toolsMode = 0;
                    toolsFee = 0;
                    for (GetToolsRes.ToolsDetails details : chooseTools) {
                        if (details.isSelected()) {
                            details.setSelected(false);
                        }
                    }
                    calculateTotalFee();
                }
            }
        });
        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // "Hospital provides": shows the optional list and re-prices; the refresh lets the
                // list show the current selections.
                if (isChecked) {
                    choosableToolsRecycler.setVisibility(View.VISIBLE);
                    toolsMode = 1;
                    toolsFee = 0;
                    calculateTotalFee();
                    if (chooseToolsAdapter != null) {
                        chooseToolsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        transportNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the "no transport" radio reacts to checking; the "need" radio works through
                // a click in onClick, which opens the details page.
                if (isChecked) {
                    orderBean.setTransport(0);
                    calculateTotalFee();
                }
            }
        });
        chooseToolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int position) {
                // A click opens the details page with the consumable's name and id; a change of
                // selection re-prices through calculateTotalFee.
                GetToolsRes.ToolsDetails details = chooseTools.get(position);
                ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{details.getConsumablesName(), details.getId()});
            }
            @Override
            public void onToolsChanged() {
                toolsFee = 0;
                calculateTotalFee();
            }
        });
        necessaryToolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int position) {
                GetToolsRes.ToolsDetails tools = necessaryTools.get(position);
                ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{tools.getConsumablesName(), tools.getId()});
            }
            @Override
            public void onToolsChanged() {

            }
        });
        // The upload section follows the order's needUpload flag, which confirm also uses to
        // require at least one image.
        if (orderBean.needUpload) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadTitle.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
            uploadTitle.setVisibility(View.GONE);
        }
    }

    //填充
    private void fillFromBean() {
        // Copies the order into the views and ends with a fresh total; it runs after each
        // consumables response, after each count change and in onBack.
        if (orderBean != null) {
            serviceFeeText.setText("￥" + orderBean.serviceFee);
            // A zero fee hides its row; this method never shows a row again, so a fee that later
            // becomes non-zero keeps its row hidden.
            if (orderBean.addressFee == 0) {
                addressFeeLayout.setVisibility(View.GONE);
            } else {
                addressFeeText.setText("￥" + orderBean.addressFee);
            }
            if (orderBean.urgentFee == 0) {
                urgentFeeLayout.setVisibility(View.GONE);
            } else {
                urgentFeeText.setText("￥" + orderBean.urgentFee);
            }
            if (orderBean.toolsFee == 0) {
                toolsContainer.setVisibility(View.GONE);
            } else {
                toolsFeeText.setText("￥" + orderBean.toolsFee);
            }
            if (orderBean.transportFee == 0) {
                transportFeeLayout.setVisibility(View.GONE);
            } else {
                transportFeeText.setText("￥" + orderBean.transportFee);
            }
            if (orderBean.reduceFee == 0) {
                reduceFeeLayout.setVisibility(View.GONE);
            } else {
                reduceFeeText.setText("￥" + orderBean.reduceFee);
            }
            actualFeeText.setText("￥" + orderBean.actualFee);
            String toolsName = orderBean.toolsName;
            if (!TextUtils.isEmpty(toolsName)) {
                toolsTitle.setText(toolsName + "可选耗材");
                basicToolsTitle.setText(toolsName + "基础耗材");
            }
            String uploadTitleText = orderBean.uploadTitle;
            if (!TextUtils.isEmpty(uploadTitleText)) {
                uploadTitle.setText(uploadTitleText);
            }
            showText.setText(orderBean.showName);
            relationshipText.setText(orderBean.relationship);
            // Count type "1" shows the service count with its icon; any other type hides both.
            if (TextUtils.equals("1", orderBean.countType)) {
                countText.setVisibility(View.VISIBLE);
                typeImage.setVisibility(View.VISIBLE);
                countText.setText(orderBean.serviceTimes + "次");
            } else {
                countText.setVisibility(View.GONE);
                typeImage.setVisibility(View.GONE);
            }
            descText.setText(orderBean.gender + "  " + orderBean.age + "岁  " + orderBean.extraInfo);
            String number = orderBean.mealCount;
            if (!TextUtils.isEmpty(number)) {
                numberText.setText("" + number);
            }
            String tips = orderBean.diseaseDesc;
            if (!TextUtils.isEmpty(tips)) {
                detailEdit.setText(tips);
                // The cursor is put at the end of the restored text, and a saved description also
                // ticks the agreement box.
                detailEdit.setSelection(tips.length());
                checkedBox.setChecked(true);
            }
            String toolsSelected = orderBean.optionConsumableIds;
            // Each saved id that matches an optional consumable marks it selected and checks
            // "hospital provides", which switches the mode to 1. With no saved ids and no mode
            // chosen yet, "self supplied" is checked, putting the mode at 0 and clearing every
            // selection.
            if (!TextUtils.isEmpty(toolsSelected)) {
                // Saved ids are matched against the loaded optional list, so this only marks items
                // when the consumables response has filled chooseTools.
                String[] toolsArray = toolsSelected.split(",");
                for (int i = 0; i < toolsArray.length; i++) {
                    if (chooseTools != null) {
                        for (int j = 0; j < chooseTools.size(); j++) {
                            GetToolsRes.ToolsDetails tools = chooseTools.get(j);
                            if (TextUtils.equals(tools.getId(), toolsArray[i])) {
                                tools.setSelected(true);
                                chooseTools.set(j, tools);
                                // Checking this radio fires its listener, which sets mode 1 and
                                // re-prices with the selection just marked.
                                noneRadio.setChecked(true);
                            }
                        }
                    }
                }
            } else if (toolsMode == -1) {
                // With no saved ids, a choice the user already made (mode 0 or 1) is left as it
                // is.
                hasRadio.setChecked(true);
            }
            String imgUrls = orderBean.imageUrls;
            if (!TextUtils.isEmpty(imgUrls)) {
                List<AttaRes> list = new ArrayList<>();
                String[] images = imgUrls.split(",");
                // Each saved address becomes an attachment whose id is its position, e.g. "a,b"
                // gives ids "0" and "1".
                for (int i = 0; i < images.length; i++) {
                    String url = images[i];
                    AttaRes attaRes = new AttaRes();
                    attaRes.attaFileUrl = url;
                    attaRes.id = i + "";
                    list.add(attaRes);
                }
                LogUtil.log("imageUrls ", new Gson().toJson(list));
                showImages(list);
            }
            // Re-pricing here also overwrites the service fee row with the package price times the
            // number of people.
            calculateTotalFee();
            reChooseText.setText("共" + persons.size() + "人  重选");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own image-area clicks first.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_rechoose) {
            // The choice of people happens in another screen, which hands the order back through
            // onBack.
            ActivityNavigator.startActivity(ChooseServicePersonActivity3.class, this.orderBean, "3");
        } else if (id == R.id.iv_extend || id == R.id.iv_extend2 || id == R.id.tv_persons_count) {
            // One flag drives both arrows and the adapter, so both layouts stay in the same folded
            // or expanded state.
            extendState = !extendState;
            if (extendState) {
                extendArrow.setImageResource(R.drawable.icon_nurse_arrow_up);
                extendArrow2.setImageResource(R.drawable.icon_nurse_arrow_up);
            } else {
                extendArrow.setImageResource(R.drawable.icon_nurse_arrow_down);
                extendArrow2.setImageResource(R.drawable.icon_nurse_arrow_down);
            }
            personAdapter.setExpanded(extendState);
        } else if (id == R.id.tv_service_tips) {
            ActivityNavigator.startActivity(TransportDetailsActivity.class, this.orderBean, "", "1");
        } else if (id == R.id.rv_bottom) {
            // Confirm checks in a fixed order: count, description, consumables mode, at least one
            // optional item in mode 1, then images when upload is required; the first failure
            // shows a toast and stops.
            String number = numberText.getText().toString();
            String tips = detailEdit.getText().toString();
            if (TextUtils.isEmpty(number)) {
                ToastUtil2.showToast("请选择套餐数量");
                return;
            }
            // The count is saved before the description check, so it is kept even when the check
            // fails.
            orderBean.mealCount = number;
            if (TextUtils.isEmpty(tips)) {
                ToastUtil2.showToast("请输入详细描述");
                return;
            }
            orderBean.setDetail(tips);
            if (toolsMode == -1) {
                ToastUtil2.showToast("请选择是否需要耗材");
                return;
            }
            ArrayList<String> toolsSelected = new ArrayList<>();
            String ids = "";
            // Selected ids are joined with commas, e.g. "a" and "b" give "a,b"; in mode 0 the
            // string stays empty and clears the saved ids.
            if (toolsMode == 1) {
                for (GetToolsRes.ToolsDetails details : chooseTools) {
                    if (!details.isSelected()) {
                        continue;
                    }
                    toolsSelected.add(details.getId());
                    if (TextUtils.isEmpty(ids)) {
                        ids = details.getId();
                    } else {
                        ids = ids + "," + details.getId();
                    }
                }
                if (toolsSelected.size() == 0) {
                    ToastUtil2.showToast("请选择具体可选耗材");
                    return;
                }
            }
            orderBean.optionConsumableIds = ids;
            ArrayList<String> images = getImageIds();
            if (orderBean.needUpload) {
                if (images.size() == 0) {
                    ToastUtil2.showToast("请上传就医证明");
                    return;
                }
            }
            // Image ids are joined the same way, with no leading comma.
            StringBuffer sbf = new StringBuffer();
            for (String imgId : images) {
                if (TextUtils.isEmpty(sbf)) {
                    sbf.append(imgId);
                } else {
                    sbf.append("," + imgId);
                }
            }
            orderBean.imageUrls = sbf.toString();
            // Marks the order as changed on this screen before it is handed back.
            orderBean.edited = true;
            if (TextUtils.equals("2", serviceType)) {
                // Type "2" saves the edit on the server first: the request carries the people's
                // ids joined with commas, the door date formatted by DateUtil and the saved
                // consumables and images.
                RequirementSubmitter api = new RequirementSubmitter(this);
                AddRequirementReq req = api.getRequest();
                req.loginUserId = UserSession.getUser().id;
                req.addressId = orderBean.addressId;
                req.diseaseDesc = orderBean.diseaseDesc;
                String personIds = "";
                for (PersonRes.PersonDetails details : persons) {
                    if (TextUtils.isEmpty(personIds)) {
                        personIds = details.getId();
                    } else {
                        personIds = personIds + "," + details.getId();
                    }
                }
                req.homePatientIds = personIds;
                req.doorDate = DateUtil.formatDate(orderBean.getDoorDate());
                req.imageUrls = orderBean.imageUrls;
                req.isTransportService = orderBean.transportService + "";
                req.optionConsumableIds = orderBean.optionConsumableIds;
                req.serviceDetailId = orderBean.detailId;
                req.organizationId = orderBean.organizationId;
                req.organizationServiceId = orderBean.organizationServiceId;
                req.poststationId = orderBean.stationId;
                // The edit endpoint is selected and the callback set before doRequest, and the
                // loading view is shown right after the request starts.
                api.editOrganizationService();
                api.setCallback(new RequirementSubmitter.RequirementCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoading();
                        DiseaseRes response = (DiseaseRes) data;
                        ToastUtil2.showToast(response.getMsg());
                        if (response.getCode() == 0) {
                            // The order is posted and the screen closed only when the response
                            // code is 0; any message is shown either way.
                            EventBus.getDefault().post(orderBean);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        ToastUtil2.showToast(error);
                    }
                });
                api.doRequest();
                showLoading();
            } else {
                // Other types only hand the edited order back, with no request.
                EventBus.getDefault().post(orderBean);
                finish();
            }
        } else if (id == R.id.rb_transport_need) {
            // The transport details are only known after the consumables response, so a click
            // before that is ignored.
            if (transportVo == null) return;
            ActivityNavigator.startActivity(TransportDetailsActivity.class, this.orderBean, "" + transportVo.getH5Introduction());
            // The radios are reset to the order's current flag at once, since the page opened
            // above returns the choice later through onBack.
            if (this.orderBean.getTransport() == 1) {
                transportNeedRadio.setChecked(true);
            } else {
                transportNoRadio.setChecked(true);
            }
        } else if (id == R.id.im_add) {
            // Increments by one but never past the package limit, e.g. limit 3 and "3" stays at 3.
            int number = Integer.parseInt(numberText.getText().toString().trim()) + 1;
            int count = (number > maxCount ? maxCount : number);
            numberText.setText(count + "");
            orderBean.mealCount = count + "";
            fillFromBean();
        } else if (id == R.id.im_delete) {
            // Decrements by one but never below 1, e.g. "1" stays at 1.
            int number = Integer.parseInt(numberText.getText().toString().trim()) - 1;
            int count = (number < 1 ? 1 : number);
            numberText.setText(count + "");
            orderBean.mealCount = count + "";
            fillFromBean();
        }
    }

    /**
     * The fields from here on store views and pricing state shared by fillFromBean, onClick,
     * loadTools and calculateTotalFee.
     */
    private View toolsContainer;
    private TextView serviceFeeText;
    private TextView toolsFeeText;
    private TextView actualFeeText;
    private TextView transportFeeText;
    private TextView reduceFeeText;
    private View feeLayout;
    private TextView urgentFeeText;
    private TextView addressFeeText;
    private View addressFeeLayout;
    private View urgentFeeLayout;
    private View reduceFeeLayout;
    private View transportFeeLayout;
    /**
     * Used as the limit until the package response replaces it.
     */
    private int maxCount = 100;
    private int defaultCount;
    //套餐次数
    private View countTextLayout;
    private View countEditLayout;
    // 服务套餐
    private View serviceLayout;
    private ImageView extendArrow;
    private ImageView extendArrow2;
    private TextView reChooseText;
    private RecyclerView personRecycler;
    private NurseLimitedAdapter personAdapter;
    /**
     * The people shown in the list; onCreate and onBack refill this same instance from the order.
     */
    ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    private View firstLayout;
    private View secondLayout;
    private TextView personsCountText;
    private TextView limitCountText;
    private boolean extendState = false;
    private View contentView9;
    private int selectedCount;
    /**
     * totalFee and toolsFee are zeroed and rebuilt on each run of calculateTotalFee.
     */
    private double totalFee;//总费用
    private double toolsFee;//耗材费用
    /**
     * Stays at 0 until a consumables response shows transport with a non-empty price.
     */
    private double transportPrice;//转运费
    /**
     * Unit price of the basic consumables as a string, multiplied by count and people when
     * pricing.
     */
    private String totalMoney;
    /**
     * The per-person share of the order's reduction; it is computed only in onCreate.
     */
    private double perPersonFee;
    private ArrayList<GetToolsRes.ToolsDetails> chooseTools = new ArrayList<>();
    private ArrayList<GetToolsRes.ToolsDetails> necessaryTools = new ArrayList<>();
    private TextView submitButton;
    private View tipsView;
    private ConsumablesListRequest toolsLoader;
    /**
     * The package whose count matches the count shown; calculateTotalFee re-selects it from
     * countDetailsList.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedDetails;
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countDetailsList;
    private ServiceCountRes serviceCountRes;
    private ClassificationPackageRequest serviceCountLoader;
    private View toolsLayout;//可选耗材容器
    private View basicToolsContainer;

    /**
     * Requests the consumables for one package; it needs serviceCountRes to be loaded, because the
     * request uses its id.
     */
    private void loadTools(ServiceCountRes.ServiceCountDetails.CountDetails countDetails) {
        selectedDetails = countDetails;
        selectedCount = selectedDetails.getCount();
        // The chosen package count goes into the order and into the count field, which
        // calculateTotalFee reads.
        orderBean.setCountText(selectedCount + "");
        Double.parseDouble(selectedDetails.getActualPriceChange());
        numberText.setText("" + selectedCount);
        // The consumables radios become clickable only once a package has been chosen.
        hasRadio.setClickable(true);
        noneRadio.setClickable(true);
        if (toolsLoader == null) {
            toolsLoader = new ConsumablesListRequest(this);
        }
        GetToolsReq req = toolsLoader.getRequest();
        req.setCount(selectedCount);
        req.setDetailId(serviceCountRes.getObj().getId());
        toolsLoader.setListener(new ConsumablesListRequest.ConsumablesListListener() {
            @Override
            public void onSuccess(Object data) {
                GetToolsRes result = (GetToolsRes) data;
                if (result != null && result.getCode() == 0) {
                    GetToolsRes.ToolsRes toolsResult = result.getObj();
                    if (toolsResult != null) {
                        //可选耗材
                        GetToolsRes.UnnecessaryToolsRes chooseTool = toolsResult.getCanChooseConsumablesVo();
                        if (chooseTool != null) {
                            ArrayList<GetToolsRes.ToolsDetails> chooseList = result.getObj().getCanChooseConsumablesVo().getCanChooseHomeConsumablesList();
                            // An isShow of "1" replaces the optional list; otherwise the section
                            // is hidden and the mode becomes self supplied, so no optional
                            // consumable is charged.
                            if (TextUtils.equals("1", chooseTool.getIsShow())) {
                                chooseTools.clear();
                                if (chooseList != null) {
                                    chooseTools.addAll(chooseList);
                                }
                                toolsLayout.setVisibility(View.VISIBLE);
                                tipsView.setVisibility(View.VISIBLE);
                                chooseToolsAdapter.notifyDataSetChanged();
                            } else {
                                choosableToolsRecycler.setVisibility(View.GONE);
                                toolsLayout.setVisibility(View.GONE);
                                tipsView.setVisibility(View.GONE);
                                toolsMode = 0;
                            }
                        }
                        //必要耗材
                        GetToolsRes.NecessaryToolsRes necessaryRes = toolsResult.getAvailableConsumablesVo();
                        if (necessaryRes != null) {
                            ArrayList<GetToolsRes.ToolsDetails> necessaryList = necessaryRes.getAvailablehomeConsumablesList();
                            // An isShow of "1" replaces the basic list and keeps its total for
                            // pricing; otherwise the section is hidden, and any earlier total is
                            // still counted.
                            if (TextUtils.equals("1", necessaryRes.getIsShow())) {
                                necessaryTools.clear();
                                if (necessaryList != null) {
                                    necessaryTools.addAll(necessaryList);
                                }
                                basicToolsRecycler.setVisibility(View.VISIBLE);
                                basicToolsContainer.setVisibility(View.VISIBLE);
                                necessaryToolsAdapter.notifyDataSetChanged();
                                totalMoney = necessaryRes.getTotalMoney();
                            } else {
                                basicToolsRecycler.setVisibility(View.GONE);
                                basicToolsContainer.setVisibility(View.GONE);
                            }
                        }
                        //获取转运费
                        transportVo = toolsResult.getHomeClassificationTransportVo();
                        // Transport only shows when the response marks it "1"; otherwise the
                        // order's transport flag is cleared so it is not charged.
                        String isShow = transportVo == null ? null : transportVo.getIsShowTransport();
                        if (!TextUtils.isEmpty(isShow) && TextUtils.equals("1", isShow)) {
                            bloodTransportView.setVisibility(View.VISIBLE);
                            String sprice = transportVo.getServicePrice();
                            if (!TextUtils.isEmpty(sprice)) {
                                transportPrice = Double.parseDouble(sprice);
                            }
                            // The price is shown as a double, e.g. "25" gives "(￥25.0/次)".
                            transportText.setText(transportVo.getServiceName() + "(￥" + transportPrice + "/次)");
                        } else {
                            bloodTransportView.setVisibility(View.GONE);
                            orderBean.setTransport(0);
                        }
                        // The form is filled only after the lists are loaded, so saved optional
                        // ids can be matched against them.
                        fillFromBean();
                    }
                } else {
                    // A failed response or request falls back to self supplied, so confirm isn't
                    // blocked by the missing choice.
                    toolsMode = 0;
                }
            }

            @Override
            public void onError(String error) {
                toolsMode = 0;
            }
        });
        toolsLoader.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo) {
        this.orderBean = orderInfo;
        if (this.orderBean.getTransport() == 1) {
            transportNeedRadio.setChecked(true);
        } else {
            transportNoRadio.setChecked(true);
        }
        ArrayList<PersonRes.PersonDetails> persons = this.orderBean.personDetails;
        this.persons.clear();
        this.persons.addAll(persons);
        personAdapter.notifyDataSetChanged();
        // The fee runs here before the form is refilled; fillFromBean then re-prices a second time
        // at its end.
        calculateTotalFee();
        fillFromBean();
    }

    //转运费
    private GetToolsRes.HomeClassificationTransportVo transportVo;

    //计算总费用
    private void calculateTotalFee() {
        // Worked example for a type other than "2" with 2 people, count 2, urgent fee 10, package
        // price 100, basic total "5", one optional item at 3 in mode 1, transport 25 and reduceFee
        // 40: 10 + 200 + 20 + 12 + 100 − 40 = 302, shown as "确定(￥302.00)".
        String textNumber;
        totalFee = 0;
        toolsFee = 0;

        ArrayList<PersonRes.PersonDetails> persons = orderBean.personDetails;
        // Urgent and address fees are counted only for types other than "2", and the address fee
        // only when the order enables it.
        if (!TextUtils.equals("2", serviceType)) {
            //加急费用
            if (orderBean.urgentFee != 0) {
                totalFee = orderBean.urgentFee;
            }
            //地址超出费用
            if (orderBean.addressFee != 0) {
                if (orderBean.addressFeeEnabled)
                    totalFee = totalFee + orderBean.addressFee;
            }
        }
        // The count field drives the price: the package with that count becomes the selected one
        // and sets the order's service fee.
        textNumber = numberText.getText().toString();
        if (!TextUtils.isEmpty(textNumber)) {
            selectedCount = Integer.parseInt(textNumber);
            orderBean.mealCount = selectedCount + "";
            if (countDetailsList != null) {
                for (ServiceCountRes.ServiceCountDetails.CountDetails details : countDetailsList) {
                    if (selectedCount == details.getCount()) {
                        selectedDetails = details;
                        orderBean.serviceFee = Double.parseDouble(selectedDetails.getActualPriceChange());
                        break;
                    }
                }
            }
        }
        // The package price is already for the whole count, so it is multiplied only by the number
        // of people.
        if (selectedDetails != null) {
            double price = Double.parseDouble(selectedDetails.getActualPriceChange());
            double total = price * persons.size();
            totalFee = totalFee + total;
            LogUtil.log("getActualPriceChange ", selectedDetails.getActualPriceChange());
            LogUtil.log("mTotalFee 1  ", totalFee + "");
            serviceFeeText.setText("￥" + total);
        }
        // The order stores the unit price, while the total adds it times count times people.
        if (!TextUtils.isEmpty(totalMoney)) {
            double tPrice = Double.parseDouble(totalMoney);
            orderBean.toolsFee = tPrice;
            totalFee = totalFee + tPrice * selectedCount * persons.size();
        }
        //计算可选耗材费用
        if (toolsMode == 1) {
            for (GetToolsRes.ToolsDetails details : chooseTools) {
                if (!details.isSelected()) {
                    continue;
                }
                toolsFee = toolsFee + details.getPrice() * selectedCount * persons.size();
            }
        }
        if (toolsFee > 0) {
            totalFee = totalFee + toolsFee;
        }
        LogUtil.log("mToolsFee ", toolsFee + "");
        LogUtil.log("mTotalFee 2  ", totalFee + "");
        //转运费
        if (orderBean.getTransport() == 1) {
            totalFee = totalFee + transportPrice * selectedCount * persons.size();
        }
        // The reduction comes off last, so the total can go below zero if the reduction is larger
        // than the charges.
        totalFee = totalFee - perPersonFee * this.persons.size();
        LogUtil.log("mTotalFee 3  ", totalFee + "");
        // The total is rounded to two decimals for the confirm button only; totalFee keeps the
        // full value.
        String formatTotal = new DecimalFormat("0.00").format(totalFee);
        submitButton.setText("确定(￥" + formatTotal + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onBack from receiving posted orders after the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
