/*
 * Shows the details of one medical exam report. The MedicalRes from the "bean" extra supplies the
 * exam code to MedicalDetailsRequest, which is sent on create and again on every retry. On a
 * successful reply, the first returned MedicalDetailsRes fills three tabs: summary text, advice
 * text and the checked items. The summary is also kept so the interpretation button can pass it,
 * together with the report's archive date, to MedicalDocsActivity.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.medical.MedicalDetailsRequest;
import mhos.net.res.medical.MedicalDetailsRes;
import mhos.net.res.medical.MedicalExamineRes;
import mhos.net.res.medical.MedicalRes;
import mhos.ui.pager.medical.MedicalItemsPage;
import mhos.ui.pager.medical.MedicalTextPage;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

/**
 * 名称：体检报告页面
 */

public class MedicalDetailsActivity extends TitleBarActivity {

    private MedicalDetailsRequest presenter;
    private MedicalRes medicalRes;

    private String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_medical_details,true);
        this.applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"体检报告详情");

        // Nothing guards against a missing "bean" extra, and medicalRes is dereferenced on the
        // next lines and again in onBarClick.
        medicalRes = (MedicalRes) readSerializableExtra("bean");

        presenter = new MedicalDetailsRequest(this);
        presenter.setMedicalExaminationCode(medicalRes.medicalexaminationcode);

        // The first load uses the same path as the retry button, so both send the request the same
        // way.
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    /**
     * The interpretation button gets its listener only here, after data arrives. In the same call,
     * buildAdapter assigns summary, so the field is set before the button can be tapped.
     */
    private void setupTabs(MedicalDetailsRes data) {
        findViewById(R.id.medical_unscramble_tv).setOnClickListener(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(buildAdapter(data));
        tabLayout.setupWithViewPager(viewPager);
    }

    private TitledPagerAdapter buildAdapter(MedicalDetailsRes data) {
        MedicalExamineRes res = data.allmedicalexaminformation;
        // A missing exam section is replaced by an empty object, so the pages below receive its
        // unset fields instead of failing on null.
        if (res == null) res = new MedicalExamineRes();

        summary = res.allmedicalexamsummary;

        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        // The page order must match the title order below. The second argument (0 or 1) tells the
        // two text pages apart.
        pages.add(new MedicalTextPage(this,0, res.allmedicalexamsummary));
        pages.add(new MedicalTextPage(this,1, res.allmedicalexamadvice));
        pages.add(new MedicalItemsPage(this, data.medicalexamdetails));

        ArrayList<String> titles = new ArrayList<>();
        titles.add("体检异常");
        titles.add("总检建议");
        titles.add("检查项目");

        TitledPagerAdapter mPagerAdapter = new TitledPagerAdapter();
        mPagerAdapter.setData(pages, titles);
        return mPagerAdapter;
    }


    @Override
    protected void onBarClick(int id) {
        if(id == R.id.medical_unscramble_tv){
            // The archive date and summary are passed as positional strings, which
            // MedicalDocsActivity reads back as "arg0" and "arg1".
            ActivityNavigator.startActivity(MedicalDocsActivity.class, new String[]{medicalRes.archivedate, summary});
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                List<MedicalDetailsRes> rs = (List<MedicalDetailsRes>) data;
                // A null or empty list shows the empty state and leaves the tabs unbuilt.
                if (rs == null || rs.size() == 0) {
                    showEmpty(true, true);
                    break;
                }

                 // Only the first element is used, even if the server returns more.
                 MedicalDetailsRes res = rs.get(0);
                 setupTabs(res);
                clearLoading();
                break;

            default:
                hideLoading();
                break;
        }

        // The base handler runs after the local handling for every code, including the
        // empty-result case.
        super.handleServerMessage(what, data, message, tag);
    }
}
