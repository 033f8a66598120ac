/*
 * Pages through an examination's index groups, one PhysicalDetailsFragment per entry of
 * allIndexList. A non-scrolling list below the pager shows the current entry's index details. On
 * each page change, showPageData refills the list and pushes that entry into its fragment. Three
 * recommend rows open PhysicalInterpretationReporActivity with mode "1", "2" or "3", and the
 * current page also picks which abnormal index is stored on details. The screen is registered on
 * EventBus from onCreate until onDestroy, so a BackEvent closes it.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.adapter.physical.IndexAdapter;
import dranodor.ui.event.BackEvent;
import dranodor.ui.physical2.PhysicalDetailsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部结果解读
 */
public class PhysicalAllDetailsActivity extends TitleBarActivity implements PhysicalDetailsFragment.DetailsListener {

    private ViewPager viewPager;
    /**
     * Holds one fragment per entry of allIndexList, at the same index. showPageData depends on
     * pages.get(i) matching getAllIndexList().get(i).
     */
    private List<PhysicalDetailsFragment> pages = new ArrayList<>();
    private RecyclerView recyclerView;
    private IndexAdapter indexAdapter; //数据Adapter
    /**
     * This list is shared with IndexAdapter. showPageData refills it in place, so the adapter keeps
     * seeing the same instance.
     */
    private ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> indexDetails = new ArrayList<>(); //数据
    private PhysicalExaminationRes.PhysicalExaminationDetails details;
    private PhysicalExaminationRes.AllIndexs allIndexs;
    /**
     * startIndex is parsed with Integer.parseInt and must be a valid page index whenever pages is
     * non-empty. firstExtra and secondExtra are only forwarded to the interpretation screen.
     */
    private String startIndex,firstExtra,secondExtra;

