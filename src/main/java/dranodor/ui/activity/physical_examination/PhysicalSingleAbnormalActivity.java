/*
 * Shows one page per abnormal index of the examination passed in the intent as a serialized
 * "bean", and opens the interpretation report for the item on screen. The fragments start empty,
 * and showPageData hands each one its list item by index. It runs when the adapter builds a page,
 * when a page is selected, and once for the starting page. Before navigating, the three
 * interpretation rows record the current item on the details as the chosen abnormal, so the next
 * screen reads it from there. A BackEvent closes this screen while it is registered, from onCreate
 * to onDestroy.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.event.BackEvent;
import dranodor.ui.physical2.AbnormalIndexFragment;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单项异常解读报告
 */
public class PhysicalSingleAbnormalActivity extends TitleBarActivity implements AbnormalIndexFragment.AbnormalFragmentListener {

    /**
     * Starting page index as a decimal string from extra "arg0". It goes through Integer.parseInt
     * and then indexes the list, so it must be a number inside the abnormal list, such as "0" for
     * the first item.
     */
    private String initialPosition;// 定位
    private PhysicalExaminationRes.PhysicalExaminationDetails details;
    private PhysicalExaminationRes.AllRecommend recommend;
    /**
     * One fragment per abnormal index, in list order, so fragments.get(i) shows
     * getAbnormalIndexList().get(i). The adapter's page count is this list's size.
     */
    private List<AbnormalIndexFragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private TextView singleAbnormalTitle, allAbnormalTitle, allReportTitle;
    private TextView singleAbnormalSubtitle, allAbnormalSubtitle, allReportSubtitle;
    private String examinationNo;
    private String reportNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_single_abnormal);
        details = (PhysicalExaminationRes.PhysicalExaminationDetails) getIntent().getSerializableExtra("bean");
        if (details != null) {
            recommend = details.getRecommend();
        }
        // The extras are positional: the starting page, then the examination and report numbers.
        // The two numbers are only forwarded to the report screen.
        initialPosition = readStringExtra("arg0");
        examinationNo = readStringExtra("arg1");
        reportNo = readStringExtra("arg2");
        initStatusBar();
        initViews();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_single_decode).setOnClickListener(this);
        findViewById(R.id.rl_abnormal_decode).setOnClickListener(this);
        findViewById(R.id.rl_report_decode).setOnClickListener(this);

        // 异常指标Viewpager
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        allAbnormalTitle = (TextView) findViewById(R.id.tv_title_all_abnormal);
        allReportTitle = (TextView) findViewById(R.id.tv_title_all_report);
        singleAbnormalTitle = (TextView) findViewById(R.id.tv_title_single_abnormal);
        singleAbnormalSubtitle = (TextView) findViewById(R.id.tv_subtitle_single_abnormal);
        allAbnormalSubtitle = (TextView) findViewById(R.id.tv_subtitle_all_abnormal);
        allReportSubtitle = (TextView) findViewById(R.id.tv_subtitle_all_report);

        // Creates one blank fragment per abnormal item; a null or empty list leaves the pager with
        // zero pages.
        ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> list = details.getAbnormalIndexs().getAbnormalIndexList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AbnormalIndexFragment fragment = new AbnormalIndexFragment();
                fragments.add(fragment);
            }
        }

        AbnormalPagerAdapter adapter = new AbnormalPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Keeps up to three pages on each side of the current one built, so neighbours are already
        // scaled when they swipe in. Pages are 1 pixel apart.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(1);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hands the item to the newly selected fragment so its content matches the list
                // entry at that index.
                showPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The starting page is filled explicitly because setCurrentItem calls onPageSelected only
        // when the index differs from the current one, so index 0 would get no selection event.
        showPageData(Integer.parseInt(initialPosition));
        viewPager.setCurrentItem(Integer.parseInt(initialPosition));

        if (recommend != null) {
            PhysicalExaminationRes.AllRecommendDetails allAbnormalInterpretation = recommend.getAllAbnormalInterpretation();
            if (allAbnormalInterpretation != null) {
                allAbnormalTitle.setText(allAbnormalInterpretation.getTitle());
                allAbnormalSubtitle.setText(allAbnormalInterpretation.getSubTitle());
            }
            PhysicalExaminationRes.AllRecommendDetails allInterpretation = recommend.getAllInterpretation();
            if (allInterpretation != null) {
                allReportTitle.setText(allInterpretation.getTitle());
                allReportSubtitle.setText(allInterpretation.getSubTitle());
            }
            PhysicalExaminationRes.AllRecommendDetails singleAbnormalInterpretation = recommend.getSingleAbnormalInterpretation();
            if (singleAbnormalInterpretation != null) {
                singleAbnormalTitle.setText(singleAbnormalInterpretation.getTitle());
                singleAbnormalSubtitle.setText(singleAbnormalInterpretation.getSubTitle());
            }
        }
    }

    /**
     * Reads the item at the same index as the fragment; the index must lie inside both lists.
     */
    private void showPageData(int position) {
        fragments.get(position).setDetails(details.getAbnormalIndexs().getAbnormalIndexList().get(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            // Every click other than back, including ones passed on to the parent handler, first
            // records the item on the current page as the chosen abnormal.
            int position = viewPager.getCurrentItem();
            PhysicalExaminationRes.AbnormalIndexsDetails bean = details.getAbnormalIndexs().getAbnormalIndexList().get(position);
            details.setChoosedAbnormal(bean);

            if (v.getId() == R.id.rl_single_decode) {
                // The mode string "1", "2" or "3" tells PhysicalInterpretationReporActivity which
                // of the three rows was tapped. The details object carries the chosen item.
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class, details, "1",examinationNo,reportNo);
            } else if (v.getId() == R.id.rl_abnormal_decode) {
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class, details, "2",examinationNo,reportNo);
            } else if (v.getId() == R.id.rl_report_decode) {
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class, details, "3",examinationNo,reportNo);
            } else {
                super.onClick(v);
            }
        }
    }

    class AbnormalPagerAdapter extends FragmentPagerAdapter {

        public AbnormalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Filling the fragment here also covers pages the adapter builds with no selection
            // event, such as the neighbours kept offscreen.
            showPageData(position);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 设置图标缩放变化
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // position is the page's offset from the centre in page widths: 0 is centred, and -1
            // and 1 are the neighbours just off each side. Pages beyond them stay at 80%.
            if (position < -1) {
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);
            } else if (position <= 1) {
                float t = 1 - Math.abs(position);//取左右1的范围，abs:绝对值
                // Scale rises linearly from 0.8 at the edges to 1 in the centre. For position 0.5,
                // t = 0.5 and s = 0.8 + 0.5 * 0.2 = 0.9.
                float s = 0.8f + t * (1 - 0.8f);
                page.setScaleX(s);
                // Side pages move about two pixels toward the centre: at s = 0.9, a right-hand
                // page moves by -1.8 px and a left-hand page by +1.8 px. A page at exactly 0 keeps
                // whatever translation it had.
                if (position > 0)
                    page.setTranslationX(-s * 2);
                else if (position < 0)
                    page.setTranslationX(s * 2);

                page.setScaleY(s);
            } else { //(position>1)
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
