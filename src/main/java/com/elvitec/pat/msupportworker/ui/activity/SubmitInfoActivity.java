/*
 * Collects the fields of a care-service order on one form, checks them, and then passes the filled
 * SaveOrderReq to SupportInstitutionListActivity. Each resume fetches the address types, area tree
 * and service types, and loads the hospital list in auto mode to find a default hospital. Row
 * clicks open one shared wheel popup or the area popup over those lists. The picks come back
 * through onResult, which writes them into orderRequest and then calls refreshSummary to copy them
 * into the text views. The chosen patient arrives as an EventBus event, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.DeptListTask;
import com.elvitec.pat.msupportworker.net.api.HospitalManagerTask;
import com.elvitec.pat.msupportworker.net.api.PatientInfoAddCall;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.GetDepRes;
import com.elvitec.pat.msupportworker.net.res.GetHosRes;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;
import com.elvitec.pat.msupportworker.ui.popup.AddressPickerPopup;
import com.elvitec.pat.msupportworker.ui.popup.SexAgeWheelPopup;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.AddressPickedEvent;
import modulebase.ui.view.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitInfoActivity extends TitleBarActivity {
    /**
     * onResult switches these rows between visible and gone according to the chosen address type
     * "2", "1" or "3".
     */
    private View rl_address, rl_bed_number, rl_address_details, rl_hos, rl_department;
    private TextView tv_service_type, tv_patient, tv_address_type, tv_address, tv_hos, tv_department;
    private EditText tv_bed_number, et_address_details;
    /**
     * One popup instance serves the service type, address type, hospital and department pickers.
     * Whichever picker opens first creates it, and it is given new data before each show.
     */
    private SexAgeWheelPopup optionPicker;
    private AddressPickerPopup addressPicker;
    /**
     * selectedArea filters hospital requests. defaultArea is built from the first entries of the
     * area tree, and it is copied into the order when type 2 or 3 is picked and no province is set
     * yet.
     */
    private AddressPickedEvent selectedArea, defaultArea;
    /**
     * Responses clear and refill these lists only when the new list is non-empty, so a null or
     * empty reply keeps the previous content. onResult reads them by picker position, so their
     * order must match what the picker showed.
     */
    ArrayList<GetPatientDetailsRes.ProvinceObj> provinces = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.SysHosObj> hospitals = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> addressTypes = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> serviceTypes = new ArrayList<>();
    private PatientInfoAddCall patientRequest;
    private MessageDialog messageDialog;

    private HospitalManagerTask hospitalRequest;
    // true: the hospital list is only loaded to find the default hospital, no picker is shown
    boolean autoSelectHospital = true;

    /**
     * Set only while autoSelectHospital is true. If no hospital name matches, it keeps its earlier
     * value.
     */
    GetPatientDetailsRes.SysHosObj defaultHospital;
    ArrayList<GetDepRes.DepObjDes> departments = new ArrayList<>();

    /**
     * Holds every choice made on this form and is handed to the next screen. It is created in
     * onCreate, before any click or result can read it.
     */
    private SaveOrderReq orderRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_info_support);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "提交信息");
        initViews();

        orderRequest = new SaveOrderReq();

        // Needed so that onBack receives the patient picked on PatientListActivity.
        EventBus.getDefault().register(this);

    }

    private void initViews() {
        findViewById(R.id.rl_bottom).setOnClickListener(this);
        findViewById(R.id.rl_service_type).setOnClickListener(this);
        findViewById(R.id.rl_patient).setOnClickListener(this);
        findViewById(R.id.rl_address_type).setOnClickListener(this);
        rl_address = findViewById(R.id.rl_address);
        rl_bed_number = findViewById(R.id.rl_bed_number);
        rl_address.setOnClickListener(this);
        rl_bed_number.setOnClickListener(this);
        rl_hos = findViewById(R.id.rl_hos);
        rl_address_details = findViewById(R.id.rl_address_details);
        rl_department = findViewById(R.id.rl_department);
        rl_hos.setOnClickListener(this);
        rl_department.setOnClickListener(this);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_patient = findViewById(R.id.tv_patient);
        tv_address_type = findViewById(R.id.tv_address_type);
        tv_address = findViewById(R.id.tv_address);
        tv_hos = findViewById(R.id.tv_hos);
        et_address_details = findViewById(R.id.et_address_details);
        tv_department = findViewById(R.id.tv_department);
        tv_bed_number = findViewById(R.id.tv_bed_number);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The call object is reused across resumes, but its listener is replaced on each resume.
        if (patientRequest == null) {
            patientRequest = new PatientInfoAddCall(this);
        }

        patientRequest.setListener(new PatientInfoAddCall.PatientInfoAddListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                GetPatientDetailsRes entity = (GetPatientDetailsRes) object;
                // Only code 0 fills the lists. The other codes are handled in the else branch.
                if (entity.code == 0) {
                    GetPatientDetailsRes.ListObj list = entity.obj;
                    ArrayList<GetPatientDetailsRes.AddressType> typeList = list.addressTypeList;
                    if (typeList != null && typeList.size() > 0) {
                        addressTypes.clear();
                        addressTypes.addAll(typeList);
                    }


                    ArrayList<GetPatientDetailsRes.ProvinceObj> addresses = list.sysAreaList;
                    if (addresses != null && addresses.size() > 0) {
                        provinces.clear();
                        provinces.addAll(addresses);

                        // Uses the first province, that province's first city and that city's
                        // first country entry. Each level of the tree must hold at least one entry
                        // for these get(0) calls.
                        if (provinces != null && provinces.size() >= 0) {
                            GetPatientDetailsRes.ProvinceObj province = provinces.get(0);
                            defaultArea = new AddressPickedEvent();
                            defaultArea.provinceName = province.areaName;
                            defaultArea.provinceCode = province.id;
                            defaultArea.cityName = province.subSysArea.get(0).areaName;
                            defaultArea.cityCode = province.subSysArea.get(0).id;
                            defaultArea.countryName = province.subSysArea.get(0).subSysArea.get(0).areaName;
                            defaultArea.countryCode = province.subSysArea.get(0).subSysArea.get(0).id;
                        }

                    }


                    ArrayList<GetPatientDetailsRes.AddressType> serviceTypeList = list.serviceTypeList;
                    if (serviceTypeList != null && serviceTypeList.size() > 0) {
                        serviceTypes.clear();
                        serviceTypes.addAll(serviceTypeList);
                    }

                } else {
                    // For any code other than 0 and 88888888, the server msg is shown as a toast.
                    if (entity.code == 88888888) {
                        // The dialog is built and shown only while messageDialog is null. A later
                        // response with this code shows nothing, and its msg is not used.
                        if (messageDialog == null) {
                            messageDialog = new MessageDialog(SubmitInfoActivity.this);
                            messageDialog.setMessage(entity.msg);
                            messageDialog.setGravity(Gravity.CENTER);
                        }
                    } else {
                        ToastUtil2.showToast(entity.msg);
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        patientRequest.doRequest();
        // Each listener callback dismisses this dialog on success or on error.
        showLoadingDialog();

        // Resets to auto mode. The hospital load that follows each resume, including the return
        // from PatientListActivity, then only looks up defaultHospital and shows no picker.
        autoSelectHospital = true;
        loadHospitals();
    }

    /**
     * Asks for page 1 of the hospitals. The area codes are set only when selectedArea is non-null,
     * for example after an area pick (113) or after a default area is applied.
     */
    private void loadHospitals() {
        if (hospitalRequest == null) {
            hospitalRequest = new HospitalManagerTask(this);
        }

        ServicePriceReq request = hospitalRequest.getRequest();
        request.setPageNum("1");
        if (selectedArea != null) {
            request.setProvinceCode(selectedArea.provinceCode);
            request.setCityCode(selectedArea.cityCode);
            request.setCountryCode(selectedArea.countryCode);
        }
        hospitalRequest.setListener(new HospitalManagerTask.Callback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                GetHosRes entity = (GetHosRes) object;
                if (entity.code == 0) {
                    ArrayList<GetPatientDetailsRes.SysHosObj> sysHosObjList = entity.obj.carerCompanyHospitalList;
                    // An empty or null list shows the no-hospital toast even in auto mode, because
                    // this check runs before autoSelectHospital is tested.
                    if (sysHosObjList != null && sysHosObjList.size() > 0) {
                        hospitals.clear();
                        hospitals.addAll(sysHosObjList);
                        if (autoSelectHospital) {
                            // Picks the first hospital whose name contains the fixed substring.
                            // The return skips the picker, so the stored list is only used later
                            // for manual picks.
                            for (int i = 0; i < hospitals.size(); i++) {
                                GetPatientDetailsRes.SysHosObj objDes = hospitals.get(i);
                                if (!TextUtils.isEmpty(objDes.hospitalName) && objDes.hospitalName.contains("北京燕化")) {
                                    defaultHospital = objDes;
                                    break;
                                }
                            }
                            return;
                        }
                        if (optionPicker == null) {
                            optionPicker = new SexAgeWheelPopup(SubmitInfoActivity.this);
                            optionPicker.setOnPopupBackListener(SubmitInfoActivity.this);
                        }
                        // The hospital pick comes back as 1118, and that branch reads hospitals by
                        // position.
                        optionPicker.setHospitals(hospitals);
                        optionPicker.showLocation(Gravity.BOTTOM);
                    } else {
                        ToastUtil2.showToast("该地区无可服务医院");
                    }
                } else {
                    ToastUtil2.showToast(entity.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        hospitalRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rl_department) {
            // Departments are looked up per hospital. carerHospitalId is set by a 1118 pick or
            // from defaultHospital.
            if (TextUtils.isEmpty(orderRequest.carerHospitalId)) {
                ToastUtil2.showToast("请先选择医院");
                return;
            }
            // A new task is built on every click, so each open fetches a fresh department list for
            // the current hospital.
            DeptListTask request = new DeptListTask(this);
            request.getRequest().carerHospitalId = orderRequest.carerHospitalId;
            request.setListener(new DeptListTask.Callback() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoadingDialog();
                    GetDepRes res = (GetDepRes) object;
                    if (res.code == 0) {
                        ArrayList<GetDepRes.DepObjDes> deps = res.obj.carerHospitalDeptVoList;
                        if (deps != null && deps.size() > 0) {
                            departments.clear();
                            departments.addAll(deps);
                            if (optionPicker == null) {
                                optionPicker = new SexAgeWheelPopup(SubmitInfoActivity.this);
                                optionPicker.setOnPopupBackListener(SubmitInfoActivity.this);
                            }
                            optionPicker.setDepartments(departments);
                            optionPicker.showLocation(Gravity.BOTTOM);
                        } else {
                            ToastUtil2.showToast("此医院暂无可选科室，请联系客服");
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            request.doRequest();
            showLoadingDialog();
            return;
        }

        if (id == R.id.rl_bottom) {
            // The order of checks is service type, then address type, then patient, then the
            // fields of the chosen address type. The two type checks read the displayed text,
            // which only refreshSummary fills.
            String type = tv_service_type.getText().toString().trim();
            String addressTypeSelected = tv_address_type.getText().toString().trim();
            if (TextUtils.isEmpty(type)) {
                ToastUtil2.showToast("请选择服务类型");
                return;
            }
            if (TextUtils.isEmpty(addressTypeSelected)) {
                ToastUtil2.showToast("请选择服务地址类型");
                return;
            }
            if (orderRequest.patientDetails == null) {
                ToastUtil2.showToast("请选择被护理人信息");
                return;
            }

            String addressType = orderRequest.serviceAddressType;
            // Type "2" needs a hospital and a department, and the bed number is optional. Type "1"
            // needs an area and a detailed address. Type "3" needs both. Any other type value
            // skips these extra checks.
            if (TextUtils.equals("2", addressType)) {
                String hos = tv_hos.getText().toString().trim();
                String department = tv_department.getText().toString().trim();
                String bedNumber = tv_bed_number.getText().toString().trim();

                if (TextUtils.isEmpty(hos)) {
                    ToastUtil2.showToast("请选择所在医院");
                    return;
                }
                if (TextUtils.isEmpty(department)) {
                    ToastUtil2.showToast("请选择所在科室");
                    return;
                }
                // An empty bed number leaves any earlier value in orderRequest.
                if (!TextUtils.isEmpty(bedNumber)) {
                    orderRequest.bedNumber = bedNumber;
                }
                orderRequest.deptName = department;

            } else {
                if (TextUtils.equals("1", addressType)) {
                    String etAddressDetails = et_address_details.getText().toString().trim();
                    if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
                        ToastUtil2.showToast("请选择所在地区");
                        return;
                    }
                    if (TextUtils.isEmpty(etAddressDetails)) {
                        ToastUtil2.showToast("请填写具体地址");
                        return;
                    }
                    // The names are joined with no separator. Province "A", city "B", country "C"
                    // and detail "No.5" give "ABCNo.5". The names come from a 113 pick or from
                    // defaultArea.
                    orderRequest.completeAddress = orderRequest.provinceName + orderRequest.cityName +
                            orderRequest.countryName + etAddressDetails;
                }
                else {
                    if (TextUtils.equals("3", addressType)) {
                        String etAddressDetails = et_address_details.getText().toString().trim();
                        if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
                            ToastUtil2.showToast("请选择所在地区");
                            return;
                        }
                        if (TextUtils.isEmpty(etAddressDetails)) {
                            ToastUtil2.showToast("请填写具体地址");
                            return;
                        }

                        orderRequest.completeAddress = orderRequest.provinceName + orderRequest.cityName + orderRequest.countryName + etAddressDetails;

                        String hos = tv_hos.getText().toString().trim();
                        String department = tv_department.getText().toString().trim();
                        String bedNumber = tv_bed_number.getText().toString().trim();

                        if (TextUtils.isEmpty(hos)) {
                            ToastUtil2.showToast("请选择所在医院");
                            return;
                        }
                        if (TextUtils.isEmpty(department)) {
                            ToastUtil2.showToast("请选择所在科室");
                            return;
                        }
                        if (!TextUtils.isEmpty(bedNumber)) {
                            orderRequest.bedNumber = bedNumber;
                        }
                        orderRequest.deptName = department;

                    }
                }
            }
            // Handed to the next screen after all the checks that apply have passed.
            ActivityNavigator.startActivity(SupportInstitutionListActivity.class, orderRequest);


            return;
        }

        //服务类型
        if (id == R.id.rl_service_type) {
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // 1120 is also the id that onResult uses to read serviceTypes.
            optionPicker.setDataByType(1120, serviceTypes);
            optionPicker.showLocation(Gravity.BOTTOM);
            return;
        }


        //服务地址类型
        if (id == R.id.rl_address_type) {
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // 1117 is also the id that onResult uses to read addressTypes.
            optionPicker.setDataByType(1117, addressTypes);
            optionPicker.showLocation(Gravity.BOTTOM);
            return;
        }


        //选择被护理人
        if (id == R.id.rl_patient) {
            ActivityNavigator.startActivity(PatientListActivity.class);
            return;
        }


        //选择地址
        if (id == R.id.rl_address) {
            // provinces stays empty until a successful patient-info response fills it.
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
            return;
        }


        if (id == R.id.rl_hos) {
            // Manual mode, so the reloaded list is shown in the picker and not used to look for a
            // default.
            autoSelectHospital = false;
            loadHospitals();
            return;
        }

        super.onBarClick(id);
    }

    @Override
    public void onResult(int requestId, int position, Object data) {
        if (requestId == 113) {
            // The area is kept in selectedArea so that the next hospital load filters by its
            // codes.
            selectedArea = (AddressPickedEvent) data;

            orderRequest.cityName = selectedArea.cityName;
            orderRequest.provinceName = selectedArea.provinceName;
            orderRequest.countryName = selectedArea.countryName;
        } else {
            if (requestId == 1117) {
                SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
                // event.position indexes addressTypes, which is the list given to the picker under
                // 1117.
                orderRequest.serviceAddressTypeName = addressTypes.get(event.position).serviceAddressTypeName;
                orderRequest.serviceAddressType = addressTypes.get(event.position).serviceAddressType;
                // Type 2 hides the detail address. The default hospital and area are filled in
                // only where the order field is empty, so an earlier pick survives a switch to
                // this type.
                if (TextUtils.equals("2", orderRequest.serviceAddressType)) {
                    rl_address_details.setVisibility(View.GONE);
                    rl_hos.setVisibility(View.VISIBLE);
                    rl_department.setVisibility(View.VISIBLE);
                    rl_bed_number.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(orderRequest.carerHospitalName)) {
                        if (defaultHospital != null) {
                            orderRequest.carerHospitalName = defaultHospital.hospitalName;
                            orderRequest.carerHospitalId = defaultHospital.id;
                        }
                    }
                    if (TextUtils.isEmpty(orderRequest.provinceName)) {
                        if (defaultArea != null) {
                            orderRequest.cityName = defaultArea.cityName;
                            orderRequest.provinceName = defaultArea.provinceName;
                            orderRequest.countryName = defaultArea.countryName;
                            selectedArea = defaultArea;
                        }
                    }
                } else {
                    if (TextUtils.equals("1", orderRequest.serviceAddressType)) {
                        rl_address_details.setVisibility(View.VISIBLE);
                        rl_hos.setVisibility(View.GONE);
                        rl_department.setVisibility(View.GONE);
                        rl_bed_number.setVisibility(View.GONE);
                        // tv_hos is cleared directly because refreshSummary never writes an empty
                        // name.
                        orderRequest.carerHospitalName = "";
                        orderRequest.carerHospitalId = "";
                        tv_hos.setText("");
                    } else {
                        if (TextUtils.equals("3", orderRequest.serviceAddressType)) {
                            rl_address_details.setVisibility(View.VISIBLE);
                            rl_hos.setVisibility(View.VISIBLE);
                            rl_department.setVisibility(View.VISIBLE);
                            rl_bed_number.setVisibility(View.VISIBLE);
                            // Because the hospital is cleared first, the empty check below always
                            // passes. Choosing type 3 therefore sets defaultHospital, when one
                            // exists, in place of an earlier pick.
                            orderRequest.carerHospitalName = "";
                            orderRequest.carerHospitalId = "";
                            tv_hos.setText("");
                            if (TextUtils.isEmpty(orderRequest.carerHospitalName)) {
                                if (defaultHospital != null) {
                                    orderRequest.carerHospitalName = defaultHospital.hospitalName;
                                    orderRequest.carerHospitalId = defaultHospital.id;
                                }
                            }

                            if (TextUtils.isEmpty(orderRequest.provinceName)) {
                                if (defaultArea != null) {
                                    orderRequest.cityName = defaultArea.cityName;
                                    orderRequest.provinceName = defaultArea.provinceName;
                                    orderRequest.countryName = defaultArea.countryName;
                                    selectedArea = defaultArea;
                                }
                            }

                        }
                    }
                }

            } else if (requestId == 1118) {
                SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
                orderRequest.carerHospitalName = event.itemName;

                // Departments belong to a hospital, so picking a hospital resets the department
                // name and its text.
                orderRequest.carerHospitalId = hospitals.get(event.position).id;
                orderRequest.deptName = "";
                tv_department.setText("");
            } else if (requestId == 1120) {
                SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
                orderRequest.serviceName = event.itemName;
                // The "全部" item maps to an empty type and id. Any other item reads serviceTypes at
                // the picked position.
                if (TextUtils.equals("全部", event.itemName)) {
                    orderRequest.serviceType = "";
                    orderRequest.serviceTypeId = "";
                } else {
                    GetPatientDetailsRes.AddressType type = serviceTypes.get(event.position);
                    orderRequest.serviceType = type.dicKey;
                    orderRequest.serviceTypeId = type.id;
                }
            } else if (requestId == 1121) {
                SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
                orderRequest.deptName = event.itemName;
                // event.position indexes departments, which was last filled by the department
                // request.
                GetDepRes.DepObjDes obj = departments.get(event.position);
                orderRequest.deptId = obj.id;

            }
        }
        refreshSummary();
        super.onResult(requestId, position, data);
    }

    /**
     * Writes only non-empty values, so a cleared field keeps its old text unless the caller clears
     * the view. The area line joins the names with spaces, so "A", "B" and "C" give "A B C".
     */
    private void refreshSummary() {
        if (!TextUtils.isEmpty(orderRequest.serviceAddressTypeName)) {
            tv_address_type.setText(orderRequest.serviceAddressTypeName);
        }

        if (!TextUtils.isEmpty(orderRequest.serviceName)) {
            tv_service_type.setText(orderRequest.serviceName);
        }

        if (!TextUtils.isEmpty(orderRequest.provinceName)) {
            tv_address.setText(orderRequest.provinceName + " " + orderRequest.cityName + " " + orderRequest.countryName);
        }

        if (!TextUtils.isEmpty(orderRequest.carerHospitalName)) {
            tv_hos.setText(orderRequest.carerHospitalName);
        }

        if (!TextUtils.isEmpty(orderRequest.deptName)) {
            tv_department.setText(orderRequest.deptName);
        }


    }


    /**
     * Runs on the main thread. Setting patientDetails here is what lets the submit check for a
     * patient pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatientListRes.PatientDetails entity) {
        orderRequest.patientDetails = entity;
        String userName = entity.name;
        String phoneNumber = entity.phone;
        String relationName = entity.dictionaryName;

        tv_patient.setText(userName);

        tv_address_type.setText(orderRequest.serviceAddressTypeName);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity stops receiving patient
        // events.
        EventBus.getDefault().unregister(this);
    }


}
