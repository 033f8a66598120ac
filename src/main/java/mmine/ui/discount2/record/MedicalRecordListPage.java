/*
 * Lists the current user's medical records in a paged RecyclerView. initContent wires the
 * adapter's load-more and item-click listeners, registers on EventBus and requests the first page
 * for the user's id. handleResult replaces or appends items depending on whether the presenter is
 * on its first page, and enables the footer from hasMore. Tapping a row opens the detail screen
 * and records its position, so RecordEvent types 2 and 3 can remove or update that row.
 */
package mmine.ui.discount2.record;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.List;

import mmine.R;
import mmine.net.illpat.record.RecordListPresenter;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.adapter.RecordAdapter;
import mmine.ui.activity.record.MMineRecordDetailActivity;
import mmine.ui.event.RecordEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//病历 列表页
public class MedicalRecordListPage extends BaseLoadingPage  {

    private RecyclerView listView;
    private RecordAdapter adapter;
    private RecordListPresenter presenter;

    public MedicalRecordListPage(Context context) {
        super(context,true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_mmine_medical_record_list);
        initRecyclerView();
        EventBus.getDefault().register(this);
        presenter=new RecordListPresenter(this);
        // The user id is read once here; later loads reuse it.
        presenter.setUserId(MainApplication.instance.getUserPat().id);
        onLoadingRetry();
    }

    private void initRecyclerView(){
        listView=(RecyclerView) findViewById(R.id.recyclerview);
        adapter=new RecordAdapter((Activity)context );
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context ));

        adapter.attachToRecyclerView(listView);
        adapter.setLoadMoreListener(new RecordRefreshListener());
        adapter.setOnItemClickListener(new RecordItemClickListener());
    }

    @Override
    public void onLoadingRetry() {
        super.onLoadingRetry();
        presenter.doRequest();
    }

    @Override
    public void handleResult(int requestId, Object object, String msg, String tag) {
        switch (requestId){
            case ApiCallback.WHAT_SUCCEED:
                List<RecordVoRes> list=(List<RecordVoRes>)object;
                // The first page replaces the list, and later pages append. An empty or null first
                // page shows the empty view.
                if (presenter.isFirstPage())
                    adapter.setItems(list);
                else
                    adapter.addItems(list);
                adapter.setFooterEnabled(presenter.hasMore());

                if (presenter.isFirstPage() && (list==null || list.size()==0))
                    showEmpty(true,true);
                else
                    hideLoading();

                break;
            default:
                clearLoading();
                break;
        }
        // Runs after failures too, so the refresh spinner never stays on.
        adapter.stopRefresh();
        super.handleResult(requestId, object, msg, tag);
    }

    class RecordRefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener{
        @Override
        public void onLoad(boolean refresh) {
            // A pull refresh resets to the first page; a load-more request keeps the presenter's
            // current page.
            if (refresh) presenter.resetPage();
            onLoadingRetry();
        }
    }

    /**
     * Holds only the last tapped row; type-2 and type-3 events act on this index.
     */
    private int clickedPosition;
    class RecordItemClickListener implements BaseRecyclerAdapter.OnItemClickListener{
        @Override
        public void onItemClick(View v, int position) {
            RecordVoRes record = adapter.getItem(position);
            clickedPosition = position;
            // Records with canOper open in "modify" mode, and all others open in "check" mode.
            if(record.canOper){
                ActivityNavigator.startActivity(MMineRecordDetailActivity.class,record,"modify");
            }else{
                ActivityNavigator.startActivity(MMineRecordDetailActivity.class,record,"check");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecordEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type){
            case 1://添加病历后从第一页重新加载
                presenter.resetPage();
                onLoadingRetry();
                break;
            case 2://删除病历
                adapter.removeRecord(clickedPosition);
                // Reloads from page one after a deletion leaves fewer than 20 rows while more
                // exist. For example, deleting from 20 leaves 19 and triggers a reload.
                if(presenter.hasMore() && adapter.getItemCount() <20){//还有更多且条数小于20时从头重新加载
                    presenter.resetPage();
                    onLoadingRetry();
                }
                break;
            case 3://修改病历
                adapter.updateRecord(clickedPosition,event.recordVo);
                break;

        }
    }


    @Override
    public void onShow() {
        super.onShow();
        // Unregistering here stops onBack from receiving events after onShow has run.
        EventBus.getDefault().unregister(this);
    }



}//MedicalRecordListPage end
