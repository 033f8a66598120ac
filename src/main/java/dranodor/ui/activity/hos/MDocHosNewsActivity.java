/*
 * Lists hospital news and opens a tapped item in MDocHosNewDetailsActivity. The list comes from
 * NewsHeadline. A tap sends a HelpDetailsRequest for that item's id behind a loading dialog. The
 * detail reply is turned into the ConsultInfoBean the detail screen reads, and then the screen is
 * opened.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.date.DateUtil;
import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.hospital.NewsHeadline;
import dranodor.net.information.HelpDetailsRequest;
import dranodor.net.res.home.DocNews;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.adapter.NewsAdapter;
import dranodor.ui.bean.ConsultInfoBean;

public class MDocHosNewsActivity extends TitleBarActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_rc, true);
        showBackIcon();
        initTitleBar();
        setBarTextOnly(1, "医院发布");
        recyclerView = findViewById(R.id.rc);
        recyclerView.setBackgroundColor(0XFFF5F5F5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        presenter = new NewsHeadline(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // Each retry sets the headline query again before sending it.
        if (presenter != null) {
            presenter.selectNewsHeadline();
            presenter.doRequest();
        }
    }


    //################################################################
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private NewsHeadline presenter;
    private HelpDetailsRequest detailPresenter;

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        if (what == 1) {
            hideLoading();
            List<DocNews> list = (List) data;
            adapter.setItems(list);
        } else if (what == 800) {
            dismissLoadingDialog();
            HelpDetailsRes bean = (HelpDetailsRes) data;
            ConsultInfoBean newWebBean = new ConsultInfoBean();
            newWebBean.title = "详情";
            newWebBean.newsTitle = bean.title;
            newWebBean.tagName = bean.tagName;
            // createTime is formatted with DateUtil.DATE_PATTERN into the header's time text.
            newWebBean.timeText = DateUtil.formatDate(bean.createTime, DateUtil.DATE_PATTERN);
            newWebBean.readCount = bean.viewCount;

            String type = bean.newsType;
            // EXTERNALLINKS and URL treat content as a link (type 1), and NEWS treats it as HTML
            // (type 2); other newsType values leave type, url and html unset here.
            if ("EXTERNALLINKS".equals(type) || "URL".equals(type)) {
                newWebBean.type = 1;
                newWebBean.url = bean.content;
            }
            if ("NEWS".equals(type)) {
                newWebBean.type = 2;
                newWebBean.html = bean.content;
            }
            newWebBean.isShare = true;//分享
            newWebBean.shareImage = bean.titleCoverImg;
            newWebBean.shareTitle = bean.title;
            newWebBean.contentId = bean.id;
            adapter.updateViewCount(bean);
            ActivityNavigator.startActivity(MDocHosNewDetailsActivity.class, newWebBean);
        } else if (what == 801) {
            dismissLoadingDialog();
        } else {
            clearLoading();
        }
        super.handleServerMessage(what, data, message, tag);
    }


    @Override
    public void onItemClick(View v, int position) {
        DocNews bean = (DocNews) adapter.getItem(position);
        if (detailPresenter == null) {
            detailPresenter = new HelpDetailsRequest(this);
        }
        detailPresenter.loadNewsDetail(bean.id);
        showLoadingDialog();
        detailPresenter.doRequest();
    }
}
