/*
 * Hosts the prescription lists in three tabs (insurance unpaid, self-pay unpaid, completed) under
 * a banner with the number of orders in delivery. onCreate builds the pages from the patient in
 * the bean extra, registers with EventBus and starts ShippingCountTask. The task's result arrives
 * in handleServerMessage and redraws the banner. Refresh events and the permission result reload
 * the first tab, and an IndexMessageEvent aimed at this class reloads the first two. Tapping the
 * banner opens the delivery list for the same patient.
 */
package mroom.ui.activity.prescription;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.RefreshPayListEvent222;

import mroom.R;
import mroom.ui.activity.express.ExpressActivityNew;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mroom.net.prescription.ShippingCountTask;
import modulebase.ui.event.RefreshEvent;
import modulebase.net.manager.ApiCallback;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.invoice2.PrescriptionInvoiceFragment;
import mroom.ui.invoice2.PatRecordListFragment;
import mroom.ui.invoice2.UnpaidInvoiceFragment;

/**
 * 处方查询界面(处方查询)
 */
public class PrescriptionsActivityNew extends TitleBarActivity {

    private TextView distributionText;
    private ImageView distributionIcon;
    //权限
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Loads the delivery count, both on first load and on retry.
     */
    ShippingCountTask presenter;
    private UnpaidInvoiceFragment listFragment;
    private IllPatRes patInfo;
    /**
     * Orders in delivery from the last successful count request; 0 until one succeeds.
     */
    private int orderCount;
    private TitledPagerAdapter pagerAdapter;

    /**
     * Titles pair by index with createFragments, so both lists must keep the same order and
     * length.
     */
    private ArrayList<String> createTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("医保待支付");
        titles.add("自费待支付");
        titles.add("已完成");
        return titles;
    }

    private ArrayList<BaseLoadingPage> createFragments() {
        // patInfo is set only here, and the pages read it. A missing bean makes them throw.
        patInfo = (IllPatRes) readSerializableExtra("bean");
        String doctorId = readStringExtra("arg0");

        ArrayList<BaseLoadingPage> fragments = new ArrayList<>();

        // Kept as a field because the refresh handlers reload only this first page.
        listFragment = new UnpaidInvoiceFragment(this, patInfo, doctorId, "", this);
        fragments.add(listFragment);

        PatRecordListFragment pendingPayFragment = new PatRecordListFragment(this, patInfo, doctorId, "");
        fragments.add(pendingPayFragment);

        PrescriptionInvoiceFragment deliveredFragment = new PrescriptionInvoiceFragment(this, patInfo, doctorId, "", this);
        fragments.add(deliveredFragment);

        return fragments;
    }

    private void refreshDistributionView() {
        // 0 shows the plain record label; for example 3 shows 您有3个订单正在配送中.
        if (orderCount == 0) {
            distributionIcon.setImageResource(R.drawable.prescription_distribution_record);
            distributionText.setText("药品配送记录");
        } else {
            distributionIcon.setImageResource(R.drawable.prescription_distribution);
            distributionText.setText("您有" + orderCount + "个订单正在配送中");
        }
    }

    /**
     * 请求权限方法
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, 222);
    }


    @Override
    public void handleServerMessage(int id, Object result, String message, String tag) {
        switch (id) {
            case ApiCallback.WHAT_SUCCEED:
                clearLoading();
                // A null result keeps the banner as it was; any other result must be an Integer or
                // the cast throws.
                if (result != null) {
                    orderCount = (int) result;
                    refreshDistributionView();
                }
                break;
            case ApiCallback.WHAT_FAILED:
                loadingFailed();
                break;
        }
        // The base handler still runs for every id after the local handling.
        super.handleServerMessage(id, result, message, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent event) {
        // The event reaches every subscriber, so only events naming this class are handled.
        if (!event.isTarget(PrescriptionsActivityNew.class.getName())) {
            return;
        }
        switch (event.index) {
            // 刷新数据
            case 1:
                // Index 1 reloads the two unpaid tabs and leaves the completed tab as it is.
                pagerAdapter.pages.get(0).refresh();
                pagerAdapter.pages.get(1).refresh();
                break;
        }
    }


    @Override
    protected void onBarClick(int vId) {
        if (vId == R.id.prescription_distribution_rl) {
            // Passes the same patient object as the tab pages.
            ActivityNavigator.startActivity(ExpressActivityNew.class, patInfo);
        }
    }

    @Override
    protected void onLoadingRetry() {
        // Also the first load from onCreate, so a retry repeats exactly the initial count request.
        presenter.doRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescriptions, true);
        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();

        findViewById(R.id.prescription_distribution_rl).setOnClickListener(this);
        distributionText = (TextView) findViewById(R.id.prescription_distribution_tv);
        distributionIcon = (ImageView) findViewById(R.id.prescription_distribution_iv);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // createFragments runs here and sets patInfo before the banner can be clicked.
        pagerAdapter = new TitledPagerAdapter(createFragments(), createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        presenter = new ShippingCountTask(this);
        // Registered after the adapter and listFragment exist, because the event handlers use
        // them; onDestroy unregisters.
        EventBus.getDefault().register(this);
        onLoadingRetry();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Any result for code 222 reloads the first tab, granted or not.
            case 222:
                listFragment.refresh();
                return;
        }
    }

    // 及时刷新对应的id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshPayListEvent222 event) {
        if (event == null) {
            return;
        }
        // Reloads only the first tab, the same as the RefreshEvent handler below.
        listFragment.refresh();
    }

    // 及时刷新对应的列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (event == null) {
            return;
        }
        // completePayment in the pay screen posts this event, so a finished payment reloads the
        // first tab here.
        listFragment.refresh();
    }


}
