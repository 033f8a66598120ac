/*
 * Shows one shipment's delivery information and its prescription items in two tabs. The patient
 * comes from the "bean" extra and the express number from arg0. onCreate builds both fragments
 * before any data arrives, then requests the records keyed by the patient's getOptionKh value and
 * that number. handleServerMessage later fills both fragments from the response or marks the load
 * as failed. The patient must be read before createFragments and before the request, since both
 * use it.
 */
package mroom.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;

import lorrizo.ui.activity.address.AddrActivity;

import mroom.R;
import mroom.net.req.express.GetAllExpressRecordsReq;
import mroom.net.res.express.ExpressDetailsRes;

import modulebase.ui.base.TitleBarActivity;

import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

import modulebase.common.util.ActivityNavigator;

import mroom.page.pager.drug.DrugDetailFragment;

import room.net.manager.express.ExpressRecordsPresenter;

import room.ui.pages.express.ExpressDeliveryFragment;

public class ExpressActivityDetailsNew extends TitleBarActivity {
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    private IllPatRes patient;

    /**
     * Kept as fields so handleServerMessage can push data into the pages already created.
     */
    private DrugDetailFragment prescriptionFragment;
    private ExpressDeliveryFragment deliveryFragment;

    /**
     * Holds the last loaded response; createFragments applies it if the pages are rebuilt after
     * data arrived.
     */
    private ExpressDetailsRes details;

    private ArrayList<String> getTabTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add("配送信息");
        list.add("处方详情");
        return list;
    }

    private ArrayList<BaseLoadingPage> createFragments() {
        ArrayList<BaseLoadingPage> list = new ArrayList<>();
        // The third argument is the page's tab index, matching the title order from getTabTitles.
        deliveryFragment = new ExpressDeliveryFragment(this, patient, "0");
        if (details != null) {
            deliveryFragment.setDetails(details);
        }
        list.add(deliveryFragment);
        prescriptionFragment = new DrugDetailFragment(this, patient, "1");
        if (details != null) {
            prescriptionFragment.setItems(details.itemlist);
        }
        list.add(prescriptionFragment);
        return list;
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        dismissLoadingDialog();
        switch (what) {
            // 1223 is treated as success, and a null payload leaves the pages untouched; 1224
            // clears the delivery page and shows the failed state.
            case 1223:
                clearLoading();
                if (data != null) {
                    details = (ExpressDetailsRes) data;
                    deliveryFragment.setDetails(details);
                    prescriptionFragment.setItems(details.itemlist);
                }
                break;
            case 1224:
                deliveryFragment.setDetails(null);
                loadingFailed();
                break;
        }
        // The base handler still runs for every code, including ones not matched above.
        super.handleServerMessage(what, data, msg, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_details_new);
        initTitleBar();
        initTitleBar();
        setBarTextOnly(1, "药品配送详情");
        TabLayout indicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        patient = (IllPatRes) readSerializableExtra("bean");
        pagerAdapter = new TitledPagerAdapter(createFragments(), getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
        // Stores the launch intent as the current one, so readStringExtra below reads from it.
        onNewIntent(getIntent());
        String orderNumber = readStringExtra("arg0");

        ExpressRecordsPresenter presenter = new ExpressRecordsPresenter(this);
        GetAllExpressRecordsReq req = presenter.getReq();
        req.patientId = patient.getOptionKh();
        req.expressSn = orderNumber;
        presenter.doRequest();
        showLoadingDialog();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        readStringExtra("arg0");
    }

    /**
     * The right title-bar action opens the address list.
     */
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AddrActivity.class);
    }
}
