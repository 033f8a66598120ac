/*
 * Collects a patient's details, body measurements, lipid and glucose values, blood pressure
 * answers and risk factors from a form, and submits them as one blood-lipid risk assessment
 * request. bindViews attaches a listener to every input, and each listener writes its value
 * straight into one of six part objects created in onCreate, so the parts follow the form as the
 * user edits it. onBarClick checks the required basic fields in a fixed order, attaches the parts
 * to the request and sends it through ApiRequest. A successful reply that carries a report link
 * opens a dialog that can open the order screen, passing it the entered ID card number.
 */
package dranodor.ui.activity.blood_assessment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;

import dranodor.net.req.blood_assessment.SubmitBloodAssessmentReq;
import dranodor.net.res.blood_assessment.SubmitBloodAssessmentRes;

import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

import dranodor.R;
import app.net.api.request.ApiRequest;

/**
 * Submission never reads the views directly: onBarClick reads only the part objects that the
 * listeners fill, so any new input needs its own listener writing into one of them before its
 * value can reach the server.
 */
public class BloodAssessmentActivity extends TitleBarActivity {
    /**
     * Text inputs. bindViews pairs each one with a watcher that stores its trimmed text as a
     * string in a part object. Nothing is parsed as a number, so values like age or weight are
     * sent exactly as typed, minus surrounding spaces.
     */
    private EditText nameEdit;
    private EditText ageEdit;
    private EditText phoneEdit;
    private EditText idNumberEdit;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText waistEdit;
    private EditText tcEdit;
    private EditText tgEdit;
    private EditText ldlEdit;
    private EditText hdlEdit;
    private EditText bloodSugarEdit;
    private EditText systolicEdit;
    private EditText diastolicEdit;

    /**
     * Container and radio group for the hypertension level choice; the two hypertension radio
     * buttons switch both of them between VISIBLE and GONE together.
     */
    private View pressureLevelLayout;
    private View pressureLevelGroup;

    /**
     * Radio buttons come in yes/no or either/or pairs. Every listener acts only when its own
     * button becomes checked, so the button that is unchecked at the same moment writes nothing
     * and the newly checked one decides the stored value.
     */
    private RadioButton manRadio;
    private RadioButton womenRadio;
    private RadioButton lightestLabourRadio;
    private RadioButton lightLabourRadio;
    private RadioButton moderateLabourRadio;
    private RadioButton hasHypertensionRadio;
    private RadioButton noHypertensionRadio;
    private RadioButton pressureLevel1Radio;
    private RadioButton pressureLevel2Radio;
    private RadioButton hasMedicineRadio;
    private RadioButton noMedicineRadio;
    private RadioButton hasDiabetesRadio;
    private RadioButton noDiabetesRadio;
    private RadioButton noComplicationsRadio;
    private RadioButton hasComplicationsRadio;
    private RadioButton noLipidLoweringRadio;
    private RadioButton hasLipidLoweringRadio;
    private RadioButton chd3Radio;
    private RadioButton chd4Radio;
    private RadioButton hasSmokingRadio;
    private RadioButton noSmokingRadio;

    /**
     * Checkboxes for extreme risk conditions. Each adds or removes its own fixed label in
     * patRiskFactorInfo.extremeRiskFactors, so several can be selected at once.
     */
    private CheckBox acsCheck;
    private CheckBox scadCheck;
    private CheckBox revascularizationCheck;
    private CheckBox icmCheck;
    private CheckBox isCheck;
    private CheckBox tciaCheck;
    private CheckBox pasdCheck;

    /**
     * The request and its six parts are created once in onCreate and reused for every submit.
     * onBarClick reattaches the same part instances each time, so later edits change objects the
     * request already holds.
     */
    public SubmitBloodAssessmentReq request;
    public SubmitBloodAssessmentReq.BasePatInfo basePatInfo;
    public SubmitBloodAssessmentReq.PatBmiInfo patBmiInfo;
    public SubmitBloodAssessmentReq.PatLipidInfo patLipidInfo;
    public SubmitBloodAssessmentReq.PatGlucoseInfo patGlucoseInfo;
    public SubmitBloodAssessmentReq.PatBloodPressureInfo patBloodPressureInfo;
    public SubmitBloodAssessmentReq.PatRiskFactorInfo patRiskFactorInfo;

