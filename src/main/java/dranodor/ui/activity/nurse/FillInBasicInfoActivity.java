/*
 * Runs a booking form for a home nursing service. On start it loads the logged-in user's addresses
 * and patients and the service's package options, then lets the user pick address, time, patient,
 * package, consumables, transport and questionnaire answers, showing a running total on the submit
 * button. A shared OrderInfo holds these choices: it is passed to the screens this form opens, and
 * any OrderInfo posted on the default EventBus replaces the field and refreshes the form. Choosing
 * a package sets the service count and requests the consumables for that count; the reply decides
 * which consumable and transport rows appear and feeds the price. Submitting checks every required
 * choice in a fixed order, builds a SaveOrderListReq, and on a zero result code opens the payment
 * screen, posts a BackEvent and closes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.PneumoniaRes;
import modulebase.ui.activity.MainApplication;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.AddressList;
import dranodor.net.nurse.ClassificationPackageRequest;
import dranodor.net.nurse.ConsumablesListRequest;
import dranodor.net.nurse.PatientList;
import dranodor.net.nurse.SaveOrderRequest;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.ui.adapter2.ToolsAdapter;
import modulebase.ui.activity.ImagesLayout2Activity;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.DiseasePopup;
import dranodor.ui.view.PackagePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherits image upload and fallback click handling from ImagesLayout2Activity: getImageIds
 * supplies the uploaded proof images, and clicks on the two photo rows reach super.onClick.
 */
public class FillInBasicInfoActivity extends ImagesLayout2Activity {

    private View uploadLayout, priLayout, drugLayout;
    private RecyclerView toolsRecycler;
    private ToolsAdapter toolsAdapter;
    private ImageView drugIcon;
    private ImageView priIcon;
    private View priShowLayout, drugShowLayout, uploadTitleLayout, uploadLayout1, uploadLayout2;

    /**
     * Created on the first submit that passes validation, then reused; each later submit replaces
     * its listener.
     */
    private SaveOrderRequest saveOrderPresenter;
    private ImageView addressCheckIcon, timeCheckIcon, serviceCheckIcon;
    private RadioButton transportNoRadio, transportNeedRadio;
    private TextView transportText;
    /**
     * Set from the consumables reply once a package is chosen. The need-transport radio reads it
     * to open the transport details page.
     */
    private GetToolsRes.HomeClassificationTransportVo transportVo;
    private TextView addressTipsText;
    private TextView qaTipsText;
    private View pneumoniaLayout;
    private TextView pneumoniaTitleText;

