/*
 * Lists the articles of one doctor, whose id comes from the "arg0" extra and whose name from
 * "arg1" forms the title. ArticleListLoader is created with that id and requested at once. Its
 * what-2010 reply replaces the list on the first page and appends afterwards, while what 2011
 * clears the loading state. Pull-to-refresh resets the loader to the first page before requesting;
 * load-more requests again without resetting.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import dranodor.R;
import dranodor.net.manager.article.ArticleListLoader;
import dranodor.ui.doctor.article.ArticleAdapter;

//‘TA’的相关文章
public class MDocArticlesActivity extends TitleBarActivity {


    private RecyclerView listView;
    private ArticleAdapter adapter;
    private ArticleListLoader articleLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_articles);
        showBackIcon();
        setBarTextOnly(1, "" + readStringExtra("arg1") + "医生的文章");// 医生名字
        applyDarkStyle();
        listView = (RecyclerView) findViewById(R.id.view_rv);
        adapter = new ArticleAdapter(this);
        adapter.attachToRecyclerView(listView);
        adapter.setupLayout(this, listView, LinearLayoutManager.VERTICAL);
        listView.setAdapter(adapter);
        adapter.setLoadMoreListener(new ArticlesLoadListener());
        adapter.setItemClickEnabled(true);
        // 加载数据
        articleLoader = new ArticleListLoader(this);
        articleLoader.setDoctorId(readStringExtra("arg0"));
        onLoadingRetry();

    }

    @Override
    public void onLoadingRetry() {
        articleLoader.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object bean, String msg, String tag) {

        switch (what) {
            case 2010://文章列表获取
                List list = (List) bean;
                // A null list counts as an empty page, so a first-page reply then empties the
                // adapter.
                if (list == null)
                    list = new ArrayList();
                if (articleLoader.isFirstPage()) {
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }
                // The footer stays only while the loader reports more pages.
                adapter.setFooterEnabled(articleLoader.hasMore());
                hideLoading();
                break;
            case 2011:
                clearLoading();
                break;
            default:
        }
        // Every reply dismisses the loading dialog and stops refresh, including unknown what
        // values.
        dismissLoadingDialog();
        adapter.stopRefresh();
        super.handleServerMessage(what, bean, msg, tag);
    }


    class ArticlesLoadListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean isRefresh) {
            if (isRefresh) articleLoader.resetPage();
            // 页面加载
            articleLoader.doRequest();
        }

    }
}
