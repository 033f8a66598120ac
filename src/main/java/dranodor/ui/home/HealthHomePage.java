package dranodor.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;
import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.bean.MBaseWeb;

import dranodor.R;
import dranodor.net.hospital.NewsHeadline;
import dranodor.net.information.HelpDetailsRequest;
import dranodor.net.res.home.DocNews;
import maccount.net.res.help.HelpDetailsRes;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.adapter.NewsAdapter;
import dranodor.ui.bean.ConsultInfoBean;

/**
 * 健康页
 */
public class HealthHomePage extends BaseLoadingPage implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private ViewPagerNotSlide viewPager;

    private ItemPagerAdapter pagerAdapter;

    private View newsLayout;

    private NewsAdapter newsAdapter;

    private NewsHeadline newsPresenter;

    private HelpDetailsRequest helpPresenter;

    private TextView emptyText;

    public HealthHomePage(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_information);

        newsLayout = findViewById(R.id.health_news_ll);
        findViewById(R.id.health_news_more_tv).setOnClickListener(this);
        emptyText= (TextView) findViewById(R.id.health_news_empty_tv);
        RecyclerView newsResView = (RecyclerView) findViewById(R.id.health_news_rc);
        newsResView.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter = new NewsAdapter();
        newsResView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);

        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_page);
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);

        findViewById(R.id.health_record_iv).setOnClickListener(this);
        findViewById(R.id.health_information_iv).setOnClickListener(this);
        newsPresenter = new NewsHeadline(this);
        newsPresenter.selectNewsHeadline();
        onLoadingRetry();
        pagerAdapter.pages.get(0).onLoadingStatus(0);
    }



    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pages = new ArrayList();
        pages.add(new ArticlePlatePage(context, 1));
        return pages;
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void onLoadingRetry() {
        newsPresenter.doRequest();

    }

    @Override
    public void onItemClick(View view, int position) {
        DocNews bean = (DocNews) newsAdapter.getItem(position);
        if (helpPresenter == null) {
            helpPresenter = new HelpDetailsRequest(this);
        }
        helpPresenter.loadNewsDetail(bean.id);
        showLoading2();
        helpPresenter.doRequest();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.health_news_more_tv) {
            ActivityNavigator.startActivity(MDocHosNewsActivity.class);
        } else if (i == R.id.health_record_iv) {
            if (!app.isLoggedIn()) {
                ToastUtil2.showToast("请登录");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MMineRecordsActivity"));
            }

        }else if (i == R.id.health_information_iv){
            MBaseWeb params=new MBaseWeb();
            params.type=1;
            params.title="健康管理";
            params.url="http://test-wechat.example/WeChat/jkbk-test3/#/Home";
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class,params);
        }

    }

    @Override
    public void handleResult(int what, Object resultObj, String msg, String tag) {
        switch (what) {
            case 1:
                hideLoading();
                List<DocNews> newsList = (List<DocNews>) resultObj;
                List<DocNews> subList = newsList;
                if (newsList != null && newsList.size() > 2) {
                    subList = newsList.subList(0, 2);
                }
                newsAdapter.setItems(subList);
                if (newsAdapter.getDataCount() > 0) {
                    newsLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    newsLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                break;
            case 801:
                hideLoading2();
                break;
            case 800:
                hideLoading2();
                HelpDetailsRes res = (HelpDetailsRes) resultObj;
                ConsultInfoBean bean = new ConsultInfoBean();
                bean.title = "详情";
                bean.newsTitle = res.title;
                bean.tagName = res.tagName;
                bean.timeText = DateUtil.formatDate(res.createTime, DateUtil.DEFAULT_FORMAT);
                bean.readCount = res.viewCount;
                String newsType = res.newsType;
                if ("EXTERNALLINKS".equals(newsType) || "URL".equals(newsType)) {
                    bean.type = 1;
                    bean.url = res.content;
                }
                if ("NEWS".equals(newsType)) {
                    bean.type = 2;
                    bean.html = res.content;
                }
                bean.isShare = true;
                bean.shareImage = res.titleCoverImg;
                bean.shareTitle = res.title;
                bean.contentId = res.id;
                ActivityNavigator.startActivity(MDocHosNewDetailsActivity.class, bean);
                break;
            default:
                clearLoading();
                break;
        }
        super.handleResult(what, resultObj, msg, tag);
    }
}
