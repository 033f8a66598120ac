package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.baseui.view.page.ViewPagerNotSlide;

import health.patient.app.main.ResColor;
import health.patient.app.main.ResDrawable;
import health.patient.app.main.ResId;
import health.patient.app.main.ResLayout;
import health.patient.app.main.ui.page.authorize.AuthorizedFragment;
import health.patient.app.main.ui.page.authorize.AuthorizingFragment;

import java.util.ArrayList;

import base.ui.adapter.DocsPagerAdapter;
import base.ui.page.BaseFragment;
import base.ui.activity.BaseActivity;
import base.util.common.ActivityNavigator;

/**
 * Two-page view of authorization records: page 0 holds AuthorizingFragment and page 1 holds
 * AuthorizedFragment.
 */
public class AuthorizeDataQueryActivity extends BaseActivity {
    private DocsPagerAdapter pagerAdapter;
    private ArrayList fragments;
    private ViewPagerNotSlide viewPager;
    private View authorizingLayout, authorizedLayout;
    private TextView authorizingText, authorizedText;
    private AuthorizingFragment authorizingFragment;
    private AuthorizedFragment authorizedFragment;

    /**
     * List order fixes the page indexes. selectAuthorizingTab uses 0 and selectAuthorizedTab uses
     * 1, so reordering here mismatches the tabs.
     */
    private ArrayList<BaseFragment> createFragments() {
        fragments = new ArrayList<BaseFragment>();
        authorizingFragment = new AuthorizingFragment(this);
        authorizingFragment.attachActivity(this);
        fragments.add(authorizingFragment);

        authorizedFragment = new AuthorizedFragment(this);
        authorizedFragment.attachActivity(this);
        fragments.add(authorizedFragment);
        return fragments;
    }

    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(ResId.vp);
        pagerAdapter = new DocsPagerAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);

        authorizedLayout = findViewById(ResId.rl_authorized);
        authorizedLayout.setOnClickListener(this);
        authorizingLayout = findViewById(ResId.rl_authorizing);
        authorizingLayout.setOnClickListener(this);
        authorizedText = findViewById(ResId.tv_authorized);
        findViewById(ResId.view_authorized);
        findViewById(ResId.view_authorizing);
        authorizingText = findViewById(ResId.tv_authorizing);
        // Called last because it styles both tab texts, which must already be found. The screen
        // opens on the authorized page.
        selectAuthorizedTab();
    }


    /**
     * The selected tab gets green text and the gray shape background, and the other tab gets black
     * text on white. In this class, the page changes only through these two methods.
     */
    private void selectAuthorizingTab() {
        authorizingText.setTextColor(ContextCompat.getColor(activity, ResColor.green_1a));
        authorizedText.setTextColor(ContextCompat.getColor(activity, ResColor.black33));
        authorizingLayout.setBackgroundResource(ResDrawable.shape_coner_5_gray_f0);
        authorizedLayout.setBackgroundResource(ResDrawable.shape_radius_10_white);
        viewPager.setCurrentItem(0);
    }

    private void selectAuthorizedTab() {
        authorizedText.setTextColor(ContextCompat.getColor(activity, ResColor.green_1a));
        authorizingText.setTextColor(ContextCompat.getColor(activity, ResColor.black33));
        authorizingLayout.setBackgroundResource(ResDrawable.shape_radius_10_white);
        authorizedLayout.setBackgroundResource(ResDrawable.shape_coner_5_gray_f0);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.rl_authorized) {
            selectAuthorizedTab();
        } else if (v.getId() == ResId.rl_authorizing) {
            selectAuthorizingTab();
        } else {
            super.onClick(v);
        }
    }


    @Override
    protected void onOptionClick() {
        // The target class is looked up by the name "AuthorizeActivity" through UserSession.
        ActivityNavigator.openActivity(UserSession.getActivityClass("AuthorizeActivity"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_authorize_data_query);

        initBar();
        initState();
        setTab(1, "授权信息查看");
        setTab(2, "授权");
        initViews();
    }
}
