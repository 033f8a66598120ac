/*
 * Counts the two float events on EventBus to check how the app's lifecycle tracking reacts to
 * foreground and background passes. A Floats subscriber is registered before each test, and each
 * test drives MainActivity through a Robolectric controller and compares the counters. A rotation
 * must neither raise a new show event nor start an activity. Creating MainActivity with a saved
 * Bundle, as after process death, must start LaunchActivity in a new task.
 */
package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import modulebase.ui.event.HideStarFloatEvent;
import modulebase.ui.event.ServiceFloatShowEvent;
import testsupport.BackendTest;

/**
 * 前后台：应用的生命周期跟踪（registerPush 里登记）在回到前台时让浮窗重新显示，进后台时藏起；
 * 旋转屏幕不算回到前台，重建的页面留在原处，不回启动页；进程被杀后恢复的页面回到启动页
 */
public class AppForegroundTest extends BackendTest {

    /** 听浮窗的两个事件 */
    public static class Floats {
        /**
         * EventBus bumps these counters by calling the subscribed handlers on each post.
         */
        int shown, hidden;

        @Subscribe
        public void onShow(ServiceFloatShowEvent e) {
            shown++;
        }

        @Subscribe
        public void onHide(HideStarFloatEvent e) {
            hidden++;
        }
    }

    private final Floats floats = new Floats();

    @Before
    public void listen() {
        // The subscriber is registered before any activity is built, so the show event fired
        // during setup is counted.
        EventBus.getDefault().register(floats);
    }

    @Test
    public void homeKeyThenReturnShowsFloatsAgain() {
        // setup() runs create, start and resume, which is the first foreground pass, so shown
        // becomes 1.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, floats.shown);
        // Stopping moves the app to the background, which gives one hide event.
        c.pause().stop();
        assertEquals(1, floats.hidden);
        // Restart and resume is a second foreground pass, so shown reaches 2.
        c.restart().resume();
        assertEquals(2, floats.shown);
    }

    @Test
    public void rotationIsNoForegroundPassAndRecreatedPageStays() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the intents started during setup, so the null check below sees only what the
        // rotation starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Configuration land = new Configuration(c.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // shown stays at 1 because the recreation does not count as a return to the foreground.
        c.configurationChange(land);
        assertEquals(1, floats.shown);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pageRestoredAfterProcessDeathRelaunches() {
        // A non-null Bundle makes this a restored create, as after the process was killed.
        Robolectric.buildActivity(MainActivity.class).create(new Bundle());
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), relaunch.getComponent().getClassName());
        // The bit test is nonzero only when FLAG_ACTIVITY_NEW_TASK is set on the relaunch intent.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
