/*
 * Lets the user pick a patient and a hospital card, and choose whether drugs are for the patient
 * or for another registered person. For cards whose number starts with "0" or "1", it also asks
 * for an in-hospital flag and a fund type before moving on. onCreate wires the views and starts
 * fetches for the picker options and tip text, and refreshPatInfo applies the card-prefix rule and
 * reloads the drug person list. The prescription button checks the collected choices and may run a
 * card check; goToSubmit then asks the server about a visit record and opens either the submit
 * screen or the department/doctor screen with the same values. Choices arrive through picker
 * results in onResult, EventBus subscribers and base-class callbacks for patient and card changes.
 */
package mroom.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.retrofits.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.CheckCardRequest;
import modulebase.net.check.CheckExistRequest;
import modulebase.net.check.DrugPersonTypeList;
import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckExistRes;
import modulebase.net.res.check.CheckRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.dialog.PickerDialog;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import mroom.R;
import mroom.net.manager.drugperson.DrugPersonListApi;
import mroom.net.manager.drugperson.DrugPersonTipsApi;
import mroom.net.req.drug_person.GetDrugPersonListReq;
import mroom.net.res.drug_person.GetDrugPersonListRes;
import mroom.net.res.drug_person.GetDrugPersonTipsRes;
import mroom.ui.drugperson.DrugPersonAdapter;
import mroom.ui.event.BaseEvent;
import mroom.ui.patient.RegisterConfirmParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

public class MRoomHomePatActivity extends PatSelectActivity {
    /**
     * Created lazily on the first picker-row tap and shared by both rows; the code passed to
     * setData decides which list it shows and which field onResult fills.
     */
    private PickerDialog picker;

    private View personTypeRow;
    private View inHosRow;
    private TextView isInHosTv;
    private TextView personTypeTv;

    /**
     * Set only in onResult from a picker choice and null until then; the prescription button reads
     * a null choice as an empty value.
     */
    private GetDrugPersonTypeListRes.DrugPersonType selectedInHos;
    private GetDrugPersonTypeListRes.DrugPersonType selectedPersonType;

    /**
     * Both lists are replaced by loadPersonTypes on a successful reply and stay null until that
     * reply arrives; they are handed to the picker as they are.
     */
    private ArrayList<GetDrugPersonTypeListRes.DrugPersonType> hospFlagList;
    private ArrayList<GetDrugPersonTypeListRes.DrugPersonType> fundTypeList;

    private TextView topTipsTv;
    private TextView tipsTv;

    TextView patCardOptionTv;
    /**
     * The person drugs are requested for in "others" mode: each successful list reload sets it to
     * the first entry, and a tap in the list replaces it.
     */
    GetDrugPersonListRes.DrugPerson selectedPerson;

    /**
     * These four values are computed when the prescription button is pressed and read later inside
     * goToSubmit's reply callback, so they must stay fields rather than locals.
     */
    String drugPersonId;
    String patientType;
    String personTypeValue;
    String inHosValue;
    /**
     * Stays false until onCardPromptDismissed runs, so every onResume before that repeats
     * checkIdCard.
     */
    private boolean dataLoaded;
    ArrayList<GetDrugPersonListRes.DrugPerson> drugPersonList = new ArrayList<>();
    private RadioButton selfRadio;
    private RadioButton othersRadio;
    private RecyclerView personRecycler;
    private DrugPersonListApi drugPersonListApi;
    private DrugPersonAdapter drugPersonAdapter;
    /**
     * Starts true and is toggled only by the two mode radios; it drives the list visibility in
     * refreshPatInfo and onPatUpdateEvent and the patientType sent onward.
     */
    private boolean isSelfPatient = true;

    TextView patCardTv;
    TextView patNameTv;
    TextView patNumberTv;
    TextView patPhoneTv;
    TextView hospitalNameTv;
    private View addPersonView;
    private RadioButton medicalRadio;
    private RadioButton hurtRadio;

