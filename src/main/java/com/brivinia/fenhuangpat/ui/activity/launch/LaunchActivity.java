/*
 * Chooses the first screen at app start. With no stored token it opens Pop222Activity. Otherwise
 * it opens LaunchRecommendActivity when a file exists at PathHelper.getPath(), and
 * LaunchDefaultActivity when it does not. In every branch it finishes itself, so Back never
 * returns to it.
 */
package com.brivinia.fenhuangpat.ui.activity.launch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.brivinia.fenhuangpat.ui.activity.Pop222Activity;

import java.io.File;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import appbase.utils.common.PathHelper;
import modulebase.common.utils.PrefUtil;

/**
 * 启动类
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tokenStr= PrefUtil.get(PrefUtil.KEY_TOKEN);

        if(TextUtils.isEmpty(tokenStr)){
            ActivityNavigator.startActivity(Pop222Activity.class);
            // Returning here keeps the path check below from starting a second screen as well.
            finish();
            return;
        }

        String path= PathHelper.getPath();
        File f=new File(path);

        if(f.exists()) {
            LogUtil.log("path " + path);
            ActivityNavigator.startActivity(LaunchRecommendActivity.class);
        }else {
            ActivityNavigator.startActivity(LaunchDefaultActivity.class);
        }

        finish();

    }


}
