/*
 * Hosts three prescription tabs for one patient and hospital, plus a banner counting orders in
 * delivery. The patient and hospital id read from the extras go into each tab's page. Pages and
 * titles are parallel lists: index 0 is self-paid pending, 1 is paid, and 2 is home insurance
 * settlement. ShippingCountTask fetches the count on start and on every retry, and
 * addDeliveringCount shifts it locally. An IndexMessageEvent with index 1 refreshes the first two
 * tabs.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.prescription.ShippingCountTask;
import mroom.ui.activity.express.ExpressActivity;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.invoice2.PatRecordListFragment;
import mroom.ui.invoice2.PrescriptionInvoiceFragment;
import mroom.ui.invoice2.UnpaidInvoiceFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionsActivity extends TitleBarActivity {
    /**配送中*/
    private TextView distributionTv;
    private ImageView distributionIv;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Never negative: addDeliveringCount clamps it at zero, and a server reply replaces it
     * outright.
     */
    private int deliveringCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescriptions, true);
        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();

        initViews();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<BaseLoadingPage> pages=buildFragments();
        ArrayList<String> pageTitles=buildTabTitles();
        pagerAdapter=new TitledPagerAdapter(pages,pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Assigned before onLoadingRetry below, which dereferences it.
        request=new ShippingCountTask(this);

        EventBus.getDefault().register(this);
        onLoadingRetry();
    }

    /**事件*/
    private void initViews() {
        findViewById(R.id.prescription_distribution_rl).setOnClickListener(this);

        distributionTv = (TextView) findViewById(R.id.prescription_distribution_tv);
        distributionIv = (ImageView) findViewById(R.id.prescription_distribution_iv);
    }

    ShippingCountTask request;

    @Override
    protected void onLoadingRetry() {
        request.doRequest();
    }

    /**
     * The index argument is ignored; any call just fetches the count again.
     */
    public void refreshCount(int index){
        onLoadingRetry();
    }

    public void addDeliveringCount(int count) {
        // For example, a count of 1 plus -2 gives -1, which is clamped to 0 and switches the
        // banner back to the record label.
        deliveringCount += count;
        if (deliveringCount < 0)
            deliveringCount = 0;
        showDeliveringCount();
    }

    /**配送状态*/
    private void showDeliveringCount(){
        // Zero shows the delivery-record label, and any positive count shows the in-delivery
        // message with the number.
        if (deliveringCount == 0) {
            distributionIv.setImageResource(R.drawable.prescription_distribution_record);
            distributionTv.setText("药品配送记录");
        } else {
            distributionIv.setImageResource(R.drawable.prescription_distribution);
            distributionTv.setText("您有" + deliveringCount + "个订单正在配送中");
        }
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.prescription_distribution_rl) {
            ActivityNavigator.startActivity(ExpressActivity.class);
        }
    }

    private ArrayList<BaseLoadingPage> buildFragments() {
        IllPatRes pat = (IllPatRes) readSerializableExtra("bean");
        String hosId= readStringExtra("arg0");
        ArrayList<BaseLoadingPage> pageViews = new ArrayList<>();

        // The page order must match buildTabTitles, since page i is shown under title i.
        pageViews.add(new PatRecordListFragment(this,pat,hosId,""));

        pageViews.add(new PrescriptionInvoiceFragment(this,pat,hosId,"",this));

        pageViews.add(new UnpaidInvoiceFragment(this,pat,hosId,"",this));

        return pageViews;
    }

    /**标签标题*/
    private ArrayList<String> buildTabTitles() {
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("自费待支付");
        tabTitles.add("已支付");
        tabTitles.add("医保上门结算");
        return tabTitles;
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                clearLoading();
                if(obj!=null) {
                    // obj is unboxed as an int. A null reply keeps the old count but still clears
                    // loading.
                    deliveringCount = (int) obj;
                    showDeliveringCount();
                }
                break;
            case ApiCallback.WHAT_FAILED:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, obj, msg, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        switch (event.index) {
            case 1:
                //处理已支付和未支付的数据
                List<BaseLoadingPage> pages=pagerAdapter.pages;
                // Only pages 0 and 1 are refreshed; the insurance page at index 2 is left
                // unchanged.
                BaseLoadingPage page1=pages.get(0);
                page1.refresh();

                BaseLoadingPage page2=pages.get(1);
                page2.refresh();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
