/*
 * Sets no layout of its own and moves straight to the inherited launchNext step.
 */
package com.brivinia.fenhuangpat.ui.activity.launch;

import android.os.Bundle;

/**
 * 默认启动页
 */
public class LaunchDefaultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchNext();
    }
}
