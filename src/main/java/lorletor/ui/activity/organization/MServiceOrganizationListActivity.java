/*
 * Loads the full institution list when the screen opens and on each retry. It keeps only the
 * entries whose id matches one of two fixed ids, and hands those to the adapter. A null or empty
 * response shows the empty state instead.
 */
package lorletor.ui.activity.organization;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import lorletor.R;
import lorletor.net.organization.HospitalListCall;
import lorletor.net.res.organiztion.SysHosRes;
import lorletor.ui.organization.OrganizationListAdapter;

public class MServiceOrganizationListActivity extends TitleBarActivity {
    private HospitalListCall listApi;

    private MyRefreshList listView;
    private OrganizationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_organization_list,true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "\u673a\u6784\u5217\u8868");

        listApi = new HospitalListCall(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        listApi.doRequest();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        listView = (MyRefreshList) findViewById(R.id.list);

        // The adapter gets the app object, which it may need to reach other screens.
        adapter = new OrganizationListAdapter();
        adapter.setApp(app);
        listView.setAdapter(adapter);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {

            default:
                clearLoading();
                break;

            case ApiCallback.WHAT_SUCCEED:
                List<SysHosRes> sysHospitalList = (List<SysHosRes>) obj;
                // A null or zero-size result shows the empty state, and the adapter keeps whatever
                // it held before.
                if (sysHospitalList == null || sysHospitalList.size() == 0) {
                    showEmpty(true, true);
                } else {

                    // only these two institutions are shown
                    List<SysHosRes> sysHospitalList2 = new ArrayList<>();
                    for (SysHosRes sysHosRes : sysHospitalList) {
                        // Every received entry is logged at error level before filtering.
                        Log.e("sysHosRes ", sysHosRes.toString());

                        String sysHosId = sysHosRes.getId();
                        // TextUtils.equals accepts null, so an entry with no id is dropped rather
                        // than throwing. For example, ids "X", "1100000002" and null leave only
                        // the second entry.
                        if (TextUtils.equals(sysHosId, "1100000001") || TextUtils.equals(sysHosId, "1100000002")){
                            sysHospitalList2.add(sysHosRes);
                        }
                    }

                    // If nothing matches, the adapter gets an empty list and loading is still
                    // hidden, so the empty state is not shown.
                    adapter.setItems(sysHospitalList2);
                    hideLoading();
                }
                break;
        }
    }
}
