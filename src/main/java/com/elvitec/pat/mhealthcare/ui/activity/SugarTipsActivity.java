package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import health.module.app.main.ResLayout;

import common.ui.activity.BaseActivity;

/**
 * Static screen showing reference blood sugar values from its layout; nothing is loaded.
 */
public class SugarTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_sugar_tips);
        initToolbar();
        initTitleBar();
        setTitleItem(1,"参考血糖值");
    }

    /**
     * The right title click does nothing here.
     */
    @Override
    protected void onRightClick() {
    }
}
