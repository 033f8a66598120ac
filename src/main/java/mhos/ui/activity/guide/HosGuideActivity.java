/*
 * Guide desk with two pages, an image page and a body page, switched either by the two tab views
 * or by swiping. Before a body part can open HosGuideSymptomActivity, the patient's age and sex
 * are needed. While age is empty, onPartChosen shows GuideInfoDialog and parks the part in
 * partsRes. The dialog's action 1 then arrives in onAction with the age and sex, pushes a changed
 * sex to both pages and calls onPartChosen again with the parked part.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.guide.PartsRes;
import mhos.ui.page.guide.GuideBodyPage;
import mhos.ui.page.guide.GuideImagePage;
import mhos.ui.win.dialog.GuideInfoDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * describe:hos导诊台
 */

public class HosGuideActivity extends TitleBarActivity {
    private TextView imageTab, bodyTab;
    private ViewPager viewPager;
    private ItemPagerAdapter pagerAdapter;
    private GuideInfoDialog infoDialog;
    /**
     * sex starts as "1" and age as null, so the first part chosen always goes through the dialog.
     */
    private String sex = "1", age;
    private PartsRes partsRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_guide);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "导医台");

        imageTab = (TextView) findViewById(R.id.tab_image_tv);
        bodyTab = (TextView) findViewById(R.id.tab_body_tv);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);

        imageTab.setOnClickListener(this);
        bodyTab.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                selectTab(position);
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        infoDialog = new GuideInfoDialog(this);
        infoDialog.setListener(this);
    }

    @Override
    protected void onBarClick(int viewId) {
        // Each tab moves the pager with animation and also restyles the tabs itself. Swipes reach
        // the same selectTab through the page change listener.
        if (viewId == R.id.tab_image_tv) {
            viewPager.setCurrentItem(0, true);
            selectTab(0);
        }
        if (viewId == R.id.tab_body_tv) {
            viewPager.setCurrentItem(1, true);
            selectTab(1);
        }
    }

    /**
     * Position 0 gives the image tab the selected background and text color and the body tab the
     * unselected ones. Any other position does the reverse.
     */
    private void selectTab(int position) {
        if (position == 0) {
            imageTab.setBackgroundResource(R.drawable.guide_select_left_true_bg);
            imageTab.setTextColor(0xffffffff);
            bodyTab.setBackgroundResource(R.drawable.guide_select_right_false_bg);
            bodyTab.setTextColor(0xff0893ff);
        } else {
            imageTab.setBackgroundResource(R.drawable.guide_select_left_false_bg);
            imageTab.setTextColor(0xff0893ff);
            bodyTab.setBackgroundResource(R.drawable.guide_select_right_true_bg);
            bodyTab.setTextColor(0xffffffff);
        }
    }

    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        pages.add(new GuideImagePage(this));
        pages.add(new GuideBodyPage(this));
        return pages;
    }

    // 选择部位
    public void onPartChosen(PartsRes parts, boolean isModifySex) {
        // With no age yet, the part is stored and the dialog is opened with the current sex. Once
        // an age exists, the stored part is cleared and the age and sex are written onto the part
        // before navigating.
        if (TextUtils.isEmpty(age)) {
            infoDialog.show(sex);
            partsRes = parts;
        } else {
            partsRes = null;
            parts.partSex = sex;
            parts.age = age;
            // When the dialog changed the sex, the pending part is not opened, and the user picks
            // a part again on the updated pages. An unchanged sex goes on to the symptom screen.
            if (isModifySex) {
                return;
            }
            ActivityNavigator.startActivity(HosGuideSymptomActivity.class, parts);
        }
    }

    @Override
    public void onAction(int source, int action, String... params) {
        super.onAction(source, action, params);
        switch (action) {
            case 1:
                infoDialog.dismiss();
                age = params[0];
                String oldSex = sex;
                sex = params[1];
                // params[0] is the age and params[1] the sex. For example, if sex was "1" and the
                // dialog returns "2", modifySex is true, both pages get "2", and onPartChosen then
                // returns without navigating.
                boolean modifySex = !oldSex.equals(sex);
                if (modifySex) {
                    setSex(sex);
                    ((GuideImagePage) (pagerAdapter.pages.get(0))).setSex(sex);
                }
                onPartChosen(partsRes, modifySex);
                break;
        }
    }

    /**
     * Also used from onAction. The cast assumes index 1 holds GuideBodyPage, as createPages builds
     * it.
     */
    public void setSex(String sex) {
        this.sex = sex;
        ((GuideBodyPage) (pagerAdapter.pages.get(1))).setSex(sex);
    }
}
