/*
 * Shows and edits one cared-for person's record, then saves it through PatientSaveCall. A
 * PatientDetails object, passed in as the "bean" extra or created empty, is the working model:
 * picker results are written into it, typed text is copied into it before each redraw, and
 * showPatientDetails paints the views from it. Each resume requests option lists through
 * PatientInfoAddCall and stores them in the list fields; the pickers display these lists, and each
 * pick result is looked up in them by index. Saving reads the edit fields and the model into the
 * request body and, on success, posts an AddressPickedEvent and closes the screen.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.PatientInfoAddCall;
import com.elvitec.pat.msupportworker.net.api.PatientSaveCall;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;
import com.elvitec.pat.msupportworker.ui.popup.AddressPickerPopup;
import com.elvitec.pat.msupportworker.ui.popup.SexAgeWheelPopup;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.AddressPickedEvent;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;

import com.retrofits.util.JsonUtil;

/**
 * Rows are registered with this activity as their click listener, and popups with it as their back
 * listener; onBarClick handles the clicked row ids and onResult handles the picks.
 */
public class PatientDetailActivity extends TitleBarActivity {

    /**
     * Rows whose visibility follows serviceAddressType: the region and detail address rows go with
     * "1", and the department and hospital rows go with "2".
     */
    private View departmentRow;
    private View addressRow;
    private View addressTypeRow;
    private View hospitalRow;
    private View hospitalNameRow;
    private View addressDetailsRow;

    private TextView nameEdit;
    private TextView relationshipText;
    private TextView selfCareText;

    private TextView hospitalText;
    private TextView heightText;
    private TextView weightText;
    private TextView addressText;
    private TextView addressTypeText;

    private Switch defaultSwitch;
    private EditText phoneEdit;
    private EditText hospitalNameEdit;
    private EditText idNumberEdit;
    private EditText departmentEdit;
    private EditText addressDetailsEdit;
    private EditText remarkEdit;


    /**
     * Popups are created on first use and then reused; optionPicker serves every list choice, and
     * the type code passed to setDataByType tells the choices apart.
     */
    private AddressPickerPopup addressPicker;
    private SexAgeWheelPopup optionPicker;
    /**
     * detailsRequest loads the option lists and saveRequest posts the record; each is created once
     * and kept for later calls.
     */
    private PatientInfoAddCall detailsRequest;
    private PatientSaveCall saveRequest;
    private PatientSaveCall initRequest;
    /**
     * Working model of the record. An empty id means a new patient; a non-empty id makes save
     * switch the call to its update service.
     */
    private PatientListRes.PatientDetails patientDetails;

