/*
 * Searches knowledge items as the user types and pages the results in a RecyclerView with
 * pull-to-refresh and load-more. Each non-empty text change sets the keyword on KnowSearchRequest
 * and refreshes it. The reply (what 3) replaces the list on the first page or appends on later
 * pages, and shows an empty-result message only for an empty first page. Like and read counts
 * changed elsewhere arrive as ListUpdateEvent and update the matching row.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.activity.BaseActivity;
import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.UserBaseActivity;

import dranodor.R;
import dranodor.net.knowledge.KnowSearchRequest;
import dranodor.ui.knowledge.KnowledgeAdapter;
import dranodor.ui.event.ListUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocKnowSearchActivity extends UserBaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private KnowSearchRequest searchPresenter;
    private RecyclerView resultList;
    private KnowledgeAdapter resultAdapter;
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        resultList = (RecyclerView) findViewById(R.id.doc_list_rv);
        emptyView = (TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.del_history_iv).setOnClickListener(this);


        // The adapter plays clips itself, so onPause tells it to stop.
        resultAdapter = new KnowledgeAdapter(4, app);
        resultAdapter.setupLayout(this, resultList, 1);
        resultList.setAdapter(resultAdapter);
        resultAdapter.attachToRecyclerView(resultList);
        resultAdapter.setRefreshLayout(refreshLayout);
        setupRefresh(refreshLayout);
        // 加载更多
        resultAdapter.setLoadMoreListener(new SearchRefreshListener());
        resultAdapter.setItemClickEnabled(true);

        searchPresenter = new KnowSearchRequest(this);
        // The bridge forwards each text change to onTextChangedHook.
        searchInput.addTextChangedListener(new BaseActivity.TextWatcherBridge());
        emptyView.setVisibility(View.GONE);
        searchInput.setHint("搜索音频、医生");
        // Message 1 reaches onMessage after 300 ms and opens the keyboard once the layout exists.
        getHandler().sendEmptyMessageDelayed(1, 300);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        String kw = s.toString();
        // Cleared text empties the list and hides the message without sending a request.
        if (TextUtils.isEmpty(kw)) {
            emptyView.setVisibility(View.GONE);
            resultAdapter.setItems(new ArrayList());
            return;
        }
        // Each change starts again from the first page with the new keyword.
        searchPresenter.setKeyWord(kw);
        searchPresenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(resultAdapter==null){return;}
        resultAdapter.stopPlaying();
    }


    @Override
    protected void onLoadingRetry() {
        searchPresenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            case 3:
                List knows = (List) result;
                // Null or empty results clear the list on the first page. The break still reaches
                // stopRefresh and super below.
                if (knows == null || knows.size() == 0) {
                    // An empty later page leaves the rows already shown. Only an empty first page
                    // shows the message.
                    if (searchPresenter.isFirstPage()) {
                        emptyView.setText("暂未搜索到相关结果");
                        emptyView.setVisibility(View.VISIBLE);
                        resultAdapter.setItems(new ArrayList());
                    }
                    break;
                } else if (searchPresenter.isFirstPage()) {
                    resultAdapter.setItems(knows);
                } else {
                    resultAdapter.addItems(knows);
                }
                emptyView.setVisibility(View.GONE);
                resultAdapter.addItems(searchPresenter.getItems());
                break;
        }
        // Runs for every reply code, so the refresh indicator always ends.
        resultAdapter.stopRefresh();
        super.handleServerMessage(what, result, "", "");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.del_history_iv) {// 清除搜索内容
            // Setting empty text goes back through onTextChangedHook, which clears the results.
            searchInput.setText("");
        } else if (id == R.id.bar_right_tv) {// 取消
            finish();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Every message opens the keyboard for the search field.
        toggleSoftInput(true, searchInput);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListUpdateEvent event) {
        // 判断是否接收事件
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 0:
                resultAdapter.updateLikes(event.id, event.likes);
                break;
            case 1:
                resultAdapter.updateReadNum(event.id, event.readNum);
                break;
            // Type -1 comes from the detail screen after a load and carries both counts.
            case -1:
                resultAdapter.updateSnsCounts(event.id, event.likes, event.readNum);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class SearchRefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean refresh) {
            if (refresh) {
                // Pull-to-refresh resets paging first. Load-more keeps the page and requests the
                // next one with the same keyword.
                searchPresenter.resetPage();
            }
            onLoadingRetry();
        }
    }
}
