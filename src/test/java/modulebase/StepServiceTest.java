/*
 * Drives step counting end to end in Robolectric: logging in on top of a paused home screen makes
 * the resumed home screen start the counting service, whose intent the tests capture and start
 * themselves. One test registers a step-detector sensor, feeds it events and checks the local
 * daily record after five, six and twelve steps, and also checks that the open points page fetches
 * its total again. The other seeds an old and a recent record straight into the database and
 * checks that starting the service keeps only the recent one.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.library.baseui.util.date.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Date;
import java.util.List;

import mmine.ui.activity.integral.MMineIntegralActivity;
import modulebase.db.BaseDbManager;
import modulebase.db.entity.StepRecord;
import modulebase.db.step.StepManager;
import modulebase.service.StepService;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 计步：登录后主页启动 StepService；计步传感器每 6 步存一次库，并通知“我的积分”页
 */
public class StepServiceTest extends BackendTest {

    /**
     * The assertions look up records under this value, so they pass only if the service keys its
     * records by the same number.
     */
    private static final String MOBILE = "13800000000";

    /** 开着的主页 */
    private MainActivity home;

    /** 主页开着时从登录页登录，回到主页：主页启动计步服务；返回那个启动 */
    private Intent loginFromHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        opened.add(main);
        // setup() runs create, start and resume; pausing right after it acts as the login screen
        // covering home, so the later resume() is the return to home.
        main.setup().pause();
        loginThroughScreen();
        home = main.resume().get();
        // Robolectric does not run a service on startService; it only queues the intent, so the
        // next started service is read from the application shadow and later passed to
        // buildService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Adds a step-detector sensor to the shadow sensor manager and returns it through
     * getDefaultSensor; the test calls it before building the service so that a detector already
     * exists when the service is created.
     */
    private Sensor addDetector() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        return sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
    }

    /**
     * Delivers one event with value 1 and a current timestamp to the listeners registered with the
     * shadow manager for this sensor, so it counts only while the service is listening.
     */
    private static void step(Sensor detector) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(detector, new float[]{1f}).setTimestamp(System.nanoTime()).build());
    }

    /**
     * Formats the current date in DateUtil's day format, the key findStep is queried with.
     */
    private static String today() {
        return DateUtil.formatDate(new Date(), DateUtil.FORMAT_DAY);
    }

    @Test
    public void sixthStepIsSavedAndIntegralPageReloads() {
        Intent counting = loginFromHome();
        // 主页「我的」页签点“积分”
        ViewPager tabs = home.findViewById(com.brivinia.fenhuangpat.R.id.view_pager);
        // Child 4 of the indicator is the fifth tab; selecting it shows adapter page 4, whose
        // content view holds the points entry.
        tap(((ViewGroup) home.findViewById(com.brivinia.fenhuangpat.R.id.view_pager_indicator)).getChildAt(4));
        tap(((ItemPagerAdapter) tabs.getAdapter()).pages.get(4).getContentView().findViewById(maccount.R.id.my_integral_tv));
        MMineIntegralActivity integral = openStarted(MMineIntegralActivity.class);
        TextView num = (TextView) integral.findViewById(mmine.R.id.integral_num_tv);
        // The first fetch shows the starting balance; the later wait for 110 proves a second fetch
        // that included the 10-point record added below, 100 + 10 = 110.
        waitFor(() -> "100".equals(num.getText().toString()));
        // 别处得的积分（如步数换积分），要等步数事件后重取才看得到
        JsonObject walk = new JsonObject();
        walk.addProperty("id", "walk1");
        walk.addProperty("userId", MainApplication.getInstance().getUserPat().id);
        walk.addProperty("integralType", "WALK");
        walk.addProperty("changeScore", 10);
        walk.addProperty("createTime", "2025-01-01T09:00:00+08:00");
        // Added to the stub backend only after the page has loaded, so the page can show it only
        // by asking the backend again.
        server.store().table("integralRecords").add(walk);

        Sensor detector = addDetector();
        // startCommand(0, 1) passes flags 0 and start id 1 along with the captured intent, so the
        // service sees the intent the home screen sent.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, counting).create().startCommand(0, 1);
        for (int i = 0; i < 5; i++) {
            step(detector);
        }
        // After five steps nothing is stored yet, because saving happens on every sixth step.
        assertNull(StepManager.findStep(MOBILE, today()));
        step(detector);
        // The sixth step stores the day's record with 6 steps and also makes the points page
        // reload.
        assertEquals(6, StepManager.findStep(MOBILE, today()).getStep());
        waitFor(() -> "110".equals(num.getText().toString()));
        for (int i = 0; i < 6; i++) {
            step(detector);
        }
        // Six more steps reach 12, the next multiple of six, and the same day's lookup returns the
        // running total.
        assertEquals(12, StepManager.findStep(MOBILE, today()).getStep());
        service.destroy();
    }

    @Test
    public void startPurgesRecordsOlderThanFourDays() {
        Intent counting = loginFromHome();
        // One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to push the two record
        // dates back.
        long day = 24L * 3600 * 1000;
        // Ten days back versus one day back puts one record on each side of a four-day cutoff; the
        // date strings are only labels the lookups use.
        StepRecord old = new StepRecord(null, MOBILE, "old", new Date(System.currentTimeMillis() - 10 * day), 300, 0);
        StepRecord recent = new StepRecord(null, MOBILE, "recent", new Date(System.currentTimeMillis() - day), 400, 0);
        // Inserted straight through the DAO rather than StepManager, so the purge has to act on
        // rows the service never wrote.
        BaseDbManager.getInstance().getDaoSession().getTableSetpDao().insert(old);
        BaseDbManager.getInstance().getDaoSession().getTableSetpDao().insert(recent);

        // Only create and startCommand run before the checks, so the purge has to happen during
        // start-up without any step events.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, counting).create().startCommand(0, 1);
        assertNull(StepManager.findStep(MOBILE, "old"));
        assertEquals(400, StepManager.findStep(MOBILE, "recent").getStep());
        List<StepRecord> all = StepManager.listAllSteps();
        // The full scan checks that no row with the old date string is left under any mobile
        // number, which the keyed lookup alone would not show.
        for (StepRecord r : all) {
            assertEquals(false, "old".equals(r.getDateStr()));
        }
        service.destroy();
    }
}
