/*
 * Form screen for adding a new patient, or for editing the one passed in the "bean" extra, that
 * collects name, ID number, phone and a relationship picked from a grid loaded from the server.
 * onCreate reads the extras, builds the views, sets the team rows' visibility and starts the
 * relationship request. The relationship list is shared with the adapter, so filling it and
 * notifying the adapter refreshes the grid. Tapping the team row loads and caches the stations,
 * then opens a picker whose choice arrives in onResult and sets postStationId. Tapping next checks
 * the form and sends either a save or an update request; on success a PatientListRefreshEvent is
 * posted and the screen closes.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.api.requirement.PoststationListLoader;
import dranodor.net.nurse.AddPatient;
import dranodor.net.nurse.SavePatient;
import dranodor.net.nurse.UpdatePatient;
import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.ui.adapter2.PersonRelationAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.event.PatientListRefreshEvent;
import dranodor.ui.view.nurse2.StationPickerDialog;

import org.greenrobot.eventbus.EventBus;
import com.library.baseui.util.other.IdCardUtil;

public class AddPersonActivity2 extends BaseActivity{

    private SavePatient addPatientLoader;
    private UpdatePatient updatePatientLoader;
    private AddPatient relationshipLoader;
    /**
     * Backs relationshipAdapter and is filled when the relationship request succeeds; each entry's
     * "dictId" is the value sent as the relationship.
     */
    private ArrayList<Map<String,String>> relationshipItems = new ArrayList<>();
    private EditText idNumberInput;
    private EditText nameInput;
    private EditText phoneInput;
    private RecyclerView relationshipList;
    private PersonRelationAdapter relationshipAdapter;
    private View nextButton;
    /**
     * Patient being edited, or null when adding; this null check picks the title, whether the form
     * is prefilled, and whether save or update is sent.
     */
    private PersonRes.PersonDetails patient;
    private  View teamLayout;
    private  TextView teamNameText;
    private  CheckBox isTeamCheckBox;

    private  String teamNameArg;
    private  View isTeamLayout;
    /**
     * Compared with "1" (team row opens the station picker) and "2" (team name shown as fixed,
     * checkbox row hidden).
     */
    private  String userType;
    /**
     * Station sent with team requests; it starts from the "arg0" extra and is replaced by the
     * picker choice in onResult.
     */
    private  String postStationId="";
    /**
     * Station cache for the picker; while it is empty, a tap on the team row loads it first.
     */
    ArrayList<GetInstitutionRes.GetInstitutionObj> institutions=new ArrayList<>();
    private View iconView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person2);
        patient = (PersonRes.PersonDetails) getIntent().getSerializableExtra("bean");
        teamNameArg = readStringExtra("arg1");
        // userType has to be read before initViews, which uses it to decide whether the team row
        // is clickable.
        userType=readStringExtra("arg2");
        postStationId=readStringExtra("arg0");

        applyDarkStyle();
        showBackIcon();
        initViews();
        //人所在的团队名称
        if(!TextUtils.isEmpty(teamNameArg)){
            // With a team name and userType "2", the name is shown as fixed and the checkbox row
            // hidden; with no name the team text is cleared.
            if(TextUtils.equals("2",userType)){
                teamNameText.setText(teamNameArg);
                isTeamLayout.setVisibility(View.GONE);
                teamLayout.setVisibility(View.VISIBLE);
            }
        }else{
            teamNameText.setText("");
        }

        // Editing prefills only the text fields; the patient's relationship is selected later,
        // once the relationship list arrives.
        if (patient == null) {
            setBarTextOnly(1, "添加就诊人");
        } else {
            setBarTextOnly(1, "修改就诊人");
            fillPatientForm();
        }
        //进入添加就诊人的时候 是否显示是否组团队
        if(!TextUtils.isEmpty(postStationId)&&!TextUtils.isEmpty(teamNameArg)){
            //如果驿站 的名称 是个人用户，则不显示是否組团队
            if(TextUtils.equals("个人用户",teamNameArg)){
                // initViews has already attached the checked-change listener, so setChecked also
                // shows or hides teamLayout whenever it flips the state; the explicit
                // setVisibility calls follow so both rows end up set either way.
                isTeamCheckBox.setChecked(false);
                isTeamCheckBox.setClickable(false);
                isTeamLayout.setVisibility(View.GONE);
                teamLayout.setVisibility(View.GONE);
            }else{
                isTeamCheckBox.setChecked(true);
                isTeamCheckBox.setClickable(false);
                teamLayout.setVisibility(View.VISIBLE);
                isTeamLayout.setVisibility(View.VISIBLE);
            }
            // This check runs after the 个人用户 one, so its settings win: for any userType other than
            // "2" the box ends unchecked and clickable, the team row hidden and the checkbox row
            // shown, whatever the station name; for "2" only the checkbox row is hidden.
            if(TextUtils.equals("2",userType)){
                isTeamCheckBox.setClickable(false);
                isTeamLayout.setVisibility(View.GONE);
            }else{
                //默认没有勾中是否组团队 标签可以点击
                isTeamCheckBox.setClickable(true);
                isTeamCheckBox.setChecked(false);
                teamLayout.setVisibility(View.GONE);
                isTeamLayout.setVisibility(View.VISIBLE);
            }
        }
        if(relationshipLoader == null) {
            relationshipLoader = new AddPatient(this);
        }
        relationshipLoader.setListener(new AddPatient.ResultListener() {
            @Override
            public void onSuccess(Object resultObj) {
                RelationshipRes res = (RelationshipRes)resultObj;
                ArrayList<Map<String,String>> relationshipTypes = res.getList();
                if (relationshipTypes != null && relationshipTypes.size() > 0) {
                    // Items are appended, not replaced; the request is started once, at the end of
                    // onCreate.
                    relationshipItems.addAll(relationshipTypes);
                    relationshipAdapter.notifyDataSetChanged();
                    if(patient != null) {
                        // When editing, this selects the first entry whose "dictId" matches the
                        // patient's dictionariesId; with no match nothing is selected, and next
                        // will ask for a choice.
                        for (int index = 0; index < relationshipItems.size(); index++) {
                            if (TextUtils.equals(relationshipItems.get(index).get("dictId"), patient.getDictionariesId())) {
                                relationshipAdapter.setSelectedPosition(index);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        relationshipLoader.doRequest();
    }
    //修改赋值
    private void fillPatientForm() {
        // Copies the patient's ID number, name and phone into the inputs; the relationship is
        // selected in the relationship listener instead.
        String idNumber = patient.getIdNumber();
        String name = patient.getName();
        String phoneNumber = patient.getPhone();
        String relationName = patient.getDictionariesId();
        phoneInput.setText(phoneNumber);
        idNumberInput.setText(idNumber);
        nameInput.setText(name);

    }

    private void initViews() {
        iconView = findViewById(R.id.iv4);
         isTeamLayout=(View)findViewById(R.id.rl_is_team);
        teamLayout=(View)findViewById(R.id.rv_team);
        // Only userType "1" makes the team row open the station picker and shows its icon.
        if(TextUtils.equals("1",userType)){
            teamLayout.setOnClickListener(this);
            iconView.setVisibility(View.VISIBLE);
        }

        if(app.getUserPat().postStationAdmin) {//如果是管理员身份 显示是否组团队
            teamLayout.setVisibility(View.GONE);
            isTeamLayout.setVisibility(View.VISIBLE);
        }else {//如果不是是管理员身份 是否组团队隐藏
            teamLayout.setVisibility(View.GONE);
            isTeamLayout.setVisibility(View.GONE);
        }

        teamNameText=(TextView)findViewById(R.id.tv_team);
        isTeamCheckBox=(CheckBox)findViewById(R.id.cb_is_team);
        // Ticking the box reveals the team row and unticking hides it; onCreate's later setChecked
        // calls go through this listener too.
        isTeamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    teamLayout.setVisibility(View.VISIBLE);
                }else{
                    teamLayout.setVisibility(View.GONE);
                }
            }
        });
        idNumberInput = (EditText)findViewById(R.id.et_id_number);
        nameInput = (EditText)findViewById(R.id.et_name);
        phoneInput = (EditText)findViewById(R.id.et_phone_number);
        relationshipList = (RecyclerView)findViewById(R.id.rc_relationship);
        nextButton=findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        // Four-column vertical grid with scrolling turned off in both directions, so the grid
        // never scrolls itself and its items are laid out in full.
        StaggeredGridLayoutManager lManager=new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        relationshipList.setLayoutManager(lManager);
        // The adapter holds the same relationshipItems list that the request listener fills.
        relationshipAdapter = new PersonRelationAdapter(relationshipItems, getResources(), getApplicationContext(), relationshipList);
        relationshipList.setAdapter(relationshipAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Stations are fetched only while the cache is empty; later taps open the picker straight
        // from the cache.
        if(id==R.id.rv_team){
            if(institutions.size()==0){
                loadInstitutions();
            }else {
                showTeamPicker();
            }
        }else  if (id==R.id.tv_next) {
            String name = nameInput.getText().toString().trim();
            String idNumber = idNumberInput.getText().toString().trim();
            String phoneNumber = phoneInput.getText().toString().trim();

            // Checks stop at the first failure with a toast, in this order: name, ID number
            // present, ID number format, phone present, phone shape.
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写患者的真实姓名");
                return;
            } else if (TextUtils.isEmpty(idNumber)) {
                ToastUtil2.showToast("请填写患者的真实身份证号码");
                return;
            } else if (!IdCardUtil.isIdCard(idNumber)) {
                ToastUtil2.showToast("请填写正确的身份证号码");
                return;
            } else if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil2.showToast("请填写患者的真实手机号码");
                return;
            } else if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
                ToastUtil2.showToast("请填写正确的手机号码");
                return;
            }

            int position = relationshipAdapter.getSelectedPosition();
            // -1 means no relationship is selected.
            if( position == -1) {
                ToastUtil2.showToast("请选择与就诊人之间的关系");
                return;
            }
            boolean isPostStationAdmin = app.getUserPat().postStationAdmin;
            // An admin who ticked the team box needs a station, either from the "arg0" extra or
            // from a picker choice.
            if(isPostStationAdmin && isTeamCheckBox.isChecked() && TextUtils.isEmpty(postStationId)) {
                ToastUtil2.showToast("请选择驿站");
                return;
            }

            if (patient == null) {
                addPatient(name, idNumber, phoneNumber, position);
            } else {
                if (updatePatientLoader == null) {
                    updatePatientLoader = new UpdatePatient(this);
                }
                AddPatientReq request = updatePatientLoader.getRequest();
                request.setIdNumber(idNumber);
                request.setName(name);
                request.setPhone(phoneNumber);
                app = (MainApplication) getApplication();
                request.setLoginUserId(app.getUserPat().id);
                request.setDictionariesId(relationshipItems.get(position).get("dictId"));
                request.setPatientId(patient.getId());
                // The team choice is read from the checkbox at send time, so an admin who unticks
                // it sends no station even if one was picked.
                if(isPostStationAdmin && isTeamCheckBox.isChecked()) {
                    request.userType ="2";
                    request.postStationId =postStationId;
                }else{
                    request.userType ="";
                    request.postStationId ="";

                }
                updatePatientLoader.setListener(new UpdatePatient.ResultListener() {
                    @Override
                    public void onSuccess(Object resultObj) {
                        dismissLoadingDialog();
                        RelationshipRes res = (RelationshipRes) resultObj;
                        if (res != null) {
                            int code = res.getCode();
                            boolean isSucc = res.isSucc();
                            // The update counts as successful on code 0 alone, while the save path
                            // also requires isSucc; a null result only closes the loading dialog.
                            if (code==0) {
                                EventBus.getDefault().post(new PatientListRefreshEvent());
                                AddPersonActivity2.this.finish();
                            } else {
                                ToastUtil2.showToast(res.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // An error only closes the loading dialog; no message is shown and the
                        // form stays open.
                        dismissLoadingDialog();
                    }
                });
                updatePatientLoader.doRequest();
                // showLoading runs after doRequest; both listener callbacks close it.
                showLoading();
            }
        }
    }

    /**
     * Builds and sends the save request with the same fields as the update path, minus the patient
     * id; position must be a valid index into relationshipItems, and onClick has already checked
     * that it is not -1.
     */
    private void addPatient(String name, String idNumber, String phoneNumber, int position){
        if(addPatientLoader == null) {
            addPatientLoader = new SavePatient(this);
        }
        AddPatientReq request = addPatientLoader.getRequest();
        request.setIdNumber(idNumber);
        request.setName(name);
        request.setPhone(phoneNumber);
        app = (MainApplication) getApplication();
        request.setLoginUserId(app.getUserPat().id);
        request.setDictionariesId(relationshipItems.get(position).get("dictId"));
        if(app.getUserPat().postStationAdmin && isTeamCheckBox.isChecked()) {
            request.userType ="2";
            request.postStationId =postStationId;
        }else{
            request.userType ="";
            request.postStationId ="";

        }
        addPatientLoader.setListener(new SavePatient.ResultListener() {
            @Override
            public void onSuccess(Object resultObj) {
                RelationshipRes res = (RelationshipRes) resultObj;
                if (res != null) {
                    int code = res.getCode();
                    boolean isSucc = res.isSucc();
                    // The screen closes only when code is 0 and isSucc is true; otherwise the
                    // server message is toasted and the form stays open.
                    if (code==0&&isSucc) {
                        EventBus.getDefault().post(new PatientListRefreshEvent());
                        AddPersonActivity2.this.finish();
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        addPatientLoader.doRequest();
    }

    //显示团队选择器
    private void showTeamPicker() {
        // A new dialog is built on each call over the cached stations, with this activity as its
        // popup-back listener; onResult handles request code 1241 by indexing this same list.
        StationPickerDialog stationPickerDialog=new StationPickerDialog(this);
        stationPickerDialog.setOnPopupBackListener(this);
        stationPickerDialog.setInstitutions(institutions);
        stationPickerDialog.showLocation(Gravity.BOTTOM);
    }


    private void loadInstitutions() {
        PoststationListLoader listLoader=new PoststationListLoader(this);
        // Asks for the stations of the logged-in user.
        listLoader.getRequest().loginUserId=  app.getUserPat().id;
        listLoader.setCallback(new PoststationListLoader.ResultCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                dismissLoadingDialog();
                GetInstitutionRes getInstitutionRes=(GetInstitutionRes) resultObj;
                if (getInstitutionRes.code == 0) {
                    ArrayList<GetInstitutionRes.GetInstitutionObj> res = getInstitutionRes.list;
                    // Only a non-empty list replaces the cache and opens the picker; an empty one
                    // shows nothing and leaves the cache empty, so the next tap asks again.
                    if (res != null && res.size() > 0) {
                        institutions.clear();
                        institutions.addAll(res);
                        showTeamPicker();
                    }
                } else {
                    // A nonzero code toasts the server's message and leaves the cache unchanged.
                    ToastUtil2.showToast(getInstitutionRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        listLoader.doRequest();
        showLoading();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // For request code 1241 the event's position indexes institutions. The chosen station's id
        // becomes postStationId, which passes the admin station check in onClick, and its name is
        // shown in the team row. Other codes go straight to the superclass.
        if (requestCode == 1241) {
            CouponSelectEvent eventBean=(CouponSelectEvent)data;
            GetInstitutionRes.GetInstitutionObj eg=institutions.get(eventBean.position);
            postStationId=eg.id;
            teamNameText.setText(eg.stationName);
        }
        super.onResult(requestCode, resultCode, data);
    }

}