    /**
     * Looks up every input and attaches its listener. It must run after setContentLayout, because
     * findViewById finds nothing before the layout is set, and after the part objects exist,
     * because the listeners write into them.
     */
    private void bindViews() {
        // The commit button uses this activity as its click listener; its id is the one onBarClick
        // checks before validating and sending.
        findViewById(R.id.tv_commit).setOnClickListener(this);

        nameEdit = findViewById(R.id.et_name);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty, a shape every watcher below repeats.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means input of only spaces is stored as an empty string, which
                // TextUtils.isEmpty in onBarClick rejects; for example "  Li " is stored as "Li".
                String content = editable.toString().trim();
                basePatInfo.name = content;
            }
        });

        ageEdit = findViewById(R.id.et_age);
        ageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // Age stays a string; neither this watcher nor the submit check tests digits or
                // range, only that the value is not empty.
                basePatInfo.age = content;
            }
        });
        // The mobile number is stored as typed after trimming; submit checks only that it is not
        // empty.
        phoneEdit = findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                basePatInfo.mobile = content;
            }
        });
        idNumberEdit = findViewById(R.id.et_id_number);
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // This trimmed value is also what showReportDialog later passes to the order
                // screen.
                basePatInfo.idcard = content;
            }
        });
        heightEdit = findViewById(R.id.et_height);
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // Height and weight go into patBmiInfo, and onBarClick requires both.
                patBmiInfo.height = content;
            }
        });
        weightEdit = findViewById(R.id.et_weight);
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patBmiInfo.weight = content;
            }
        });
        waistEdit = findViewById(R.id.et_waist);
        waistEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // The waist value is stored on basePatInfo, and onBarClick checks it there as a
                // required field.
                basePatInfo.waistLength = content;
            }
        });
        tcEdit = findViewById(R.id.et_tc);
        tcEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // The four lipid values and fasting glucose are not checked in onBarClick, so they
                // are sent whether or not they were ever typed.
                patLipidInfo.tc = content;
            }
        });
        tgEdit = findViewById(R.id.et_tg);
        tgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patLipidInfo.tg = content;
            }
        });
        ldlEdit = findViewById(R.id.et_ldl);
        ldlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patLipidInfo.ldlc = content;
            }
        });
        hdlEdit = findViewById(R.id.et_hdl);
        hdlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patLipidInfo.hdlc = content;
            }
        });
        bloodSugarEdit = findViewById(R.id.et_blood_sugar);
        bloodSugarEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patGlucoseInfo.fastingGlucose = content;
            }
        });
        systolicEdit = findViewById(R.id.et_sys_pressure);
        systolicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // Systolic and diastolic values are not required at submit; they are sent with
                // whatever the fields last held.
                patBloodPressureInfo.systolicPressure = content;
            }
        });
        diastolicEdit = findViewById(R.id.et_dia_pressure);
        diastolicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                patBloodPressureInfo.diastolicPressure = content;
            }
        });

        pressureLevelLayout = findViewById(R.id.ll_pressure_level);
        pressureLevelGroup = findViewById(R.id.rg_pressure_level);

        manRadio = findViewById(R.id.rb_man);
        manRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Sex is sent as the code "1" or "2". In this class only these two listeners set
                // it, and onBarClick refuses to submit while it is empty.
                if (b) {
                    basePatInfo.sex = "1";
                }
            }
        });
        womenRadio = findViewById(R.id.rb_women);
        womenRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    basePatInfo.sex = "2";
                }
            }
        });
        lightestLabourRadio = findViewById(R.id.rb_lightest);
        lightestLabourRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Labour intensity is stored as a fixed keyword; the three buttons map to
                    // "extremelyLight", "light" and "moderate", and submit requires one of them to
                    // have been checked.
                    basePatInfo.labourIntensity = "extremelyLight";
                }
            }
        });
        lightLabourRadio = findViewById(R.id.rb_light);
        lightLabourRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    basePatInfo.labourIntensity = "light";
                }
            }
        });
        moderateLabourRadio = findViewById(R.id.rb_high);
        moderateLabourRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    basePatInfo.labourIntensity = "moderate";
                }
            }
        });
        hasHypertensionRadio = findViewById(R.id.rb_has_pressure);
        hasHypertensionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Choosing yes shows the level controls so that a level can be picked; the
                    // level value itself is set only by the two level buttons below.
                    pressureLevelLayout.setVisibility(View.VISIBLE);
                    pressureLevelGroup.setVisibility(View.VISIBLE);
                    patBloodPressureInfo.hypertensionFlag = true;
                }
            }
        });
        noHypertensionRadio = findViewById(R.id.rb_no_pressure);
        noHypertensionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Choosing no hides the level controls and sets the flag to false; none of the
                    // hypertension answers are checked at submit.
                    pressureLevelLayout.setVisibility(View.GONE);
                    pressureLevelGroup.setVisibility(View.GONE);
                    patBloodPressureInfo.hypertensionFlag = false;
                }
            }
        });
        pressureLevel1Radio = findViewById(R.id.rb_pressure_level1);
        pressureLevel1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The level is sent as a fixed label string, not as a number.
                    patBloodPressureInfo.bloodPressureLevelDesc = "1级";
                }
            }
        });
        pressureLevel2Radio = findViewById(R.id.rb_pressure_level2);
        pressureLevel2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patBloodPressureInfo.bloodPressureLevelDesc = "2级";
                }
            }
        });
        hasMedicineRadio = findViewById(R.id.rb_has_pressure_medicine);
        hasMedicineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The medication answer is written only by this pair, whatever the
                    // hypertension answer is.
                    patBloodPressureInfo.medicineFlag = true;
                }
            }
        });
        noMedicineRadio = findViewById(R.id.rb_no_pressure_medicine);
        noMedicineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patBloodPressureInfo.medicineFlag = false;
                }
            }
        });
        hasDiabetesRadio = findViewById(R.id.rb_has_diabetes);
        hasDiabetesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Diabetes and complication answers are independent here: either pair can be
                    // set regardless of the other.
                    patGlucoseInfo.diabetesFlag = true;
                }
            }
        });
        noDiabetesRadio = findViewById(R.id.rb_no_diabetes);
        noDiabetesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patGlucoseInfo.diabetesFlag = false;
                }
            }
        });
        hasComplicationsRadio = findViewById(R.id.rb_has_complications);
        hasComplicationsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patGlucoseInfo.complicationFlag = true;
                }
            }
        });
        noComplicationsRadio = findViewById(R.id.rb_no_complications);
        noComplicationsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patGlucoseInfo.complicationFlag = false;
                }
            }
        });
        hasLipidLoweringRadio = findViewById(R.id.rb_has_lipid_lowering);
        hasLipidLoweringRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The lipid-lowering answer is stored on patLipidInfo next to the lipid values
                    // typed above.
                    patLipidInfo.lipidLoweringDrugsFlag = true;
                }
            }
        });
        noLipidLoweringRadio = findViewById(R.id.rb_no_lipid_lowering);
        noLipidLoweringRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patLipidInfo.lipidLoweringDrugsFlag = false;
                }
            }
        });
        chd3Radio = findViewById(R.id.rb_chd_3);
        chd3Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // This value goes on the request itself rather than on a part object, so it is
                    // set directly and is not touched when onBarClick reattaches the parts.
                    request.chronicHeartDisease = "3期";
                }
            }
        });
        chd4Radio = findViewById(R.id.rb_chd_4);
        chd4Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    request.chronicHeartDisease = "4期";
                }
            }
        });
        hasSmokingRadio = findViewById(R.id.rb_has_somke);
        hasSmokingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The smoking answer shares patRiskFactorInfo with the extreme risk list built
                    // by the checkboxes below.
                    patRiskFactorInfo.smokingFlag = true;
                }
            }
        });
        noSmokingRadio = findViewById(R.id.rb_no_smoke);
        noSmokingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    patRiskFactorInfo.smokingFlag = false;
                }
            }
        });

        acsCheck = findViewById(R.id.cb_acs);
        acsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The list is created on the first toggle and written back at the end, and that
                // write-back is what stores a new list on the part. When a list already exists,
                // the write-back just reassigns the same instance.
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String acs = "急性冠状动脉综合征";
                if (b) {
                    // Each check appends, so the list order follows click order: checking this box
                    // and then the next one gives [this label, next label].
                    extremeRisks.add(acs);
                } else {
                    // ArrayList.remove(Object) drops the first equal string and does nothing when
                    // none is present, so unchecking removes one copy of this label.
                    extremeRisks.remove(acs);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        // Same add-or-remove pattern as the box above; only the label string differs, and the same
        // holds for the boxes that follow.
        scadCheck = findViewById(R.id.cb_scad);
        scadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String scad = "稳定性冠心病";
                if (b) {
                    extremeRisks.add(scad);
                } else {
                    extremeRisks.remove(scad);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        revascularizationCheck = findViewById(R.id.cb_revascularization);
        revascularizationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String reValue = "血运重建术后";
                if (b) {
                    extremeRisks.add(reValue);
                } else {
                    extremeRisks.remove(reValue);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        icmCheck = findViewById(R.id.cb_icm);
        icmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String icm = "缺血性心肌病";
                if (b) {
                    extremeRisks.add(icm);
                } else {
                    extremeRisks.remove(icm);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        isCheck = findViewById(R.id.cb_is);
        isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String is = "缺血性卒中";
                if (b) {
                    extremeRisks.add(is);
                } else {
                    extremeRisks.remove(is);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        tciaCheck = findViewById(R.id.cb_tcia);
        tciaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String tcia = "短暂性脑缺血发作";
                if (b) {
                    extremeRisks.add(tcia);
                } else {
                    extremeRisks.remove(tcia);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
        // Last checkbox of the group; it shares the same list, so its label sits among the others
        // in click order.
        pasdCheck = findViewById(R.id.cb_pasd);
        pasdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ArrayList<String> extremeRisks = patRiskFactorInfo.extremeRiskFactors;
                if (extremeRisks == null) {
                    extremeRisks = new ArrayList<String>();
                }
                String pasd = "外周动脉粥样硬化病";
                if (b) {
                    extremeRisks.add(pasd);
                } else {
                    extremeRisks.remove(pasd);
                }
                patRiskFactorInfo.extremeRiskFactors = extremeRisks;
            }
        });
    }

    /**
     * Only the commit id does anything here beyond the base handling. Validation stops at the
     * first missing required value and shows a single toast, so nothing is sent until all nine
     * basic fields are filled. For example, with name filled and age blank, only the age toast
     * appears and no request is built.
     */
    @Override
    protected void onBarClick(int resId) {
        // The base handling runs first, for every click id.
        super.onBarClick(resId);

        if (resId == R.id.tv_commit) {
            if (TextUtils.isEmpty(basePatInfo.name)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.age)) {
                ToastUtil2.showToast("请填写年龄");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.sex)) {
                ToastUtil2.showToast("请选择性别");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.mobile)) {
                ToastUtil2.showToast("请填写手机号");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.idcard)) {
                ToastUtil2.showToast("请填写身份证号码");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.waistLength)) {
                ToastUtil2.showToast("请填写腰围");
                return;
            }
            if (TextUtils.isEmpty(patBmiInfo.height)) {
                ToastUtil2.showToast("请填写身高");
                return;
            }
            if (TextUtils.isEmpty(patBmiInfo.weight)) {
                ToastUtil2.showToast("请填写体重");
                return;
            }
            if (TextUtils.isEmpty(basePatInfo.labourIntensity)) {
                ToastUtil2.showToast("请选择劳动强度");
                return;
            }
            // Parts are attached only after validation passes; because they are the same objects
            // each time, a repeated submit sends the current form state.
            request.baseInfo = basePatInfo;
            request.bmiInfo = patBmiInfo;
            request.lipidInfo = patLipidInfo;
            request.glucoseInfo = patGlucoseInfo;
            request.riskFactorInfo = patRiskFactorInfo;
            request.bloodPressureInfo = patBloodPressureInfo;

            // A new ApiRequest is made for each submit; the request and callback are set on it
            // before doRequest starts it.
            ApiRequest commitRequest = new ApiRequest(this);
            commitRequest.setReq(request);
            commitRequest.setCallback(new ApiRequest.ApiCallback() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    // The cast assumes the reply object for this request is a
                    // SubmitBloodAssessmentRes.
                    SubmitBloodAssessmentRes res = (SubmitBloodAssessmentRes) obj;
                    // Code 200 alone does not open the dialog: data and its reportPdfUrl must both
                    // be non-null, otherwise nothing is shown. Any other code shows the server's
                    // msg as a toast.
                    if (res.code == 200) {
                        SubmitBloodAssessmentRes.SubmitBloodAssessmentObj data = res.data;
                        if (data != null && data.reportPdfUrl != null) {
                            showReportDialog(data);
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String s) {
                    // On failure only the loading dialog is closed; the failure string is not
                    // shown to the user.
                    dismissLoadingDialog();
                }
            });
            commitRequest.doRequest();

            // The loading dialog is shown after the request is started; both callbacks dismiss it.
            showLoadingDialog();
        }
    }

    /**
     * Sets up the screen in the order the rest of the class needs: content layout, then the title
     * bar, then the request parts, then view binding.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_blood_assessment, true);
        applyDarkStyle();
        showBackIcon();
        // Sets the title bar text to the assessment title and clears any loading state before the
        // form is used.
        setBarTextOnly(1, "血脂风险评估");
        clearLoading();

        // These are created before bindViews, so every listener has a target object from its first
        // callback on.
        request = new SubmitBloodAssessmentReq();
        basePatInfo = new SubmitBloodAssessmentReq.BasePatInfo();
        patBmiInfo = new SubmitBloodAssessmentReq.PatBmiInfo();
        patLipidInfo = new SubmitBloodAssessmentReq.PatLipidInfo();
        patGlucoseInfo = new SubmitBloodAssessmentReq.PatGlucoseInfo();
        patBloodPressureInfo = new SubmitBloodAssessmentReq.PatBloodPressureInfo();
        patRiskFactorInfo = new SubmitBloodAssessmentReq.PatRiskFactorInfo();

        bindViews();
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    protected void onViewReady() { super.onViewReady(); }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // Marks the page load as failed before the base handling runs. The base handling receives
        // "" in place of tag.
        loadingFailed();
        super.handleServerMessage(what, data, msg, "");
    }

    /**
     * Builds a two-button dialog once a report exists; the message tells the user where the
     * generated reports are listed later.
     */
    private void showReportDialog(SubmitBloodAssessmentRes.SubmitBloodAssessmentObj data) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setMessage("您的血脂风险评估报告已经生成,在首页订单->血脂报告查询，即可查看您的所有报告。");

        builer.setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Read when the button is tapped, so it reflects the current idcard value, which
                // submit required to be non-empty.
                String certificateNum = basePatInfo.idcard;
                // The order screen receives the ID card number as its single string argument.
                ActivityNavigator.startActivity(BloodAssessmentOrderActivity.class, new String[]{"" + certificateNum});
            }
        });

        // A null listener still closes the dialog, because AlertDialog dismisses itself after any
        // of its buttons is clicked.
        builer.setNegativeButton("返回", null);
        builer.show();
    }
}
