/*
 * Shows a paged list of doctors that can be filtered by consultation type and by one of four sort
 * orders. The two rows of option views work as single-choice groups: tapping an option highlights
 * it and passes its index to the search task. Requests go through the task and come back through
 * handleResult. handleResult replaces or appends rows, turns the load-more footer on or off, and
 * shows an empty message.
 */
package dranodor.ui.consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.home.DocSearchTask;
import dranodor.ui.doctor.DoctorAdapter;

/**
 * 找医生（MDocQueryActivity 第一页）：医生列表，可按咨询方式（全部/图文/视频/电话）和排序
 * （综合/评分/服务人数/职称）筛选，分页；点一行进医生名片
 */
public class DocQueryPage extends BaseLoadingPage implements View.OnClickListener {

    /**
     * Each id's position in its array is the index passed to setConsultType or setOrderBy.
     */
    private static final int[] TYPE_IDS = {R.id.doc_type_all_tv, R.id.doc_type_pic_tv, R.id.doc_type_video_tv, R.id.doc_type_phone_tv};
    private static final int[] ORDER_IDS = {R.id.doc_order_all_tv, R.id.doc_order_score_tv, R.id.doc_order_num_tv, R.id.doc_order_title_tv};

    private DoctorAdapter adapter;
    private DocSearchTask docPresenter;

    public DocQueryPage(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_doc_query);
        for (int id : TYPE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : ORDER_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new DoctorAdapter(context);
        adapter.attachToRecyclerView(rv);
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoad(boolean refresh) {
                // Scrolling to the end moves the task to the next page before requesting; a
                // pull-to-refresh requests again without changing the page.
                if (!refresh) {
                    docPresenter.updatePage();
                }
                docPresenter.doRequest();
            }
        });
        adapter.setupLayout(context, rv, 1);
        rv.setAdapter(adapter);
        docPresenter = new DocSearchTask(this);
        select(TYPE_IDS, 0);
        select(ORDER_IDS, 0);
    }

    @Override
    public void onContentReady() {
        // Opening the page, rebuilding it and retrying all issue the same request with the task's
        // current filters and page.
        onLoadingRetry();
    }

    @Override
    public void buildContent() {
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        docPresenter.doRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < TYPE_IDS.length; i++) {
            // A tap changes only its own group; the return keeps the order loop from running for a
            // type tap.
            if (TYPE_IDS[i] == id) {
                select(TYPE_IDS, i);
                docPresenter.setConsultType(i);
                return;
            }
        }
        for (int i = 0; i < ORDER_IDS.length; i++) {
            if (ORDER_IDS[i] == id) {
                select(ORDER_IDS, i);
                docPresenter.setOrderBy(i);
                return;
            }
        }
    }

    private void select(int[] ids, int index) {
        for (int i = 0; i < ids.length; i++) {
            TextView tv = (TextView) findViewById(ids[i]);
            // Both the selected state and the text color are set, so the chosen option stands out
            // in either style.
            tv.setSelected(i == index);
            tv.setTextColor(i == index ? 0xff2e7cf6 : 0xff333333);
        }
    }

    @Override
    public void handleResult(int what, Object data, String msg, String other) {
        // Code 54647 carries a page of doctors: the first page replaces the rows and later pages
        // are appended. The footer stays on while the task reports that more pages exist.
        if (what == 54647) {
            List<DocRes> list = (List<DocRes>) data;
            if (list == null) {
                list = new ArrayList<>();
            }
            if (docPresenter.isFirstPage()) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
            adapter.setFooterEnabled(docPresenter.hasMore());
            showEmpty(adapter.getDataCount() == 0, "暂无医生", false);
        } else if (what == 54648) {
            // Code 54648 puts the page into its failure state.
            loadingFailed();
        }
        // The refresh indicator is stopped for every result, whatever its code.
        adapter.stopRefresh();
        super.handleResult(what, data, msg, other);
    }
}
