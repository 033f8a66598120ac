package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import app.health.care.main.ResLayout;

import base.ui.activity.BaseActivity;

/**
 * Static screen of reference blood pressure values. Its bar right button does nothing.
 */
public class BloodTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.activity_blood_tips);
        setBarColor();
        setBarBack();
        setBarTvText(1, "参考血压值");

    }

    @Override
    protected void onBarRightClick() {

    }


}
