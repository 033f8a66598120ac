/*
 * Shows a hospital's departments in two lists: parent departments in one and the selected parent's
 * child departments in the other. A chosen child department opens a doctor screen. onCreate works
 * out the hospital from either the serialized "bean" extra or the string extras, fills the
 * DeptsPresenter request and starts the load. The result arrives in handleServerMessage under code
 * 303; it fills the parent adapter and shows the first parent's children. Tapping a parent swaps
 * the child list. Tapping a child starts HospitalDocsActivityNew when type is "1" or
 * HospitalDocsDayActivityNew when type is "2". A CloseActivityEvent or CloseEvent posted on the
 * EventBus finishes the screen.
 */
package mhos.ui.activity.register_new;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import hos.net.manager.register.DeptsPresenter;
import hos.ui.adapter.register.DeptChildAdapter;
import hos.ui.adapter.register.DeptParentAdapter;
import hos.ui.event.CloseEvent;

import mhos.net.req.register_new.GetOrderDeptsReq;
import mhos.net.res.register_new.DepChildRes;
import mhos.net.res.register_new.DeptParentRes;
import mhos.net.res.register_new.RegisterHosRes;

import modulebase.ui.event.CloseActivityEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalDeptsActivityNew extends TitleBarActivity implements AdapterView.OnItemClickListener {

    ListView groupListView;
    ListView itemListView;

    private DeptChildAdapter childAdapter;
    private DeptParentAdapter parentAdapter;

    /**
     * type picks both the request type and which doctor screen follows a tap; hosFlag "1" means
     * the hospital id and name come from the string extras rather than from registerHos.
     */
    private String type, hosId, hosName, hosFlag;
    private RegisterHosRes registerHos;
    private DeptsPresenter presenter;

    private HintDialog emptyDialog;


    /**
     * Returns at once when the parent adapter has any rows, so the dialog appears only after a
     * load that left the list empty. The dialog is built once and reused on later empty loads.
     */
    private void showEmptyDialog() {
        int count = parentAdapter.getCount();
        if (count > 0) {
            return;
        }
        if (emptyDialog == null) {
            emptyDialog = new HintDialog(this);
            // setListener(this) sends the dialog's button press to onAction below.
            emptyDialog.setListener(this);
            emptyDialog.setGravity(Gravity.CENTER);
            emptyDialog.setCancelable(true);
            emptyDialog.setCanceledOnTouchOutside(false);
        }
        emptyDialog.setMessage("该医院暂时没有数据！");
        emptyDialog.setOneButton("确定");
        emptyDialog.show();
    }


    /**
     * Dismisses the empty-data dialog for any button but leaves the screen only when the button
     * code is 3.
     */
    @Override
    public void onAction(int requestCode, int btnWitch, String... extra) {
        emptyDialog.dismiss();
        if (btnWitch == 3) {
            finish();
        }
    }

    /**
     * Every code other than 303 counts as a failed load, which puts the loading view into its
     * failure state so that onLoadingRetry can resend the same request.
     */
    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            // 303: department list loaded
            case 303:
                List<DeptParentRes> list = (List<DeptParentRes>) result;
                parentAdapter.setData(list);
                // Only the first parent's children are shown at first. A null or empty list leaves
                // the child list as it was, and the empty dialog below then appears.
                if (list != null && list.size() > 0) {
                    DeptParentRes res = list.get(0);
                    ArrayList<DepChildRes> childList = res.childDeptList;
                    LogUtil.log("childDeptList " + new Gson().toJson(childList));
                    childAdapter.setData(childList);
                }
                // Runs after parentAdapter.setData so that showEmptyDialog counts the newly loaded
                // rows.
                showEmptyDialog();
                clearLoading();
                break;
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }

    @Override
    protected void onLoadingRetry() {
        // The presenter keeps the request filled in onCreate, so a retry resends the same
        // hospital, user and type.
        presenter.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_depts_new, true);
        initTitleBar();
        initStatusBar();
        groupListView = (ListView) findViewById(R.id.group_lv);
        itemListView = (ListView) findViewById(R.id.items_lv);

        // The extras are "bean" for a RegisterHosRes and arg0 to arg3 for type, hosFlag, hosId and
        // hosName.
        registerHos = (RegisterHosRes) readSerializableExtra("bean");
        type = readStringExtra("arg0");
        hosFlag = readStringExtra("arg1");
        hosId = readStringExtra("arg2");
        hosName = readStringExtra("arg3");

        LogUtil.log("type " + type);
        // A non-null bean overrides the hospital id and name read from the string extras.
        if (registerHos != null) {
            hosId = registerHos.hisHosId;
            hosName = registerHos.hosName;
        }
        if (TextUtils.equals("1", hosFlag)) {
            setBarTextOnly(1, hosName);
        } else {
            setBarTextOnly(1, registerHos.hosName);
        }
        childAdapter = new DeptChildAdapter(this, type);
        parentAdapter = new DeptParentAdapter(this);

        groupListView.setAdapter(parentAdapter);

        itemListView.setAdapter(childAdapter);

        groupListView.setOnItemClickListener(this);
        itemListView.setOnItemClickListener(this);
        presenter = new DeptsPresenter(this);
        GetOrderDeptsReq req = presenter.getReq();
        req.loginUserId = UserSession.getUser().id;
        if (TextUtils.equals("1", hosFlag)) {
            req.hisHosId = hosId;
        } else {
            req.hisHosId = registerHos.hisHosId;
        }
        // Maps the screen type onto the request type: "2" sends "0", and every other value, null
        // included, sends "1".
        if ("2".equals(type)) {
            req.type = "0";
        } else {
            req.type = "1";
        }
        // The load starts before EventBus registration; its result comes back through
        // handleServerMessage, not through the bus.
        onLoadingRetry();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One listener serves both lists, and the parent view's id tells them apart.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int rid = parent.getId();
        if (rid == R.id.group_lv) {
            // Marks the tapped parent as selected and replaces the right-hand list with that
            // parent's childDeptList.
            DeptParentRes res = parentAdapter.getItem(position);
            parentAdapter.setSelected(position);
            childAdapter.setData(res.childDeptList);
        } else if (rid == R.id.items_lv) {
            childAdapter.setSelected(position);
            DepChildRes res = childAdapter.getItem(position);
            if ("1".equals(type)) {
                if (TextUtils.equals("1", hosFlag)) {
                    // The argument order matches what HospitalDocsActivityNew reads as arg0 to
                    // arg5: department id, department name, hospital id, type, hospital name and
                    // res.mobilePayMedicalInsuranceFlag.
                    ActivityNavigator.startActivity(HospitalDocsActivityNew.class, res.deptId, res.deptName, hosId, type, hosName, res.mobilePayMedicalInsuranceFlag);
                } else {
                    ActivityNavigator.startActivity(HospitalDocsActivityNew.class, res.deptId, res.deptName, registerHos.hisHosId, type, hosName, res.mobilePayMedicalInsuranceFlag);
                }
            }
            // Type "2" opens HospitalDocsDayActivityNew instead. Any other type marks the child as
            // selected but opens nothing.
            if ("2".equals(type)) {
                if (TextUtils.equals("1", hosFlag)) {
                    ActivityNavigator.startActivity(HospitalDocsDayActivityNew.class, res.deptId, res.deptName, hosId, hosName, res.mobilePayMedicalInsuranceFlag);
                } else {
                    ActivityNavigator.startActivity(HospitalDocsDayActivityNew.class, res.deptId, res.deptName, registerHos.hisHosId, hosName, res.mobilePayMedicalInsuranceFlag);
                }
            }
        }
    }

    /**
     * A second close event type, handled the same way as CloseActivityEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseEvent event) {
        finish();
    }

}
