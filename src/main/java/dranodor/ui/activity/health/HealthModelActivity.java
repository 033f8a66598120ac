/*
 * Shows the current user's health questionnaire as a list of sections and opens a section's
 * questions when a row is tapped. loadHealthModel requests the model for the logged-in user, puts
 * the questionnaire name in the title bar and refills the sections list that the adapter was built
 * on. It runs once from onCreate and again whenever a RefreshEvent is posted, so other screens can
 * force a reload through EventBus. Registration happens in onCreate and is undone in onDestroy.
 */
package dranodor.ui.activity.health;

import modulebase.net.manager.UserSession;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.net.res.health.GetHealthModelRes;

import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import doc.net.manager.health.HealthModelTask;
import doc.ui.adapter.health.SectionAdapter;
import modulebase.ui.event.RefreshEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

public class HealthModelActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private SectionAdapter adapter;
    private GetHealthModelRes.GetHealthModelObj healthModel;
    /**
     * This is the list object handed to SectionAdapter in onCreate; it is changed in place so the
     * adapter keeps seeing the current rows.
     */
    ArrayList<GetHealthModelRes.GetHealthModelDe> sections = new ArrayList<>();

    private void loadHealthModel() {
        HealthModelTask task = new HealthModelTask(this);
        task.getReq().loginUserId = UserSession.getUser().id;
        task.setCallback(new HealthModelTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetHealthModelRes result = (GetHealthModelRes) data;
                if (result.code == 0) {
                    healthModel = result.obj;
                    if (healthModel != null) {
                        setBarTextOnly(1, "" + healthModel.quesName);
                        ArrayList<GetHealthModelRes.GetHealthModelDe> ms = healthModel.sectionList;
                        // A null or empty section list leaves the previous rows untouched, yet the
                        // adapter is still notified below.
                        if (ms != null && ms.size() > 0) {
                            sections.clear();
                            sections.addAll(ms);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                ToastUtil2.showToast(data);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }


    /**
     * Delivered on the main thread because loadHealthModel touches views and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent refreshEvent) {
        loadHealthModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_model);
        applyDarkStyle();
        showBackIcon();

        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SectionAdapter(sections, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped section and the questionnaire id from the last successful
                // load; position indexes sections directly.
                ActivityNavigator.startActivity(HealthQsActivity.class, sections.get(position), healthModel.quesId);
            }
        });
        loadHealthModel();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onLoadingRetry() {

    }
}
