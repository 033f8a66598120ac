/*
 * Shows the logged-in user's cared-for patients in a list and returns the one the user taps. The
 * list request's result decides between the list and the empty view, and it fills a list that the
 * adapter shares. Tapping a row posts that patient on the EventBus and closes the screen. The edit
 * and add actions open PatientDetailActivity. A delete asks for confirmation, runs a second
 * request and reloads on success, and any AddressPickedEvent also triggers a reload.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.PatientListCall;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.ui.adapter.PatientListAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.AddressPickedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientListActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private View emptyView;
    private PatientListAdapter adapter;
    /**
     * The adapter is built on this same list instance, so reloads change its contents in place
     * instead of replacing it.
     */
    ArrayList<PatientListRes.PatientDetails> patients = new ArrayList<>();

    /**
     * Separate call objects are kept because the delete call is switched to the delete service,
     * and sharing one object would carry that switch and the patient id into later list loads.
     */
    private PatientListCall listRequest, deleteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "选择被护理人");
        setBarTextOnly(2, "");

        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load starts before the EventBus registration below, so an AddressPickedEvent
        // posted during this window is not received.
        loadPatients();

        EventBus.getDefault().register(this);
    }

    /**
     * Each call reuses one PatientListCall, sets the current user id and installs a new listener,
     * so only the latest listener handles a response.
     */
    private void loadPatients() {
        if (listRequest == null) {
            listRequest = new PatientListCall(this);
        }
        ServiceListReq req = listRequest.getRequest();
        req.setLoginUserId(app.getUserPat().id);

        listRequest.setListener(new PatientListCall.PatientListListener() {
            @Override
            public void onSuccess(Object obj) {
                // Each outcome ends with the list or the empty view shown: the list for code 0
                // with data, the empty view for an empty or null list, a non-zero code or an
                // error.
                dismissLoadingDialog();
                PatientListRes res = (PatientListRes) obj;
                if (res.code == 0) {
                    ArrayList<PatientListRes.PatientDetails> data = res.list;
                    if (data != null && data.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Clearing and refilling keeps the adapter's reference valid, and
                        // notifyDataSetChanged below redraws it.
                        patients.clear();
                        patients.addAll(data);
                        // The adapter and its click listener are created on the first non-empty
                        // result only; later loads just notify it.
                        if (adapter == null) {
                            adapter = new PatientListAdapter(patients, getResources(), PatientListActivity.this);
                            adapter.setListener(new PatientListAdapter.PatientClickListener() {
                                @Override
                                public void onPersonClick(int position) {
                                    // The selected PatientDetails object itself is the event, so
                                    // subscribers elsewhere receive it before this screen
                                    // finishes.
                                    EventBus.getDefault().post(patients.get(position));
                                    finish();
                                }

                                @Override
                                public void onChangeClick(int position) {
                                    PatientListRes.PatientDetails details = patients.get(position);
                                    // Before the patient is passed to the detail screen for
                                    // editing, carerHosId is filled from hosId.
                                    details.carerHosId=details.hosId;
                                    ActivityNavigator.startActivity(PatientDetailActivity.class, patients.get(position));
                                }

                                @Override
                                public void onSelectClick(int position) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PatientListActivity.this);
                                    builder.setMessage(("是否删除此被护理人？"));
                                    builder.setPositiveButton("",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The row position is captured when the dialog
                                                    // opens, so the id is read from the list only on
                                                    // confirmation.
                                                    deletePatient(patients.get(position).id);
                                                }
                                            });
                                    builder.setNegativeButton("",
                                            null);
                                    builder.show();
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        showLoadingDialog();
        listRequest.doRequest();
    }

    /**
     * Deletes by patient id for the current user and, on code 0, calls loadPatients to refresh the
     * list; other codes and errors only show a toast and leave the list as it is.
     */
    public void deletePatient(String patientId) {

        if (deleteRequest == null) {
            deleteRequest = new PatientListCall(this);
        }
        ServiceListReq req = deleteRequest.getRequest();
        req.setPatientId(patientId);
        req.setLoginUserId(app.getUserPat().id);
        // Points this call object at the delete service instead of the list service; the request
        // fields set above are sent with it.
        deleteRequest.switchToDeleteService();
        deleteRequest.setListener(new PatientListCall.PatientListListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                PatientListRes res = (PatientListRes) obj;
                if (res.code == 0) {
                    loadPatients();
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
        deleteRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onRightClick() {
        // Opens the detail screen with no patient argument, so no existing patient is passed to
        // it.
        ActivityNavigator.startActivity(PatientDetailActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddressPickedEvent event) {
        loadPatients();
    }
}