    /**
     * When false, the prescription button shows cardErrorMsg and neither checks the card nor
     * navigates.
     */
    private boolean cardCheckEnabled = true;
    private String cardErrorMsg = "";
    private CheckCardRequest checkCardApi;
    private CheckExistRequest checkExistApi;
    private View medicalView;
    private View medicalRow;
    /**
     * "1" from the medical radio, "2" from the injury radio, "0" for cards not starting with
     * "0"/"1"; null until one of these runs. It goes to the card check and to both next screens.
     */
    private String bookType;
    private String hosId;
    private DrugPersonTypeList drugPersonTypeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mroom_activity_home_pat, true);
        setBarTextOnly(1, "选择就诊人");
        showBackIcon();
        applyDarkStyle();
        // flowType is an inherited field filled from the "arg0" intent extra.
        flowType = readStringExtra("arg0");

        // 查找信息
        patCardTv = findViewById(R.id.pat_card_tv);
        hospitalNameTv = findViewById(R.id.hospital_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        patNumberTv = findViewById(R.id.pat_number_tv);
        patPhoneTv = findViewById(R.id.pat_phone_tv);
        patCardOptionTv = findViewById(R.id.pat_card_option_tv);
        patCardOptionTv.setOnClickListener(this);

        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);

        //代开方式
        selfRadio = findViewById(R.id.rb_self);
        othersRadio = findViewById(R.id.rb_others);
        medicalRadio = findViewById(R.id.rb_medical);
        hurtRadio = findViewById(R.id.rb_hurt);
        personRecycler = findViewById(R.id.rc_person_info);
        addPersonView = findViewById(R.id.tv_add_person);
        addPersonView.setOnClickListener(this);

        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        //代开项
        inHosRow = findViewById(R.id.rv_is_in_hos);
        inHosRow.setOnClickListener(this);
        personTypeRow = findViewById(R.id.rv_person_type);
        personTypeRow.setOnClickListener(this);
        isInHosTv = findViewById(R.id.tv_is_in_hos);
        personTypeTv = findViewById(R.id.tv_person_type);

        //tips
        tipsTv = findViewById(R.id.tv_tips);
        topTipsTv = findViewById(R.id.tv_top_tips);

        medicalRow = findViewById(R.id.rv_medical);
        medicalView = findViewById(R.id.view_medical);

        // 显示默认就诊人信息
        refreshPatInfo();

        // The same literal hospital id is also written directly into the card check and visit
        // record requests.
        hosId = "01001";
        setHosCode(hosId);

        if (!TextUtils.isEmpty(userIdcard)) {
            reloadAfterHosChange();
        } else {
            loadDefault();
        }

        //代开选择
        othersRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (othersRadio.isChecked()) {
                    isSelfPatient = false;
                    personRecycler.setVisibility(View.VISIBLE);
                    addPersonView.setVisibility(View.VISIBLE);
                }
            }
        });
        selfRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selfRadio.isChecked()) {
                    isSelfPatient = true;
                    personRecycler.setVisibility(View.GONE);
                    addPersonView.setVisibility(View.GONE);
                }
            }
        });

        // Both type radios show the same two option rows and differ only in bookType; a later
        // refreshPatInfo recomputes bookType from hurtRadio alone.
        medicalRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (medicalRadio.isChecked()) {
                    bookType = "1";
                    inHosRow.setVisibility(View.VISIBLE);
                    personTypeRow.setVisibility(View.VISIBLE);
                }
            }
        });
        hurtRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (hurtRadio.isChecked()) {
                    bookType = "2";
                    inHosRow.setVisibility(View.VISIBLE);
                    personTypeRow.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both requests start without waiting for each other; until loadPersonTypes replies, the
        // pickers receive null lists.
        loadPersonTypes();
        loadTips();
    }

    /**
     * Fetches the top tip text: code 0 puts res.obj into topTipsTv, any other code or a network
     * error is shown as a toast.
     */
    private void loadTips() {
        DrugPersonTipsApi apiObj = new DrugPersonTipsApi(this);
        apiObj.setListener(new DrugPersonTipsApi.DrugPersonTipsListener() {
            @Override
            public void onSuccess(Object result) {
                GetDrugPersonTipsRes res = (GetDrugPersonTipsRes) result;

                if (res.code == 0) {
                    topTipsTv.setText(res.obj);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        apiObj.send();
    }

    /**
     * Reuses one request object and replaces its listener on each call; on a failed code both
     * option lists keep their previous values, which are null at first.
     */
    private void loadPersonTypes() {
        if (drugPersonTypeApi == null) {
            drugPersonTypeApi = new DrugPersonTypeList(this);
        }
        drugPersonTypeApi.setListener(new DrugPersonTypeList.DrugPersonTypeListener() {
            @Override
            public void onSuccess(Object result) {
                GetDrugPersonTypeListRes res = (GetDrugPersonTypeListRes) result;

                if (res.code == 0) {
                    GetDrugPersonTypeListRes.DrugPersonTypeObj obj = res.obj;
                    fundTypeList = obj.fundtypeList;
                    hospFlagList = obj.hospflgList;
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        drugPersonTypeApi.doRequest();
    }

    /**
     * Until dataLoaded is set, every return to this screen, for example back from a bind screen,
     * runs checkIdCard again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            checkIdCard();
        }
    }

    /**
     * After the base class reports its card prompt closed, later resumes skip checkIdCard and the
     * data is refreshed from the server once here.
     */
    @Override
    protected void onCardPromptDismissed() {
        dataLoaded = true;
        refreshFromServer();
    }

    /**
     * Shows the current patient and re-derives everything that depends on the selected card, so it
     * must run after any patient or card change.
     */
    private void refreshPatInfo() {
        IllPatRes pat = getCurrentPat();

        // 未选卡时，默认选中以0或1开头的就诊卡
        List<UserCommonPatRecord> userCommonPatRecords = pat.userCommonPatRecords;
        String currentRecordId = pat.getOptionKh();
        // Only when no card is selected yet, the first record in list order whose number starts
        // with "0" or "1" becomes the selected card. Records with empty numbers are skipped.
        // Example: records "2005", "1003", "0007" with no selection give "1003".
        if (TextUtils.isEmpty(currentRecordId) && userCommonPatRecords != null) {
            for (int n = 0; n < userCommonPatRecords.size(); n++) {
                UserCommonPatRecord record = userCommonPatRecords.get(n);
                if (!TextUtils.isEmpty(record.compatRecord) && (record.compatRecord.startsWith("0") || record.compatRecord.startsWith("1"))) {
                    pat.setOptionKh(record.compatRecord);
                    break;
                }
            }
        }

        // 显示就诊人信息
        patNameTv.setText("姓名：" + pat.commpatName);
        patNumberTv.setText(pat.commpatIdcard);
        patPhoneTv.setText(pat.commpatMobile);
        ColorTextUtils.showCardNo(pat.getdDefaultKhShow(), patCardTv);

        //刷新按钮
        String btnText = !pat.isOptionKh() ? "去绑卡" : "切换就诊卡";
        patCardOptionTv.setText(btnText);

        //判断卡的类型
        String compatRecord = pat.getOptionKh();

        // This card-prefix rule is repeated in onPatUpdateEvent and must stay the same there. A
        // "0"/"1" card shows all three rows and sets bookType "2" if injury is checked, else "1";
        // any other card hides them and sets "0". With no card, the rows are hidden and bookType
        // keeps its last value.
        if (!TextUtils.isEmpty(compatRecord)) {
            if (compatRecord.startsWith("0") || compatRecord.startsWith("1")) {
                inHosRow.setVisibility(View.VISIBLE);
                personTypeRow.setVisibility(View.VISIBLE);
                medicalRow.setVisibility(View.VISIBLE);
                bookType = hurtRadio.isChecked() ? "2" : "1";
            } else {
                inHosRow.setVisibility(View.GONE);
                personTypeRow.setVisibility(View.GONE);
                medicalRow.setVisibility(View.GONE);
                bookType = "0";
            }
        } else {
            inHosRow.setVisibility(View.GONE);
            personTypeRow.setVisibility(View.GONE);
            medicalRow.setVisibility(View.GONE);
        }

        // The drug person list belongs to the current patient, so it is reloaded on every refresh,
        // including after a patient switch.
        loadDrugPersons();

        // The mode radios only change visibility when toggled, so the current mode is applied here
        // again after each refresh.
        if (isSelfPatient) {
            addPersonView.setVisibility(View.GONE);
            personRecycler.setVisibility(View.GONE);
        } else {
            addPersonView.setVisibility(View.VISIBLE);
            personRecycler.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads the drug person list for the logged-in user and the current
     * patient. On success it refills the list and preselects the first entry. On a failed code,
     * the list and selection stay as they were.
     */
    public void loadDrugPersons() {
        if (drugPersonListApi == null) {
            drugPersonListApi = new DrugPersonListApi(this);
        }
        // The request object belongs to the API instance and is reused; both ids are overwritten
        // before each send.
        GetDrugPersonListReq request = drugPersonListApi.getRequest();
        request.loginUserId = app.getUserPat().id;
        request.userCommonPatId = getCurrentPat().id;
        drugPersonListApi.setListener(new DrugPersonListApi.DrugPersonListListener() {
            @Override
            public void onSuccess(Object result) {
                // Each reply path closes the loading dialog that is shown right after send.
                dismissLoadingDialog();
                GetDrugPersonListRes res = (GetDrugPersonListRes) result;
                if (res.code == 0) {
                    ArrayList<GetDrugPersonListRes.DrugPerson> list = res.list;
                    // A null list leaves the old entries on screen but clears the selection.
                    // Example: two persons shown, reply list null; the adapter still lists both,
                    // selectedPerson is null, and "others" mode is then blocked with "请选择代开药人".
                    if (list != null) {
                        drugPersonList.clear();
                        drugPersonList.addAll(list);
                        if (drugPersonList.size() > 0) {
                            // The first entry is marked checked and selected, so a reload of [A,
                            // B] selects A with no tap needed.
                            drugPersonList.get(0).isChecked = true;
                            selectedPerson = drugPersonList.get(0);
                        } else {
                            selectedPerson = null;
                        }

                        // The adapter is built once around drugPersonList; later reloads refill
                        // that same list in place with clear and addAll and only notify, so the
                        // adapter never needs the list again.
                        if (drugPersonAdapter == null) {
                            drugPersonAdapter = new DrugPersonAdapter(drugPersonList, getResources(), MRoomHomePatActivity.this);
                            drugPersonAdapter.setListener(new DrugPersonAdapter.PersonClickListener() {
                                // A tap records the item as the selection and passes its position
                                // to the adapter.
                                @Override
                                public void onPersonClick(GetDrugPersonListRes.DrugPerson item, int position) {
                                    selectedPerson = item;
                                    item.isChecked = true;
                                    drugPersonAdapter.setSelectedPosition(position);
                                }
                            });

                            personRecycler.setAdapter(drugPersonAdapter);
                        } else {
                            drugPersonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        selectedPerson = null;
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
        drugPersonListApi.send();
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        // The change-patient button resets the hospital code and asks the base class for the
        // patient list; the result comes back through onPatsLoaded.
        if (id == R.id.pat_change_tv) {
            setHosCode(hosId);
            initPatList();
            return;
        }

        IllPatRes pat = getCurrentPat();
        if (id == R.id.pat_prescription_tv) {
            String compatRecord = pat.getOptionKh();
            boolean isOptionKh = pat.isOptionKh();
            // With no selected card, isOptionKh chooses between a toast asking the user to pick a
            // card and the bind-account dialog.
            if (TextUtils.isEmpty(compatRecord) && isOptionKh) {
                ToastUtil2.showToast("请选择就诊卡");
                return;
            } else if (TextUtils.isEmpty(compatRecord) && !isOptionKh) {
                showBindHint();
                return;
            }

            //是否在院
            if (selectedInHos != null) {
                inHosValue = selectedInHos.value;
            } else {
                inHosValue = "";
            }
            ///人员类型
            if (selectedPersonType != null) {
                personTypeValue = selectedPersonType.value;
            } else {
                personTypeValue = "";
            }

            //是否代开
            if (isSelfPatient) {
                drugPersonId = "";
                patientType = "0";
            } else {
                if (selectedPerson != null) {
                    drugPersonId = selectedPerson.id;
                } else {
                    drugPersonId = "";
                }
                patientType = "1";
                if (TextUtils.isEmpty(drugPersonId)) {
                    ToastUtil2.showToast("请选择代开药人");
                    return;
                }
            }

            String cardId = getCurrentPat().getOptionKh();
            if (TextUtils.isEmpty(cardId)) {
                ToastUtil2.showToast("请绑定就诊卡");
                return;
            } else {
                // For "0"/"1" cards both picker values are required before going on; other cards
                // skip both checks.
                if (cardId.startsWith("0") || cardId.startsWith("1")) {
                    if (TextUtils.isEmpty(inHosValue)) {
                        ToastUtil2.showToast("请选择是否在院");
                        return;
                    }
                    if (TextUtils.isEmpty(personTypeValue)) {
                        ToastUtil2.showToast("请选择险种类型");
                        return;
                    }

                }
            }
            //是否允许继续
            if (cardCheckEnabled) {
                if (cardId.startsWith("0") || cardId.startsWith("1")) {
                    if (TextUtils.equals("1", bookType)) {
                        if (checkCardApi == null) {
                            checkCardApi = new CheckCardRequest(this);
                        }
                        // The check request is filled from the current patient, its selected card,
                        // the chosen fund type and bookType.
                        CheckCardReq request = checkCardApi.getRequest();
                        request.flag = "0";
                        request.fundtype = personTypeValue;
                        request.idcard = pat.commpatIdcard;
                        request.hzid = pat.patId;
                        request.patvisitId = pat.id;
                        request.medcardno = pat.getOptionKh();
                        request.hosId = "01001";
                        request.bookType = bookType;
                        Log.e("req ", new Gson().toJson(request));
                        Log.e("req ss", request.service);
                        checkCardApi.setListener(new CheckCardRequest.CheckCardListener() {
                            @Override
                            public void onSuccess(Object result) {
                                dismissLoadingDialog();
                                CheckRes checkRes = (CheckRes) result;
                                // Code 0 proceeds at once, code 1 shows the server message with
                                // "继续" (continue) leading to goToSubmit and "否" (no) only closing
                                // the dialog, and any other code is shown as a toast.
                                if (checkRes.code == 0) {
                                    goToSubmit();
                                } else if (checkRes.code == 1) {
                                    //显示提示
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MRoomHomePatActivity.this);
                                    builder.setMessage(checkRes.msg);
                                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goToSubmit();
                                        }
                                    });
                                    builder.setNegativeButton("否", null);
                                    builder.show();
                                } else {
                                    ToastUtil2.showToast(checkRes.msg);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                dismissLoadingDialog();
                                ToastUtil2.showToast(error);
                            }
                        });
                        checkCardApi.doRequest();
                        // The loading dialog opens after the request is sent and is closed in both
                        // callbacks.
                        showLoadingDialog();
                    } else {
                        goToSubmit();
                    }
                } else {
                    goToSubmit();
                }
            } else {
                ToastUtil2.showToast(cardErrorMsg);
            }
        } else if (id == R.id.pat_card_option_tv) {
            // Without a card, the button opens the bind screen with "3", the hospital id and the
            // fund type value; with a card, it opens a popup of the patient's records.
            if (!pat.isOptionKh()) {
                ActivityNavigator.startActivity(BoundRestActivity.class, pat, "3", hosId, personTypeValue);
            } else {
                showRecordPopup(pat.userCommonPatRecords);
            }
        } else if (id == R.id.tv_add_person) {
            IllPatRes currentPat = getCurrentPat();
            // The new-person screen receives the patient id as a string.
            ActivityNavigator.startActivity(AddDrugPersonActivity.class, currentPat.id + "");
        } else if (id == R.id.rv_is_in_hos) {
            // Both rows share one picker: 1113 loads the in-hospital list and 1114 the fund type
            // list, and onResult uses the same codes to route the chosen item.
            if (picker == null) {
                picker = new PickerDialog(this);
                picker.setOnPopupBackListener(this);
            }
            picker.setData(1113, hospFlagList);
            picker.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rv_person_type) {
            if (picker == null) {
                picker = new PickerDialog(this);
                picker.setOnPopupBackListener(this);
            }
            picker.setData(1114, fundTypeList);
            picker.showLocation(Gravity.BOTTOM);
        }
    }

    /**
     * Asks the server whether the selected card and id number already have a visit record, then
     * navigates. It reads inHosValue, personTypeValue, patientType, drugPersonId and bookType as
     * left by the prescription button, so it must run only after that button's checks.
     */
    public void goToSubmit() {
        if (checkExistApi == null) {
            checkExistApi = new CheckExistRequest(this);
        }
        CheckCardReq request = checkExistApi.getRequest();
        request.jzkh = currentPat.getOptionKh();
        request.hosId = "01001";
        request.idNumber = currentPat.commpatIdcard;
        Log.e("req  ", JsonUtil.toJson(request));
        checkExistApi.setListener(new CheckExistRequest.CheckExistListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                CheckExistRes res = (CheckExistRes) result;
                if (res.code == 0) {
                    CheckExistRes.CheckExistObj obj = res.obj;
                    // A null obj opens the submit screen with visit record "0"; isVisitRecord "0"
                    // does the same. Any other value, including null, opens the department/doctor
                    // screen with blank department and doctor. Example: "1" leads to the
                    // department/doctor screen.
                    if (obj == null) {
                        ActivityNavigator.startActivity(SubmitInfo2ActivityNew.class, getCurrentPat(), inHosValue, personTypeValue, patientType, drugPersonId, "0", bookType);
                    } else {
                        String isVisitRecord = obj.isVisitRecord;
                        if (TextUtils.equals("0", isVisitRecord)) {
                            //无就诊记录，直接去提交页面
                            ActivityNavigator.startActivity(SubmitInfo2ActivityNew.class, getCurrentPat(), inHosValue, personTypeValue, patientType, drugPersonId, isVisitRecord, bookType);
                        } else {
                            //有就诊记录，去选择科室医生页面
                            RegisterConfirmParams params = new RegisterConfirmParams();
                            params.patientType = patientType;
                            params.drugPersonId = drugPersonId;
                            params.personTypeValue = personTypeValue;
                            params.inHosValue = inHosValue;
                            params.deptId = "";
                            params.deptName = "";
                            params.docId = "";
                            params.docName = "";
                            params.illPat = currentPat;
                            params.visitRecord = isVisitRecord;
                            params.bookType = bookType;
                            ActivityNavigator.startActivity(ChooseDepartDocActivity.class, params);
                        }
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
        // The loading dialog is closed in both callbacks.
        showLoadingDialog();
        checkExistApi.doRequest();

    }

    @Override
    protected void onPatsLoaded(int state) {
        // Only state 2 opens the picker popup; other states are ignored.
        if (state != 2) {
            return;
        }
        showPickerPopup();
    }

    /**
     * Any patient chosen through the base class's selection flow refreshes the whole
     * card-dependent view.
     */
    @Override
    protected void onPatSelected(IllPatRes pat) {
        refreshPatInfo();
    }

    /**
     * Built once on first use and reused for every later bind prompt.
     */
    private HintDialog confirmDialog5;

    private void showBindHint() {
        if (confirmDialog5 == null) {
            confirmDialog5 = new HintDialog(this);
            confirmDialog5.setListener(this);
            confirmDialog5.setTexts("提示", "该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号", "取消", "绑定");
            confirmDialog5.setMessageGravity(Gravity.CENTER);
            confirmDialog5.setMessageColor(0xff666666);
            confirmDialog5.setLeftRightColors(0xff999999, 0xffff4859);
        }
        confirmDialog5.show();
    }

    /**
     * The hint dialog is closed for every action; action 1 ends there, and any other action opens
     * the bind screen with "1" and the hospital id.
     */
    @Override
    public void onAction(int id, int action, String... texts) {
        super.onAction(id, action, texts);
        confirmDialog5.dismiss();
        if (action == 1) {
            return;
        }
        IllPatRes pat = getCurrentPat();
        ActivityNavigator.startActivity(BoundRestActivity.class, pat, "1", hosId);
    }

    /**
     * Only code 2 is handled: the card built from hospitalInfo is stored on the patient, selected,
     * saved and shown. The drug person list is then reloaded and the card rule applied again.
     * Name, id number and phone are not refreshed here.
     */
    @Override
    protected void onPatUpdateEvent(CardParams params) {
        if (params.code == 2) {
            //刷新就诊卡
            IllPatRes pat = getCurrentPat();
            UserCommonPatRecord pickRecord = buildRecord(params.hospitalInfo);
            pat.updatePatRecord(pickRecord);
            pat.setOptionKh(pickRecord.compatRecord);
            savePatRecord(pat);
            ColorTextUtils.showCardNo(pat.getOptionKh(), patCardTv);

            patCardOptionTv.setText("切换就诊卡");

            //切换完刷新代开列表信息
            loadDrugPersons();

            String cardId = pat.getOptionKh();
            if (!TextUtils.isEmpty(cardId)) {
                if (cardId.startsWith("0") || cardId.startsWith("1")) {
                    inHosRow.setVisibility(View.VISIBLE);
                    personTypeRow.setVisibility(View.VISIBLE);
                    medicalRow.setVisibility(View.VISIBLE);
                    bookType = hurtRadio.isChecked() ? "2" : "1";
                } else {
                    inHosRow.setVisibility(View.GONE);
                    personTypeRow.setVisibility(View.GONE);
                    medicalRow.setVisibility(View.GONE);
                    bookType = "0";
                }
            } else {
                inHosRow.setVisibility(View.GONE);
                personTypeRow.setVisibility(View.GONE);
                medicalRow.setVisibility(View.GONE);
            }

            if (isSelfPatient) {
                addPersonView.setVisibility(View.GONE);
                personRecycler.setVisibility(View.GONE);
            } else {
                addPersonView.setVisibility(View.VISIBLE);
                personRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only type 1 events are handled, adding the carried data as a new patient through the base
     * class.
     */
    @Override
    protected void onDataEvent(BackEvent event) {
        if (event.type == 1) {
            addNewPat(event.data);
        }
    }

    /**
     * Any BaseEvent posted on the bus reloads the drug person list for the current patient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BaseEvent event) {
        loadDrugPersons();
    }

    /**
     * A posted patient replaces the current one, and its card selection is cleared so
     * refreshPatInfo selects the first "0"/"1" card again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes pat) {
        currentPat = pat;
        currentPat.setOptionKh("");
        refreshPatInfo();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object result) {
        // The display shows the item's name, while its value is read later by the prescription
        // button; codes other than 1113 and 1114 leave both choices unchanged.
        if (requestCode == PickerDialog.RESULT_TYPE) {
            if (resultCode == 1114) {
                selectedPersonType = (GetDrugPersonTypeListRes.DrugPersonType) result;
                personTypeTv.setText(selectedPersonType.name);
            } else if (resultCode == 1113) {
                selectedInHos = (GetDrugPersonTypeListRes.DrugPersonType) result;
                isInHosTv.setText(selectedInHos.name);
            }
        }
        super.onResult(requestCode, resultCode, result);
    }
}
