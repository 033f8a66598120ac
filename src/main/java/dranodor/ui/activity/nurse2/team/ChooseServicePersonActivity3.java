/*
 * Loads the logged-in user's patient groups, each a post station with its own user list, shows one
 * group's persons in a multi-select list, and passes the chosen persons on inside the order info
 * received as the "bean" extra. If that order info has a stationId, the "个人用户" group is dropped
 * and the group whose id matches is shown; otherwise the "个人用户" group is shown. Persons already in
 * teamInfo.personDetails come back preselected. Deleting a person posts PatientListRefreshEvent,
 * which this activity also subscribes to, so the list reloads from the server.
 */
package dranodor.ui.activity.nurse2.team;

import modulebase.net.manager.UserSession;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.R;
import dranodor.net.nurse.DeletePatient;
import dranodor.net.api.requirement.PatientPoststationLoader;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.ui.activity.nurse2.AddPersonActivity2;
import dranodor.ui.adapter3.NurseSelectAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.CouponSelectEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.event.PatientListRefreshEvent;
import dranodor.ui.view.nurse2.DeleteConfirmDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseServicePersonActivity3 extends BaseActivity {

    /**
     * Created on first delete and reused; each deletePatient call sets a new patient id and
     * listener on it.
     */
    private DeletePatient deleteRequest;
    private RecyclerView personRecycler;
    private OrderInfo teamInfo;
    private NurseSelectAdapter personAdapter;
    private CheckBox selectAllBox;

    /**
     * The adapter is built on this list, so it is always cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();

    /**
     * Stays -1 until onDelete stores the tapped row, which the 1041 branch of onResult later reads
     * to find the person to delete.
     */
    private int selectedIndex = -1;

    private TextView teamNameView;//团队名称

    private String sourceType;//为"3"时通过事件回传所选就诊人，否则跳转到编辑页
    /**
     * Every group from the last non-empty load; the 1241 branch of onResult indexes into it by
     * position.
     */
    ArrayList<GetAllPatientListRes.GetAllPatientListObj> postStations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_person3);
        // This object is changed here (selection, station id, station name) and then handed on
        // when the user finishes.
        teamInfo = (OrderInfo) getIntent().getSerializableExtra("bean");
        sourceType= readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "患者信息");
        setBarTextWithColor(2, Color.parseColor("#548CFE"), "+添加");
        initViews();
        // The first load starts before registering for refresh events; registration is undone in
        // onDestroy.
        loadAllPatients();
        EventBus.getDefault().register(this);
    }

    private void loadAllPatients() {
        PatientPoststationLoader loader=new PatientPoststationLoader(this);
        loader.getRequest().loginUserId= UserSession.getUser().id;
         loader.setCallback(new PatientPoststationLoader.ResultCallback() {
             @Override
            public void onSuccess(Object entity) {
                dismissLoadingDialog();
                GetAllPatientListRes res = (GetAllPatientListRes) entity;
                if (res.code == 0) {
                    ArrayList<GetAllPatientListRes.GetAllPatientListObj> list = res.list;
                    // On a null or empty list the groups, header and persons keep their previous
                    // contents, but the preselection below still runs.
                    if (list != null && list.size() > 0) {
                        // Cleared first so that a reload does not add the same groups twice.
                        postStations.clear();
                        postStations.addAll(list);
                        if(!TextUtils.isEmpty(teamInfo.stationId)) {//服务岗id不为空时，过滤掉"个人用户"
                            for (GetAllPatientListRes.GetAllPatientListObj p : postStations) {
                                if (TextUtils.equals("个人用户", p.postStationName)) {
                                    postStations.remove(p);
                                    // Leaving the loop right after the removal keeps the for-each
                                    // iterator from going on over a list that was just changed,
                                    // which would throw ConcurrentModificationException.
                                    break;
                                }
                            }
                            // Every group whose id equals stationId is applied in turn, so if
                            // several match, the last one wins; if none match, the persons list is
                            // left as it was. The station name is also saved into teamInfo so the
                            // add and edit screens receive it.
                            for (GetAllPatientListRes.GetAllPatientListObj p : postStations) {
                                if (TextUtils.equals(teamInfo.stationId,p.postStationId)) {
                                    teamNameView.setText(p.postStationName);
                                    persons.clear();
                                    persons.addAll(p.userList);
                                    personAdapter.notifyDataSetChanged();
                                    teamInfo.postStationName=p.postStationName;
                                }
                            }
                        }else{
                            for (GetAllPatientListRes.GetAllPatientListObj p:postStations){
                                if(TextUtils.equals("个人用户",p.postStationName)){
                                    teamNameView.setText(p.postStationName);
                                    persons.clear();
                                    persons.addAll(p.userList);
                                    personAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Runs after the list is filled so the adapter can mark persons that were
                    // chosen before, for example when the user comes back to change a selection.
                    if (teamInfo != null) {
                        ArrayList<PersonRes.PersonDetails> p = teamInfo.personDetails;
                        if (p != null)
                            personAdapter.setSelected(p);
                        personAdapter.notifyDataSetChanged();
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
        loader.doRequest();
        // Both callbacks dismiss this dialog, whether the result is success or error.
        showLoadingDialog();
    }


    private void initViews() {
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personAdapter.selectAll(selectAllBox.isChecked());

            }

        });
        // tv_add_person works as the "done" button; onClick handles it.
        findViewById(R.id.tv_add_person).setOnClickListener(this);

        findViewById(R.id.rv_team).setOnClickListener(this);
        teamNameView = (TextView) findViewById(R.id.tv_team);
        personRecycler = (RecyclerView) findViewById(R.id.rc_person);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        personRecycler.setLayoutManager(layout);

        personAdapter = new NurseSelectAdapter(persons, getResources(), this);
        personRecycler.setAdapter(personAdapter);
        personAdapter.setListener(new NurseSelectAdapter.NurseSelectListener() {
            @Override
            public void onSelect(int position) {
                // The select-all box follows the adapter: 3 selected out of 3 persons checks it, 2
                // out of 3 unchecks it.
                if (personAdapter.getSelected().size() == persons.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onEdit(int position) {
                Serializable person = (Serializable) persons.get(position);
                // Opens the editor with the person, the station id as text, the station name and
                // the mode "2".
                ActivityNavigator.startActivity(AddPersonActivity2.class,person,"" + teamInfo.stationId,teamInfo.postStationName,"2");

            }

            @Override
            public void onDelete(int position) {
                selectedIndex = position;
                DeleteConfirmDialog dialog = new DeleteConfirmDialog(ChooseServicePersonActivity3.this);
                dialog.setOnPopupBackListener(ChooseServicePersonActivity3.this);
                dialog.setMessage("确定删除此就诊人吗？");
                dialog.showLocation(Gravity.CENTER);

            }
        });
    }

    private void deletePatient(String id) {
        if (deleteRequest == null) {
            deleteRequest = new DeletePatient(this);
        }
        deleteRequest.getRequest().setPatientId(id);
        deleteRequest.setListener(new DeletePatient.ResultListener() {
            @Override
            public void onSuccess(Object entity) {

                RelationshipRes res = ((RelationshipRes) entity);
                // The server message is shown whether or not the delete succeeded.
                ToastUtil2.showToast(res.getMsg() + "");

                if (res != null) {
                    int code = res.getCode();

                    boolean succ = res.isSucc();
                    // The list reloads only when both the code is 0 and isSucc is true; onBack
                    // handles the event.
                    if (code == 0 && succ) {
                        EventBus.getDefault().post(new PatientListRefreshEvent());

                    }
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error + "");
            }
        });
        deleteRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_team) {

        } else if (id == R.id.tv_add_person) {//点击完成
            // Finishing needs at least one selected person; otherwise the user only sees a toast
            // and the screen stays open.
            if (personAdapter.getSelected().size() == 0) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            teamInfo.personDetails = personAdapter.getSelected();
            // With source type "3" the selection goes back to a subscriber as an event; otherwise
            // the next editing screen opens with it. The activity closes in either case.
            if(TextUtils.equals("3",sourceType)){
                EventBus.getDefault().post(teamInfo);
            }else {
                ActivityNavigator.startActivity(EditInfosActivity3.class, teamInfo);
            }
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onRightClick() {
        // The "+添加" title button opens the same editor as onEdit but without a person, for the
        // current station.
        ActivityNavigator.startActivity(AddPersonActivity2.class,"" + teamInfo.stationId,teamInfo.postStationName,"2");
        super.onRightClick();
    }

    /**
     * Runs on the main thread because it reloads the list and touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatientListRefreshEvent event) {
        loadAllPatients();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        if (requestCode == 1041) {
            //删除
            deletePatient(persons.get(selectedIndex).getId());


        }else if(requestCode == 1241){
            CouponSelectEvent event = (CouponSelectEvent) data;
             // Switches the shown group to the one at the event's position and stores its id in
             // teamInfo, so a later add or finish uses this station.
             GetAllPatientListRes.GetAllPatientListObj bean= postStations.get(event.position);
             teamInfo.stationId=bean.postStationId;
             teamNameView.setText(bean.postStationName);
            persons.clear();
            persons.addAll(bean.userList);
           personAdapter.notifyDataSetChanged();
        }
        // The base class is called for every request code, including the two handled here.
        super.onResult(requestCode, resultCode, data);
    }
}
