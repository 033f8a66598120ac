/*
 * Lists the user's add-on requests with pull-to-refresh and keeps them in sync through EventBus.
 * onCreate registers with EventBus before the first request, and onDestroy unregisters. Each
 * successful response replaces the whole adapter content, with no paging. StringEvents aimed at
 * this class either mark one request read (type 1, as posted by the detail screen) or reload the
 * list (type 2).
 */
package mmine.ui.activity.plus;

import android.os.Bundle;

import java.util.List;

import mmine.R;
import mmine.net.illpat.plus.PlusListRequest;
import mmine.ui.plus.PlusAdapter;
import mmine.ui.event.StringEvent;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.view.LoadMoreListView;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMinePlusActivity extends TitleBarActivity implements BaseListAdapter.OnItemMoveListener {
    private PlusListRequest plusListRequest;
    private PlusAdapter adapter;
    private MyRefreshList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mmine_pay_record, true);
        showBackIcon();
        setBarTextOnly(1,"我的加号");
        applyDarkStyle();
        list=findViewById(R.id.lv);

        adapter=new PlusAdapter();
        adapter.setOnItemMoveListener(this);
        list.setAdapter(adapter);
        list.setOnLoadingListener(new RefreshListener());
        list.setLoadMore(true);
        this.setupRefresh(list.getSwipeLayout());


        plusListRequest=new PlusListRequest(this);
        EventBus.getDefault().register(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        plusListRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int flag, Object obj, String msg, String other) {
        if (flag!=ApiCallback.WHAT_SUCCEED){
            loadingFailed();
        }else {
            List data=(List)obj;
            // The whole list is replaced on every success, so the empty check below reads the
            // adapter rather than the response.
            adapter.setItems(data);
            showEmpty((adapter.getItems().size()==0),true);
        }
        list.finishLoadMore();
        super.handleServerMessage(flag, obj, msg, other);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(StringEvent event) {
        // Events aimed at another class are ignored; only types 1 and 2 do anything.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type){
            case 1:
                adapter.updateReadStatus(event.message);
                break;
            case 2:
                onLoadingRetry();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

    }

    class RefreshListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean start) {
            // Only a pull-to-refresh, where start is true, reloads; load-more calls are dropped
            // because every response already holds the full list.
            if (!start) return;
            onLoadingRetry();
        }
    }
}