    private ImageView personCheckIcon, diseaseCheckIcon, detailCheckIcon;
    private TextView nextButton;
    /**
     * Non-null only when the screen is opened with an existing order under "ALL_INFOS". It
     * switches the address, patient and package loaders from "take the first entry" to "match the
     * order".
     */
    private GetOrderDetailsRes.GetOrderDetails orderDetails;
    private AddressList addressPresenter;
    private PatientList personPresenter;
    private int amount;
    /**
     * Default package quantity from the package reply, handed to the package popup; onClick resets
     * it to 1 when it exceeds the number of packages.
     */
    private int defaultCount;
    private TextView tipsText, picText;
    private ImageView agreeIcon;
    private View toolsLayout;
    /**
     * Stays 0 until a package is chosen, so every per-visit amount in updatePrice adds nothing
     * before then.
     */
    private int count; // 服务次数
    private View basicToolsLayout, basicToolsLayout2;
    private RecyclerView basicToolsRecycler;
    private ToolsAdapter basicToolsAdapter;
    /**
     * Must hold a numeric string whenever it is non-empty, because updatePrice parses it. It is
     * set to null when the reply hides basic consumables, and is then skipped.
     */
    private String totalMoney; // 基础耗材总价
    private TextView basicToolsText;
    private View transportLayout;
    /**
     * The booking state shared with the child screens. onBack(OrderInfo) swaps in a new instance,
     * so code must read this field and not keep an older reference.
     */
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_basic_info);

        // "bean" carries the service picked from the list. When an existing order is passed, that
        // order's own service detail replaces it.
        serviceDetails = (NurseServiceTypeRes.AllService.ServiceDetails) getIntent().getSerializableExtra("bean");
        orderDetails = (GetOrderDetailsRes.GetOrderDetails) getIntent().getSerializableExtra("ALL_INFOS");
        orderInfo = new OrderInfo();
        if (orderDetails != null) {
            serviceDetails = orderDetails.getHomeClassificationDetailVo();
        }
        orderInfo.distanceFlag = serviceDetails.distanceFlag;
        if (serviceDetails != null) {
            String serviceName = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(serviceName)) {
                setBarTextOnly(1, serviceName);
            }
        }

        // Views are bound before the loaders start because their callbacks call refreshInfo and
        // updatePrice, which write to these views.
        initTitleBar();
        initStatusBar();
        setBarTextOnly(2, "");
        initLayout();
        initViews();
        app = (MainApplication) getApplication();
        String loginUserId = app.getUserPat().id;
        loadAddress(loginUserId);
        loadPerson(loginUserId);
        // Registration lets onBack receive OrderInfo and questionnaire lists. onDestroy
        // unregisters, because the bus keeps a registered subscriber until then.
        EventBus.getDefault().register(this);
        // Loads the package options last. Choosing a package, by hand or by edit-mode matching, is
        // what starts the consumables request.
        initServiceCount();
    }

    /**
     * Kept after the package reply so onServiceSelected can send its obj id with the consumables
     * request.
     */
    private ServiceCountRes serviceCount;

    @Override
    protected void onUploadReady(MedicalFileUpload upload) {
        upload.useConsultImageAlt();
    }

    private ClassificationPackageRequest servicePresenter;

    /**
     * Fetches the package options for the current service, storing the list and default quantity
     * that the package popup needs. In edit mode it also preselects the package whose count equals
     * the order's amount.
     */
    private void initServiceCount() {
        if (servicePresenter == null) {
            servicePresenter = new ClassificationPackageRequest(this);
        }
        servicePresenter.getRequest().setClassificationDetailId(serviceDetails.getId());
        servicePresenter.setListener(new ClassificationPackageRequest.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                serviceCount = (ServiceCountRes) object;
                ServiceCountRes.ServiceCountDetails obj = serviceCount.getObj();
                countList = obj.getHomeMealVolList();
                amount = obj.getAmout();
                defaultCount = obj.getDefaultValue();
                // Every package whose count matches calls onServiceSelected. With duplicate counts
                // the last match wins, and each match fires its own consumables request.
                if (orderDetails != null) {
                    if (countList != null && countList.size() > 0) {
                        for (int i = 0; i < countList.size(); i++) {
                            ServiceCountRes.ServiceCountDetails.CountDetails countDetails = countList.get(i);
                            if (countDetails.getCount() == orderDetails.getAmount()) {
                                onServiceSelected(countDetails); // 服务次数
                            }
                        }
                    }
                }
            }

            // A failed request leaves countList null, so tapping the package row does nothing.
            @Override
            public void onError(String msg) {

            }
        });
        servicePresenter.doRequest();
    }

    /**
     * Loads the user's patients and fills the form with one of them, chosen by name in edit mode
     * or else the first entry. An empty or null list leaves the patient row unset.
     */
    private void loadPerson(String loginUserId) {
        if (personPresenter == null) {
            personPresenter = new PatientList(FillInBasicInfoActivity.this);
        }
        personPresenter.getRequest().setLoginUserId(loginUserId);
        personPresenter.setListener(new PatientList.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                PersonRes res = (PersonRes) object;
                if (res != null) {
                    ArrayList<PersonRes.PersonDetails> lists = res.getList();
                    if (lists != null && lists.size() > 0) {
                        if (orderDetails != null) {
                            boolean flag = false;
                            for (int i = 0; i < lists.size(); i++) {
                                PersonRes.PersonDetails lis = lists.get(i);
                                // The match is by name, not id. If several patients share the
                                // order's name, each is filled in turn and the last one stays.
                                if (TextUtils.equals(lis.getName(), orderDetails.getPatientName())) {
                                    fillPerson(lis);
                                    refreshInfo(orderInfo);
                                    flag = true;
                                }
                            }
                            // No name matched, so the first patient is used, the same as for a new
                            // booking.
                            if (!flag) {
                                PersonRes.PersonDetails lis = lists.get(0);
                                fillPerson(lis);
                                refreshInfo(orderInfo);
                            }
                        } else {
                            PersonRes.PersonDetails lis = lists.get(0);
                            fillPerson(lis);
                            refreshInfo(orderInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
        personPresenter.doRequest();
    }

    /**
     * Loads the user's addresses and fills the form with one, matched by id to the order in edit
     * mode or else the first entry. An empty list leaves the address unset, which submit later
     * rejects.
     */
    private void loadAddress(String loginUserId) {
        if (addressPresenter == null) {
            addressPresenter = new AddressList(FillInBasicInfoActivity.this);
        }
        addressPresenter.getRequest().setLoginUserId(loginUserId);

        addressPresenter.setListener(new AddressList.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                AddressListRes res = (AddressListRes) object;
                ArrayList<AddressListRes.AddressDetails> lists = res.getList();
                if (lists != null && lists.size() > 0) {
                    if (orderDetails != null) {
                        boolean flag = false;
                        for (int i = 0; i < lists.size(); i++) {
                            AddressListRes.AddressDetails lis = lists.get(i);
                            // Each id match refills the address; the flag only decides whether the
                            // first-entry fallback is still needed.
                            if (TextUtils.equals(lis.getId(), orderDetails.getAddressId())) {
                                fillAddress(lis);
                                refreshInfo(orderInfo);
                                flag = true;
                            }
                        }
                        if (!flag) {
                            AddressListRes.AddressDetails lis = lists.get(0);
                            fillAddress(lis);
                            refreshInfo(orderInfo);
                        }
                    } else {
                        AddressListRes.AddressDetails lis = lists.get(0);
                        fillAddress(lis);
                        refreshInfo(orderInfo);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
        addressPresenter.doRequest();
    }

    /**
     * Copies an address's id, surcharge, remark and full text into orderInfo, then recomputes the
     * price so the surcharge shows at once.
     */
    private void fillAddress(AddressListRes.AddressDetails lis) {
        String addressId = lis.getId();
        orderInfo.setAddressId(addressId);
        String provinceName = lis.getProvinceName();
        String cityName = lis.getCityName();
        String countryName = lis.getCountryName();
        String street = lis.getStreet();
        String detailAddress = lis.getDetailAddress();
        // The address surcharge. updatePrice adds it only when the service's distanceFlag is set.
        money = lis.getMoney();
        orderInfo.setMoney(money);
        orderInfo.setRemark(lis.getMessage());
        // Province, city and district are separated by spaces, while street and detail are joined
        // directly. For example "P C D " + "S" + "12" gives "P C D S12".
        orderInfo.setFullAddress(provinceName + " " + cityName + " " + countryName + " " + street + detailAddress);
        updatePrice();
    }

    /**
     * Builds the one-line patient summary shown on the form and stores the patient id in
     * orderInfo. Welfare users get a second line with their remaining fund-aid count.
     */
    private void fillPerson(PersonRes.PersonDetails lis) {
        int age = lis.getAge();
        String patientName = lis.getName();
        String sex = lis.getSex();
        String dictionariesName = lis.getDictionariesName();
        String sexName = "男";
        // Any value other than "1", including null or empty, gives the second label.
        if (!TextUtils.equals("1", sex)) {
            sexName = "女";
        }
        String id = lis.getId();
        String phone = lis.getPhone();

        // 福利用户
        String isWelfareUser = lis.getIsWelfareUser();
        if (TextUtils.equals("1", isWelfareUser)) {
            PersonRes.WelfareNumberResultVo welfareNumberResultVo = lis.getWelfareNumberResultVo();
            orderInfo.setPersonInfo(patientName + " " + sexName + " " + age + " " + dictionariesName + " " + phone + "\n" + "剩余基金救助次数：" + welfareNumberResultVo.surplusNumber + "次");
        } else {
            orderInfo.setPersonInfo(patientName + " " + sexName + " " + age + " " + dictionariesName + " " + phone);
        }
        orderInfo.setPersonId(id);
    }

    private TextView addressText, timeText, serviceText, personText, diseaseText, toolsText;
    private EditText detailEdit;
    private RadioButton hasRadio, noneRadio;

    /**
     * Binds the form's views and wires clicks, the two consumables lists, the radios and the
     * description watcher. It shows or hides the upload and questionnaire sections from
     * serviceDetails, and in edit mode prefills the description.
     */
    private void initViews() {
        pneumoniaLayout = findViewById(R.id.rv_qu);
        pneumoniaLayout.setOnClickListener(this);
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_service).setOnClickListener(this);
        findViewById(R.id.rv_person).setOnClickListener(this);
        findViewById(R.id.rv_disease).setOnClickListener(this);
        findViewById(R.id.tv_service_tips).setOnClickListener(this);
        findViewById(R.id.rg).setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.tv_next);
        addressTipsText = (TextView) findViewById(R.id.tv_address_tips);
        transportText = (TextView) findViewById(R.id.tv_transport);
        nextButton.setOnClickListener(this);
        addressCheckIcon = (ImageView) findViewById(R.id.iv1);
        timeCheckIcon = (ImageView) findViewById(R.id.iv21);
        agreeIcon = (ImageView) findViewById(R.id.iv_is_checked);
        serviceCheckIcon = (ImageView) findViewById(R.id.iv31);
        personCheckIcon = (ImageView) findViewById(R.id.iv41);
        diseaseCheckIcon = (ImageView) findViewById(R.id.iv51);
        detailCheckIcon = (ImageView) findViewById(R.id.iv599);
        transportLayout = findViewById(R.id.rv_transport);
        uploadLayout = findViewById(R.id.rv_upload);
        uploadTitleLayout = findViewById(R.id.rv_upload_title);
        toolsLayout = findViewById(R.id.rv_tools);
        basicToolsLayout = findViewById(R.id.rv_basic_tools);
        basicToolsLayout2 = findViewById(R.id.view_basic_tools);
        uploadLayout1 = findViewById(R.id.view_upload);
        uploadLayout2 = findViewById(R.id.view_upload2);

        priLayout = findViewById(R.id.rv_pri);
        priShowLayout = findViewById(R.id.rv_pri_show);
        priLayout.setOnClickListener(this);
        drugLayout = findViewById(R.id.rv_drug);
        drugShowLayout = findViewById(R.id.rv_drug_show);
        drugLayout.setOnClickListener(this);
        priIcon = (ImageView) findViewById(R.id.iv_pri);
        drugIcon = (ImageView) findViewById(R.id.iv_drug);

        addressText = (TextView) findViewById(R.id.tv_address);
        qaTipsText = (TextView) findViewById(R.id.tv_qu_tips);
        pneumoniaTitleText = (TextView) findViewById(R.id.tv_qu);
        timeText = (TextView) findViewById(R.id.tv_time);
        serviceText = (TextView) findViewById(R.id.tv_service);
        personText = (TextView) findViewById(R.id.tv_person);
        diseaseText = (TextView) findViewById(R.id.tv_disease);
        toolsText = (TextView) findViewById(R.id.tv_tools);
        basicToolsText = (TextView) findViewById(R.id.tv_basic_tools);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        picText = (TextView) findViewById(R.id.tv_pic);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        hasRadio = (RadioButton) findViewById(R.id.rb_has);
        noneRadio = (RadioButton) findViewById(R.id.rb_none);
        transportNeedRadio = (RadioButton) findViewById(R.id.rb_transport_need);
        transportNoRadio = (RadioButton) findViewById(R.id.rb_transport_no);
        toolsRecycler = (RecyclerView) findViewById(R.id.rc_tools);
        basicToolsRecycler = (RecyclerView) findViewById(R.id.rc_basic_tools);
        agreeIcon.setOnClickListener(this);
        transportNeedRadio.setOnClickListener(this);

        // Vertical scrolling is turned off on both consumables lists, so they don't scroll on
        // their own.
        toolsRecycler.setLayoutManager(new LinearLayoutManager(this) {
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
        // Each adapter wraps the same list instance that the reply handlers clear and refill, so
        // notifyDataSetChanged is enough to show new data.
        toolsAdapter = new ToolsAdapter(canChooseTools, getResources(), this);
        toolsAdapter.setSelectMode(1);
        toolsRecycler.setAdapter(toolsAdapter);
        basicToolsAdapter = new ToolsAdapter(basicTools, getResources(), this);
        basicToolsRecycler.setAdapter(basicToolsAdapter);
        // Checking hasRadio sets the tool flag to 0, hides the optional list and clears every
        // selection. The price then drops the optional consumables.
        hasRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toolsRecycler.setVisibility(View.GONE);
                    medicalToolFlag = 0;
                    toolsFee = 0d;
                    tipsText.setVisibility(View.VISIBLE);
                    for (GetToolsRes.ToolsDetails canChooseTool : canChooseTools) {
                        if (canChooseTool.isSelected()) {
                            canChooseTool.setSelected(false);
                        }
                    }
                    updatePrice();
                }
            }
        });
        // Checking noneRadio sets the flag to 1 and shows the optional list. Submit then requires
        // at least one selected item from it.
        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toolsRecycler.setVisibility(View.VISIBLE);
                    medicalToolFlag = 1;
                    toolsFee = 0d;
                    updatePrice();
                    tipsText.setVisibility(View.GONE);
                    if (toolsAdapter != null) {
                        toolsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Choosing no transport sets type 0, so updatePrice stops adding the transport fee.
        transportNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderInfo.setTransportType(0);
                    updatePrice();
                }
            }
        });

        if (serviceDetails != null) {
            String serviceName = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(serviceName)) {
                toolsText.setText(serviceName + "可选耗材");
                basicToolsText.setText(serviceName + "基础耗材");
            }
            String uploadFileDesc = serviceDetails.getUploadFileDesc();
            if (!TextUtils.isEmpty(uploadFileDesc)) {
                picText.setText(uploadFileDesc);
            }
        }

        // Both consumables radios stay disabled until onServiceSelected enables them, because the
        // consumables depend on the chosen package count.
        noneRadio.setClickable(false);
        hasRadio.setClickable(false);

        // Tapping an item opens its detail page with its name and id. A selection change triggers
        // a full price recompute.
        toolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int pos) {
                GetToolsRes.ToolsDetails toolsDetails = canChooseTools.get(pos);
                ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{toolsDetails.getConsumablesName(), toolsDetails.getId()});
            }

            @Override
            public void onToolsChanged() {
                toolsFee = 0d;
                updatePrice();
            }
        });
        // Changes to basic consumables are ignored, because their cost comes from the reply's
        // totalMoney and not from per-item selection.
        basicToolsAdapter.setListener(new ToolsAdapter.OnToolsClickListener() {
            @Override
            public void onToolsClicked(int pos) {
                GetToolsRes.ToolsDetails toolsDetails = basicTools.get(pos);
                ActivityNavigator.startActivity(ToolDetailsActivity.class, new String[]{toolsDetails.getConsumablesName(), toolsDetails.getId()});
            }

            @Override
            public void onToolsChanged() {

            }
        });

        // The upload title, grid and both divider views follow the service's file flag. When the
        // flag is set, submit also requires at least one image.
        if (serviceDetails.isFileFlag()) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadTitleLayout.setVisibility(View.VISIBLE);
            uploadLayout1.setVisibility(View.VISIBLE);
            uploadLayout2.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
            uploadTitleLayout.setVisibility(View.GONE);
            uploadLayout1.setVisibility(View.GONE);
            uploadLayout2.setVisibility(View.GONE);
        }

        // The optional list starts hidden and only appears when noneRadio is checked.
        toolsRecycler.setVisibility(View.GONE);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check icon follows whether the trimmed description is empty, so text made
                // only of spaces still shows as unfilled.
                if (TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
                    detailCheckIcon.setImageResource(R.drawable.icon_nurse_edithead);
                } else {
                    detailCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // In edit mode the previous description is restored and the cursor placed at its end. This
        // also fires the watcher, which sets the check icon.
        if (orderDetails != null) {
            String description = orderDetails.getDescription();
            if (!TextUtils.isEmpty(description)) {
                orderInfo.setDescription(description);
                detailEdit.setText(orderDetails.getDescription());
                detailEdit.setSelection(orderDetails.getDescription().length());
            }
        }

        // The questionnaire row shows only when the switch is exactly "1", and submit checks the
        // same value.
        if (TextUtils.equals(serviceDetails.getPneumoniaSwitch(), "1")) {
            pneumoniaLayout.setVisibility(View.VISIBLE);
            pneumoniaTitleText.setText(serviceDetails.getPneumoniaTitle());
        } else {
            pneumoniaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes each tappable row by view id; most branches return. The two photo rows set photoType
     * and the title, then fall through to super.onClick along with any unmatched id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rv_qu) { // 问卷
            ActivityNavigator.startActivity(PneumoniaActivity.class, pneumoniaQuestions);
            return;
        }
        // Opens the transport details page with the shared orderInfo and the transport intro text
        // from the last consumables reply.
        if (v.getId() == R.id.rb_transport_need) {
            ActivityNavigator.startActivity(TransportDetailsActivity.class, orderInfo, transportVo.getH5Introduction() + "");
            return;
        }
        if (v.getId() == R.id.rv_address) {
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, orderInfo);
            return;
        }
        if (v.getId() == R.id.rv_time) {
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, orderInfo);
            return;
        }
        // The package popup is built once, on first tap, from countList and defaultCount. Later
        // taps only show it again.
        if (v.getId() == R.id.rv_service) { // 服务次数
            if (countList == null) {
                return;
            }
            if (servicePopup == null) {
                servicePopup = new PackagePopup(self);
                servicePopup.setOnPopupBackListener(this);
                // Example: with 3 packages and a defaultCount of 5, the popup starts at 1.
                if (defaultCount > countList.size()) {
                    defaultCount = 1;
                }
                servicePopup.setQuantityLimit(countList.size(), defaultCount);
                servicePopup.setCountDetails(countList);
            }
            servicePopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (v.getId() == R.id.rv_person) {
            ActivityNavigator.startActivity(ChooseServicePersonActivity.class, orderInfo);
            return;
        }
        // The disease popup is reused, but it is handed the current diseaseList on every tap.
        if (v.getId() == R.id.rv_disease) {
            if (diseasePopup == null) {
                diseasePopup = new DiseasePopup(self);
                diseasePopup.setOnPopupBackListener(this);
            }
            diseasePopup.setDiseases(diseaseList);
            diseasePopup.showLocation(Gravity.BOTTOM);
            return;
        }
        // Tapping the consumables radio group before a package is chosen only explains why the
        // radios don't respond.
        if (v.getId() == R.id.rg) {
            if (selectedCount == null) {
                ToastUtil2.showToast("请先选择套餐");
            }
            return;
        }
        if (v.getId() == R.id.rv_pri) {
            photoType = 1;
            setTitle("选择照片");
        }
        if (v.getId() == R.id.rv_drug) {
            photoType = 2;
            setTitle("选择照片");
        }
        if (v.getId() == R.id.tv_service_tips) {
            ActivityNavigator.startActivity(ServiceDetailsActivity.class, serviceDetails, "1");
            return;
        }
        // Toggles agreement with the service terms; submit is refused while this is false.
        if (v.getId() == R.id.iv_is_checked) {
            agreed = !agreed;
            if (agreed) {
                agreeIcon.setImageResource(R.drawable.icon_search_item_checked_true);
            } else {
                agreeIcon.setImageResource(R.drawable.icon_search_item_checked_false);
            }
            return;
        }
        // Submit checks run in this order: agreement, address, door date, package, patient,
        // description, consumables choice, chosen optional items, proof images, questionnaire. The
        // first failure shows a toast and stops.
        if (v.getId() == R.id.tv_next) {
            if (!agreed) {
                ToastUtil2.showToast("请确认已阅读并同意护士上门服务协议");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getAddressId())) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getDoorDate())) {
                ToastUtil2.showToast("请选择时间");
                return;
            }
            if (selectedCount == null) {
                ToastUtil2.showToast("请选择套餐");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getPatientId())) {
                ToastUtil2.showToast("请选择患者");
                return;
            }
            String detail = detailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(detail)) {
                ToastUtil2.showToast("请输入详细描述");
                return;
            }
            // Rb是否需要选耗材
            if (medicalToolFlag == -1) {
                // -1 means neither consumables radio was checked, and no consumables reply forced
                // the flag to 0.
                ToastUtil2.showToast("请选择是否需要耗材");
                return;
            }

            // Collects the ids of the selected optional consumables. They are only checked and
            // sent when the flag is 1.
            ArrayList<String> selectTools = new ArrayList<>();
            if (medicalToolFlag == 1) {
                for (GetToolsRes.ToolsDetails canChooseTool : canChooseTools) {
                    if (canChooseTool.isSelected()) {
                        selectTools.add(canChooseTool.getId());
                    }
                }
                if (selectTools.size() == 0) {
                    ToastUtil2.showToast("请选择具体可选耗材");
                    return;
                }
            }


            // The image ids come from the inherited upload grid. An empty list is only rejected
            // when the service requires files.
            ArrayList<String> lists = getImageIds();
            boolean fileFlag = serviceDetails.isFileFlag();
            if (fileFlag) {
                if (lists.size() == 0) {
                    ToastUtil2.showToast("请上传就医证明");
                    return;
                }
            }
            // Joins the ids with commas. For example ["a", "b", "c"] becomes "a,b,c".
            StringBuffer sb = new StringBuffer();
            for (String s : lists) {
                // StringBuffer is a CharSequence, so TextUtils.isEmpty tells whether this is the
                // first id.
                if (TextUtils.isEmpty(sb)) {
                    sb.append(s);
                } else {
                    sb.append("," + s);
                }
            }

            // With the questionnaire switched on, submit needs a non-empty answer list, which is
            // filled only by onBack(ArrayList).
            if (TextUtils.equals(serviceDetails.getPneumoniaSwitch(), "1")) {
                if (pneumoniaQuestions.size() == 0) {
                    ToastUtil2.showToast("请填写问卷调查");
                    return;
                }
            }

            if (saveOrderPresenter == null) {
                saveOrderPresenter = new SaveOrderRequest(this);
            }
            SaveOrderListReq request = saveOrderPresenter.getRequest();
            String serviceAddress = orderInfo.getServiceAddress();
            // Every space is removed from the address. For example "P C D S12" is sent as
            // "PCDS12".
            request.setServiceAddress(serviceAddress.replaceAll(" ", ""));
            request.setAddressId(orderInfo.getAddressId());
            request.setDoorDate(orderInfo.getDoorDate());
            request.setDetailId(serviceDetails.getId());
            // The amount sent is the chosen package's visit count as text.
            request.setAmount(selectedCount.getCount() + "");
            request.setPatientId(orderInfo.getPatientId());
            // Only questions whose answer type is "radio" go into the request; any other type is
            // left out.
            ArrayList<PneumoniaRes.PneumoniaQuestion> radios = new ArrayList<>();
            for (int i = 0; i < pneumoniaQuestions.size(); i++) {
                PneumoniaRes.PneumoniaQuestion pneumoniaQuestion = pneumoniaQuestions.get(i);
                if (TextUtils.equals("radio", pneumoniaQuestion.getAnswerType())) {
                    radios.add(pneumoniaQuestion);
                }
            }
            // 问卷中的单选题答案
            request.setPneumoniaAnswers(radios);

            request.setDescription(detail);
            request.setIsMedicalTool(medicalToolFlag + "");
            // Image ids are attached only for services that require files.
            if (fileFlag) {
                request.setImageUrl(sb.toString());
            }
            request.setAddressLongitude("0");
            app = (MainApplication) getApplication();
            request.setLoginUserId(app.getUserPat().id);
            request.setIsTransportService(orderInfo.getTransportType() + "");

            // Consumable ids are attached only when optional consumables were chosen.
            if (medicalToolFlag == 1) {
                request.setCanChooseConsumablesIdList(selectTools);
            }
            saveOrderPresenter.setListener(new SaveOrderRequest.SaveOrderListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    SaveOrderRes res = (SaveOrderRes) object;
                    // Only code 0 moves on. Any other code just closes the loading dialog and
                    // leaves the form as it was.
                    if (res.getCode() == 0) {
                        SaveOrderRes.ResDetaisl obj = res.getObj();
                        String actualPayableChange = obj.getActualPayableChange();
                        obj.getActualPayable();
                        String orderId = obj.getId();
                        int second = obj.getInvalidSeconds();
                        String weifareUser = obj.getIsWelfareUser();
                        // 免费标记
                        String freeFlag = obj.getFreeFlag();
                        obj.getFreePrice();
                        String freeMsg = obj.getFreeMsg();

                        // The payment screen receives the changed payable amount, order id,
                        // seconds until expiry, welfare flag, an empty string, the free flag and
                        // the free message, in that order.
                        ActivityNavigator.startActivity(NursePayActivity.class, actualPayableChange, orderId, second + "", weifareUser + "", "", freeFlag, freeMsg);
                        // A BackEvent is posted on the default bus before this screen finishes.
                        EventBus.getDefault().post(new BackEvent());
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                }
            });
            Log.e("req ", request.toString());
            saveOrderPresenter.doRequest();
            // The loading dialog opens after the request starts; both callbacks close it.
            showLoadingDialog();
            return;
        }

        super.onClick(v);
    }

    /**
     * Receives any OrderInfo posted on the default bus on the main thread. It adopts that object
     * as the new shared state, redraws the rows and recomputes the price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        refreshInfo(orderInfo);
        updatePrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PneumoniaRes.PneumoniaQuestion> list) {
        pneumoniaQuestions.clear();
        pneumoniaQuestions.addAll(list);
        // Each radio question adds a line of title, four spaces and answer, ending in "\r\n";
        // other types are kept but not shown.
        String show = "";
        for (int i = 0; i < pneumoniaQuestions.size(); i++) {
            PneumoniaRes.PneumoniaQuestion pneumoniaQuestion = pneumoniaQuestions.get(i);
            if (pneumoniaQuestion.getAnswerType().equals("radio")) {
                show += pneumoniaQuestion.getTitle() + "    " + pneumoniaQuestion.getAnswer() + "\r\n";
            }
        }
        qaTipsText.setText(show);
        qaTipsText.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the time, address, patient and remark rows from the given OrderInfo and copies its
     * surcharge into money. Empty values leave a row unchanged.
     */
    private void refreshInfo(OrderInfo orderInfo) {
        String time = orderInfo.getTime();
        String addressText = orderInfo.getServiceAddress();
        String personName = orderInfo.getPersonName();
        String remark = orderInfo.getRemark();
        money = orderInfo.getMoney();
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
            timeCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
            // The address fee is read from the field and not from the parameter. That is the same
            // object whenever the caller passes this.orderInfo, as every caller here does.
            addressFee = this.orderInfo.getAddressFee();
        }
        if (!TextUtils.isEmpty(addressText)) {
            this.addressText.setText(addressText);
            addressCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
        if (!TextUtils.isEmpty(personName)) {
            personText.setText(personName);
            personCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
        // The remark shows only for services with distanceFlag set, and is hidden otherwise.
        if (!TextUtils.isEmpty(remark)) {
            if (serviceDetails.distanceFlag) {
                addressTipsText.setText("备注：" + remark);
                addressTipsText.setVisibility(View.VISIBLE);
            } else {
                addressTipsText.setVisibility(View.GONE);
            }
        } else {
            addressTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Shared with the two adapters. Replies refill them in place so the adapters keep the same
     * list.
     */
    private ArrayList<GetToolsRes.ToolsDetails> canChooseTools = new ArrayList<>();
    private ArrayList<GetToolsRes.ToolsDetails> basicTools = new ArrayList<>();

    /**
     * Counted in the total only when the service's distanceFlag is set.
     */
    private double money; // 加价
    /**
     * addressFee is copied from orderInfo in refreshInfo once a time is set; totalPrice is rebuilt
     * from zero on each updatePrice call.
     */
    private double addressFee, totalPrice;

    /**
     * Rebuilds the total from address fee, surcharge, package price, basic consumables × count,
     * selected optional items × count and transport fee × count. Example: fee 10, surcharge 5 with
     * distanceFlag, package "200", totalMoney "12.5", count 3, one item at 8, transport type 1 at
     * 30 gives 10+5+200+37.5+24+90 = 366.5.
     */
    private void updatePrice() {
        totalPrice = 0;
        toolsFee = 0;
        if (addressFee != 0) {
            totalPrice = addressFee;
        }
        if (money != 0) {
            if (serviceDetails.distanceFlag) {
                totalPrice += money;
            }
        }

        if (selectedCount != null) {
            String actualPriceChange = selectedCount.getActualPriceChange();
            // actualPriceChange must be a numeric string, because parseDouble throws on anything
            // else, null included.
            Double actualPrice = Double.parseDouble(actualPriceChange);
            totalPrice += actualPrice;
        }
        // The basic consumables total is per visit, so it scales with the package count.
        if (!TextUtils.isEmpty(totalMoney)) {
            totalPrice += (Double.parseDouble(totalMoney) * count);  // 乘以服务次数
        }
        for (GetToolsRes.ToolsDetails toolsDetails : canChooseTools) {
            if (toolsDetails.isSelected()) {
                toolsFee += (toolsDetails.getPrice() * count);  // 乘以服务次数
            }
        }
        if (toolsFee > 0) {
            totalPrice += toolsFee;
        }

        // 需要转运服务时加上转运费用
        int transportType = orderInfo.getTransportType();
        if (transportType == 1) {
            // transportFee keeps its last parsed value. It is added only while the transport type
            // is 1.
            totalPrice += (transportFee * count);
        }

        // A positive total is shown with two decimals, for example 366.5 becomes "立即预约(￥366.50)".
        // A zero total shows the label alone.
        if (totalPrice > 0) {
            String format = new DecimalFormat("0.00").format(totalPrice);
            nextButton.setText("立即预约(￥" + format + ")");
        } else {
            nextButton.setText("立即预约");
        }
    }

    /**
     * Built lazily on the first package-row tap, then kept.
     */
    private PackagePopup servicePopup;

    @Override
    public void onResult(int type, int resultCode, Object result) {
        // 1224：套餐，1242：疾病
        if (type == 1224) {
            onServiceSelected((ServiceCountRes.ServiceCountDetails.CountDetails) result);
        } else if (type == 1242) { // disease
            selectedDisease = (DiseaseRes.DiseaseDetail) result;
            orderInfo.setDiseaseId(selectedDisease.getId());
            diseaseText.setText(selectedDisease.getName());
            diseaseCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
    }

    /**
     * Null until the package reply arrives; the package row does nothing while it is null.
     */
    private ArrayList<ServiceCountRes.ServiceCountDetails.CountDetails> countList;
    /**
     * Null until a package is chosen. Submit, the consumables radio group and updatePrice all
     * check it.
     */
    private ServiceCountRes.ServiceCountDetails.CountDetails selectedCount;
    private DiseaseRes.DiseaseDetail selectedDisease;
    private ArrayList<DiseaseRes.DiseaseDetail> diseaseList = new ArrayList<>();

    /**
     * Applies a chosen package: it stores the package and its count, updates the row, enables the
     * consumables radios and recomputes the price. It then requests the consumables for that count
     * and applies the reply to the optional, basic and transport sections.
     */
    private void onServiceSelected(ServiceCountRes.ServiceCountDetails.CountDetails result) {
        selectedCount = result;
        count = selectedCount.getCount();
        orderInfo.setCount(count + ""); // 选择了套餐 对对应的服务次数更新
        String actualPriceChange = selectedCount.getActualPriceChange();
        Double actualPrice = Double.parseDouble(actualPriceChange);
        // Example: price "200" and count 3 show "￥200.0/3次（普通服务）", because the text uses the
        // Double's own string form.
        serviceText.setText("￥" + actualPrice + "/" + count + "次（普通服务）");
        hasRadio.setClickable(true);
        noneRadio.setClickable(true);
        serviceCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        updatePrice();

        // The consumables request object is reused across selections, and its listener is replaced
        // each time.
        if (toolsPresenter == null) {
            toolsPresenter = new ConsumablesListRequest(this);
        }
        GetToolsReq request = toolsPresenter.getRequest();
        request.setCount(count);
        // The detail id comes from the package reply's obj and not from serviceDetails.
        request.setDetailId(serviceCount.getObj().getId());
        toolsPresenter.setListener(new ConsumablesListRequest.ConsumablesListListener() {
            @Override
            public void onSuccess(Object object) {
                GetToolsRes res = (GetToolsRes) object;
                if (res != null && res.getCode() == 0) {
                    GetToolsRes.ToolsRes obj = res.getObj();
                    if (obj != null) {
                        // 可选耗材
                        GetToolsRes.UnnecessaryToolsRes canChooseConsumablesVo = obj.getCanChooseConsumablesVo();
                        if (canChooseConsumablesVo != null) {
                            ArrayList<GetToolsRes.ToolsDetails> tmp = res.getObj().getCanChooseConsumablesVo().getCanChooseHomeConsumablesList();
                            // 是否展示
                            String isShow = canChooseConsumablesVo.getIsShow();
                            // When shown, the optional list is replaced with the reply's items; a
                            // null item list leaves it empty.
                            if (TextUtils.equals("1", isShow)) {
                                canChooseTools.clear();
                                if (tmp != null) {
                                    canChooseTools.addAll(tmp);
                                }
                                toolsLayout.setVisibility(View.VISIBLE);
                                toolsAdapter.notifyDataSetChanged();
                            } else {
                                // When hidden, the list is cleared and the flag forced to 0, so
                                // submit needs no consumables choice and sends none.
                                toolsRecycler.setVisibility(View.GONE);
                                toolsLayout.setVisibility(View.GONE);
                                medicalToolFlag = 0;
                                canChooseTools.clear();
                                toolsAdapter.notifyDataSetChanged();
                            }
                        }

                        GetToolsRes.NecessaryToolsRes availableConsumablesVo = obj.getAvailableConsumablesVo();
                        if (availableConsumablesVo != null)  {
                            // 基础耗材
                            ArrayList<GetToolsRes.ToolsDetails> tmp = availableConsumablesVo.getAvailablehomeConsumablesList();
                            // 是否展示
                            String isShow = availableConsumablesVo.getIsShow();
                            if (TextUtils.equals("1", isShow)) {
                                basicTools.clear();
                                if (tmp != null) {
                                    basicTools.addAll(tmp);
                                }
                                basicToolsRecycler.setVisibility(View.VISIBLE);
                                basicToolsLayout.setVisibility(View.VISIBLE);
                                basicToolsLayout2.setVisibility(View.VISIBLE);
                                basicToolsAdapter.notifyDataSetChanged();
                                // The basic consumables total is stored for updatePrice; the
                                // listed items themselves add no price.
                                totalMoney = availableConsumablesVo.getTotalMoney();
                            } else {
                                basicToolsRecycler.setVisibility(View.GONE);
                                basicToolsLayout.setVisibility(View.GONE);
                                basicToolsLayout2.setVisibility(View.GONE);
                                // A hidden basic section contributes nothing to the price.
                                totalMoney = null;
                            }
                        }


                        // The reply must carry a transport object, since its show flag is read
                        // straight away.
                        transportVo = obj.getHomeClassificationTransportVo();
                        String isShowTransport = transportVo.getIsShowTransport();
                        // Anything other than "1" hides transport and forces the no-transport
                        // choice and type 0.
                        if (TextUtils.isEmpty(isShowTransport) || !TextUtils.equals("1", isShowTransport)) {
                            transportLayout.setVisibility(View.GONE);
                            transportNoRadio.setChecked(true);
                            orderInfo.setTransportType(0);
                        } else {
                            transportLayout.setVisibility(View.VISIBLE);
                            String servicePrice = transportVo.getServicePrice();
                            if (!TextUtils.isEmpty(servicePrice)) {
                                // An empty price keeps the previous transportFee; otherwise it
                                // must parse as a number.
                                transportFee = Double.parseDouble(servicePrice);
                            }
                            transportText.setText(transportVo.getServiceName() + "(￥" + transportFee + "/次)");
                        }
                        // The price is recomputed once, after all three sections are applied.
                        updatePrice();
                    }
                } else {
                    // A null reply or a non-zero code sets the flag to 0, so submit does not ask
                    // about consumables.
                    medicalToolFlag = 0;
                }
            }

            // A network error leaves the lists and flags from any earlier reply in place.
            @Override
            public void onError(String msg) {

            }
        });
        toolsPresenter.doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private DiseasePopup diseasePopup;
    private boolean agreed;
    private int photoType = 1;
    private String priImagePath = "", drugImagePath = "";
    /**
     * -1 means undecided, 0 means no optional consumables and 1 means optional consumables chosen.
     * It is sent as text in the isMedicalTool field.
     */
    private int medicalToolFlag = -1;
    private ConsumablesListRequest toolsPresenter;
    private double toolsFee;  // 可选耗材总价
    /**
     * Per-visit transport price parsed from the reply; updatePrice multiplies it by count.
     */
    private double transportFee;  // 转运服务单价

    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetails;

    /**
     * Questionnaire answers replaced by onBack(ArrayList). The questionnaire page is opened with
     * this list, and submit sends its radio entries.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion>  pneumoniaQuestions = new ArrayList<>();
}
