/*
 * Shows the nurse consultation screen: a view pager that does not swipe and holds one page, a
 * doctor search page.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.View;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Map;

import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.ui.consult.DoctorSearchFragment;

/**
 * 护理咨询
 */
public class NurseQueryActivity extends TitleBarActivity {

    /**
     * Not read by the shown code; pages come from createPages instead.
     */
    private ArrayList<Map<String, String>> pageList = new ArrayList<>();
    private ViewPagerNotSlide viewPager;
    private ItemPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_nurse_query);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "护理咨询");

        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);
        pageAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pageAdapter);

        // The page index extra is parsed with 0 as the fallback.
        String index = readStringExtra("arg0");
        int anInt = NumberUtil.parseInt(index, 0);
    }

    /**
     * Builds the pager's page list; the order of the pages is the pager's index order.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        DoctorSearchFragment page1 = new DoctorSearchFragment(this);
        pages.add(page1);
        return pages;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {

        }
    }
}
