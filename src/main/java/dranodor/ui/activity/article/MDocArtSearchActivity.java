/*
 * Searches articles as the user types and lists the paged results. Each non-empty text change sets
 * the keyword, returns ArticleSearchLoader to the first page and sends a request. An empty input
 * clears the list without asking the server. In the 705 reply a first page replaces the list and
 * later pages append, and load-more or pull-to-refresh reuse the current keyword. A message posted
 * 300 ms after creation opens the soft keyboard on the input.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.activity.BaseActivity;
import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.UserBaseActivity;
import dranodor.R;
import dranodor.net.manager.article.ArticleSearchLoader;
import dranodor.ui.doctor.article.ArticleAdapter;

public class MDocArtSearchActivity extends UserBaseActivity implements View.OnClickListener {
    private EditText keywordEt;
    private RecyclerView resultList;
    private TextView emptyTv;

    private ArticleAdapter adapter;
    private ArticleSearchLoader searchLoader;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mdoc_search);

        resultList = (RecyclerView) findViewById(R.id.doc_list_rv);
        emptyTv = (TextView) findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        keywordEt = (EditText) findViewById(R.id.compile_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        resultList.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.del_history_iv).setOnClickListener(this);// 手动删除
        adapter = new ArticleAdapter(this);
        resultList.setAdapter(adapter);
        adapter.attachToRecyclerView(resultList);
        adapter.setRefreshLayout(refreshLayout);
        setupRefresh(refreshLayout);// 设置刷新

        adapter.setLoadMoreListener(new SearchLoadListener());
        adapter.setItemClickEnabled(true);

        // 初始化加载器,文章
        searchLoader = new ArticleSearchLoader(this);

        // 搜索
        keywordEt.addTextChangedListener(new BaseActivity.TextWatcherBridge());

        emptyTv.setVisibility(View.GONE);
        keywordEt.setHint("搜索文章、医生");

        // 延时唤起输入框
        getHandler().sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public void onClick(View v) {// 点击监听事件
        int id = v.getId();
        // The delete icon clears the keyword input; bar_right_tv closes the screen.
        if (id == R.id.del_history_iv) {
            keywordEt.setText("");
        } else if (id == R.id.bar_right_tv) {
            finish();
        }
    }

    // 文本输入变化
    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        // 请求数据
        String word = s.toString();
        // Empty text hides the no-result message and empties the list, and no request is sent.
        if (TextUtils.isEmpty(word)) {
            emptyTv.setVisibility(View.GONE);
            adapter.setItems(new ArrayList());
            return;
        }
        searchLoader.setKeyword(word);
        // Each new keyword restarts from the first page, so its reply replaces the list rather
        // than appending.
        searchLoader.resetPage();
        searchLoader.doRequest();
    }

    @Override
    protected void onLoadingRetry() {
        searchLoader.doRequest();
    }

    // 数据加载成功后
    @Override
    public void handleServerMessage(int what, Object bean, String msg, String tag) {


        switch (what) {
            case 705:
                List arts = (List) bean;
                // A null or empty first page clears the list and shows the no-result text. Any
                // empty response turns the footer off.
                if (arts == null || arts.size() == 0) {
                    if (searchLoader.isFirstPage()) {
                        emptyTv.setText("暂未搜索到相关结果");
                        emptyTv.setVisibility(View.VISIBLE);
                        adapter.setItems(new ArrayList());
                    }
                    adapter.setFooterEnabled(false);
                } else {
                    // Non-empty pages hide the no-result text, and the footer follows hasMore.
                    if (searchLoader.isFirstPage()) {
                        adapter.setItems(arts);// 设置数据
                    } else {
                        adapter.addItems(arts);// 添加数据
                    }
                    emptyTv.setVisibility(View.GONE);
                    adapter.setFooterEnabled(searchLoader.hasMore());
                }
                break;
            default:
                break;

        }
        // Refresh is stopped for every reply, whatever its what value.
        adapter.stopRefresh();
        // Only what and bean reach the base handler. msg and tag are blanked.
        super.handleServerMessage(what, bean, "", "");
    }

    @Override
    protected void onMessage(Message msg) {// 定时唤起输入框
        // Opens the soft keyboard on the input when a message arrives; the delayed message from
        // onCreate triggers it.
        super.onMessage(msg);
        toggleSoftInput(true, keywordEt);
    }

    class SearchLoadListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean isRefresh) {
            // A refresh resets to the first page; load-more keeps the page and asks again with the
            // last keyword.
            if (isRefresh) searchLoader.resetPage();
            onLoadingRetry();

        }
    }
}
