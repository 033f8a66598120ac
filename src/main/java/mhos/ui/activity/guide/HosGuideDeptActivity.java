/*
 * Lists departments recommended for a set of symptom detail ids, which arrive as one comma-joined
 * string in arg0. SymptomDeptLoader fills DeptAdapter through its 500 response. Tapping a
 * department sends a DeptsMinorCall, and its success response opens HospitalDocsActivity for the
 * first returned department.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import mhos.R;
import mhos.net.manager.guide.SymptomDeptLoader;
import mhos.net.registered.DeptsMinorCall;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.activity.registered.HospitalDocsActivity;
import mhos.ui.guide.DeptAdapter;
import mhos.ui.guide.SelectListener;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

/**
 * describe:推荐科室
 */

public class HosGuideDeptActivity extends TitleBarActivity {
    private DeptAdapter adapter;
    private SymptomDeptLoader presenter;
    private DeptsMinorCall deptCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list_more, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "推荐科室");

        MyRefreshList lv = (MyRefreshList) findViewById(R.id.lv);
        adapter = new DeptAdapter();
        adapter.setListener(new DeptItemListener());
        lv.setAdapter(adapter);

        presenter = new SymptomDeptLoader(this);
        // arg0 must be present. For example, "12,7,30" splits into ["12", "7", "30"], and
        // Arrays.asList returns a fixed-size list backed by that array.
        List<String> ids = Arrays.asList(readStringExtra("arg0").split(","));
        presenter.setDetailIds(ids, null);
        // The first load goes through onLoadingRetry, so the initial load and a retry share one
        // path.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object response, String msg, String tag) {
        // The loading dialog from a department tap is closed on every response, before the result
        // is examined.
        dismissLoadingDialog();
        switch (requestCode) {
            // 所选科室的查询结果
            case ApiCallback.WHAT_SUCCEED:
                List<DeptsMinorRes> depts = (List<DeptsMinorRes>) response;
                // A null or empty result shows a toast and returns early, skipping the superclass
                // handler as well.
                if (depts == null || depts.size() == 0) {
                    ToastUtil2.showToast("科室获取失败");
                    return;
                }
                // Only the first returned department is opened. The hospital id comes from
                // deptCall.
                ActivityNavigator.startActivity(HospitalDocsActivity.class, new String[]{depts.get(0).ksid, depts.get(0).deptName, deptCall.getHosId()});
                break;
            // 推荐科室列表
            case 500:
                List<SymptomDeptRes> items = (List<SymptomDeptRes>) response;
                adapter.setItems(items);
                clearLoading();
                break;
            // Any code other than success and 500 shows the failed state.
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(requestCode, response, msg, tag);
    }

    class DeptItemListener implements SelectListener {
        @Override
        public void selectDeptItem(DeptsMinorRes dept) {
            showLoadingDialog();
            // deptCall is made on the first tap and then reused. The success branch reads the
            // hospital id from it, so it must exist before a success response arrives.
            if (deptCall == null) {
                deptCall = new DeptsMinorCall(HosGuideDeptActivity.this);
            }
            deptCall.setDeptcode(dept.id,dept.ksid);
            deptCall.doRequest();
        }

        @Override
        public void selectSymptomItem(SymptomDetailsRes symptom) {

        }
    }
}
