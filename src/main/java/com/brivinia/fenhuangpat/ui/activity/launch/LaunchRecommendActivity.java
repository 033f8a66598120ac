/*
 * Loads the image file at PathHelper.getPath() into the layout's ImageView, then runs the
 * inherited launchNext step.
 */
package com.brivinia.fenhuangpat.ui.activity.launch;

import android.os.Bundle;
import android.widget.ImageView;

import com.brivinia.fenhuangpat.R;

import modulebase.util.common.LogUtil;
import appbase.utils.common.PathHelper;

import modulebase.utils.image.BitmapUtil;

/**
 * 自定义加载页
 */
public class LaunchRecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_recommen);

       ImageView iv= (ImageView) findViewById(R.id.iv);

        String path= PathHelper.getPath();
        LogUtil.log("path " + path);
        // LaunchActivity routes here only after checking that this path exists as a file.
        iv.setImageBitmap(BitmapUtil.readBitmap(path));

        launchNext();
    }




}
