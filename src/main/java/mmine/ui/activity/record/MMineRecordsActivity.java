/*
 * Health-record home screen: a patient header above two tabbed pages, basic information and
 * medical records. The header is filled once from the app's current patient. The pages are built
 * in a fixed order, and that order matters in three places: the tab titles, the add button that
 * shows only on page index 1, and the back handler that expects BasicInfoPage at index 0. Tapping
 * add opens MMineRecordDetailActivity in "add" mode. The pages learn about new or changed records
 * from the RecordEvents that screen posts.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mmine.R;
import mmine.ui.discount2.record.BasicInfoPage;
import mmine.ui.discount2.record.MedicalRecordListPage;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

/**
 * 健康档案：基本情况、诊疗记录两页
 */
public class MMineRecordsActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener  {

    private ImageView patPicIv;
    private TextView patNicknameTv;
    private TextView patNameTv;
    private TextView patSexOldAddressTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView medicalRecordAddTv;

    private UserPat patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        showBackIcon();
        applyDarkStyle();

        setBarTextOnly(1,"健康档案");
        initViews();
    }


    private TitledPagerAdapter pagerAdapter;
    private void initViews() {
        patPicIv = findViewById(R.id.pat_pic_iv);
        patNicknameTv = findViewById(R.id.pat_nickname_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        patSexOldAddressTv = findViewById(R.id.pat_sex_old_address_tv);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        medicalRecordAddTv = findViewById(R.id.medical_record_add_tv);
        medicalRecordAddTv.setOnClickListener(this);

        // The titles must match createPages by position: index 0 is basic information and index 1
        // is medical records.
        pagerAdapter = new TitledPagerAdapter(createPages(), new ArrayList<String>(){{
            add("基本情况");
            add("诊疗记录");
        }});
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager takes the tab labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        loadPatientInfo();
    }

    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pageList = new ArrayList<>();
        // Kept at index 0 because onBackPressed casts the first page to BasicInfoPage.
        pageList.add(new BasicInfoPage(this));
        pageList.add(new MedicalRecordListPage(this));
        return pageList;
    }

    private void loadPatientInfo() {
        patient = app.getUserPat();
        ImageLoader.loadImage(this, patient.patAvatar,
                GenderUtil.getDefaultAvatar(patient.patGender),
                patPicIv);


        patNameTv.setText("姓名："+patient.patName);
        patNicknameTv.setText(patient.patNickname);
        // The nickname line is hidden when the nickname is empty, not shown blank.
        patNicknameTv.setVisibility(TextUtils.isEmpty(patient.patNickname) ? View.GONE : View.VISIBLE);

        String[] infoParts =  patient.getData();
        // Non-empty parts are each followed by two spaces, so ["A", "", "C"] gives "A  C  " with a
        // trailing gap.
        String info = "";
        for (int i = 0; i < infoParts.length; i++) {
            if (!TextUtils.isEmpty(infoParts[i])) {
                info = info+ infoParts[i] + "  ";
            }
        }
        patSexOldAddressTv.setText(info);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onShow();
        }

    }

    @Override
    public void onBackPressed() {
        //返回时由基本情况页处理
        BaseLoadingPage firstPage = pagerAdapter.pages.get(0);
        if(firstPage instanceof BasicInfoPage){
            ((BasicInfoPage) firstPage).saveRecord();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.medical_record_add_tv){
            ActivityNavigator.startActivity(MMineRecordDetailActivity.class, "add");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The add button shows only on the records tab, index 1.
        medicalRecordAddTv.setVisibility(position==1?View.VISIBLE:View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
