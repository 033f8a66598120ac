/*
 * Lets the user pick the patient for an order from lists grouped by post station, writing the
 * choice into the OrderInfo received as "bean". onCreate reads that OrderInfo, builds the views,
 * then loadPatientTeams fetches every station with its users into teams and persons, which the
 * station picker and PersonSelectAdapter read. Tapping a person fills patientInfo and stores it as
 * JSON under "CHOOSED_PERSON"; tv_add_person then forwards patientInfo to EditInfosActivity2 and
 * closes. The delete dialog and station picker report back through onResult, and a successful
 * delete or any PatientListRefreshEvent reloads the stations. EventBus registration in onCreate is
 * paired with unregister in onDestroy.
 */
package dranodor.ui.activity.nurse2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.nurse.DeletePatient;
import dranodor.net.api.requirement.PatientPoststationLoader;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.ui.adapter3.PersonSelectAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.event.PatientListRefreshEvent;
import dranodor.ui.view.nurse2.DeleteConfirmDialog;
import dranodor.ui.view.nurse2.StationPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择就诊人页面
 */
public class ChooseServicePersonActivity2 extends BaseActivity {

    private RecyclerView recyclerView;
    private PersonSelectAdapter personAdapter;
    /**
     * The same list object is handed to PersonSelectAdapter, so every refill is done in place with
     * clear and addAll followed by a notify rather than by assigning a new list.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
    /**
     * Row index remembered when the delete dialog opens and read back in onResult type 1041; it is
     * not the adapter's selected row.
     */
    private int selectedPosition = -1;//选中的就诊人

    private View teamLayout;
    private TextView teamView;
    /**
     * Current station, passed as strings to AddPersonActivity2; while unset, teamId + "" yields
     * the text "null".
     */
    private String teamName, teamId;

    /**
     * Station list shared with StationPickerDialog; the picker's CouponSelectEvent.position is
     * used as an index into this list.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> teams = new ArrayList<>();

    //接口
    private DeletePatient deleteRequest;//删除就诊人

    /**
     * Mutated as the user picks a station or a person, then forwarded whole to EditInfosActivity2.
     */
    private OrderInfo patientInfo;//已选择的就诊人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_person2);
        // Read before anything else because loadPatientTeams and the selection callbacks read and
        // write its fields.
        patientInfo = (OrderInfo) getIntent().getSerializableExtra("bean");
        initTitleBar();
        applyDarkStyle();
        setBarTextOnly(1, "患者信息");
        setBarTextWithColor(2, Color.parseColor("#548CFE"), "+添加");
        initViews();