    /**
     * Option lists filled by the load response in onResume. They start empty, so a picker opened
     * before the response shows nothing, and the address row refuses to open.
     */
    ArrayList<GetPatientDetailsRes.ProvinceObj> provinces = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> addressTypes = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.SysHosObj> hospitals = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> heightOptions = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> weightOptions = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> selfCareOptions = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> relationshipOptions = new ArrayList<>();
    ArrayList<GetPatientDetailsRes.AddressType> ageOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        // Cast from the "bean" extra; without it an empty record is used, so the screen starts
        // blank for a new patient.
        patientDetails = (PatientListRes.PatientDetails) getIntent().getSerializableExtra("bean");
        if (patientDetails == null) {
            patientDetails = new PatientListRes.PatientDetails();
        }
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "被护理人详情");
        initViews();
        // Only an existing record, one with a non-empty id, is painted here; a new one keeps the
        // layout defaults.
        if (!TextUtils.isEmpty(patientDetails.id)) {
            showPatientDetails();
        }

    }

    /** Fills the views from the current patient details. */
    private void showPatientDetails() {
        // Each text field is written only when its value is non-empty, so a blank value leaves
        // whatever the view already shows instead of clearing it.
        if (!TextUtils.isEmpty(patientDetails.name)) {
            nameEdit.setText(patientDetails.name);
        }
        if (!TextUtils.isEmpty(patientDetails.phone)) {
            phoneEdit.setText(patientDetails.phone);
        }
        if (!TextUtils.isEmpty(patientDetails.idNumber)) {
            idNumberEdit.setText(patientDetails.idNumber);
        }
        if (!TextUtils.isEmpty(patientDetails.weight)) {
            weightText.setText(patientDetails.weight);
        }
        if (!TextUtils.isEmpty(patientDetails.height)) {
            heightText.setText(patientDetails.height);
        }
        // serviceAddressType picks the visible rows: "1" shows the region and detail address rows,
        // and "2" shows the department and hospital rows. Any other value leaves visibility as it
        // was.
        if (TextUtils.equals("1", patientDetails.serviceAddressType)) {
            /* 上门 */
            departmentRow.setVisibility(View.GONE);
            addressDetailsRow.setVisibility(View.VISIBLE);
            addressRow.setVisibility(View.VISIBLE);
            hospitalNameRow.setVisibility(View.GONE);
            hospitalRow.setVisibility(View.GONE);

            // The region label joins the three names with single spaces; for example, provinceName
            // "A", cityName "B" and countryName "C" give "A B C". Only provinceName is checked
            // before joining.
            if (!TextUtils.isEmpty(patientDetails.provinceName)) {
                addressText.setText(patientDetails.provinceName + " " + patientDetails.cityName + " " + patientDetails.countryName);
            }
            if (!TextUtils.isEmpty(patientDetails.detailAddress)) {
                addressDetailsEdit.setText(patientDetails.detailAddress);
            }
        } else if (TextUtils.equals("2", patientDetails.serviceAddressType)) {
            /* 到院 */
            departmentRow.setVisibility(View.VISIBLE);
            addressDetailsRow.setVisibility(View.GONE);
            addressRow.setVisibility(View.GONE);
            hospitalRow.setVisibility(View.VISIBLE);

            String carerHosId = patientDetails.carerHosId;
            // For carerHosId "9999" the hospital label is fixed text and the free-text name row is
            // shown with hosName. For any other non-empty id, hosName becomes the label and the
            // row is hidden. An empty id leaves both as they were.
            if (TextUtils.equals("9999", carerHosId)) {
                hospitalText.setText("其他医院");
                hospitalNameRow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(patientDetails.hosName)) {
                    hospitalNameEdit.setText(patientDetails.hosName);
                }
            } else if (!TextUtils.isEmpty(carerHosId)) {
                /* 确定一个医院 */
                if (!TextUtils.isEmpty(patientDetails.hosName)) {
                    hospitalText.setText(patientDetails.hosName);
                }
                hospitalNameRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(patientDetails.deptName)) {
                departmentEdit.setText(patientDetails.deptName);
            }

        }
        if (!TextUtils.isEmpty(patientDetails.serviceAddressTypeName)) {
            addressTypeText.setText(patientDetails.serviceAddressTypeName);
        }
        if (!TextUtils.isEmpty(patientDetails.dictionaryName)) {
            relationshipText.setText(patientDetails.dictionaryName);
        }
        if (!TextUtils.isEmpty(patientDetails.selfCareName)) {
            selfCareText.setText(patientDetails.selfCareName);
        }
        // Any value other than "1", including null, unchecks the switch.
        if (TextUtils.equals("1", patientDetails.isDefault)) {
            defaultSwitch.setChecked(true);
        } else {
            defaultSwitch.setChecked(false);
        }
        if (!TextUtils.isEmpty(patientDetails.remark)) {
            remarkEdit.setText(patientDetails.remark);
        }
    }

    /**
     * Looks up the views and makes this activity the click listener for the rows; it must run
     * before showPatientDetails, which writes into the fields set here.
     */
    private void initViews() {

        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_weight).setOnClickListener(this);
        findViewById(R.id.rl_self_care).setOnClickListener(this);

        addressRow = findViewById(R.id.rl_address);
        addressRow.setOnClickListener(this);

        addressTypeRow = findViewById(R.id.rl_address_type);
        addressTypeRow.setOnClickListener(this);

        hospitalRow = findViewById(R.id.rl_hos);
        hospitalRow.setOnClickListener(this);

        // The free-text hospital name row gets no click listener; only its visibility is toggled.
        hospitalNameRow = findViewById(R.id.rl_hos_name);

        findViewById(R.id.rv_bottom).setOnClickListener(this);
        findViewById(R.id.rl_relationship).setOnClickListener(this);

        addressDetailsRow = findViewById(R.id.rl_address_details);
        departmentRow = findViewById(R.id.rl_department);

        nameEdit = (EditText) findViewById(R.id.et_name);
        hospitalNameEdit = (EditText) findViewById(R.id.et_hos_name);
        departmentEdit = (EditText) findViewById(R.id.et_department);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        idNumberEdit = (EditText) findViewById(R.id.et_ID_number);

        relationshipText = (TextView) findViewById(R.id.tv_relationship);
        hospitalText = (TextView) findViewById(R.id.tv_hos);
        heightText = (TextView) findViewById(R.id.tv_height);
        weightText = (TextView) findViewById(R.id.tv_weight);
        selfCareText = (TextView) findViewById(R.id.tv_self_care);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressTypeText = (TextView) findViewById(R.id.tv_address_type);

        addressDetailsEdit = (EditText) findViewById(R.id.et_address_details);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        defaultSwitch = (Switch) findViewById(R.id.switch_default);

        // The listener is attached before showPatientDetails runs. Its setChecked call therefore
        // also styles the text for a loaded default state, since setChecked fires the listener
        // when the state changes.
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultSwitch.setSwitchTextAppearance(PatientDetailActivity.this, R.style.s_true);
                } else {
                    defaultSwitch.setSwitchTextAppearance(PatientDetailActivity.this, R.style.s_false);
                }
            }
        });
    }


    /**
     * Runs on every resume, so the option lists are requested again each time the screen comes
     * back to the front, and the listener is attached again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**加载被护理人参数*/
        if (detailsRequest == null) {
            detailsRequest = new PatientInfoAddCall(this);
        }

        detailsRequest.setListener(new PatientInfoAddCall.PatientInfoAddListener() {


            @Override
            public void onSuccess(Object listRes) {
                hideLoading();
                GetPatientDetailsRes res = (GetPatientDetailsRes) listRes;
                // Code 0 is treated as success; any other code shows res.msg as a toast and leaves
                // the stored lists untouched.
                if (res.code == 0) {
                    GetPatientDetailsRes.ListObj listObj = res.obj;
                    // Each list replaces the stored one only when the response carries a non-empty
                    // list; a null or empty list keeps the previous contents.
                    ArrayList<GetPatientDetailsRes.AddressType> addressTypes_ = listObj.addressTypeList;
                    if (addressTypes_ != null && addressTypes_.size() > 0) {
                        addressTypes.clear();
                        addressTypes.addAll(addressTypes_);
                    }

                    ArrayList<GetPatientDetailsRes.AddressType> heightOptions_ = listObj.heightList;
                    if (heightOptions_ != null && heightOptions_.size() > 0) {
                        heightOptions.clear();
                        heightOptions.addAll(heightOptions_);
                    }

                    ArrayList<GetPatientDetailsRes.AddressType> weightOptions_ = listObj.weightList;
                    if (weightOptions_ != null && weightOptions_.size() > 0) {
                        weightOptions.clear();
                        weightOptions.addAll(weightOptions_);
                    }

                    ArrayList<GetPatientDetailsRes.AddressType> relationshipOptions_ = listObj.relationshipList;
                    if (relationshipOptions_ != null && relationshipOptions_.size() > 0) {
                        relationshipOptions.clear();
                        relationshipOptions.addAll(relationshipOptions_);
                    }

                    ArrayList<GetPatientDetailsRes.AddressType> selfCareOptions_ = listObj.selfCareList;
                    if (selfCareOptions_ != null && selfCareOptions_.size() > 0) {
                        selfCareOptions.clear();
                        selfCareOptions.addAll(selfCareOptions_);
                    }

                    ArrayList<GetPatientDetailsRes.AddressType> ageOptions_ = listObj.ageList;
                    if (ageOptions_ != null && ageOptions_.size() > 0) {
                        ageOptions.clear();
                        ageOptions.addAll(ageOptions_);
                    }
                    ArrayList<GetPatientDetailsRes.ProvinceObj> provinces_ = listObj.sysAreaList;
                    if (provinces_ != null && provinces_.size() > 0) {
                        provinces.clear();
                        provinces.addAll(provinces_);
                    }

                    ArrayList<GetPatientDetailsRes.SysHosObj> hospitals_ = listObj.sysHosList;
                    if (hospitals_ != null && hospitals_.size() > 0) {
                        hospitals.clear();
                        hospitals.addAll(hospitals_);
                    }


                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.showToast(error);
            }

        });
        // The loading indicator is hidden again in both callbacks above.
        detailsRequest.doRequest();
        showLoading();
    }

    @Override
    protected void onRightClick() {
        if (initRequest == null) {
            initRequest = new PatientSaveCall(this);
        }
        super.onRightClick();
    }

    /**
     * Dispatches on the clicked view id: rv_bottom saves, the other listed rows open a picker, and
     * any other id goes to the base class.
     */
    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rv_bottom) {
            /**保存信息*/
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            String idNumber = idNumberEdit.getText().toString().trim();
            String detailAddress = addressDetailsEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }

            // selfCare is never typed; it is set only by the self-care pick (type 1115) or arrives
            // with the loaded record.
            if (TextUtils.isEmpty(patientDetails.selfCare)) {
                ToastUtil2.showToast("请选择自理能力");
                return;
            }


            if (saveRequest == null) {
                saveRequest = new PatientSaveCall(this);
            }

            // Optional typed fields are copied only when non-empty, so a blank field leaves that
            // body property as getRequest returned it.
            PatientListRes.PatientDetails body = saveRequest.getRequest();
            String remark = remarkEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(remark)) {
                body.remark = remark;
            }

            if (!TextUtils.isEmpty(phone)) {
                body.phone = phone;
            }

            if (!TextUtils.isEmpty(idNumber)) {
                body.idNumber = idNumber;
            }

            if (!TextUtils.isEmpty(detailAddress)) {
                body.detailAddress = detailAddress;
            }

            String deptName = departmentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(deptName)) {
                body.deptName = deptName;
            }

            String dictionaryId = this.patientDetails.dictionaryId;
            String serviceAddressType = this.patientDetails.serviceAddressType;
            // serviceAddressType and its name come from the model, which the 1117 pick sets, and
            // they are copied even when null.
            body.serviceAddressType = serviceAddressType;
            body.serviceAddressTypeName = this.patientDetails.serviceAddressTypeName;
            if (!TextUtils.isEmpty(dictionaryId)) {
                this.patientDetails.dictionaryId = dictionaryId;
            }

            body.name = name;
            // isDefault is encoded as "1" or "0" from the switch, the same encoding that
            // showPatientDetails reads.
            if (defaultSwitch.isChecked()) {
                body.isDefault = "1";
            } else {
                body.isDefault = "0";
            }

            body.loginUserId = UserSession.getUser().id;
            // A non-empty patient id switches the call to its update service and names the record;
            // otherwise the call stays in its default mode for a new record.
            if (!TextUtils.isEmpty(this.patientDetails.id)) {
                saveRequest.switchToUpdateService();
                body.patientId = this.patientDetails.id;
            }
            // Picked values are taken from the model rather than from the views, because onResult
            // writes each pick into the model.
            body.selfCareName = this.patientDetails.selfCareName;
            body.selfCare = this.patientDetails.selfCare;
            body.sex = this.patientDetails.sex;
            body.weight = this.patientDetails.weight;
            body.height = this.patientDetails.height;
            body.dictionaryId = this.patientDetails.dictionaryId;
            body.dictionaryName = this.patientDetails.dictionaryName;
            body.carerHosId = this.patientDetails.carerHosId;
            // For carerHosId "9999" the name comes from the free-text field; otherwise the name
            // stored by the hospital pick or by the loaded record is used.
            if (TextUtils.equals("9999", this.patientDetails.carerHosId)) {
                body.hosName = hospitalNameEdit.getText().toString().trim();
            } else {
                body.hosName = this.patientDetails.hosName;
            }
            body.provinceCode = this.patientDetails.provinceCode;
            body.cityCode = this.patientDetails.cityCode;
            body.countryCode = this.patientDetails.countryCode;
            body.provinceName = this.patientDetails.provinceName;
            body.cityName = this.patientDetails.cityName;
            body.countryName = this.patientDetails.countryName;
            body.age = this.patientDetails.age;
            Log.e("req ", JsonUtil.toJson(saveRequest.getRequest()));
            saveRequest.setListener(new PatientSaveCall.PatientSaveListener() {

                @Override
                public void onSuccess(Object res_) {
                    hideLoading();
                    PatientListRes res = (PatientListRes) res_;
                    // On code 0 an AddressPickedEvent is posted on the default EventBus before the
                    // screen closes, so any subscriber can react. Other codes show res.msg and
                    // keep the screen open.
                    if (res.code == 0) {
                        EventBus.getDefault().post(new AddressPickedEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error) {
                    hideLoading();
                    ToastUtil2.showToast(error);
                }
            });
            saveRequest.doRequest();
            showLoading();
        } else if (id == R.id.rl_height) {
            /* 选择身高 */
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Each picker call pairs a type code with the list it shows, and onResult uses the
            // same code to index that list; height uses 1113.
            optionPicker.setDataByType(1113, heightOptions);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_weight) {
            /* 选择体重 */
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Weight uses code 1114 and the weight list.
            optionPicker.setDataByType(1114, weightOptions);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_self_care) {
            /* 自理能力 */
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Self-care uses code 1115; its pick fills both selfCare and selfCareName, which lets
            // the save check pass.
            optionPicker.setDataByType(1115, selfCareOptions);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_address_type) {
            /* 选择服务方式 */
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Service method uses code 1117; its pick also switches which rows are visible.
            optionPicker.setDataByType(1117, addressTypes);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_address) {
            // Without a loaded province list the address picker does not open, and a toast is
            // shown instead.
            if (provinces.size() == 0) {
                ToastUtil2.showToast("暂不可选择地址");
                return;
            }
            /* 选择地址 */
            if (addressPicker == null) {
                addressPicker = new AddressPickerPopup(this);
                addressPicker.setOnPopupBackListener(this);
            }
            // The list is handed over on every open, so a later reload in onResume reaches the
            // picker the next time it opens.
            addressPicker.setProvinces(provinces);
            addressPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_hos) {
            /**选择医院*/
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Hospitals go through setHospitals and, unlike the other list pickers here, no type
            // code is passed.
            optionPicker.setHospitals(hospitals);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_relationship) {
            /* 选择关系 */
            if (optionPicker == null) {
                optionPicker = new SexAgeWheelPopup(this);
                optionPicker.setOnPopupBackListener(this);
            }
            // Relationship uses code 1116; its pick takes dictId from this list and the name from
            // the event.
            optionPicker.setDataByType(1116, relationshipOptions);
            optionPicker.showLocation(Gravity.BOTTOM);
        } else {
            super.onBarClick(id);
        }
    }


    /** Copies what the user has typed into patientDetails, so a redraw keeps it. */
    private void keepTypedFields() {
        // Text is copied untrimmed, unlike in save. The typed hospital name is kept only while
        // carerHosId is "9999", the case in which showPatientDetails shows that field.
        patientDetails.name = nameEdit.getText().toString();
        patientDetails.phone = phoneEdit.getText().toString();
        patientDetails.idNumber = idNumberEdit.getText().toString();
        patientDetails.detailAddress = addressDetailsEdit.getText().toString();
        patientDetails.deptName = departmentEdit.getText().toString();
        patientDetails.remark = remarkEdit.getText().toString();
        // Stored as "1" or "0" so that showPatientDetails restores the switch state after a
        // redraw.
        patientDetails.isDefault = defaultSwitch.isChecked() ? "1" : "0";
        if (TextUtils.equals("9999", patientDetails.carerHosId)) {
            patientDetails.hosName = hospitalNameEdit.getText().toString();
        }
    }

    @Override
    public void onResult(int type, int result, Object data) {
        // Each type code must match the one the picker was opened with. 1113 to 1117 come from
        // setDataByType in onBarClick, and 113 is read as an address result. Every list branch
        // uses event.position as an index into the list the picker was given, so that list must not
        // shrink between show and pick, or get throws.
        keepTypedFields();
        // Address results copy the three codes and names. showPatientDetails then shows the names
        // joined by spaces, but only when the service type is "1".
        if (type == 113) {
            AddressPickedEvent area = (AddressPickedEvent) data;
            this.patientDetails.cityCode = area.cityCode;
            this.patientDetails.provinceCode = area.provinceCode;
            this.patientDetails.countryCode = area.countryCode;
            this.patientDetails.cityName = area.cityName;
            this.patientDetails.provinceName = area.provinceName;
            this.patientDetails.countryName = area.countryName;
        } else if (type == 1116) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.dictionaryId = relationshipOptions.get(event.position).dictId;
            this.patientDetails.dictionaryName = event.itemName;
        } else if (type == 1111) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            // Position 0 maps to "M" and any other position maps to "F"; for example, position 1
            // gives "F".
            if (event.position == 0) {
                this.patientDetails.sex = "M";
            } else {
                this.patientDetails.sex = "F";
            }
        } else if (type == 1112) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.age = ageOptions.get(event.position).age;

        } else if (type == 1113) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.height = heightOptions.get(event.position).height;
        } else if (type == 1114) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.weight = weightOptions.get(event.position).weight;
        } else if (type == 1115) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            // Code and label are both read from the same list entry at the picked position.
            this.patientDetails.selfCare = selfCareOptions.get(event.position).selfCare;
            this.patientDetails.selfCareName = selfCareOptions.get(event.position).selfCareName;

        } else if (type == 1117) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.serviceAddressTypeName = addressTypes.get(event.position).serviceAddressTypeName;
            this.patientDetails.serviceAddressType = addressTypes.get(event.position).serviceAddressType;
            // Visibility is set here for the pick. showPatientDetails then repaints for the same
            // type: for "2" it also shows the department row and shows the name row again if
            // carerHosId is still "9999", and for "1" it hides the department row.
            if (TextUtils.equals("2", this.patientDetails.serviceAddressType)) {
                addressRow.setVisibility(View.GONE);
                addressDetailsRow.setVisibility(View.GONE);
                hospitalRow.setVisibility(View.VISIBLE);
                hospitalNameRow.setVisibility(View.GONE);
            } else {
                addressRow.setVisibility(View.VISIBLE);
                addressDetailsRow.setVisibility(View.VISIBLE);
                hospitalRow.setVisibility(View.GONE);
                hospitalNameRow.setVisibility(View.GONE);
            }
        } else if (type == 1118) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            this.patientDetails.hosName = event.itemName;
            // The hospital id comes from hospitals at the picked position, while the label comes
            // from the event.
            this.patientDetails.carerHosId = hospitals.get(event.position).id;
            // For carerHosId "9999", the free-text hospital name row is shown and hosName is
            // cleared, so it starts empty rather than holding the picked item's label.
            // showPatientDetails then leaves that row empty because hosName is blank.
            if (TextUtils.equals("9999", this.patientDetails.carerHosId)) {
                hospitalNameRow.setVisibility(View.VISIBLE);
                this.patientDetails.hosName = "";
            } else {
                hospitalNameRow.setVisibility(View.GONE);
            }
        }
        // Repainting after every result keeps labels and row visibility in step with the model;
        // keepTypedFields above stops the repaint from overwriting typed text with stale values.
        showPatientDetails();
        super.onResult(type, result, data);
    }


}