    private TextView allAbnormalTitle, allAbnormalSubtitle; //所有异常解读
    private TextView allReportTitle, allReportSubtitle; //完整报告解读
    private TextView singleAbnormalTitle, singleAbnormalSubtitle; //单项异常解读

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_all_details);

        // When details is null, allIndexs stays null. The pager then gets no adapter and the
        // recommend rows keep their layout text.
        details = (PhysicalExaminationRes.PhysicalExaminationDetails) getIntent().getSerializableExtra("bean");
        if (details != null){
            allIndexs = details.getAllIndexs();
        }

        startIndex = readStringExtra("arg0");//第几个
        firstExtra = readStringExtra("arg1");
        secondExtra = readStringExtra("arg2");

        hideHeader();
        initViews();
        // This is paired with unregister in onDestroy. onBack receives BackEvent only while the
        // screen is registered.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_single_decode).setOnClickListener(this);
        findViewById(R.id.rl_abnormal_decode).setOnClickListener(this);
        findViewById(R.id.rl_report_decode).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        allAbnormalTitle = (TextView) findViewById(R.id.tv_title_all_abnormal);
        allReportTitle = (TextView) findViewById(R.id.tv_title_all_report);
        singleAbnormalTitle = (TextView) findViewById(R.id.tv_title_single_abnormal);
        singleAbnormalSubtitle = (TextView) findViewById(R.id.tv_subtitle_single_abnormal);
        allAbnormalSubtitle = (TextView) findViewById(R.id.tv_subtitle_all_abnormal);
        allReportSubtitle = (TextView) findViewById(R.id.tv_subtitle_all_report);

        // The layout manager reports that it cannot scroll vertically, so the RecyclerView never
        // scrolls its rows itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this exact list instance. showPageData must change it in place rather
        // than assign a new list.
        indexAdapter = new IndexAdapter(indexDetails, getResources(), this);
        recyclerView.setAdapter(indexAdapter);

        if (allIndexs != null){
            ArrayList<PhysicalExaminationRes.AllIndexsContent> mList = allIndexs.getAllIndexList();
            if (mList != null && mList.size() > 0){
                for (int i=0;i<mList.size();i++){
                    PhysicalDetailsFragment physicalDetailFragment = new PhysicalDetailsFragment();
                    // Fragments start empty. Content arrives later through showPageData, and the
                    // loop keeps pages the same size as allIndexList.
                    pages.add(physicalDetailFragment);
                }
            }
            DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one alive. With up to seven
            // groups, every fragment stays attached.
            viewPager.setOffscreenPageLimit(3);
            // A one-pixel gap separates neighbouring pages.
            viewPager.setPageMargin(1);
            //添加切换过渡动画
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    showPageData(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            if (!pages.isEmpty()){
                // For index 0 the pager's current item does not change, so onPageSelected would
                // not fire. This explicit call fills the list in that case. For other indexes the
                // list may be filled twice, which does not duplicate rows because showPageData
                // clears first.
                showPageData(Integer.parseInt(startIndex));
                viewPager.setCurrentItem(Integer.parseInt(startIndex));
            }
        }

        if (details != null){
            PhysicalExaminationRes.AllRecommend allRecommend = details.getRecommend();
            if (allRecommend != null){
                PhysicalExaminationRes.AllRecommendDetails allRecommendDetails = allRecommend.getAllAbnormalInterpretation(); //所有异常解读
                if (allRecommendDetails != null){
                    allAbnormalTitle.setText(allRecommendDetails.getTitle());
                    allAbnormalSubtitle.setText(allRecommendDetails.getSubTitle());
                }
                PhysicalExaminationRes.AllRecommendDetails allRecommendDetails2 = allRecommend.getAllInterpretation();//完整报告解读
                if (allRecommendDetails2 != null){
                    allReportTitle.setText(allRecommendDetails2.getTitle());
                    allReportSubtitle.setText(allRecommendDetails2.getSubTitle());
                }
                PhysicalExaminationRes.AllRecommendDetails allRecommendDetails3 = allRecommend.getSingleAbnormalInterpretation();//单项异常解读
                if (allRecommendDetails3 != null){
                   singleAbnormalTitle.setText(allRecommendDetails3.getTitle());
                   singleAbnormalSubtitle.setText(allRecommendDetails3.getSubTitle());
                }
            }
        }
    }

    // 切换到该页的数据
    private void showPageData(int position){
        PhysicalDetailsFragment fragment = pages.get(position);
        // The same position indexes both pages and allIndexList. They match because initViews
        // builds one fragment per list entry.
        PhysicalExaminationRes.AllIndexsContent contents = allIndexs.getAllIndexList().get(position);
        // 列表数据
        ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> indexsContentDetails = contents.getIndexDetail();
        // Clearing and refilling keeps the instance the adapter holds. notifyDataSetChanged then
        // redraws it.
        indexDetails.clear();
        indexDetails.addAll(indexsContentDetails);
        indexAdapter.notifyDataSetChanged();
        // 页面数据
        fragment.setDetails(contents);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){ //返回
            finish();
        }else {
            int position = viewPager.getCurrentItem();
            // The current page index also selects from the abnormal index list. That list is
            // expected to have an entry at every page position.
            PhysicalExaminationRes.AbnormalIndexsDetails indexsDetails = details.getAbnormalIndexs().getAbnormalIndexList().get(position);
            // The chosen abnormal index is stored on details, and details travels to the next
            // screen.
            details.setChoosedAbnormal(indexsDetails);
            if (v.getId() == R.id.rl_single_decode){ //单项异常解读
                // The mode string tells the next screen which interpretation to show: "1" single
                // abnormal, "2" all abnormal, "3" full report.
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class,
                        details, "1", firstExtra,secondExtra);
            }else if (v.getId() == R.id.rl_abnormal_decode){ //所有异常解读
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class,
                        details, "2", firstExtra,secondExtra);
            }else if (v.getId() == R.id.rl_report_decode){ //完整报告解读
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class,
                        details, "3", firstExtra,secondExtra);
            }else{
                // Other clicks fall through to the base handler.
                super.onClick(v);
            }
        }
    }

    // 返回上一页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent backEvent){
        // Any BackEvent posted while the screen is registered closes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // pager 过渡动画
    class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages beyond one width off screen rest at 80% scale, so they are already at the
            // final size of the animation.
            if (position < -1) {
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);
            } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 ~ -1 ；b页从1 ~ 0.0
                // Scale runs from 1.0 at the centre down to 0.8 at one width away. At position 0.5
                // it is 0.8 + 0.2 × 0.5 = 0.9, and the page is shifted -1.8 px. At -0.5 it is also
                // 0.9, shifted +1.8 px.
                float scaleFactor = 0.8f + (1 - 0.8f) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                if (position > 0) {
                    page.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    page.setTranslationX(scaleFactor * 2);
                }
                page.setScaleY(scaleFactor);
            } else {
                page.setScaleX(0.8f);
                page.setScaleY(0.8f);
            }
        }
    }

    /**
     * Serves the prebuilt fragments in pages. The FragmentManager asks getItem only for a position
     * whose fragment it does not already hold.
     */
    class DetailsPagerAdapter extends FragmentPagerAdapter {

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            return pages.get(i);
        }
        @Override
        public int getCount() {
            // The page count equals the number of index groups, or 0 when allIndexList is missing
            // or empty.
            return pages.size();
        }
    }
}
