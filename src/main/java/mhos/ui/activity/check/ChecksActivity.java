/*
 * Hosts three ChecksPageItem pages in a ViewPager with tabs. The pages are built from the
 * checkType ("arg0"), patient ("bean") and hospital id and name ("arg1", "arg2") extras, and the
 * bar title is chosen from checkType.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mhos.R;
import mhos.ui.pager.check.ChecksPageItem;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.MutablePagerAdapter;
import modulebase.ui.base.TitleBarActivity;

public class ChecksActivity extends TitleBarActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    private IllPatRes patient;
    public String checkType, title;
    private MutablePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_checks);
        applyDarkStyle();
        showBackIcon();
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        checkType = readStringExtra("arg0");
        patient = (IllPatRes) readSerializableExtra("bean");
        // setupPager uses checkType and patient, so both extras are read before it is called.
        setupPager(viewPager);
        // Examples: checkType "1" with an empty title gives 检查报告单, and "1" with a non-empty title
        // gives that title. The next line overrides "2" to 检验报告单, and any other value, including
        // null, gives "".
        String barText = "1".equals(checkType) ? !TextUtils.isEmpty(title) ? title : "检查报告单" : "";
        barText = "2".equals(checkType) ? "检验报告单" : barText;
        setBarTextOnly(1, barText);
    }

    /**
     * The three pages share checkType, patient, hosId and hosName and differ only in index 0, 1, 2,
     * which lines up with the tab titles 一周内, 一个月内 and 近三个月.
     */
    public void setupPager(ViewPager viewPager) {
        String hosId = readStringExtra("arg1");
        String hosName = readStringExtra("arg2");
        pagerAdapter = new MutablePagerAdapter();
        pagerAdapter.add(new ChecksPageItem(this, checkType, 0, patient, hosId, hosName), "一周内", 0);
        pagerAdapter.add(new ChecksPageItem(this, checkType, 1, patient, hosId, hosName), "一个月内", 0);
        pagerAdapter.add(new ChecksPageItem(this, checkType, 2, patient, hosId, hosName), "近三个月", 0);
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter so that the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
