/*
 * Shows the doctor-published article list with two filter tabs: one for department and one for
 * sort order. Startup first requests the department list. When it arrives, a placeholder "全部科室"
 * entry goes in at index 0 and the unfiltered article request follows, so onLoadingRetry sends
 * whichever request the loadingDepts flag says is due. Picking an item in the shared SortPopup
 * switches paging from the unfiltered loader to the filtered ArticleSearchLoader, and the shown
 * code never switches it back. Every server reply, whatever its what value, ends by dismissing the
 * loading dialog and stopping the adapter's refresh.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import dranodor.R;
import dranodor.net.manager.article.ArticleSearchLoader;
import dranodor.net.manager.article.KnowPlatePresenter;
import dranodor.net.manager.dept.DeptLoader;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.doctor.article.ArticleAdapter;
import dranodor.ui.popup.SortPopup;

// 文章-文章列表
public class MDocAarticlePlateActivity extends TitleBarActivity {


    private TextView likeText;
    private TextView deptText;
    private RecyclerView recyclerView;
    private SortPopup filterPopup;
    private ArticleAdapter adapter;
    private View emptyView;
    private View filterAnchor;

    /**
     * Unfiltered loader, given an empty keyword at creation; the 702 branch reads its paging
     * state.
     */
    private KnowPlatePresenter articleLoader;
    private DeptLoader deptLoader;
    /**
     * Filtered loader carrying the department id and sort key picked in the popup; the 705 branch
     * reads its paging state.
     */
    private ArticleSearchLoader articleQuery;
    /**
     * 1 while the popup lists departments, 2 while it lists sort orders; FilterSelectHandler reads
     * it to know what a clicked position refers to.
     */
    private int selectedTab;
    /**
     * Built once from depts in the same order, so a popup position is also an index into depts.
     */
    private ArrayList<String> deptNames;
    private ArrayList<String> likeNames;
    /**
     * Server department list with the placeholder "全部科室" inserted at index 0; null until the 1300
     * reply arrives.
     */
    private List<DocArticleDept> depts;
    private boolean loadingDepts = true;//是否加载科室
    /**
     * True once a department or sort filter has been picked, so paging follows the filtered
     * query.
     */
    private boolean filterApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_article_plate, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "医生发布");
        deptText = (TextView) findViewById(R.id.option_dept_tv);
        likeText = (TextView) findViewById(R.id.option_like_tv);
        emptyView = findViewById(R.id.empty_tv);
        filterAnchor = findViewById(R.id.lin_view);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        findViewById(R.id.art_search_rl).setOnClickListener(this);
        findViewById(R.id.option_like_ll).setOnClickListener(this);
        findViewById(R.id.option_dept_ll).setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        adapter = new ArticleAdapter(this);
        adapter.setItemClickEnabled(true);
        adapter.setupLayout(this, recyclerView, LinearLayoutManager.VERTICAL);

        adapter.attachToRecyclerView(recyclerView);
        adapter.setLoadMoreListener(new PlateLoadListener());
        recyclerView.setAdapter(adapter);

        articleLoader = new KnowPlatePresenter(this);
        articleLoader.setKeyword("");

        articleQuery = new ArticleSearchLoader(this);

        deptLoader = new DeptLoader(this);

        // Departments load first because loadingDepts starts true; the article request is sent
        // from the 1300 branch.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // While true, a retry, including one after a failed department request, asks for
        // departments again; once false it asks for the next unfiltered article page.
        if (loadingDepts) {
            deptLoader.doRequest();
        } else {
            articleLoader.doRequest();
        }
    }


    // 筛选
    @Override
    protected void onBarClick(int id) {
        // The pressed tab gets the selected state and the other loses it, then the popup is filled
        // for that tab.
        if (id == R.id.option_dept_ll) {
            showFilterPopup(1);
            deptText.setSelected(true);
            likeText.setSelected(false);
        } else if (id == R.id.option_like_ll) {
            showFilterPopup(2);
            deptText.setSelected(false);
            likeText.setSelected(true);
        } else if (id == R.id.art_search_rl) {
            ActivityNavigator.startActivity(MDocArtSearchActivity.class);
        }
    }

    private void showFilterPopup(int tab) {
        selectedTab = tab;
        if (filterPopup == null) {
            filterPopup = new SortPopup(this);
            filterPopup.setOnItemSelectListener(new FilterSelectHandler());
        }
        switch (tab) {
            case 1:
                // Before the department reply there is nothing to list, so the popup isn't shown,
                // though selectedTab has already changed.
                if (depts == null) {
                    return;
                }
                if (deptNames == null) {
                    deptNames = new ArrayList<>();
                    for (int i = 0; i < depts.size(); i++) {
                        String name = depts.get(i).deptName;
                        deptNames.add(name);
                    }
                }
                filterPopup.setItems(deptNames);
                break;
            case 2:
                if (likeNames == null) {
                    likeNames = new ArrayList<>();
                    likeNames.add("最新发布");
                    likeNames.add("最热文章");
                }
                filterPopup.setItems(likeNames);
                break;
        }
        filterPopup.setSortType(3);
        filterPopup.showAtOffset(filterAnchor, 0, 0);
    }

    class FilterSelectHandler implements SortPopup.ItemSelectListener {
        @Override
        public void onItemSelected(int id, String text, int pos) {
            // pos indexes the list set by showFilterPopup; for tab 1 it indexes depts directly, so
            // pos 0 is the placeholder entry.
            switch (selectedTab) {
                case 1:
                    String deptId2 = depts.get(pos).id;
                    articleQuery.setDeptId(deptId2);
                    deptText.setText(text);
                    break;
                case 2:
                    // Positions match likeNames: 0 ("最新发布") gives NEW, 1 ("最热文章") gives HOT, and
                    // any other position leaves the key empty.
                    String sort = "";
                    if (pos == 1) sort = "HOT";
                    else if (pos == 0) sort = "NEW";
                    articleQuery.setSortKey(sort);
                    likeText.setText(text);
                    break;
            }
            // The list and footer are cleared and paging restarts at the first page, so the reply
            // replaces the list rather than appending; the flag routes later load-more calls to
            // articleQuery.
            filterApplied = true;
            adapter.setFooterEnabled(false);
            adapter.setItems(new ArrayList<DocArticleRes>());
            articleQuery.resetPage();
            showLoadingDialog();
            articleQuery.doRequest();
        }
    }

    @Override
    public void handleServerMessage(int what, Object bean, String msg, String tag) {

        switch (what) {
            case 702:
                DocArticlePlate plate = (DocArticlePlate) bean;
                List<DocArticleRes> list = plate.list;
                // The first page replaces the adapter contents and later pages append; the footer
                // stays only while the loader reports more.
                if (articleLoader.isFirstPage()) {
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }
                adapter.setFooterEnabled(articleLoader.hasMore());
                hideLoading();
                break;
            case 1300:
                List deptList = (List) bean;
                // Only the first reply is kept, so a repeated 1300 can't insert the placeholder
                // twice; the reply list itself is stored and grows by the placeholder.
                if (depts == null) {
                    depts = deptList;
                    DocArticleDept dept = new DocArticleDept();
                    dept.deptName = "全部科室";
                    depts.add(0, dept);
                }
                // 科室加载完成后,再加载文章列表
                loadingDepts = false;
                onLoadingRetry();
                break;
            case 705:// 科室筛选
                List arts = (List) bean;
                if (articleQuery.isFirstPage()) {
                    adapter.setItems(arts);// 设置数据
                } else {
                    adapter.addItems(arts);// 添加数据
                }
                adapter.setFooterEnabled(articleQuery.hasMore());
                // Unlike the 702 branch, this one shows the empty view when the adapter holds no
                // items after the page is applied.
                emptyView.setVisibility((adapter.getDataCount() == 0) ? View.VISIBLE : View.GONE);
                break;
            default:
                // Any other what value clears the loading state.
                clearLoading();
                break;
        }
        dismissLoadingDialog();
        adapter.stopRefresh();
        super.handleServerMessage(what, bean, msg, tag);
    }

    class PlateLoadListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean isRefresh) {
            // After a filter is picked, pull-to-refresh and load-more both page articleQuery, and
            // a refresh first resets it to the first page.
            if (filterApplied) {
                if (isRefresh) articleQuery.resetPage();
                articleQuery.doRequest();
                return;
            }
            // Unfiltered paging goes through onLoadingRetry, which still requests departments if
            // they never loaded.
            if (isRefresh) articleLoader.resetPage();
            onLoadingRetry();
        }
    }
}
