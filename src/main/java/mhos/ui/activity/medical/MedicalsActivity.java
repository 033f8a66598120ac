/*
 * Shows a patient's medical reports in two tabs, one year and three years. Both tabs are
 * MedicalReportsPage instances built from the same "bean", "arg0" and "arg1" extras.
 * TitledPagerAdapter pairs each page with its title, and the TabLayout takes its labels from that
 * adapter.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.pager.medical.MedicalReportsPage;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 名称：就诊人体检报告list页面
 */

public class MedicalsActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_medicals);
        this.applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"体检报告");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(createPagerAdapter());
        // setupWithViewPager builds the tabs from the adapter's titles, so the adapter must be set
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private TitledPagerAdapter createPagerAdapter() {
        // The patient arrives as a serialized IllPatRes. The hospital id and name come from the
        // positional "arg0" and "arg1" extras.
        IllPatRes bean = (IllPatRes) readSerializableExtra("bean");
        String hosId = readStringExtra("arg0");
        String hosName = readStringExtra("arg1");

        // Both pages share the same patient, hospital id and name. Only the last argument differs:
        // 0 for the one-year tab and 1 for the three-year tab, matching the title order.
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        pages.add(new MedicalReportsPage(this, bean,hosId,hosName,0));
        pages.add(new MedicalReportsPage(this, bean,hosId,hosName,1));

        ArrayList<String> titles = new ArrayList<>();
        titles.add("一年内");
        titles.add("三年内");

        // The pages and titles lists are paired by index inside the adapter, so both must keep the
        // same order and length.
        TitledPagerAdapter mPagerAdapter = new TitledPagerAdapter();
        mPagerAdapter.setData(pages, titles);
        return mPagerAdapter;
    }

}
