/*
 * Shows the doctors of one department on two pages in a ViewPagerNotSlide, switched with two tab
 * labels. Extras arg0, arg1 and arg2 give the department id, department name and hospital id,
 * which are passed to both pages, and the name also becomes the title. selectTab maps tab 1 and 2
 * to pages 0 and 1, marks the tab, calls onPageShow on the page, and moves the pager.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.pager.registered.HosDocsLeftPage;
import mhos.ui.pager.registered.HosDocsRightPage;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 类描述：科室下的医生
 */
public class HospitalDocsActivity extends TitleBarActivity {

    ViewPagerNotSlide viewPager;
    private TextView leftTab;
    private TextView rightTab;
    private ItemPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_docs);
        applyDarkStyle();
        showBackIcon();

        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        leftTab = (TextView) findViewById(R.id.hos_docs_left_tv);
        rightTab = (TextView) findViewById(R.id.hos_docs_rihght_tv);

        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        //科室id，名字和医院id
        String deptId = readStringExtra("arg0");
        String deptName = readStringExtra("arg1");
        String hosId = readStringExtra("arg2");

        setBarTextOnly(1, deptName);

        ArrayList<BaseLoadingPage> pages = buildPages(hosId, deptId, deptName);
        pagerAdapter = new ItemPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because selectTab reads pagerAdapter.pages and moves the
        // pager.
        selectTab(1);

    }

    //页面构建
    private ArrayList<BaseLoadingPage> buildPages(String hosId, String deptId, String deptName) {
        ArrayList<BaseLoadingPage> pages = new ArrayList();
        // List order is what selectTab relies on: index 0 is the left page and index 1 the right
        // page.
        pages.add(new HosDocsLeftPage(this, hosId, deptId, deptName));
        pages.add(new HosDocsRightPage(this, hosId, deptId, deptName));
        return pages;
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.hos_docs_left_tv) {
            selectTab(1);
        }
        if (id == R.id.hos_docs_rihght_tv) {
            selectTab(2);
        }
    }

    /**
     * Only 1 and 2 are passed in this class. Tapping the already selected tab still calls
     * onPageShow again.
     */
    private void selectTab(int position) {
        switch (position) {
            case 1:
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                break;
            case 2:
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                break;
        }

        // Tab numbers start at 1 while page indices start at 0, so tab 2 becomes page 1.
        position -= 1;
        
        BaseLoadingPage page1 = pagerAdapter.pages.get(position);
        // onPageShow is called before the pager moves, so the page can start its own loading on
        // every switch.
        page1.onPageShow();
        
        viewPager.setCurrentItem(position, true);
    }

}
