/*
 * Searches doctors by keyword with paging. Emptying the text field brings back the search history,
 * which is stored as a list of strings under PrefUtil.searchHistoryKey. A search starts from the
 * keyboard's search action or a history tap: it resets to page 1 and runs DocSearchTask, and
 * results arrive under what 54647. Scrolling near the end requests the next page while the task
 * reports more. The history has no duplicates and ends in a footer that clears it, and the
 * keyboard opens 300 ms after creation through a handler message.
 */
package dranodor.ui.activity.doc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.UserBaseActivity;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.home.DocSearchTask;
import dranodor.ui.adapter4.DocListAdapter;
import dranodor.ui.adapter4.DoctorHistoryAdapter;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * 医生搜索页面
 */
public class MDocSearchActivity extends UserBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, BaseRecyclerAdapter.OnLoadMoreListener, DoctorHistoryAdapter.OnHistoryClickListener {

    private RecyclerView recyclerView;
    private ListView historyList;
    private TextView emptyView;
    private EditText searchEdit;
    private View divider;

    private View footerView;
    private SwipeRefreshLayout refreshLayout;
    private DocSearchTask searchPresenter;
    List<DocRes> docs = new ArrayList<>();
    /**
     * Shared history list: it is loaded from preferences, appended by saveKeyword, and replaced
     * from the adapter on deletion.
     */
    private List<String> listHistory;

    private DocListAdapter resultAdapter;
    private DoctorHistoryAdapter historyAdapter;

