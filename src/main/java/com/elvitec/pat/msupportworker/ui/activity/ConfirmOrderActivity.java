/*
 * Runs the order confirmation screen for a care service. It takes a SaveOrderReq passed in the
 * intent as "bean" and lets the user set the duration, the start time or due date, the patient,
 * the address type, the region, the hospital and the department, then checks the form and submits
 * the order. Popup choices come back through onResult, are written into the shared orderReq, and
 * refreshLabels copies them onto the views. Each network helper reports to success and error
 * callbacks that dismiss the loading dialog shown right after its request starts. Editing the
 * duration text requests a new price, and a patient chosen on another screen arrives through
 * EventBus.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.DeptListTask;
import com.elvitec.pat.msupportworker.net.api.ExpectDateTask;
import com.elvitec.pat.msupportworker.net.api.HospitalManagerTask;
import com.elvitec.pat.msupportworker.net.api.OrderSaveCall;
import com.elvitec.pat.msupportworker.net.api.PatientInfoAddCall;
import com.elvitec.pat.msupportworker.net.api.ServicePriceCall;
import com.elvitec.pat.msupportworker.net.api.StartTimeListCall;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.GetDepRes;
import com.elvitec.pat.msupportworker.net.res.GetExpectDateRes;
import com.elvitec.pat.msupportworker.net.res.GetHosRes;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.net.res.SaveOrderRes;
import com.elvitec.pat.msupportworker.net.res.ServicePriceRes;
import com.elvitec.pat.msupportworker.net.res.StartTimeRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.ui.adapter.ServiceDayAdapter;
import com.elvitec.pat.msupportworker.ui.event.PlaceholderEvent;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;
import com.elvitec.pat.msupportworker.ui.popup.AddressPickerPopup;
import com.elvitec.pat.msupportworker.ui.popup.SexAgeWheelPopup;
import com.elvitec.pat.msupportworker.ui.popup.StartTimePopup;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.AddressPickedEvent;
import modulebase.ui.view.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.common.util.KeyboardUtil;

/**
 * Registers itself as the popup listener for every picker it opens, so onResult tells the results
 * apart only by the integer type each picker reports.
 */
public class ConfirmOrderActivity extends TitleBarActivity {

    private TextView monthOrDayView, addressTypeView, addressView, serviceNameView, hosView, deptView, timeView, priceView, pricePayView, orderPersonView;
    private TextView patientView, nameView, startTimeDesView;
    private EditText monthEdit, remarkEdit, bedNumberEdit;
    private ImageView checkedIcon;

    /**
     * Due-date text from the picker handled under type 1119; it is also written to timeView, which
     * is what submission actually reads.
     */
    private String selectedTimeStr = "";
    /**
     * Start-time slot from the picker handled under type 1111; timeView shows its showTime, and
     * submission sends its actDate when serviceTypeValue is "1".
     */
    private StartTimeRes.TimeObj selectedTime;
    /**
     * selectedArea is the user's region, or defaultArea copied in when address type "2" or "3" is
     * picked with no province yet; its codes filter the hospital list in loadHospitals.
     * defaultArea is built from the first province, that province's first city and that city's
     * first district.
     */
    private AddressPickedEvent selectedArea, defaultArea;
    private StartTimePopup startTimePicker;
    /**
     * One wheel popup shared by service type, address type, departments, hospitals and due dates;
     * each caller loads its own data into it before showing it, so results depend on the last data
     * set.
     */
    private SexAgeWheelPopup pickerDialog;
    private View hosLayout, bedLayout, deptLayout, addressLayout, addressDetailsLayout;
    private TextView serviceTipsView;
    private EditText addressDetailsEdit;
    private AddressPickerPopup addressPicker;
    private RecyclerView serviceDayRecycler;
    private ServiceDayAdapter serviceDayAdapter;
    /**
     * The same list object as serviceDetail.serviceDayList; it is filled in only when
     * serviceTypeValue is not "1".
     */
    private ArrayList<SupportServiceDetailsRes.ServiceDayEntityDetail> serviceDays;

    /**
     * Set by showPatient; submission refuses to continue while it is null.
     */
    PatientListRes.PatientDetails patient;
    /**
     * Request built on the previous screen; picks accumulate here and are copied field by field
     * into the save call's own request on submit.
     */
    private SaveOrderReq orderReq;
    /**
     * Its orderPrice and orderPriceStr are overwritten by each successful price response.
     */
    private SupportServiceDetailsRes.DetailVo serviceDetail;
    private ServicePriceCall servicePriceHelper;
    /**
     * Toggled by the agreement checkbox; submission stops with a toast until it is true.
     */
    private boolean agreed = false;

