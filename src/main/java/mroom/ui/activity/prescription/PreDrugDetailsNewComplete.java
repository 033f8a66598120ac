/*
 * Shows the details of a completed prescription in a one-page pager with a tab strip. onCreate
 * reads the drug list from the bean extra, builds the single DrugDetailFragment and applies the
 * arg0 page index. Each resume passes the list to the fragment through setItems.
 */
package mroom.ui.activity.prescription;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mroom.R;
import mroom.net.res.express.ExpressDetailsRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import mroom.page.pager.drug.DrugDetailFragment;

import com.library.baseui.util.number.NumberUtil;

/**
 * 处方详情页
 */
public class PreDrugDetailsNewComplete extends TitleBarActivity {
    private ViewPager viewPager;
    private DrugDetailFragment drugDetailFragment;
    private ArrayList<ExpressDetailsRes.ExpressDrugObj> drugObjs;
    private ItemPagerAdapter adapter;

    /**
     * Keeps the fragment reference so onResume can give it the list.
     */
    private ArrayList<BaseLoadingPage> createFragments() {
        ArrayList<BaseLoadingPage> fragments = new ArrayList<>();
        drugDetailFragment = new DrugDetailFragment(this, null, "1");
        fragments.add(drugDetailFragment);
        return fragments;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_drug_de_new);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "处方详情");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The bean extra must be an ArrayList of ExpressDrugObj; if it is absent the list stays
        // null and the fragment gets no items.
        drugObjs = (ArrayList<ExpressDetailsRes.ExpressDrugObj>) readSerializableExtra("bean");
        adapter = new ItemPagerAdapter(createFragments());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Applies the launch intent's page index through the same path as a later intent.
        onNewIntent(getIntent());
        String accType = readStringExtra("arg0");
        String address = readStringExtra("arg1");
        String orderId = readStringExtra("arg2");
        clearLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        // arg0 is read as a page index; 0 or an unparsable value keeps the current page.
        int position = NumberUtil.parseInt(readStringExtra("arg0"), 0);
        if (position == 0) return;
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the fragment is handed the list again each time the screen
        // returns.
        if (drugObjs != null) {
            drugDetailFragment.setItems(drugObjs);
        }
    }

}
