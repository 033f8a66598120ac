/*
 * Shows the psychological consultation page with a horizontal list of recommended doctors.
 * onCreate builds the list and starts HomePatIndexTask. handleServerMessage fills the list on
 * success and closes the loading dialog for every result.
 */
package dranodor.ui.activity.consult;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.common.utils.PrefUtil;

import dranodor.R;
import dranodor.net.home.HomePatIndexTask;
import dranodor.net.res.home.DocHomeRes;
import dranodor.ui.doctor.DoctorAdapter;
import dranodor.ui.doctor.LeftOffsetDecoration;

import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

//心理咨询服务页面
public class HeartConsultActivity extends TitleBarActivity {
    private DoctorAdapter recommendAdapter;
    private HomePatIndexTask docPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_consult);
        setBarTextOnly(1, "心理咨询服务站");
        showBackIcon();
        applyDarkStyle();

        RecyclerView mdoc_home_recommend_rc = (RecyclerView) findViewById(R.id.mdoc_home_recommend_rc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mdoc_home_recommend_rc.setLayoutManager(manager);
        mdoc_home_recommend_rc.setHasFixedSize(true);
        recommendAdapter = new DoctorAdapter(this);
        mdoc_home_recommend_rc.setAdapter(recommendAdapter);
        mdoc_home_recommend_rc.addItemDecoration(new LeftOffsetDecoration());

        docPresenter = new HomePatIndexTask(this);
        docPresenter.doRequest();
        // The dialog opened here is closed in handleServerMessage, whether the request succeeds or
        // fails.
        showLoadingDialog();
    }


    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                DocHomeRes bean = (DocHomeRes) data;
                showRecommendDocs(bean);
                break;
            default:
                clearLoading();
                break;
        }
        // This runs for the success case and the default case alike.
        dismissLoadingDialog();
        super.handleServerMessage(what, data, msg, tag);
    }

    /**
     * Caches a non-null response in PrefUtil and falls back to the cached copy when the response
     * is null. If neither exists, the list and loading view stay as they are.
     */
    private void showRecommendDocs(DocHomeRes bean) {
        if (bean != null) {
            PrefUtil.put(PrefUtil.KEY_DOC_HOME, bean);
        }
        if (bean == null) {
            bean = (DocHomeRes) PrefUtil.get(PrefUtil.KEY_DOC_HOME);
        }
        if (bean == null) {
            return;
        }
        recommendAdapter.setItems(bean.docRecommendList);
        hideLoading();
    }
}