        app = (MainApplication) getApplication();
        String userId = app.getUserPat().id;
        loadPatientTeams();
        EventBus.getDefault().register(this);

    }

    /**
     * Picks a station in one of two ways: with no stationId it shows the station named "个人用户" and
     * preselects the passed patient; with a stationId it removes the "个人用户" entry from teams and
     * shows the station whose id matches.
     */
    private void loadPatientTeams() {
        PatientPoststationLoader loader = new PatientPoststationLoader(this);
        AddRequirementReq request = loader.getRequest();
        request.loginUserId = app.getUserPat().id;
        request.userType = "person";
        loader.setCallback(new PatientPoststationLoader.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                GetAllPatientListRes res = (GetAllPatientListRes) object;
                // Only code 0 updates the lists; an empty or null list leaves the previous teams
                // and persons as they were.
                if (res.code == 0) {
                    ArrayList<GetAllPatientListRes.GetAllPatientListObj> allTeams = res.list;
                    if (allTeams != null && allTeams.size() > 0) {
                        teams.clear();
                        teams.addAll(allTeams);
                        if (TextUtils.isEmpty(patientInfo.stationId)) {//默认选择
                            //个人
                            for (GetAllPatientListRes.GetAllPatientListObj team : teams) {
                                if (TextUtils.equals("个人用户", team.postStationName)) {
                                    teamView.setText(team.postStationName);
                                    persons.clear();
                                    persons.addAll(team.userList);
                                    LogUtil.log("userList ", new Gson().toJson(team.userList));
                                    teamName = team.postStationName;
                                    teamId = team.postStationId;
                                    personAdapter.notifyDataSetChanged();
                                }
                            }
                            //传过来的默认就诊人
                            if (patientInfo != null && !TextUtils.isEmpty(patientInfo.getPatientId())) {
                                for (int i = 0; i < persons.size(); i++) {
                                    PersonRes.PersonDetails person = persons.get(i);
                                    if (patientInfo.getPatientId().equals(person.getId())) {
                                        //列表设置为默认选中
                                        personAdapter.setSelectedPosition(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            //选择传过来的岗位
                            Iterator<GetAllPatientListRes.GetAllPatientListObj> iterator = teams.iterator();
                            while (iterator.hasNext()) {
                                GetAllPatientListRes.GetAllPatientListObj team = iterator.next();
                                if (TextUtils.equals("个人用户", team.postStationName)) {
                                    iterator.remove();
                                } else if (TextUtils.equals(patientInfo.stationId, team.postStationId)) {
                                    teamView.setText(team.postStationName);
                                    persons.clear();
                                    persons.addAll(team.userList);
                                    personAdapter.notifyDataSetChanged();
                                    // Copies the matched station's name back into patientInfo so
                                    // the next screen has both id and name.
                                    patientInfo.stationName = team.postStationName;
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });
        loader.doRequest();
        // The loading dialog opens after the request starts; both callbacks dismiss it.
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.tv_add_person).setOnClickListener(this);

        teamLayout = findViewById(R.id.rv_team);
        teamLayout.setOnClickListener(this);
        //隐藏班组选项
        if (app.getUserPat().postStationAdmin) {
            teamLayout.setVisibility(View.VISIBLE);
        } else {
            teamLayout.setVisibility(View.GONE);
        }
        teamView = (TextView) findViewById(R.id.tv_team);
        //初始化列表
        recyclerView = (RecyclerView) findViewById(R.id.rc_person);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        personAdapter = new PersonSelectAdapter(persons, getResources(), this);
        recyclerView.setAdapter(personAdapter);
        personAdapter.setListener(new PersonSelectAdapter.OnPersonActionListener() {
            @Override
            public void onPersonSelected(int position) {
                // Builds patientInfo from the tapped person; the display string is name, sex, age,
                // dictionariesName and phone separated by spaces.
                PersonRes.PersonDetails person = persons.get(position);
                int age = person.getAge();
                String name = person.getName();
                String sex = person.getSex();
                String dictionariesName = person.getDictionariesName();
                // Sex "1" becomes 男; any other value, including null, becomes 女.
                if (TextUtils.equals("1", sex)) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                String personId = person.getId();
                String phone = person.getPhone();
                patientInfo.setPatientId(personId);
                String welfare = person.getIsWelfareUser();
                // Welfare users ("1") get a second line with the remaining fund-aid count, e.g.
                // surplusNumber 3 gives "剩余基金救助次数：3次", and that count is also kept in
                // patientInfo.surplusNumber.
                if (TextUtils.equals("1", welfare)) {
                    PersonRes.WelfareNumberResultVo result = person.getWelfareNumberResultVo();
                    patientInfo.setPatientInfo(name + " " + sex + " " + age + " " + dictionariesName + " " + phone + "\n" + "剩余基金救助次数：" + result.surplusNumber + "次");
                    patientInfo.surplusNumber = result.surplusNumber;
                } else {
                    patientInfo.setPatientInfo(name + " " + sex + " " + age + " " + dictionariesName + " " + phone);
                }
                patientInfo.patientName = name;
                patientInfo.patientSex = sex;
                patientInfo.patientAge = age + "";
                patientInfo.dictionariesName = dictionariesName;
                patientInfo.patientPhone = phone;
                patientInfo.isWelfareUser = welfare;
                // Persists the whole patientInfo as JSON, so the latest selection survives even
                // before the confirm button is pressed.
                PrefUtil.put("CHOOSED_PERSON", (Object) new Gson().toJson(patientInfo));

            }

            @Override
            public void onPersonEdit(int position) {
                // Opens the edit screen with the person, current station and mode "2"; the add
                // button uses mode "1".
                ActivityNavigator.startActivity(AddPersonActivity2.class, persons.get(position), teamId + "", teamName + "", "2");
            }

            @Override
            public void onPersonDelete(int position) {
                // Stored because the dialog reports only a type code through onResult, not the
                // row.
                selectedPosition = position;
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(ChooseServicePersonActivity2.this);
                dialog.setOnPopupBackListener(ChooseServicePersonActivity2.this);
                dialog.setMessage("确定删除此就诊人吗？");
                dialog.showLocation(Gravity.CENTER);
            }
        });

    }

    /**
     * The request object is created once and reused; its patient id and listener are reset on each
     * call.
     */
    private void deletePatient(String patientId) {
        if (deleteRequest == null) {
            deleteRequest = new DeletePatient(this);
        }
        deleteRequest.getRequest().setPatientId(patientId);
        deleteRequest.setListener(new DeletePatient.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                RelationshipRes res = (RelationshipRes) object;
                ToastUtil2.showToast("" + res.getMsg());
                if (res != null) {
                    int code = res.getCode();
                    boolean result = res.isSucc();
                    // Only code 0 with isSucc true posts PatientListRefreshEvent, which onBack in
                    // this activity receives to reload the list.
                    if (code == 0 && result) {
                        //刷新页面
                        EventBus.getDefault().post(new PatientListRefreshEvent());
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast("" + error);
            }
        });
        deleteRequest.doRequest();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rv_team) {
            //岗位
            showTeamPopup();
        } else if (id == R.id.tv_add_person) {
            // Confirming requires a selected row in the adapter; -1 means none.
            if (personAdapter.getSelectedPosition() == -1) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            ActivityNavigator.startActivity(EditInfosActivity2.class, patientInfo);
            // Closes this screen so going back from EditInfosActivity2 skips the picker.
            finish();
        } else
            super.onClick(view);
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AddPersonActivity2.class, teamId + "", teamName + "", "1");
        super.onRightClick();
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatientListRefreshEvent event) {
        loadPatientTeams();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(int type, int position, Object data) {
        // 1041 is the delete confirmation; 1241 is a station chosen in StationPickerDialog.
        if (type == 1041) {
            //删除就诊人
            deletePatient(persons.get(selectedPosition).getId());
        } else if (type == 1241) {
            CouponSelectEvent event = (CouponSelectEvent) data;
            GetAllPatientListRes.GetAllPatientListObj obj = teams.get(event.position);
            patientInfo.stationId = obj.postStationId;
            teamView.setText(obj.postStationName);
            persons.clear();
            persons.addAll(obj.userList);
            // The selection is cleared because old row indexes do not apply to the new station's
            // users.
            personAdapter.setSelectedPosition(-1);
            personAdapter.notifyDataSetChanged();
            teamName = obj.postStationName;
            teamId = obj.postStationId;
        }
        super.onResult(type, position, data);

    }

    private void showTeamPopup() {
        StationPickerDialog dialog = new StationPickerDialog(this);
        dialog.setOnPopupBackListener(this);
        dialog.setPatientStations(teams);
        dialog.showLocation(Gravity.BOTTOM);
    }


}
