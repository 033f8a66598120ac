/*
 * Hosts a HealthMainPager inside a ViewPagerNotSlide, with the base header hidden and a light
 * status bar. onCreate records this activity as the current one on app, builds the single page
 * through buildPagers, and sets it into an ItemPagerAdapter. onRightClick is empty.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.library.baseui.view.page.ViewPagerNotSlide;

import com.elvitec.pat.mhealthcare.R;
import app.health.care.main.ui.pager.HealthMainPager;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

public class HealthMainActivity extends TitleBarActivity {
    private ViewPagerNotSlide vp;
    private ItemPagerAdapter adapter;
    private ArrayList<BaseLoadingPage> pages;
    private HealthMainPager mainPager;

    /**
     * Each call makes new pager objects and replaces pages and mainPager. The list order is the page order.
     */
    private ArrayList<BaseLoadingPage> buildPagers() {
        pages = new ArrayList<>();
        mainPager = new HealthMainPager(this);
        mainPager.setActivity(this);
        pages.add(mainPager);
        return pages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_main);

        hideHeader();

        app.setCurrentActivity(this);

        vp = findViewById(R.id.vp);
        // buildPagers also assigns pages and mainPager, so both fields are set once this line
        // runs.
        adapter = new ItemPagerAdapter(buildPagers());
        vp.setAdapter(adapter);

        modulebase.ui.activity.StatusBarHelper.setLightStatusBar(this, true);
    }

    @Override
    protected void onRightClick() {

    }
}
