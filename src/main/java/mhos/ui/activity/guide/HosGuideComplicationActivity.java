/*
 * Lets the user refine a chosen symptom by loading recommended departments and then the symptom's
 * details into one ComplicationAdapter list. Tapping a department looks it up with DeptsMinorCall
 * and opens HospitalDocsActivity for the first match. The next button joins the selected detail
 * ids with commas and hands them to HosGuideDeptActivity. The two list loads run strictly in
 * order, because the details request is only built and sent from the department response handler.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.manager.guide.SymptomDeptLoader;
import mhos.net.manager.guide.SymptomDetailsLoader;
import mhos.net.registered.DeptsMinorCall;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.guide.SymptomRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.ui.activity.registered.HospitalDocsActivity;
import mhos.ui.guide.ComplicationAdapter;
import mhos.ui.guide.SelectListener;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

/**
 * describe:选择合并症状
 */

public class HosGuideComplicationActivity extends TitleBarActivity {
    /**
     * presenter loads recommended departments (500). detailsLoader loads symptom details (900) and
     * only exists after 500 arrives. deptCall looks up a department (300).
     */
    private SymptomDeptLoader presenter;
    private SymptomDetailsLoader detailsLoader;
    private DeptsMinorCall deptCall;
    private ListView listView;
    private ComplicationAdapter adapter;

    private SymptomRes symptom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_guide_complication, true);
        applyDarkStyle();
        showBackIcon();
        // The bean extra must be a SymptomRes. Its symName titles the screen, and its id and
        // partId drive both loads.
        symptom = (SymptomRes) readSerializableExtra("bean");
        setBarTextOnly(1, symptom.symName);
        findViewById(R.id.next_tv).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        adapter = new ComplicationAdapter();
        adapter.setListener(new ComplicationItemListener());
        listView.setAdapter(adapter);
        presenter = new SymptomDeptLoader(this);
        presenter.setSymptomDept(symptom.id, null);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // Retry resumes at the stage that failed: once the department response has created
        // detailsLoader, only the details are requested again.
        if (detailsLoader != null) {
            detailsLoader.doRequest();
        } else {
            presenter.doRequest();
        }
    }

    @Override
    protected void onBarClick(int viewId) {
        // The selection lives in the adapter, and selectSymptomItem hands each tap to it.
        ArrayList<String> selectedIds = adapter.selectedIds;
        // With nothing selected, a toast is shown and the list scrolls to the index equal to the
        // adapter's department count.
        if (selectedIds.size() == 0) {
            ToastUtil2.showToast("请选择您的症状");
            listView.setSelection(adapter.getDeptCount());
            return;
        }
        // For example, selected ids ["12", "7", "30"] give "12,7,30" in selection order, and
        // HosGuideDeptActivity splits this on commas.
        String ids = "";
        for (int i = 0; i < selectedIds.size(); i++) {
            String id = selectedIds.get(i);
            if (TextUtils.isEmpty(ids)) {
                ids = id;
            } else {
                ids = ids + "," + id;
            }
        }
        ActivityNavigator.startActivity(HosGuideDeptActivity.class, new String[]{ids});
    }

    @Override
    public void handleServerMessage(int requestCode, Object response, String msg, String tag) {
        // Runs for every response, closing any loading dialog opened by a department tap.
        dismissLoadingDialog();
        switch (requestCode) {
            // 所选科室的查询结果
            case ApiCallback.WHAT_SUCCEED:
                List<DeptsMinorRes> depts = (List<DeptsMinorRes>) response;
                // A null or empty lookup result shows a toast and returns early, which also skips
                // the superclass handler.
                if (depts == null || depts.size() == 0) {
                    ToastUtil2.showToast("科室获取失败");
                    return;
                }
                // Only the first returned department is opened. The hospital id comes from
                // deptCall.
                ActivityNavigator.startActivity(HospitalDocsActivity.class, new String[]{depts.get(0).ksid, depts.get(0).deptName, deptCall.getHosId()});
                break;
            // 推荐科室，随后加载症状详情
            case 500:
                List<SymptomDeptRes> deptList = (List<SymptomDeptRes>) response;
                adapter.setDepts(deptList);
                // A new details loader is made each time this response arrives. The loading state
                // is cleared only when its 900 response comes back.
                detailsLoader = new SymptomDetailsLoader(this);
                detailsLoader.setSymptomPart(symptom.id, symptom.partId);
                detailsLoader.doRequest();
                break;
            // 症状详情
            case 900:
                List<SymptomDetailsRes> details = (List<SymptomDetailsRes>) response;
                adapter.setDetails(details);
                clearLoading();
                break;
            // Any code other than these three shows the failed state.
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(requestCode, response, msg, tag);
    }

    class ComplicationItemListener implements SelectListener {

        @Override
        public void selectDeptItem(DeptsMinorRes dept) {
            showLoadingDialog();
            // deptCall is created on the first department tap and reused after that, so the
            // success branch can read its hospital id.
            if (deptCall == null) {
                deptCall = new DeptsMinorCall(HosGuideComplicationActivity.this);
            }
            deptCall.setDeptcode(dept.id,dept.ksid);
            deptCall.doRequest();
        }

        @Override
        public void selectSymptomItem(SymptomDetailsRes symptom) {
            adapter.setDetailSelect(symptom);
        }
    }
}
