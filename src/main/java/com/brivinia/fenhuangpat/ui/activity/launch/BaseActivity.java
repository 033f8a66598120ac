package com.brivinia.fenhuangpat.ui.activity.launch;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;

/**
 * 启动页基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Opens the main tab screen and closes the launch page.
     */
    protected void launchNext() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
