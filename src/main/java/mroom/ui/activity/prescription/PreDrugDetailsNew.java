package mroom.ui.activity.prescription;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mroom.R;
import mroom.net.res.express.ExpressDetailsRes;
import mroom.net.res.prescription.GetSelfPayRes;

import base.ui.activity.BaseActivity;
import base.ui.adapter.DocsPagerAdapter;
import base.ui.pager.BaseFragment;
import mroom.page.pager.drug.DrugDetailFragment;

import lib.common.base.utils.text.NumberParseUtil;

/**
 * 处方详情页
 */
public class PreDrugDetailsNew extends BaseActivity {

    private ViewPager viewPager;
    private DrugDetailFragment drugDetailFragment;
    private ArrayList<ExpressDetailsRes.ExpressDrugObj> drugObjs;
    private GetSelfPayRes.AllDataInfo allDataInfo;

    private DocsPagerAdapter adapter;

    /**
     * Only one page. The field is kept so onResume can pass data to it, so this must run before
     * onResume.
     */
    private ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        drugDetailFragment = new DrugDetailFragment(this, null, "1");
        fragments.add(drugDetailFragment);
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_drug_de_new);
        setBarColor();
        setBarBack();
        setBarTitle(1, "处方详情");

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        allDataInfo = (GetSelfPayRes.AllDataInfo) getObjectArg("bean");
        if (allDataInfo != null) {
            drugObjs = allDataInfo.itemlist;
        }


        adapter = new DocsPagerAdapter(createFragments());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Called by hand so the arg0 tab position also applies on first launch. Position 0 keeps
        // the default page.
        onNewIntent(getIntent());
        String accType = getStringArg("arg0");
        showLoadingSucceed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateIntent(intent);
        int position = NumberParseUtil.parseInt(getStringArg("arg0"), 0);
        if (position == 0) return;
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // drugObjs is set only when the bean was an AllDataInfo. The whole AllDataInfo is then
        // passed again on every resume.
        if (drugObjs != null) {
            drugDetailFragment.setPayInfo(allDataInfo);
        }
    }
}
