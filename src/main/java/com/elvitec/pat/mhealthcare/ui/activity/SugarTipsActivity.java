/*
 * Shows a static screen from the activity_sugar_tips layout with a fixed title.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;

import modulebase.ui.base.TitleBarActivity;

public class SugarTipsActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_tips);
        initTitleBar();
        initTitleBar();
        setBarTextOnly(1,"参考血糖值");
    }

    /**
     * Overridden empty, so tapping the right title area does nothing.
     */
    @Override
    protected void onRightClick() {
    }
}