    private StartTimeListCall startTimeHelper;
    private OrderSaveCall orderSubmitter;
    //整个产品的省市区
    ArrayList<GetPatientDetailsRes.ProvinceObj> provinces = new ArrayList<>();
    /**
     * Filled by loadHospitals; picker positions from the hospital popup index into it, so it must
     * hold the same list that was shown.
     */
    ArrayList<GetPatientDetailsRes.SysHosObj> hospitals = new ArrayList<>();
    /**
     * Address and service type lists are replaced only when a response brings a non-empty list, so
     * earlier content survives an empty reply.
     */
    ArrayList<GetPatientDetailsRes.AddressType> addressTypes = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> serviceTypes = new ArrayList<>();
    /**
     * When true, the next hospital load only searches for a default hospital; when false, it shows
     * the hospital picker. onCreate sets it true and tapping the hospital row sets it false.
     */
    boolean useDefaultHos = true;//是不是要默认
    /**
     * First hospital whose name contains a fixed fragment; it prefills the hospital when address
     * type "2" or "3" is picked and none is chosen yet.
     */
    GetPatientDetailsRes.SysHosObj defaultHos;
    private HospitalManagerTask hosHelper;
    /**
     * Departments of the hospital last queried; picker positions from the department popup index
     * into it.
     */
    ArrayList<GetDepRes.DepObjDes> departments = new ArrayList<>();
    private ExpectDateTask expectDateHelper;

