/*
 * Success screen shown after supplementary data is submitted. Its done text starts the home screen
 * through ActivityNavigator's clear-top start and then finishes this screen.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import mroom.R;
import mroom.ui.activity.MRoomHomeActivity;

/**
 * 补充资料提交成功；“完成”回到网络门诊首页
 */
public class MRoomRegisterDataSucceedActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mroom_activity_data_succeed, false);
        setBarTextOnly(1, "提交成功");
        showBackIcon();
        // Clicks on the done text are routed through onBarClick, with this activity as the
        // listener.
        findViewById(R.id.data_succeed_tv).setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.data_succeed_tv) {
            // The home screen is started before finish, so this screen closes after the navigation
            // is issued.
            ActivityNavigator.startActivityClearTop(MRoomHomeActivity.class);
            finish();
            return;
        }
        // Any other id, such as the back icon, gets the base handling.
        super.onBarClick(id);
    }
}
