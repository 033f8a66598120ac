/*
 * Shows the points passed in extra arg0, prefixed with a plus sign, and closes when the
 * acknowledge view is tapped.
 */
package mmine.ui.activity.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mmine.R;

import modulebase.ui.base.TitleBarActivity;

/**
 * 积分变化提示：arg0 是新增的积分
 */
public class MMineIntegralUpdtateActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_integral_update);
        applyDarkStyle();
        showCloseIcon();
        setBarTextOnly(1, "积分");
        String points = readStringExtra("arg0");
        ((TextView) findViewById(R.id.integral_update_tv)).setText("+" + points + " 积分");
        findViewById(R.id.integral_know_tv).setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int id) {
        // Only the acknowledge view closes the screen; other ids are ignored here.
        if (id == R.id.integral_know_tv) {
            finish();
        }
    }
}