    /**
     * Reads the order request, sets up the views by service type, shows the passed patient, then
     * starts two requests: the address configuration and a first hospital load that only looks for
     * a default hospital.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_support);

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "确认下单");
        // The extra must be a SaveOrderReq whose detailVo is set, because both are dereferenced
        // immediately below.
        orderReq = (SaveOrderReq) getIntent().getSerializableExtra("bean");
        serviceDetail = orderReq.detailVo;
        // Must run before the setText calls below and before showPatient, which write to the views
        // it looks up, and before the day count is set, which relies on its text watcher.
        initViews();
        // Registration lets onBack receive a patient chosen on the patient list screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        nameView.setText(serviceDetail.serviceName);
        priceView.setText("￥ " + serviceDetail.orderPriceStr);
        pricePayView.setText("￥ " + serviceDetail.orderPriceStr);

        // Value "1" keeps the start-time layout and labels the count as months when detail.type is
        // "1", else days; any other value switches to due-date wording and shows the preset day
        // chips.
        if (TextUtils.equals("1", serviceDetail.serviceTypeValue)) {
            if (TextUtils.equals("1", serviceDetail.type)) {
                monthOrDayView.setText("服务月数");
            } else {
                monthOrDayView.setText("服务天数");
            }
        } else {
            monthOrDayView.setText("服务天数");
            startTimeDesView.setText("宝妈的预产期");
            timeView.setHint("请选择预产期时间");
            serviceDayRecycler.setVisibility(View.VISIBLE);
            orderPersonView.setText("下单人");
            patientView.setText("请选择下单人信息");
            // Setting the text fires the watcher added in initViews, so a price request goes out
            // during onCreate; for example, a serviceDay of 26 leads to requestServicePrice("26").
            monthEdit.setText("" + serviceDetail.serviceDay);


            // The adapter is built on this list, so positions reported by its click callback index
            // the same entries.
            serviceDays = serviceDetail.serviceDayList;
            serviceDayAdapter = new ServiceDayAdapter(serviceDays, getResources(), this);
            // A chip tap highlights that chip, copies its dicValue into the count field (which
            // again triggers a price request) and moves the cursor to the end of the text.
            serviceDayAdapter.setOnDayClickListener(new ServiceDayAdapter.OnDayClickListener() {
                @Override
                public void onDayClick(int position) {
                    serviceDayAdapter.setSelectedPosition(position);
                    monthEdit.setText(serviceDays.get(position).dicValue);
                    monthEdit.setSelection(serviceDays.get(position).dicValue.length());
                }
            });
            serviceDayRecycler.setAdapter(serviceDayAdapter);
        }
        // Prefills the patient carried by the request; showPatient ignores a null one and leaves
        // the row at its hint.
        showPatient(orderReq.patientDetails);

        //获取地址的配置
        //地址类型，服务类型，所有省市区
        if (patientHelper == null) {
            // The helper field is declared further down the class; it is created once and reused.
            patientHelper = new PatientInfoAddCall(this);
        }
        // Loads the address configuration: address types, the full province, city and district
        // tree, and service types.
        patientHelper.setListener(new PatientInfoAddCall.PatientInfoAddListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetPatientDetailsRes res = (GetPatientDetailsRes) obj;
                // Code 0 carries the lists; other codes are answered by the branches below, and
                // all paths dismiss the loading dialog first.
                if (res.code == 0) {
                    GetPatientDetailsRes.ListObj resObj = res.obj;
                    //地址类型
                    ArrayList<GetPatientDetailsRes.AddressType> typeList = resObj.addressTypeList;
                    // Null or empty lists are skipped, so previous content is kept.
                    if (typeList != null && typeList.size() > 0) {
                        addressTypes.clear();
                        addressTypes.addAll(typeList);
                    }
                    //所有的省市区
                    ArrayList<GetPatientDetailsRes.ProvinceObj> pro = resObj.sysAreaList;
                    if (pro != null && pro.size() > 0) {
                        provinces.clear();
                        provinces.addAll(pro);
                        if (provinces != null && provinces.size() >= 0) {
                            GetPatientDetailsRes.ProvinceObj bean;
                            // The default region takes index 0 at each level; for example, the
                            // first province, then its first city, then that city's first
                            // district, with both names and ids.
                            bean = provinces.get(0);
                            defaultArea = new AddressPickedEvent();
                            defaultArea.provinceName = bean.areaName;
                            defaultArea.provinceCode = bean.id;
                            defaultArea.cityName = bean.subSysArea.get(0).areaName;
                            defaultArea.cityCode = bean.subSysArea.get(0).id;
                            defaultArea.countryName = bean.subSysArea.get(0).subSysArea.get(0).areaName;
                            defaultArea.countryCode = bean.subSysArea.get(0).subSysArea.get(0).id;
                        }
                    }
                    //服务类型
                    ArrayList<GetPatientDetailsRes.AddressType> ser = resObj.serviceTypeList;
                    if (ser != null && ser.size() > 0) {
                        serviceTypes.clear();
                        serviceTypes.addAll(ser);
                    }
                } else if (res.code == 88888888) {
                    if (messageDialog == null) {
                        messageDialog = new MessageDialog(ConfirmOrderActivity.this);
                        messageDialog.setMessage(res.msg);
                        messageDialog.setGravity(Gravity.CENTER);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        // The request is started before the loading dialog appears; both callbacks dismiss it.
        patientHelper.doRequest();
        showLoadingDialog();

        // With this flag set, the hospital response only records defaultHos and opens no popup;
        // selectedArea is still null here, so the request carries no area codes.
        useDefaultHos = true;
        loadHospitals();
    }

    /**
     * Looks up the views and registers this activity for clicks on the rows that onBarClick
     * branches on, sets a three-column layout for the day chips, and adds the watcher that
     * reprices on every change to the count.
     */
    private void initViews() {
        findViewById(R.id.rl_address_type).setOnClickListener(this);
        addressLayout = findViewById(R.id.rl_address);
        bedLayout = findViewById(R.id.rl_bed_number);
        addressLayout.setOnClickListener(this);
        bedLayout.setOnClickListener(this);
        hosLayout = findViewById(R.id.rl_hos);
        hosLayout.setOnClickListener(this);
        addressDetailsLayout = findViewById(R.id.rl_address_details);
        deptLayout = findViewById(R.id.rl_department);
        deptLayout.setOnClickListener(this);
        serviceNameView = findViewById(R.id.tv_service_type);
        hosView = findViewById(R.id.tv_hos);
        addressDetailsEdit = findViewById(R.id.et_address_details);
        deptView = findViewById(R.id.tv_department);
        bedNumberEdit = findViewById(R.id.tv_bed_number);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_patient).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.im_add).setOnClickListener(this);
        findViewById(R.id.im_delete).setOnClickListener(this);

        monthEdit = findViewById(R.id.et_number);
        nameView = findViewById(R.id.tv_name);
        orderPersonView = findViewById(R.id.tv);
        serviceTipsView = findViewById(R.id.tv_service_tips);
        checkedIcon = findViewById(R.id.iv_is_checked);
        serviceTipsView.setOnClickListener(this);
        checkedIcon.setOnClickListener(this);
        startTimeDesView = findViewById(R.id.tv_start_time_des);
        timeView = findViewById(R.id.tv_time);
        patientView = findViewById(R.id.tv_patient);
        remarkEdit = findViewById(R.id.tv_remark);
        addressTypeView = findViewById(R.id.tv_address_type);
        addressView = findViewById(R.id.tv_address);
        priceView = findViewById(R.id.tv_price);
        pricePayView = findViewById(R.id.tv_price_pay);
        monthOrDayView = findViewById(R.id.tv_month_or_day);
        serviceDayRecycler = findViewById(R.id.rc_service_day);
        // Three columns, vertical scrolling, for the service-day chips.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        serviceDayRecycler.setLayoutManager(manager);

        monthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, such as while the user clears the field, sends no request.
                if (!TextUtils.isEmpty(s)) {
                    // Parses the whole field text as an int, which assumes the field holds digits
                    // only.
                    int number = Integer.parseInt(s.toString());
                    if (number < 1) {
                        // Replacing the text re-enters this watcher with "1", which then passes
                        // the check and requests the price; for example, typing "0" ends with a
                        // price request for 1.
                        monthEdit.setText("1");
                        return;
                    }
                    // Sends one price request per change, so typing "12" requests prices for "1"
                    // and then "12".
                    requestServicePrice(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Dispatches taps by view id: opening pickers, loading hospitals, departments, start times or
     * due dates, moving to patient selection, adjusting the count, toggling the agreement, and
     * validating and submitting the order. Unknown ids go to the base class.
     */
    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rl_service_type) {
            if (pickerDialog == null) {
                pickerDialog = new SexAgeWheelPopup(this);
                pickerDialog.setOnPopupBackListener(this);
            }
            // Data tag 1120 matches the service type branch in onResult, which reads the chosen
            // position against serviceTypes.
            pickerDialog.setDataByType(1120, serviceTypes);
            pickerDialog.showLocation(Gravity.BOTTOM);
            KeyboardUtil.hideSoftInput(this, remarkEdit);
        } else if (id == R.id.rl_address_type) {
            if (pickerDialog == null) {
                pickerDialog = new SexAgeWheelPopup(this);
                pickerDialog.setOnPopupBackListener(this);
            }
            // Data tag 1117 matches the address type branch in onResult, which indexes
            // addressTypes with the chosen position.
            pickerDialog.setDataByType(1117, addressTypes);
            pickerDialog.showLocation(Gravity.BOTTOM);
            KeyboardUtil.hideSoftInput(this, remarkEdit);
        } else if (id == R.id.rl_address) {
            // The province tree stays empty until the configuration response arrives, so the
            // region picker cannot open before that.
            if (provinces.size() == 0) {
                ToastUtil2.showToast("暂不可选择地址");
                return;
            }
            if (addressPicker == null) {
                addressPicker = new AddressPickerPopup(this);
                addressPicker.setOnPopupBackListener(this);
            }
            addressPicker.setProvinces(provinces);
            addressPicker.showLocation(Gravity.BOTTOM);
            KeyboardUtil.hideSoftInput(this, remarkEdit);
        } else if (id == R.id.rl_hos) {
            // Clearing the flag makes this load show the picker; the list is filtered by the
            // currently selected region, if any.
            useDefaultHos = false;
            loadHospitals();
        } else if (id == R.id.rl_department) {
            // A department list needs a hospital id, which may come from a picker choice or from
            // the defaultHos prefill applied when choosing an address type.
            if (TextUtils.isEmpty(orderReq.carerHospitalId)) {
                ToastUtil2.showToast("请先选择医院");
                return;
            }
            //获取医院对应的科室
            DeptListTask deptHelper = new DeptListTask(this);
            deptHelper.getRequest().carerHospitalId = orderReq.carerHospitalId;
            deptHelper.setListener(new DeptListTask.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    GetDepRes res = (GetDepRes) obj;
                    if (res.code == 0) {
                        ArrayList<GetDepRes.DepObjDes> deps = res.obj.carerHospitalDeptVoList;
                        if (deps != null && deps.size() > 0) {
                            departments.clear();
                            departments.addAll(deps);
                            if (pickerDialog == null) {
                                pickerDialog = new SexAgeWheelPopup(ConfirmOrderActivity.this);
                                pickerDialog.setOnPopupBackListener(ConfirmOrderActivity.this);
                            }
                            pickerDialog.setDepartments(departments);
                            pickerDialog.showLocation(Gravity.BOTTOM);
                            KeyboardUtil.hideSoftInput(ConfirmOrderActivity.this, remarkEdit);
                        } else {
                            ToastUtil2.showToast("此医院暂无可选科室，请联系客服");
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String message) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(message);
                }
            });
            deptHelper.doRequest();
            showLoadingDialog();
        } else if (id == R.id.rl_time) {
            // Value "1" fetches bookable start slots; any other value fetches a list of due-date
            // strings from the server and shows them in the shared wheel popup.
            if (TextUtils.equals("1", serviceDetail.serviceTypeValue)) {
                showStartTimePicker();
            } else {
                expectDateHelper = new ExpectDateTask(this);
                expectDateHelper.setListener(new ExpectDateTask.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoadingDialog();
                        GetExpectDateRes res = (GetExpectDateRes) obj;
                        if (res.code == 0) {
                            ArrayList<String> times = res.list;
                            if (times != null && times.size() > 0) {
                                if (pickerDialog == null) {
                                    pickerDialog = new SexAgeWheelPopup(ConfirmOrderActivity.this);
                                    pickerDialog.setOnPopupBackListener(ConfirmOrderActivity.this);
                                }
                                pickerDialog.setCustomItems(times);
                                pickerDialog.showLocation(Gravity.BOTTOM);
                                KeyboardUtil.hideSoftInput(ConfirmOrderActivity.this, remarkEdit);
                            } else {
                                ToastUtil2.showToast("暂不可选择预产期");
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(message);
                    }
                });
                expectDateHelper.doRequest();
                showLoadingDialog();
            }

        } else if (id == R.id.rl_patient) {
            // The chosen patient comes back through EventBus to onBack rather than as an activity
            // result.
            ActivityNavigator.startActivity(PatientListActivity.class);
        } else if (id == R.id.tv_next) {
            //校验
            if (!agreed) {
                ToastUtil2.showToast("请查看服务协议并勾选");
                return;
            }
            // Checks run in this order after the agreement: duration present, minimum days for
            // value "2", start time or due date present, patient chosen, address type chosen, then
            // the fields that type requires; the first failure shows a toast and returns.
            String month = monthEdit.getText().toString().trim();
            String startTime = timeView.getText().toString().trim();
            if (TextUtils.isEmpty(month)) {
                ToastUtil2.showToast("请选择服务时长");
                return;
            }
            //月嫂服务
            if (TextUtils.equals("2", serviceDetail.serviceTypeValue)) {
                // For example, with serviceDay 26 a count of 20 is rejected, while 26 or more
                // passes.
                int value = Integer.parseInt(month);
                if (value < serviceDetail.serviceDay) {
                    ToastUtil2.showToast("月嫂服务周期不得少于" + serviceDetail.serviceDay + "天");
                    return;
                }
            }
            if (TextUtils.isEmpty(startTime)) {
                if (TextUtils.equals("2", serviceDetail.serviceTypeValue)) {
                    ToastUtil2.showToast("请选择预产期");
                } else {
                    ToastUtil2.showToast("请选择服务开始时间");
                }
                return;
            }
            if (patient == null) {
                ToastUtil2.showToast("请选择被护理人");
                return;
            }
            // Tests the label, which refreshLabels fills only after an address type is picked.
            if (TextUtils.isEmpty(addressTypeView.getText().toString().trim())) {
                ToastUtil2.showToast("请选择服务地址类型");
                return;
            }
            // The chosen address type decides which fields are required and what goes into
            // completeAddress, deptName and bedNumber.
            String type = orderReq.serviceAddressType;
            //按照地址类型判断地址的值
            //2.医院，1 其他地点 3.特殊地址
            if (TextUtils.equals("2", type)) {
                // Hospital address: hospital and department are required, and the bed number is
                // optional.
                String hos = hosView.getText().toString().trim();
                String department = deptView.getText().toString().trim();
                String bedNumber = bedNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(hos)) {
                    ToastUtil2.showToast("请选择所在医院");
                    return;
                }
                if (TextUtils.isEmpty(department)) {
                    ToastUtil2.showToast("请选择所在科室");
                    return;
                }
                // An empty bed field leaves any earlier bedNumber in orderReq unchanged.
                if (!TextUtils.isEmpty(bedNumber)) {
                    orderReq.bedNumber = bedNumber;
                }
                orderReq.deptName = department;
            } else if (TextUtils.equals("1", type)) {//其他地址
                String other = addressDetailsEdit.getText().toString().trim();//详细地址
                if (TextUtils.isEmpty(addressView.getText().toString().trim())) {
                    ToastUtil2.showToast("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(other)) {
                    ToastUtil2.showToast("请填写具体地址");
                    return;
                }
                // Parts are joined with no separator, so province, city, district and detail run
                // together in one string.
                orderReq.completeAddress = orderReq.provinceName + orderReq.cityName + orderReq.countryName + other;
            } else if (TextUtils.equals("3", type)) {//特殊地址，其他地址和医院
                String other = addressDetailsEdit.getText().toString().trim();//详细地址
                if (TextUtils.isEmpty(addressView.getText().toString().trim())) {
                    ToastUtil2.showToast("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(other)) {
                    ToastUtil2.showToast("请填写具体地址");
                    return;
                }
                orderReq.completeAddress = orderReq.provinceName + orderReq.cityName + orderReq.countryName + other;
                String hos = hosView.getText().toString().trim();
                String department = deptView.getText().toString().trim();
                String bedNumber = bedNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(hos)) {
                    ToastUtil2.showToast("请选择所在医院");
                    return;
                }
                if (TextUtils.isEmpty(department)) {
                    ToastUtil2.showToast("请选择所在科室");
                    return;
                }
                if (!TextUtils.isEmpty(bedNumber)) {
                    orderReq.bedNumber = bedNumber;
                }
                orderReq.deptName = department;
            }
            
            // The submit helper is created on first submit and reused on later taps.
            if (orderSubmitter == null) {
                orderSubmitter = new OrderSaveCall(this);
            }
            SaveOrderReq req = orderSubmitter.getRequest();
            // Copies the service detail and the accumulated picks from orderReq into the save
            // request.
            req.detailId = serviceDetail.id;
            //准备好上一个接口的数据
            req.demandList = serviceDetail.requirementList;
            req.illnessList = serviceDetail.diseaseList;
            req.selfCareId = serviceDetail.mChoosedSelf;
            // Login user id from the app object inherited from the base activity.
            req.loginUserId = app.getUserPat().id;
            // The duration was already checked non-empty above and is sent as an int.
            req.month = Integer.parseInt(month);
            req.companyId = serviceDetail.companyId;
            req.bedNumber = orderReq.bedNumber;
            req.serviceAddressType = orderReq.serviceAddressType;
            req.completeAddress = orderReq.completeAddress;
            req.deptName = orderReq.deptName;
            req.carerHospitalId = orderReq.carerHospitalId;
            req.carerHospitalName = orderReq.carerHospitalName;
            req.deptId = orderReq.deptId;

            //月嫂服务
            if (!TextUtils.equals("1", serviceDetail.serviceTypeValue)) {
                // Any type other than "1" sends the due-date text with the star level and skill
                // list; type "1" sends the start slot's actDate instead.
                req.expectDateStr=startTime;
                req.maternityLevelId=serviceDetail.serviceStar;
                req.skillList=serviceDetail.skillList;
            } else {
                // Depends on selectedTime having been set by a start-slot pick under type 1111.
                req.serviceTime = selectedTime.actDate;
            }
            // The remark is sent only when non-blank.
            String remark = remarkEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(remark))
                req.remark = remark;
            req.patientId = patient.id;
            // Logs the full request as JSON at error level.
            Log.e("req ", new Gson().toJson(req));
            orderSubmitter.setListener(new OrderSaveCall.OrderSaveListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    SaveOrderRes res = (SaveOrderRes) obj;
                    if (res.code == 0) {
                        // On success, posts a PlaceholderEvent to any subscribers, opens the
                        // success screen with the response object and closes this screen.
                        EventBus.getDefault().post(new PlaceholderEvent());
                        ActivityNavigator.startActivity(OrderSuccessActivity.class, res.obj);
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String message) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(message);
                }
            });
            orderSubmitter.doRequest();
            showLoadingDialog();
        } else if (id == R.id.im_add) {
            String month = monthEdit.getText().toString().trim();
            // An empty field counts as 0, so plus gives 1; setting the text also triggers a price
            // request through the watcher.
            int value = TextUtils.isEmpty(month) ? 0 : Integer.parseInt(month);
            monthEdit.setText((value + 1) + "");
            monthEdit.setSelection((value + 1 + "").length());
        } else if (id == R.id.tv_service_tips) {
            // Opens the service agreement URL from the service detail in the web page activity.
            MBaseWeb webParams = new MBaseWeb();
            webParams.url = serviceDetail.serviceProtocalUrl;
            webParams.title = "护工月嫂服务协议";
            webParams.type = 1;
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, webParams);
        } else if (id == R.id.iv_is_checked) {
            // Flips the flag and swaps the checkbox icon to match.
            agreed = !agreed;
            if (agreed) {
                checkedIcon.setImageResource(R.drawable.icon_search_checked_true);
            } else {
                checkedIcon.setImageResource(R.drawable.icon_search_checked_false);
            }
        } else if (id == R.id.im_delete) {
            String month = monthEdit.getText().toString().trim();
            int value = TextUtils.isEmpty(month) ? 0 : Integer.parseInt(month);
            // Minus floors at 1; for example, 5 becomes 4, while 1 or an empty field is set to
            // "1".
            if (value > 1) {
                monthEdit.setText((value - 1) + "");
                monthEdit.setSelection((value - 1 + "").length());
            } else {
                monthEdit.setText("1");
                monthEdit.setSelection(1);
            }
        } else {
            // Ids not handled here go to the base class.
            super.onBarClick(id);
        }
    }

    /**
     * Fetches the start slots on each call and shows them in a start-time popup created once; an
     * empty date list only shows a toast.
     */
    private void showStartTimePicker() {
        if (startTimeHelper == null) {
            startTimeHelper = new StartTimeListCall(this);
        }
        startTimeHelper.setListener(new StartTimeListCall.StartTimeListListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                StartTimeRes res = (StartTimeRes) obj;
                if (res.code == 0) {
                    ArrayList<StartTimeRes.DateObj> dateList = res.obj.dateList;
                    if (dateList != null && dateList.size() > 0) {
                        if (startTimePicker == null) {
                            startTimePicker = new StartTimePopup(ConfirmOrderActivity.this);
                            startTimePicker.setOnPopupBackListener(ConfirmOrderActivity.this);
                        }
                        startTimePicker.setDates(dateList);
                        startTimePicker.showLocation(Gravity.BOTTOM);
                        KeyboardUtil.hideSoftInput(ConfirmOrderActivity.this, remarkEdit);
                    } else {
                        ToastUtil2.showToast("暂不选择时间");
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        startTimeHelper.doRequest();
        showLoadingDialog();
    }

    /**
     * Handles a choice from any popup by its type code, writes it into orderReq or the local
     * selections, then refreshes the labels and passes the result on to the base class.
     */
    @Override
    public void onResult(int type, int position, Object obj) {
        // Start-slot choice: keeps the slot object, whose actDate is sent on submit, and shows its
        // showTime.
        if (type == 1111) {//时间选择
            selectedTime = (StartTimeRes.TimeObj) obj;
            timeView.setText(selectedTime.showTime);
        } else if (type == 1119) {//孕妇服务的预产期
            // Due-date choice: the item text is used as-is and later sent as expectDateStr.
            selectedTimeStr = ((SexAndAgeHeightEvent) obj).itemName;
            timeView.setText(selectedTimeStr);
        } else if (type == 113) {//选择所在地区
            // Region choice: stores names in orderReq for display and for completeAddress; the
            // codes stay in selectedArea for filtering hospitals.
            selectedArea = (AddressPickedEvent) obj;
            orderReq.cityName = selectedArea.cityName;
            orderReq.provinceName = selectedArea.provinceName;
            orderReq.countryName = selectedArea.countryName;
        } else if (type == 1117) {//地址类型
            // event.position indexes addressTypes, the same list handed to the picker under tag
            // 1117.
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) obj;
            orderReq.serviceAddressTypeName = addressTypes.get(event.position).serviceAddressTypeName;
            orderReq.serviceAddressType = addressTypes.get(event.position).serviceAddressType;
            //2.医院，1 其他地点 3.特殊地址
            if (TextUtils.equals("2", orderReq.serviceAddressType)) {
                // Type "2" hides the detail address and shows the hospital rows; it prefills the
                // hospital from defaultHos and the region from defaultArea only when those are
                // still empty.
                addressDetailsLayout.setVisibility(View.GONE);
                hosLayout.setVisibility(View.VISIBLE);
                deptLayout.setVisibility(View.VISIBLE);
                bedLayout.setVisibility(View.VISIBLE);
                // A hospital the user already chose is kept; the default applies only when the
                // name is empty.
                if (TextUtils.isEmpty(orderReq.carerHospitalName)) {
                    if (defaultHos != null) {
                        orderReq.carerHospitalName = defaultHos.hospitalName;
                        orderReq.carerHospitalId = defaultHos.id;
                    }
                }
                if (TextUtils.isEmpty(orderReq.provinceName)) {
                    if (defaultArea != null) {
                        orderReq.cityName = defaultArea.cityName;
                        orderReq.provinceName = defaultArea.provinceName;
                        orderReq.countryName = defaultArea.countryName;
                        selectedArea = defaultArea;
                    }
                }
            } else if (TextUtils.equals("1", orderReq.serviceAddressType)) {
                // Type "1" hides the hospital rows and clears the hospital name and id.
                addressDetailsLayout.setVisibility(View.VISIBLE);
                hosLayout.setVisibility(View.GONE);
                deptLayout.setVisibility(View.GONE);
                bedLayout.setVisibility(View.GONE);
                orderReq.carerHospitalName = "";
                orderReq.carerHospitalId = "";
                // Cleared directly because refreshLabels writes only non-empty names and would
                // leave the old text.
                hosView.setText("");
            } else if (TextUtils.equals("3", orderReq.serviceAddressType)) {
                // Type "3" shows both the detail address and the hospital rows and applies the
                // same defaults as type "2".
                addressDetailsLayout.setVisibility(View.VISIBLE);
                hosLayout.setVisibility(View.VISIBLE);
                deptLayout.setVisibility(View.VISIBLE);
                bedLayout.setVisibility(View.VISIBLE);
                //如果医院没选
                if (TextUtils.isEmpty(orderReq.carerHospitalName)) {
                    if (defaultHos != null) {
                        orderReq.carerHospitalName = defaultHos.hospitalName;
                        orderReq.carerHospitalId = defaultHos.id;
                    }
                }
                if (TextUtils.isEmpty(orderReq.provinceName)) {
                    if (defaultArea != null) {
                        orderReq.cityName = defaultArea.cityName;
                        orderReq.provinceName = defaultArea.provinceName;
                        orderReq.countryName = defaultArea.countryName;
                        selectedArea = defaultArea;
                    }
                }
            }
        } else if (type == 1118)//医院
        {
            // Hospital choice: the position indexes hospitals, and the department is reset because
            // it belonged to the previous hospital.
            SexAndAgeHeightEvent picker = (SexAndAgeHeightEvent) obj;
            orderReq.carerHospitalName = picker.itemName;
            orderReq.carerHospitalId = hospitals.get(picker.position).id;
            // deptView is cleared directly for the same reason as hosView above.
            orderReq.deptName = "";
            deptView.setText("");
        } else if (type == 1120) {//服务类型
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) obj;
            orderReq.serviceName = event.itemName;
            // The item "全部" clears the service type and its id; any other item copies dicKey and
            // id from serviceTypes at the chosen position.
            if (TextUtils.equals("全部", event.itemName)) {
                orderReq.serviceType = "";
                orderReq.serviceTypeId = "";
            } else {
                GetPatientDetailsRes.AddressType type_ = serviceTypes.get(event.position);
                orderReq.serviceType = type_.dicKey;
                orderReq.serviceTypeId = type_.id;
            }
        } else if (type == 1121) {//科室
            SexAndAgeHeightEvent eve = (SexAndAgeHeightEvent) obj;
            orderReq.deptName = eve.itemName;
            // The position indexes the department list from the latest department request.
            GetDepRes.DepObjDes des = departments.get(eve.position);
            orderReq.deptId = des.id;
        }
        // Runs after every branch, including unhandled types, so the labels always reflect
        // orderReq.
        refreshLabels();
        super.onResult(type, position, obj);

    }

    /**
     * Copies names from orderReq onto the labels, skipping empty values, so a cleared field keeps
     * its old text unless the caller resets the view; the region reads as "province city district"
     * with single spaces.
     */
    private void refreshLabels() {
        if (!TextUtils.isEmpty(orderReq.serviceAddressTypeName))
            addressTypeView.setText(orderReq.serviceAddressTypeName);
        if (!TextUtils.isEmpty(orderReq.serviceName))
            serviceNameView.setText(orderReq.serviceName);
        if (!TextUtils.isEmpty(orderReq.provinceName)) {
            addressView.setText(orderReq.provinceName + " " + orderReq.cityName + " " + orderReq.countryName);
        }
        if (!TextUtils.isEmpty(orderReq.carerHospitalName)) {
            hosView.setText(orderReq.carerHospitalName);
        }
        if (!TextUtils.isEmpty(orderReq.deptName)) {
            deptView.setText(orderReq.deptName);
        }
    }

    private MessageDialog messageDialog;
    private PatientInfoAddCall patientHelper;

    /**
     * Unregisters from EventBus, pairing the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives any PatientDetails posted on the bus, delivered on the main thread, and shows it as
     * the current patient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatientListRes.PatientDetails obj) {
        showPatient(obj);
    }

    /**
     * A null patient is ignored. The patient's remark overwrites the remark box only when
     * non-empty, and the row shows name, relation and phone when relation and phone are both
     * present, otherwise the name alone.
     */
    private void showPatient(PatientListRes.PatientDetails obj) {
        if (obj == null) return;
        patient = obj;
        String remark = patient.remark;
        if (!TextUtils.isEmpty(remark))
            remarkEdit.setText(remark);
        String name = patient.name;
        String phone = patient.phone;
        String extFamilyRelationDictionaryUName = obj.dictionaryName;
        if (!TextUtils.isEmpty(extFamilyRelationDictionaryUName) && !TextUtils.isEmpty(phone)) {
            patientView.setText(name + " " + extFamilyRelationDictionaryUName + " " + phone);
        } else {
            patientView.setText(name);
        }
    }

    //获取接口的价格
    public void requestServicePrice(String month) {
        // Prices the given count: type "2" uses the star-day service with the maternity level, and
        // other types use the month service with self-care and demand lists. The helper is created
        // once, so its request object carries over between calls.
        if (servicePriceHelper == null) {
            servicePriceHelper = new ServicePriceCall(this);
        }
        ServicePriceReq req = servicePriceHelper.getRequest();
        req.setDetailId(serviceDetail.id);
        req.setMonth(month);
        if(TextUtils.equals("2",serviceDetail.serviceTypeValue)){
            req.setMaternityLevelId(serviceDetail.serviceStar);
            servicePriceHelper.switchToStarDayPriceService();
        }else{
            req.setSelfCareId(serviceDetail.mChoosedSelf);
            req.setDemandList(serviceDetail.requirementList);
            servicePriceHelper.switchToMonthMoneyService();
        }
        servicePriceHelper.setListener(new ServicePriceCall.ServicePriceListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                ServicePriceRes res = (ServicePriceRes) obj;
                if (res.code == 0) {
                    ServicePriceRes.PriceObj resObj = res.obj;
                    // A successful price replaces both price labels and updates serviceDetail, so
                    // later screens see the new amounts.
                    priceView.setText("金额￥：" + resObj.changeMoney);
                    pricePayView.setText("金额￥：" + resObj.changeMoney);
                    serviceDetail.orderPrice = resObj.money;
                    serviceDetail.orderPriceStr = resObj.changeMoney;
                } else
                    ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        servicePriceHelper.doRequest();
        showLoadingDialog();
    }

    //选择医院
    private void loadHospitals() {
        // Requests page 1 of hospitals, filtered by the selected region's codes when one is set. A
        // non-empty result replaces the list; then either a default hospital is searched for or
        // the picker is shown, depending on useDefaultHos. An empty result keeps the old list and
        // shows a toast.
        if (hosHelper == null) {
            hosHelper = new HospitalManagerTask(this);
        }
        ServicePriceReq request = hosHelper.getRequest();
        request.setPageNum("1");
        // With no region chosen the codes are not set here, so earlier values, if any, stay on the
        // reused request object.
        if (selectedArea != null) {
            request.setProvinceCode(selectedArea.provinceCode);
            request.setCityCode(selectedArea.cityCode);
            request.setCountryCode(selectedArea.countryCode);
        }
        hosHelper.setListener(new HospitalManagerTask.Callback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                GetHosRes res = (GetHosRes) obj;
                if (res.code == 0) {
                    ArrayList<GetPatientDetailsRes.SysHosObj> co = res.obj.carerCompanyHospitalList;
                    // A null or empty hospital list leaves both the stored list and defaultHos as
                    // they were.
                    if (co != null && co.size() > 0) {
                        hospitals.clear();
                        hospitals.addAll(co);
                        if (useDefaultHos) {
                            // Stops at the first hospital whose name contains the fixed fragment;
                            // if none matches, defaultHos stays as it was, possibly null.
                            for (int i = 0; i < hospitals.size(); i++) {
                                GetPatientDetailsRes.SysHosObj bean = hospitals.get(i);
                                if (!TextUtils.isEmpty(bean.hospitalName) && bean.hospitalName.contains("北京燕化")) {
                                    defaultHos = bean;
                                    break;
                                }
                            }
                        } else {
                            // The popup is created lazily here too, so this callback can be the
                            // first to create the shared picker.
                            if (pickerDialog == null) {
                                pickerDialog = new SexAgeWheelPopup(ConfirmOrderActivity.this);
                                pickerDialog.setOnPopupBackListener(ConfirmOrderActivity.this);
                            }
                            pickerDialog.setHospitals(hospitals);
                            pickerDialog.showLocation(Gravity.BOTTOM);
                        }
                    } else {
                        ToastUtil2.showToast("该地区无可服务医院");
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        hosHelper.doRequest();
        showLoadingDialog();
    }

}
