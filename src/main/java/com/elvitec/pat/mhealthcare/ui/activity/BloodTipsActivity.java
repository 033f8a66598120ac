/*
 * Static screen that shows the activity_blood_tips layout under a titled bar with a back icon; its
 * right-click handler does nothing.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;

import modulebase.ui.base.TitleBarActivity;

public class BloodTipsActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_tips);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "参考血压值");

    }

    @Override
    protected void onRightClick() {

    }


}
