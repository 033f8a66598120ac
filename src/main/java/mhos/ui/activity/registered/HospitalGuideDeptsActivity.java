/*
 * Lists the departments of one hospital that match a standard department, and opens the doctor
 * list of the department the user taps. onCreate connects a DeptItemsAdapter to the list and gives
 * the hospital id and standard department id to a DeptsMinorCall. It then loads through
 * onLoadingRetry, the same method the base class calls for a retry. handleServerMessage fills the
 * adapter on success and shows an empty hint when no rows come back, or a retryable empty state on
 * failure.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.DeptsMinorCall;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.adapter.registered.DeptItemsAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

/**
 * 类描述：导诊推荐的标准科室 在某医院对应的科室
 * arg0 医院id，arg1 标准科室id，arg2 科室名称；点击进入科室下的医生
 */
public class HospitalGuideDeptsActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    private DeptsMinorCall presenter;
    private DeptItemsAdapter adapter;
    /**
     * Kept so that an item click can pass it on together with the tapped department.
     */
    private String hosId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_page_docs, true);
        applyDarkStyle();
        showBackIcon();
        hosId = readStringExtra("arg0");
        String stdDeptId = readStringExtra("arg1");
        setBarTextOnly(1, readStringExtra("arg2"));
        ListView listView = (ListView) findViewById(R.id.lv);
        // Created without a type, so isClosed returns false and no row is greyed out.
        adapter = new DeptItemsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        presenter = new DeptsMinorCall(this);
        presenter.setDeptcode(hosId, stdDeptId);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String message, String tag) {
        if (what == ApiCallback.WHAT_SUCCEED) {
            // A null list still reaches setData, which swaps it for an empty list.
            List<DeptsMinorRes> depts = (List<DeptsMinorRes>) result;
            adapter.setData(depts);
            showEmptyWithText(depts == null || depts.size() == 0, "该医院暂无此科室", false);
        } else {
            showEmpty(true, true);
        }
        super.handleServerMessage(what, result, message, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeptsMinorRes dept = adapter.getItem(position);
        // The extras go in the order department id, department name, hospital id.
        ActivityNavigator.startActivity(HospitalDocsActivity.class, dept.ksid, dept.deptName, hosId);
    }
}
