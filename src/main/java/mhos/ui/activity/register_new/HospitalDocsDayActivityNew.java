/*
 * Shows one department's doctors for the current day on a single DocsDayPage, with the department
 * name in the title bar. The page is built from the extras and today's date formatted as
 * yyyy-MM-dd, and the page's view becomes the whole content view. A CloseActivityEvent or
 * CloseEvent finishes the screen.
 */
package mhos.ui.activity.register_new;

import android.os.Bundle;

import java.util.Date;

import com.library.baseui.util.date.DateUtil;

import hos.ui.event.CloseEvent;
import hos.ui.pages.register.DocsDayPage;

import modulebase.ui.event.CloseActivityEvent;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalDocsDayActivityNew extends TitleBarActivity {

    /**
     * Read from arg4 and handed unchanged to the page.
     */
    private String extraParam;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deptId = readStringExtra("arg0");
        String deptName = readStringExtra("arg1");
        String hisHoscode = readStringExtra("arg2");
        String type = readStringExtra("arg3");
        extraParam = readStringExtra("arg4");

        // The date comes from the device clock when the screen is created, so the page keeps that
        // day even if the screen stays open past midnight.
        String dateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        int numSourceType = 1;
        DocsDayPage page = new DocsDayPage(this, hisHoscode, deptId, deptName,dateStr, numSourceType, type,extraParam);
        // initTitleBar and initStatusBar run after the page view is set, so they find its views.
        setContentView(page.createView());
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, deptName);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
