package dranodor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import information.net.api.InformationPlateRequest;
import information.net.res.InformationPlateRes;
import information.ui.activity.InformationsActivity;
import information.ui.list.InformationListPage;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.knowledge.DocKnowPlateListRequest;
import dranodor.net.manager.article.KnowPlatePresenter;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.voice.ArticleListPage;
import dranodor.ui.page.article.ArticleDeptPage;
import dranodor.ui.popup.TabsPopup;
import com.library.baseui.utils.media.VoicePlayer;

/**
 * 板块
 */
public class ArticlePlatePage extends BaseLoadingPage implements View.OnClickListener {

    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TabsPopup deptPopup;

    private KnowPlatePresenter knowPresenter;
    private InformationPlateRequest infoPresenter;
    private DocKnowPlateListRequest articlePresenter;

    private List<InformationPlateRes> infoPlates;
    List<DocKnowPlateRes> knowPlates;
    private List<DocArticleDept> deptPlates;
    private int plateType;//1.文章板块，2.科普板块，3.资讯板块

    private boolean loaded;

    public ArticlePlatePage(Context context, int type) {
        super(context, true);
        this.plateType = type;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_pages);
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new TitledPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.doc_art_more_tv).setOnClickListener(this);
    }

    @Override
    public void onContentReady() {
        switch (plateType) {
            case 1:
                knowPresenter = new KnowPlatePresenter(this);
                knowPresenter.initRequest();
                break;
            case 2:
                articlePresenter = new DocKnowPlateListRequest(this);
                break;
            case 3:
                infoPresenter = new InformationPlateRequest(this);
                break;
        }
        if (!loaded) return;//页面可见后才请求
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        if (knowPresenter != null)
            knowPresenter.doRequest();
        else if (infoPresenter != null)
            infoPresenter.doRequest();
        else if (articlePresenter != null)
            articlePresenter.doRequest();
    }

    @Override
    public void onLoadingStatus(int loadingStatus) {
        if (loaded) return;
        loaded = true;//切换可见就初始化数据
        onLoadingRetry();
    }

    private void showDeptPopup() {
        if (deptPopup == null) {
            deptPopup = new TabsPopup((Activity) context);
            deptPopup.setOnPopupBackListener(this);
            ArrayList<String> tabs = pagerAdapter.titles;
            if (plateType == 2) {//在线科普固定增加一个推荐
                tabs.remove(0);
            }
            deptPopup.setTabs(tabs);
        }
        deptPopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onResult(int tag, int groupPosition, Object resultObj) {
        String plateId = null;
        switch (plateType) {
            case 2:
                //在线科普没有推荐
                if (groupPosition > -1) plateId = knowPlates.get(groupPosition + 1).id;
                ActivityNavigator.startActivity(MDocKnowPlateActivity.class, new String[]{plateId});
                break;
            case 3:
                if (groupPosition > -1) plateId = infoPlates.get(groupPosition).id;
                ActivityNavigator.startActivity(InformationsActivity.class, new String[]{plateId});
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doc_art_more_tv)
            ActivityNavigator.startActivity(MDocAarticlePlateActivity.class);
        else {
            if (plateType != 1)
                showDeptPopup();
            else
                ActivityNavigator.startActivity(MDocAarticlePlateActivity.class);

        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pagerAdapter.pages.get(position).onLoadingStatus(position);
            if (plateType == 2)
                VoicePlayer.getInstance().stop();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void bindKnowPlates(List<DocKnowPlateRes> list) {
        DocKnowPlateRes plate = new DocKnowPlateRes();
        plate.moduleName = "推荐";
        list.add(0, plate);
        knowPlates = list;
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        DocKnowPlateRes beanKnow;
        for (int i = 0; i < list.size(); i++) {
            beanKnow = list.get(i);
            titles.add(beanKnow.moduleName);
            if (i <= 4)//只为前五个板块创建页面
                pages.add(new ArticleListPage(context, 2, beanKnow.id));
        }
        pagerAdapter.setData(pages, titles);
        pagerAdapter.pages.get(0).onLoadingStatus(0);
    }

    public void bindInfoPlates(List<InformationPlateRes> list) {
        infoPlates = list;
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        InformationPlateRes bean;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            titles.add(bean.moduleName);
            if (i <= 4)//只为前五个板块创建页面
                pages.add(new InformationListPage(context, bean.id));
        }
        pagerAdapter.setData(pages, titles);
        pagerAdapter.pages.get(0).onLoadingStatus(0);
    }

    /**
     * 绑定文章板块数据
     */
    public void bindArticlePlates(DocArticlePlate data) {
        deptPlates = data.deptList;
        if (deptPlates == null) deptPlates = new ArrayList<>();
        DocArticleDept dept = new DocArticleDept();
        dept.deptName = "最新";
        dept.artType = "NEW";
        deptPlates.add(0, dept);
        dept = new DocArticleDept();
        dept.deptName = "最热";
        dept.artType = "HOT";
        deptPlates.add(1, dept);
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        DocArticleDept deptBean;
        for (int i = 0; i < deptPlates.size(); i++) {
            deptBean = deptPlates.get(i);
            titles.add(deptBean.deptName);
            if (i <= 4)//只为前五个板块创建页面
                pages.add(new ArticleDeptPage(context, deptBean.id, deptBean.artType));
        }
        pagerAdapter.setData(pages, titles);
        pagerAdapter.pages.get(0).onLoadingStatus(0);
    }

    @Override
    public void handleResult(int what, Object resultObj, String msg, String tag) {
        switch (what) {
            case 1:
                List<InformationPlateRes> plates = (List<InformationPlateRes>) resultObj;
                if (plates == null) plates = new ArrayList<>();
                if (plates.size() > 0) bindInfoPlates(plates);
                showEmpty(plates.size() == 0, true);
                break;
            case 4:
            case 2:
            case 703:
                clearLoading();
                break;
            case 3:
                List<DocKnowPlateRes> knowList = (List<DocKnowPlateRes>) resultObj;
                if (knowList == null) knowList = new ArrayList<>();
                bindKnowPlates(knowList);
                showEmpty(knowList.size() == 0, true);
                break;
            case 702:
                DocArticlePlate plateData = (DocArticlePlate) resultObj;
                bindArticlePlates(plateData);
                hideLoading();
                break;
        }
        super.handleResult(what, resultObj, msg, tag);
    }

}
