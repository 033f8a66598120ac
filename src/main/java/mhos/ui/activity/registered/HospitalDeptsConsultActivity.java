/*
 * Department picker for an online consultation. It loads grouped departments for the hospital id
 * in arg0, with the department level flag set. Picking a group refills the right list, and picking
 * a department opens the quick-consult screen with that department's id and name, then finishes.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalDeptCall;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.adapter.registered.DeptGroupAdapter;
import mhos.ui.adapter.registered.DeptItemsAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.manager.ApiCallback;

public class HospitalDeptsConsultActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {


    ListView groupListView;
    ListView itemsListView;


    private HospitalDeptCall presenter;
    private DeptGroupAdapter groupAdapter;
    private DeptItemsAdapter itemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_depts, true);
        applyDarkStyle();
        showBackIcon();

        setBarTextOnly(1, "科室咨询");

        groupListView = (ListView) findViewById(R.id.group_lv);
        itemsListView = (ListView) findViewById(R.id.items_lv);

        // No booking type is passed, unlike the appointment picker that shares this layout.
        itemsAdapter = new DeptItemsAdapter(this);
        groupAdapter = new DeptGroupAdapter(this);
        groupListView.setAdapter(groupAdapter);
        itemsListView.setAdapter(itemsAdapter);
        groupListView.setOnItemClickListener(this);
        itemsListView.setOnItemClickListener(this);


        //科室请求接口
        presenter = new HospitalDeptCall(this);
        // Both settings must be in place before onLoadingRetry sends the request.
        presenter.setDeptLevel();
        presenter.setHosId(readStringExtra("arg0"));
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listId = parent.getId();
        if (listId == R.id.group_lv) {
            //点击类别
            DeptRes item = groupAdapter.getItem(position);
            groupAdapter.setSelectIndex(position);
            itemsAdapter.setData(item.getItem());

        } else if (listId == R.id.items_lv) {
            //选中科室
            Class clss = app.getActivityClass("MDocConsultQuickActivity");

            List<DeptsMinorRes> list = itemsAdapter.getData();
            // The position from the click is used directly as an index into the adapter's data
            // list.
            DeptsMinorRes deptRes = list.get(position);
            // The consult screen's mode "2" reads: fee "type&fen" (none here), prior text,
            // department code, department name.
            ActivityNavigator.startActivity(clss, new String[]{"2", "", "", deptRes.id, deptRes.deptName});
            
            // Finishing means going back from the consult screen does not return to this picker.
            finish();

        }
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {

        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                //科室列表
                List<DeptRes> deptRes = (List<DeptRes>) result;
                groupAdapter.setData(deptRes);
                if (deptRes != null && deptRes.size() > 0) {
                    // The first group is marked selected and its departments fill the right list,
                    // so both lists agree on first load.
                    groupAdapter.setSelectIndex(0);
                    DeptRes dept = deptRes.get(0);
                    itemsAdapter.setData(dept.getItem());
                }
                clearLoading();
                break;

            default:
                // Any code other than success puts the page into its load-failed state, from which
                // onLoadingRetry can repeat the request.
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }


}
