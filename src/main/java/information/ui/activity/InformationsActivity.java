/*
 * Shows information items split into sections, with one tab per section. onCreate reads the
 * preselected section id, wires the pager listener and requests the section list, which
 * handleServerMessage receives as code 1. showPlates builds one InformationListPage per section,
 * binds the adapter and tabs, and loads the selected page. PageChangeListener loads each page as
 * the user switches to it.
 */
package information.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.app.module.information.R;
import com.google.android.material.tabs.TabLayout;

import information.net.api.InformationPlateRequest;
import information.net.res.InformationPlateRes;
import information.ui.list.InformationListPage;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.MutablePagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

public class InformationsActivity extends TitleBarActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * This is the section id to open first, read from extra arg0 and compared with each section's
     * id in showPlates.
     */
    private String selectedId;
    private InformationPlateRequest plateRequest;
    private MutablePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_informations, true);
        applyDarkStyle();
        showBackIcon();

        setBarTextOnly(1,"健康资讯");
        selectedId =readStringExtra("arg0");

        tabLayout=findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        //切换页面
        viewPager.addOnPageChangeListener(new PageChangeListener());
        plateRequest=new InformationPlateRequest(this);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        plateRequest.doRequest();
    }

    public void showPlates(List<InformationPlateRes> plateResList){
        pagerAdapter=new MutablePagerAdapter();
        int selectIndex=0;

        ArrayList<BaseLoadingPage> pageList=new ArrayList<>();
        ArrayList<String> titleList=new ArrayList<>();
        for (int i = 0; i <plateResList.size() ; i++) {
            InformationPlateRes plateRes=plateResList.get(i);
            // If several sections match, the last one wins. With no match, the first tab stays
            // selected.
            if(plateRes.id.equals(selectedId)){
                selectIndex=i;
            }
            titleList.add(plateRes.moduleName);
            InformationListPage listPage=new InformationListPage(this,plateRes.id);
            pageList.add(listPage);
        }
        // The adapter is attached before setupWithViewPager so the tabs are built from it. Titles
        // and pages set afterwards take effect through notifyDataSetChanged.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter.setTitles(titleList);
        pagerAdapter.setPages(pageList);
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(selectIndex);
        // Pages are read back from the adapter. The selected page is loaded explicitly so the
        // initial tab fills even if no page-change event reports it.
        pageList=pagerAdapter.getPages();
        pageList.get(selectIndex).onLoadingStatus(selectIndex);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        switch (what){
            // Code 1 is the success value that InformationPlateRequest forces. Its failure code 2
            // falls through to default.
            case 1:{
                //数据加载成功
                List<InformationPlateRes> plateResList= (List<InformationPlateRes>) obj;
                if(plateResList==null){
                    plateResList=new ArrayList<>();
                }

                // An empty or null list leaves the existing pager untouched and shows the empty
                // layout instead.
                if(plateResList.size()>0){
                    showPlates(plateResList);
                }
                //无数据时显示空布局
                showEmpty(plateResList.size()==0,true);

                break;
            }
            default:{
                //数据失败
                loadingFailed();
                break;
            }
        }
        super.handleServerMessage(what, obj, msg, tag);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            List<BaseLoadingPage> pageList= pagerAdapter.getPages();
            // Each time a tab is selected, its page is asked to load, and its position is passed
            // along.
            pageList.get(position).onLoadingStatus(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
