/*
 * Lists the patients saved under the logged-in user so one can be picked for an order. The
 * OrderInfo comes in the "bean" extra. Choosing a patient writes the patient id and a one-line
 * summary into it, posts it on EventBus for any OrderInfo subscriber, and closes the screen.
 * Editing opens AddPersonActivity with that person. A delete that succeeds posts BackEvent; this
 * activity's own subscriber then reloads the list, and any registered ChooseNurseServiceActivity
 * closes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.ui.base.BaseActivity;
import dranodor.net.nurse.DeletePatient;
import dranodor.net.nurse.PatientList;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.ui.adapter2.PersonAdapter;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseServicePersonActivity extends BaseActivity {


    private DeletePatient deletePatient;
    private PatientList patientList;
    private RecyclerView rc_person;

    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();

    private PersonAdapter adapter;

    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_person);

        // Item clicks call setters on this object, so the extra has to be present.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("bean");

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "患者信息");



        initViews();

        // app is reassigned here before the user id is read from it.
        app = (MainApplication) getApplication();
        String userId = app.getUserPat().id;

        loadPersons(userId);

        EventBus.getDefault().register(this);

    }

    /**
     * The request object is created once and reused by onBack. Each call replaces its listener and
     * user id. The list is cleared and refilled only when the response carries a non-null list.
     */
    private void loadPersons(String userId) {

        if (patientList == null) {
            patientList = new PatientList(this);
        }
        patientList.getRequest().setLoginUserId(userId);

        patientList.setListener(new PatientList.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();

                PersonRes response = (PersonRes) obj;
                if (response != null) {

                    ArrayList<PersonRes.PersonDetails> personDetails = response.getList();
                    if (personDetails != null) {
                        persons.clear();
                        persons.addAll(personDetails);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(String error) {
                // A failed load only hides the dialog, so the previous list stays on screen.
                dismissLoadingDialog();
            }
        });

        patientList.doRequest();

        showLoadingDialog();

    }

    private void initViews() {

        findViewById(R.id.tv_add_person).setOnClickListener(this);

        rc_person = findViewById(R.id.rc_person);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rc_person.setLayoutManager(manager);
        adapter = new PersonAdapter(persons, getResources(), this);
        rc_person.setAdapter(adapter);

        adapter.setListener(new PersonAdapter.PersonActionListener() {
            @Override
            public void onItemClick(int position) {
                PersonRes.PersonDetails person = persons.get(position);

                int age = person.getAge();
                String name = person.getName();
                String sex = person.getSex();
                String type = person.getDictionariesName();

                // "1" maps to male; any other value, including null, maps to female.
                if (TextUtils.equals("1", sex)) {
                    sex = "男";
                } else {
                    sex = "女";
                }

                String id = person.getId();

                String phone = person.getPhone();

                orderInfo.setPatientId(id);

                // A welfare user ("1") gets a second line with the remaining fund aid count.
                // Otherwise the summary is one line, e.g. name A, sex "1", age 30, type T, phone P
                // gives "A 男 30 T P".
                if (TextUtils.equals("1", person.getIsWelfareUser())) {

                    PersonRes.WelfareNumberResultVo welfareNumberResultVo = person.getWelfareNumberResultVo();
                    orderInfo.setPatientInfo(name + " " + sex + " " + age + " " + type + " " + phone + "\n剩余基金救助次数：" + welfareNumberResultVo.surplusNumber + "次");
                } else {
                    orderInfo.setPatientInfo(name + " " + sex + " " + age + " " + type + " " + phone);
                }

                // Posts the same instance received in the extra, now carrying the patient fields.
                EventBus.getDefault().post(orderInfo);
                finish();
            }

            @Override
            public void onChangeClick(int position) {
                ActivityNavigator.startActivity(AddPersonActivity.class, (Serializable) persons.get(position));

            }

            @Override
            public void onActionClick(int position) {
                PersonRes.PersonDetails person = persons.get(position);
                String id = person.getId();
                deletePatient(id);

            }
        });

    }

    /**
     * Created once and reused. No loading dialog is shown, and errors are ignored.
     */
    private void deletePatient(String id) {
        if (deletePatient == null)
            deletePatient = new DeletePatient(this);

        deletePatient.getRequest().setPatientId(id);

        deletePatient.setListener(new DeletePatient.ResultListener() {

            @Override
            public void onSuccess(Object obj) {
                RelationshipRes response = (RelationshipRes) obj;

                if (response != null) {
                    int code = response.getCode();
                    boolean succ = response.isSucc();

                    // Both a zero code and a true succ are needed before the list refresh is
                    // triggered.
                    if (code == 0) {
                        if (succ) {
                            //刷新页面
                            EventBus.getDefault().post(new BackEvent());
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });

        deletePatient.doRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_person) {
            ActivityNavigator.startActivity(AddPersonActivity.class);
            return;
        }

        super.onClick(v);
    }

    /**
     * Reuses the request and the listener set by loadPersons. No dialog is shown, but the listener
     * still calls dismissLoadingDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {

        if (patientList != null)
            patientList.doRequest();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
