/*
 * Shows authorization records in two pages that cannot be swiped: an authorizing page at index 0
 * and an authorized page at index 1. Tapping either of two tab layouts switches between them. Each
 * tab handler recolors both tab texts and backgrounds, then moves the pager. The screen opens on
 * the authorized tab, and the right title bar action starts the activity class that UserSession
 * returns for "AuthorizeActivity".
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.view.page.ViewPagerNotSlide;

import com.elvitec.pat.mhealthcare.R;
import health.patient.app.main.ui.page.authorize.AuthorizedFragment;
import health.patient.app.main.ui.page.authorize.AuthorizingFragment;

import java.util.ArrayList;

import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

public class AuthorizeDataQueryActivity extends TitleBarActivity {
    private ItemPagerAdapter pagerAdapter;
    private ArrayList fragments;
    private ViewPagerNotSlide viewPager;
    private View authorizingLayout, authorizedLayout;
    private TextView authorizingText, authorizedText;
    private AuthorizingFragment authorizingFragment;
    private AuthorizedFragment authorizedFragment;

    /**
     * The list order fixes the page indexes the tab handlers use: authorizing is 0 and authorized
     * is 1. Each fragment is attached to this activity before it is added.
     */
    private ArrayList<BaseLoadingPage> createFragments() {
        fragments = new ArrayList<BaseLoadingPage>();
        authorizingFragment = new AuthorizingFragment(this);
        authorizingFragment.attachActivity(this);
        fragments.add(authorizingFragment);

        authorizedFragment = new AuthorizedFragment(this);
        authorizedFragment.attachActivity(this);
        fragments.add(authorizedFragment);
        return fragments;
    }

    /**
     * The tab views are looked up before selectAuthorizedTab runs, since it styles them; the page
     * therefore starts on the authorized tab.
     */
    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);
        pagerAdapter = new ItemPagerAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);

        authorizedLayout = findViewById(R.id.rl_authorized);
        authorizedLayout.setOnClickListener(this);
        authorizingLayout = findViewById(R.id.rl_authorizing);
        authorizingLayout.setOnClickListener(this);
        authorizedText = findViewById(R.id.tv_authorized);
        findViewById(R.id.view_authorized);
        findViewById(R.id.view_authorizing);
        authorizingText = findViewById(R.id.tv_authorizing);
        selectAuthorizedTab();
    }


    /**
     * Highlights the authorizing tab, dims the other and shows page 0. selectAuthorizedTab mirrors
     * it for page 1.
     */
    private void selectAuthorizingTab() {
        authorizingText.setTextColor(ContextCompat.getColor(self, R.color.green_1a));
        authorizedText.setTextColor(ContextCompat.getColor(self, R.color.black33));
        authorizingLayout.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        authorizedLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        viewPager.setCurrentItem(0);
    }

    private void selectAuthorizedTab() {
        authorizedText.setTextColor(ContextCompat.getColor(self, R.color.green_1a));
        authorizingText.setTextColor(ContextCompat.getColor(self, R.color.black33));
        authorizingLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        authorizedLayout.setBackgroundResource(R.drawable.shape_coner_5_gray_f0);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        // Tab taps are handled here; any other view goes to the base class.
        if (v.getId() == R.id.rl_authorized) {
            selectAuthorizedTab();
        } else if (v.getId() == R.id.rl_authorizing) {
            selectAuthorizingTab();
        } else {
            super.onClick(v);
        }
    }


    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(UserSession.getActivityClass("AuthorizeActivity"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_authorize_data_query);

        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "授权信息查看");
        setBarTextOnly(2, "授权");
        initViews();
    }
}