    private LinearLayoutManager layoutManager;
    private String keyword;
    /**
     * 当前请求的页数
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        keyword = readStringExtra("arg0");

        recyclerView = findViewById(R.id.doc_list_rv);
        historyList = findViewById(R.id.doc_list_history_lv);
        emptyView = findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);
        searchEdit = findViewById(R.id.compile_et);
        divider = findViewById(R.id.line);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        resultAdapter = new DocListAdapter(this);
        historyAdapter = new DoctorHistoryAdapter(this);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(resultAdapter);
        historyList.setAdapter(historyAdapter);

        footerView = LayoutInflater.from(this).inflate(R.layout.mdoc_foot_doc_history, null);
        footerView.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        resultAdapter.setLoadMoreListener(this);
        resultAdapter.setItemClickEnabled(true);

        searchPresenter = new DocSearchTask(this);
        // An "arg0" of exactly "1" applies configureSearchService to the task before any search.
        if (TextUtils.equals("1", keyword)) {
            searchPresenter.configureSearchService();
        }

        searchEdit.addTextChangedListener(new TextWatcherBridge());
        searchEdit.setOnEditorActionListener(this);

        emptyView.setVisibility(View.GONE);
        // After 300 ms the handler opens the keyboard on the search field.
        new SearchHandler().sendEmptyMessageDelayed(1, 300);
        loadHistory();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last fully visible item in the final two
                // positions; for example, with 20 items the position must be 18 or more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= resultAdapter.getItemCount() - 2) {
                    if (searchPresenter.hasMore()) {
                        // The page field counts up here, and search() resets it to 1.
                        page++;
                        searchPresenter.setPage(page);
                        onLoadingRetry();
                    } else {
                        resultAdapter.setFooterEnabled(false);
                    }
                }
            }
        });
    }

    private void loadHistory() {
        // Unchecked cast of the stored value; null becomes an empty list.
        listHistory = (List<String>) PrefUtil.get(PrefUtil.searchHistoryKey);
        if (listHistory == null) {
            listHistory = new ArrayList<>();
        }
        historyAdapter.setItems(listHistory);
        // The footer and history list appear only when history exists; otherwise the results list
        // keeps its place.
        if (listHistory != null && listHistory.size() != 0) {
            historyList.setVisibility(View.VISIBLE);
            historyList.addFooterView(footerView);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        String searchText = s.toString().trim();
        // Only cleared text is handled here; typing a keyword does not search until the search
        // action.
        if (TextUtils.isEmpty(searchText) || searchText.length() == 0) {
            emptyView.setVisibility(View.GONE);
            resultAdapter.setItems(new ArrayList<>());
            recyclerView.setVisibility(View.GONE);
            listHistory = (List<String>) PrefUtil.get(PrefUtil.searchHistoryKey);
            if (listHistory != null && listHistory.size() != 0) {
                historyAdapter.setItems(listHistory);
                historyList.setVisibility(View.VISIBLE);
                // Checked first, so the footer is never added twice across repeated clears.
                if (historyList.getFooterViewsCount() == 0) {
                    historyList.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    protected void onLoadingRetry() {
        searchPresenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Any server message ends the history-tap search mode that onEditorAction checks.
        loading = false;
        if (what == 54647) {
            List<DocRes> items = (List<DocRes>) data;
            if (items != null && items.size() != 0) {
                // The first page replaces the results and later pages append. An empty or null
                // first page shows the empty text and clears the list; any empty page ends paging.
                if (searchPresenter.isFirstPage()) {
                    resultAdapter.setItems(items);
                } else {
                    resultAdapter.addItems(items);
                }
                emptyView.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                resultAdapter.setFooterEnabled(searchPresenter.hasMore());
            } else {
                if (searchPresenter.isFirstPage()) {
                    emptyView.setText("暂未搜索到相关结果");
                    emptyView.setVisibility(View.VISIBLE);
                    resultAdapter.clear();
                }
                resultAdapter.setFooterEnabled(false);
            }
        }
        // The superclass gets an empty error and tag instead of the received ones.
        super.handleServerMessage(what, data, "", "");
    }

    @Override
    public void onLoad(boolean silence) {
        // Restarts from the task's first page and requests the current keyword again.
        searchPresenter.resetPage();
        onLoadingRetry();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.del_history_iv) {
            searchEdit.setText("");
        } else if (v.getId() == R.id.doc_history_empty) {
            // Clears the history in memory, the adapter and the list view, then persists the empty
            // list.
            listHistory.clear();
            historyAdapter.setItems(listHistory);
            historyList.removeFooterView(footerView);
            historyList.setVisibility(View.GONE);
            PrefUtil.put(PrefUtil.searchHistoryKey, listHistory);
        }
    }

    private boolean loading = false;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Continues for the search action, or for any action while a history-tap search is
        // pending.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !loading) {
            return false;
        }
        String keyWord = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord) || keyWord.length() == 0) {
            ToastUtil2.showToast("请输入您想要搜索的内容");
            return true;
        }
        if (!ColorTextUtils.isValidKeyword(keyWord)) {
            ToastUtil2.showToast("请输入正常的搜索内容");
            return true;
        }
        // search runs first; saveKeyword reads the trimmed text from the field again.
        search(keyWord);
        saveKeyword();
        toggleSoftInput(false, searchEdit);
        return true;
    }

    private void saveKeyword() {
        // 关键词
        String keyWord = searchEdit.getText().toString().trim();
        if (listHistory == null) {
            listHistory = new ArrayList<>();
        }
        // 判断历史记录列表中是否有该关键词，没有则添加
        // 历史记录不重复
        for (String str : listHistory) {
            // An exact match after trimming leaves the history unchanged and unsaved; a new
            // keyword is appended at the end.
            if (keyWord.equals(str)) {
                return;
            }
        }
        listHistory.add(keyWord);
        // 历史记录保存本地
        PrefUtil.put(PrefUtil.searchHistoryKey, listHistory);
    }

    private void search(String keyWord) {
        page = 1;
        searchPresenter.setKeyWord(keyWord);
        searchPresenter.refresh();
    }

    @Override
    public void onHistoryClick(View v, int pos) {
        if (v.getId() == R.id.del_history_iv) {
            // Takes the adapter's current items as the history and persists them; the footer is
            // removed when exactly one is attached.
            listHistory = historyAdapter.getItems();
            PrefUtil.put(PrefUtil.searchHistoryKey, listHistory);
            if (historyList.getFooterViewsCount() == 1)
                historyList.removeFooterView(footerView);
        } else if (v.getId() == R.id.doctor_history_tv) {
            loading = true;
            String historyStr = listHistory.get(pos);
            // Setting non-empty text here does not trigger the history view in onTextChangedHook;
            // the cursor is moved to the end.
            searchEdit.setText(historyStr);
            if (!TextUtils.isEmpty(historyStr))
                searchEdit.setSelection(historyStr.length());
            search(historyStr);
            toggleSoftInput(false, searchEdit);
        }
    }

    @SuppressLint("HandlerLeak")
    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toggleSoftInput(true, searchEdit);
        }
    }


}
