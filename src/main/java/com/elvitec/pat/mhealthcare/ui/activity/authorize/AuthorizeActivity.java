/*
 * Lets the signed-in user look up a patient by the text typed as phone or ID number, or a doctor
 * or nurse by name. The user can then apply to view a patient's data, or grant their own data of
 * one device type to the person found. Each search, submit and grant goes through a task that is
 * created on first use and then reused. Each call gives that task a fresh callback, which closes
 * the loading dialog when a response or failure arrives. Search results fill selectableDevices and
 * requestData, which the two adapters show in place, and set person, the other party of the next
 * submit or grant. A successful submit or grant calls search() again so the screen is reloaded.
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import modulebase.net.manager.UserSession;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;

import com.elvitec.pat.mhealthcare.R;
import health.patient.app.main.net.manager.authorize.GrantDeviceTask;
import health.patient.app.main.net.manager.authorize.SearchDoctorTask;
import health.patient.app.main.net.manager.authorize.SearchPersonTask;
import health.patient.app.main.net.manager.authorize.SubmitApplicationTask;
import health.patient.app.main.ui.adapter.authorize.DeviceTypeAdapter;
import health.patient.app.main.ui.adapter.authorize.DoctorGrantAdapter;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;
import modulebase.common.util.ActivityNavigator;

public class AuthorizeActivity extends TitleBarActivity {
    private TextView nameView;
    private View nextView;
    private RadioButton patientRadio, doctorRadio,nurseRadio;
    private RecyclerView docList, userList,nurseList;
    private EditText searchInput;
    private SearchPersonTask personSearchTask;
    private SearchDoctorTask doctorSearchTask;
    private DoctorGrantAdapter docAdapter;
    private DeviceTypeAdapter deviceAdapter;
    /**
     * The other party of the next submit or grant: the patient from the last patient search that
     * returned grantable devices, or the doctor or nurse whose row was last tapped.
     */
    private SearchPersonRes.PersonRes person;
    private SubmitApplicationTask submitTask;
    private GrantDeviceTask grantTask;
    /**
     * Grantable device types of the searched patient. The device adapter is built on this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<SearchPersonRes.DeviceRes> selectableDevices = new ArrayList<>();
    /**
     * Sent unchanged as applyType with every patient and doctor/nurse search.
     */
    public String applyType = "2";
    /**
     * Rows from the last doctor/nurse search. docAdapter holds this same list instance, so updates
     * go through clear() and addAll().
     */
    ArrayList<SearchPersonRes.RequestDataRes> requestData = new ArrayList<>();
    public int queryType = 3;//1：护士 2：医生 3：患者
    /**
     * The queryType in force when requestData was last filled. It can differ from queryType after
     * the user switches radio buttons without a search returning rows.
     */
    private int listQueryType = 3;


    /**
     * Runs the search for the current queryType with the trimmed input. Blank input only shows a
     * toast and hides the patient list, so switching radio buttons with an empty box sends no
     * request.
     */
    private void search() {
        String content = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请填写搜索内容");
            userList.setVisibility(View.GONE);
            return;
        }
        if (queryType == 3) {//查询患者
            searchPerson(content);
        } else { //查询医生/护士
            if (doctorSearchTask == null) {
                doctorSearchTask = new SearchDoctorTask(this);
            }
            // Only 1 and 2 reach this point, because 3 took the patient branch above.
            if (queryType == 1) {
                doctorSearchTask.setNurseSearch();
            } else if (queryType == 2) {
                doctorSearchTask.setDocSearch();
            }
            MyDeviceReq req = doctorSearchTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            req.applyType = applyType;
            // Both name fields get the same text, whichever type is being searched.
            req.docName = content;
            req.nurseName = content;
            // Replaces any callback left on the reused task by an earlier search.
            doctorSearchTask.setCallback(new SearchDoctorTask.Callback() {
                @Override
                public void onSuccess(Object response) {
                    dismissLoadingDialog();
                    SearchDocRes res = (SearchDocRes) response;
                    if (res.getCode() == 0) {
                        SearchDocRes.RequestDocRes obj = res.obj;
                        // An empty flag here and an empty or null list below lead to the same "not
                        // found" state, with every list and the next button hidden.
                        if (obj.empty) {
                            nameView.setVisibility(View.VISIBLE);
                            nameView.setText("未查到此用户信息");
                            nextView.setVisibility(View.GONE);
                            docList.setVisibility(View.GONE);
                            nurseList.setVisibility(View.GONE);
                            userList.setVisibility(View.GONE);
                        } else {
                            ArrayList<SearchPersonRes.RequestDataRes> data = obj.list;
                            if (data != null && data.size() > 0) {
                                requestData.clear();
                                requestData.addAll(data);
                                // Recorded only after rows have arrived, so item clicks read the
                                // info field that matches these rows.
                                listQueryType = queryType;
                                nameView.setVisibility(View.GONE);
                                docList.setVisibility(View.VISIBLE);
                                // The adapter is created with the queryType of the first results.
                                // Later results pass the new type through setQueryType and redraw
                                // the same list.
                                if (docAdapter == null) {
                                    docAdapter = new DoctorGrantAdapter(requestData, getResources(), AuthorizeActivity.this, queryType);
                                    docList.setLayoutManager(new LinearLayoutManager(AuthorizeActivity.this));
                                    docAdapter.setOnItemClickListener(new DoctorGrantAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int groupPosition, int childPosition) {
                                            // listQueryType is the type in force when the rows were
                                            // loaded, so a row yields nurseInfo or docInfo according
                                            // to the search that produced it.
                                            if (listQueryType == 1) {
                                                person = requestData.get(groupPosition).nurseInfo;
                                            } else {
                                                person = requestData.get(groupPosition).docInfo;
                                            }

                                            AlertDialog.Builder builder = new AlertDialog.Builder(AuthorizeActivity.this);
                                            builder.setMessage("是否授权此类型数据？授权后此人可查看您的此类所有数据。");
                                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // groupPosition picks the row, meaning the person,
                                                    // and childPosition picks one of that person's
                                                    // device types. The grant goes to the person set
                                                    // just above.
                                                    grantDevice(requestData.get(groupPosition).deviceTypes.get(childPosition));
                                                }
                                            });
                                            builder.setNegativeButton("否", null);
                                            builder.show();
                                        }
                                    });
                                    docList.setAdapter(docAdapter);
                                } else {
                                    docAdapter.setQueryType(queryType);
                                    docAdapter.notifyDataSetChanged();
                                }

                            } else {
                                nameView.setVisibility(View.VISIBLE);
                                nameView.setText("未查到此用户信息");
                                nextView.setVisibility(View.GONE);
                                docList.setVisibility(View.GONE);
                                nurseList.setVisibility(View.GONE);
                                userList.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A nonzero code shows the server message both as a toast and in nameView,
                        // and hides every list.
                        ToastUtil2.showToast(res.getMsg());
                        nameView.setVisibility(View.VISIBLE);
                        nameView.setText(res.getMsg());
                        nextView.setVisibility(View.GONE);
                        docList.setVisibility(View.GONE);
                        nurseList.setVisibility(View.GONE);
                        userList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String e) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(e);
                }
            });
            doctorSearchTask.doRequest();
            showLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // tv_query runs the search. tv_next submits an application, and only while the patient
        // radio is checked.
        if (v.getId() == R.id.tv_query) {
            search();
        } else if (v.getId() == R.id.tv_next) {
            if (patientRadio.isChecked()) {
                if (submitTask == null) {
                    submitTask = new SubmitApplicationTask(this);
                }
                ArrayList<String> selectedDevices = new ArrayList<>();
                // selectableDevices held only flag "0" entries when it was loaded, so a device is
                // sent only if its flag has been set to "3" since then. Example: three entries
                // whose flags now read "3", "0", "3" send two ids.
                for (int i = 0; i < selectableDevices.size(); i++) {
                    SearchPersonRes.DeviceRes device = selectableDevices.get(i);
                    if (TextUtils.equals("3", device.grantFlag)) {//是否申请
                        selectedDevices.add(device.id);
                    }
                }
                if (selectedDevices.size() == 0) {
                    ToastUtil2.showToast("请选择要申请的数据类型");
                    return;
                }
                // The current user is the applicant and person, the patient from the last search,
                // is the one asked to grant. person must already be set when tv_next is pressed.
                SubmitApplicationReq req = submitTask.getReq();
                req.deviceTypeList = selectedDevices;
                req.applyUserId = UserSession.getUser().id;
                req.grantUserId = person.id;
                submitTask.setCallback(new SubmitApplicationTask.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoadingDialog();
                        SearchPersonRes res = (SearchPersonRes) response;
                        ToastUtil2.showToast(res.getMsg());
                        // Repeats the search with the current input so the patient's device list
                        // is reloaded after the application.
                        search();
                    }

                    @Override
                    public void onFailure(String e) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(e);
                    }
                });
                showLoadingDialog();
                submitTask.doRequest();
            }
        } else {
            // Any other id falls through to the base class handling.
            super.onClick(v);
        }
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AuthorizeDataQueryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "数据查看授权");
        setBarTextOnly(2, "授权信息查看");
        nameView = findViewById(R.id.tv_name);
        nextView = findViewById(R.id.tv_next);
        searchInput = findViewById(R.id.et_search);
        patientRadio = findViewById(R.id.rb_a);
        doctorRadio = findViewById(R.id.rb_b);
        nurseRadio = findViewById(R.id.rb_nurse);
        docList = findViewById(R.id.rc_doc);
        userList = findViewById(R.id.rc_user);
        nurseList = findViewById(R.id.rc_nurse);
        nextView.setOnClickListener(this);
        findViewById(R.id.tv_query).setOnClickListener(this);
        // onCheckedChanged also fires when a button is unchecked, so each listener acts only when
        // its own button is now checked.
        patientRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {//查询患者
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (patientRadio.isChecked()) {
                    // queryType is set before search() because search() branches on it.
                    queryType = 3;
                    userList.setVisibility(View.VISIBLE);
                    docList.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);
                    // Switching type re-runs the search with whatever is already in the box.
                    search();
                    searchInput.setHint("手机号/身份证号");
                }
            }
        });
        doctorRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {//查询医生
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (doctorRadio.isChecked()) {
                    docList.setVisibility(View.VISIBLE);
                    userList.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);
                    nameView.setVisibility(View.GONE);
                    queryType = 2;
                    search();
                    searchInput.setHint("医生姓名");
                }
            }
        });
        nurseRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {//查询护士
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (nurseRadio.isChecked()) {
                    docList.setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.GONE);
                    queryType = 1;
                    userList.setVisibility(View.GONE);
                    nextView.setVisibility(View.GONE);
                    search();
                    searchInput.setHint("护士姓名");
                }
            }
        });

    }

    /**
     * Patient search: the input goes into the mobile field. The reply fills selectableDevices with
     * only the device types whose grantFlag is "0", and those are shown in userList.
     */
    private void searchPerson(String query) {
        if (personSearchTask == null) {
            personSearchTask = new SearchPersonTask(this);
        }
        MyDeviceReq req = personSearchTask.getReq();
        req.setLoginUserId(UserSession.getUser().id);
        req.mobile = query;
        req.applyType = applyType;
        personSearchTask.setCallback(new SearchPersonTask.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                SearchPersonRes res = (SearchPersonRes) response;
                if (res.getCode() == 0) {
                    SearchPersonRes.RequestDataRes obj = res.getObj();
                    if (obj.empty) {
                        nameView.setVisibility(View.VISIBLE);
                        nameView.setText("未查到此用户信息");
                        docList.setVisibility(View.GONE);
                        nurseList.setVisibility(View.GONE);
                        nextView.setVisibility(View.GONE);
                        userList.setVisibility(View.GONE);
                    } else {
                        nameView.setVisibility(View.VISIBLE);
                        ArrayList<SearchPersonRes.DeviceRes> deviceList = obj.deviceTypes;
                        selectableDevices.clear();
                        // Example: flags "0", "1", "0" leave two entries, and every entry whose
                        // flag is not "0" is dropped.
                        for (SearchPersonRes.DeviceRes device : deviceList) {
                            if (TextUtils.equals("0", device.grantFlag)) {//0：可授权
                                selectableDevices.add(device);
                            }
                        }
                        // With nothing grantable, the patient's name is shown with a notice.
                        // person is not updated on this path, and the adapter refresh empties any
                        // rows left from before.
                        if (selectableDevices.size() == 0) {
                            nameView.setText(obj.userInfo.patName + "  （此用户暂无可授权设备）");
                            if (deviceAdapter != null) {
                                deviceAdapter.notifyDataSetChanged();
                            }
                            docList.setVisibility(View.GONE);
                            nurseList.setVisibility(View.GONE);
                            nextView.setVisibility(View.GONE);
                            userList.setVisibility(View.VISIBLE);
                        } else {
                            // person is set only when at least one device type can be granted.
                            person = obj.userInfo;
                            nameView.setText(person.patName);
                            // Visibility changes only while the patient radio is checked.
                            if (patientRadio.isChecked()) {
                                docList.setVisibility(View.GONE);
                                nextView.setVisibility(View.GONE);
                                userList.setVisibility(View.VISIBLE);
                                nurseList.setVisibility(View.GONE);
                            }
                            // A new layout manager is set on every search that finds devices,
                            // while the adapter below is created only once.
                            userList.setLayoutManager(new LinearLayoutManager(AuthorizeActivity.this));
                            if (deviceAdapter == null) {
                                deviceAdapter = new DeviceTypeAdapter(selectableDevices, getResources(), AuthorizeActivity.this);
                                deviceAdapter.setOnItemClickListener(new DeviceTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AuthorizeActivity.this);
                                        builder.setMessage("是否授权此类型数据？授权后此人可查看您的此类所有数据。");
                                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // position indexes selectableDevices, the same list
                                                // the adapter shows.
                                                grantDevice(selectableDevices.get(position));
                                            }
                                        });
                                        builder.setNegativeButton("否", null);
                                        builder.show();
                                    }
                                });
                                userList.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } else {
                    // A nonzero code shows the server message as a toast and in nameView, and
                    // hides the device list.
                    ToastUtil2.showToast(res.getMsg());
                    userList.setVisibility(View.GONE);
                    nameView.setText(res.getMsg());
                }
            }

            @Override
            public void onFailure(String e) {
                dismissLoadingDialog();
                ToastUtil2.showToast(e);
            }
        });
        showLoadingDialog();
        personSearchTask.doRequest();
    }

    /**
     * Grants one device type of the current user to person. Here the current user is grantUserId
     * and person is applyUserId, the reverse of the submit in onClick.
     */
    private void grantDevice(SearchPersonRes.DeviceRes deviceRes) {
        if (grantTask == null) {
            grantTask = new GrantDeviceTask(this);
        }
        SubmitApplicationReq req = grantTask.getReq();
        req.grantUserId = UserSession.getUser().id;
        req.applyUserId = person.id;
        req.deviceTypeId = deviceRes.id;
        grantTask.setCallback(new GrantDeviceTask.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                SearchPersonRes res = (SearchPersonRes) response;
                ToastUtil2.showToast(res.getMsg());
                // Re-runs the search so the list is reloaded after the grant.
                search();
            }

            @Override
            public void onFailure(String e) {
                dismissLoadingDialog();
                ToastUtil2.showToast(e);
            }
        });
        showLoadingDialog();
        grantTask.doRequest();
    }
}
