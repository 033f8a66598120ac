/*
 * Shows a paged list of online consultations with three filter tabs: department, condition and
 * sort. A tab click highlights that tab and opens a popup from the base class. The popup's choice
 * comes back through onDeptSelected or onSortSelected, which sets a filter on the presenter and
 * reloads from the first page. Results come back in handleResult as action 3450: the first page
 * replaces the adapter items and later pages are appended. A ConsultEvent of type 8 on the
 * EventBus updates one row's read and praise counts in place.
 */
package dranodor.ui.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.view.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.consult.ConsultAllListTask;
import dranodor.net.res.consult1.ConsultInfoDTO;
import mhos.net.res.registered.DeptsMinorRes;
import dranodor.ui.adapter4.ConsultAdapter;
import dranodor.ui.base.BaseConsultView;
import modulebase.ui.event.ConsultEvent;

import com.list.library.view.LoadMoreListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：在线问诊列表
 * </p>
 */
public class ConsultQueryView extends BaseConsultView
        implements View.OnClickListener, AdapterView.OnItemClickListener, ConsultAdapter.ConsultListener {
    /**
     * Load-more requests from the list ask the presenter for the next page without resetting it.
     */
    class LoadingListener implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean isScroll) {
            presenter.doRequest();
        }
    }

    /**
     * Index 0 is the department tab, 1 the condition tab and 2 the sort tab. selectTab,
     * onDeptSelected and onSortSelected all rely on this order.
     */
    TextView[] tabViews = new TextView[3];
    private LinearLayout tabLayout;
    private MyRefreshList listView;
    private ConsultAdapter adapter;
    /**
     * Holds the filters (department, condition, sort, doc id) and the paging state, and every load
     * goes through it.
     */
    private ConsultAllListTask presenter;
    /**
     * When this is non-empty at initContent time, the tab bar is hidden and the list is limited to
     * this doc id.
     */
    private String consultId;
    private TextView emptyView;

    public ConsultQueryView(Context context) {
        super(context, true);
    }

    /**
     * The presenter is created before the consultId check because setDocId needs it. Registering
     * on the EventBus comes last, so onBack can only run once the adapter exists.
     */
    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_query_choiceness);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        tabLayout = (LinearLayout) findViewById(R.id.tab_condition_ll);
        this.findViewById(R.id.tab_condition_1_ll).setOnClickListener(this);
        this.findViewById(R.id.tab_condition_2_ll).setOnClickListener(this);
        this.findViewById(R.id.tab_condition_3_ll).setOnClickListener(this);
        tabViews[0] = (TextView) this.findViewById(R.id.tab_condition_1_tv);
        tabViews[1] = (TextView) this.findViewById(R.id.tab_condition_2_tv);
        tabViews[2] = (TextView) this.findViewById(R.id.tab_condition_3_tv);
        listView = (MyRefreshList) findViewById(R.id.lv);
        // 第一次选中科室
        tabViews[0].setSelected(true);
        adapter = new ConsultAdapter(context);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.setOnLoadingListener(new LoadingListener());
        listView.setOnItemClickListener(this);
        initialized = true;
        presenter = new ConsultAllListTask(this);
        if (!TextUtils.isEmpty(consultId)) {
            tabLayout.setVisibility(View.GONE);
            presenter.setDocId(consultId);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * The first load of the page is a full reset, the same as a retry.
     */
    @Override
    public void onContentReady() {
        onLoadingRetry();
    }

    /**
     * resetPage must come before doRequest so that isFirstPage is true when the result arrives,
     * and handleResult then replaces the items instead of appending to stale ones.
     */
    @Override
    public void onLoadingRetry() {
        presenter.resetPage();
        presenter.doRequest();
    }

    // Not logged in: open the login page
    @Override
    protected void onLoadingAction(int status) {
        ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
    }

    /**
     * Reloads only for a logged-in user; otherwise the list is left as it is.
     */
    @Override
    public void onLoadingStatus(int status) {
        if (isLoggedIn()) {
            onLoadingRetry();
        }
    }

    /**
     * Hiding the page also reloads it from the first page when the user is logged in.
     */
    @Override
    public void onHide() {
        if (isLoggedIn()) {
            onLoadingRetry();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab is highlighted first, then its menu opens. The ids 3 and 4 come back as resId
        // in onSortSelected.
        if (id == R.id.tab_condition_1_ll) {
            selectTab(0);
            showDeptPopup(tabLayout);
        } else if (id == R.id.tab_condition_2_ll) {
            selectTab(1);
            showSortPopup(3, tabLayout);
        } else if (id == R.id.tab_condition_3_ll) {
            selectTab(2);
            showSortPopup(4, tabLayout);
        }
    }

    /**
     * Exactly one tab stays selected; for example pos 1 gives [false, true, false].
     */
    private void selectTab(int pos) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == pos);
        }
    }

    /**
     * The checked flag is not used. Any choice renames the tab, sets the department filter and
     * reloads from page one.
     */
    @Override
    protected void onDeptSelected(DeptsMinorRes item, boolean checked) {
        tabViews[0].setText(item.deptName);
        presenter.setStdDeptId(item.id);
        onLoadingRetry();
    }

    @Override
    protected void onSortSelected(int resId, String name, int value) {
        // Any resId other than 3 or 4 is ignored and does not reload.
        switch (resId) {
            case 3:
                tabViews[1].setText(name);
                presenter.setIllnessName(name);
                onLoadingRetry();
                break;
            case 4:
                tabViews[2].setText(name);
                presenter.setSort(value);
                onLoadingRetry();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail activity with the row's consultInfo id and the extra "1".
        ConsultInfoDTO result = adapter.getItem(position);
        ActivityNavigator.startActivity(
                app.getActivityClass("BriroLinDetailsActivity"), result.consultInfo.id, "1");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResult(int action, Object result, String msg, String tag) {
        // Action 600 reloads only when tag is "4". Action 601 only finishes loading. Any unknown
        // action triggers a full reload.
        switch (action) {
            case 600:
                // For action 600 tag must not be null, because equals is called on it.
                if (tag.equals("4")) {
                    ToastUtil2.showToast("点赞成功");
                    this.onLoadingRetry();
                }
                break;
            case 601:
                break;
            case 3450:
                List<ConsultInfoDTO> list = (List<ConsultInfoDTO>) result;
                if (presenter.isFirstPage()) {
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }
                // The load-more footer stays active only while the presenter reports more pages.
                listView.setLoadMore(presenter.hasMore());
                hideLoading();
                // The empty view shows only when the first page comes back null or empty.
                emptyView.setVisibility(presenter.isFirstPage()
                        && (list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
                break;
            default:
                // For example, an action code not handled above starts again from page one.
                onLoadingRetry();
                break;
        }
        // Runs for every action, including the default branch. The parent gets "" in place of
        // tag.
        listView.loadingComplete();
        super.handleResult(action, result, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Ignores events aimed at other classes, and only type 8 is handled.
        if (!event.isTarget(this.getClass()))
            return;
        switch (event.type) {
            case 8:
                adapter.updateStats(
                        event.consultId, event.readCount, event.praiseCount, event.praise
                );
                break;
        }
    }
}
