/*
 * Builds the health home page on BaseLoadingPage. initContent inflates the layout and routes the
 * back icon and the healthcare entry to onClick, which dispatches by view id. Back goes to the
 * held activity's onBackPressed, and the entry opens HealthcareActivity through ActivityNavigator.
 */
package app.health.care.main.ui.pager;

import android.app.Activity;
import android.view.View;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 运动健康主页：返回、健康监测入口（血压、心率、血糖、手环、我的设备、数据授权都从那里进）
 */
public class HealthMainPager extends BaseLoadingPage implements View.OnClickListener {
    /**
     * Used only for the back action; setActivity replaces it when the page is attached to another
     * host.
     */
    private Activity activity;

    public HealthMainPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_health_main);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_healthcare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on other views fall through both branches and do nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            activity.onBackPressed();
        } else if (id == R.id.rl_healthcare) {
            ActivityNavigator.startActivity(HealthcareActivity.class);
        }
    }
}
