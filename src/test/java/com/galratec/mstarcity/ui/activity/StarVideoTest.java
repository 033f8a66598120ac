package com.galratec.mstarcity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galratec.mstarcity.ui.event.EndVideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.star.main.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import testsupport.BackendTest;

/**
 * STR-7：视频页播放传来的地址，关闭时发出 EndVideoEvent（答题页据此结束视频任务）。
 */
public class StarVideoTest extends BackendTest {

    private int ended;

    @Subscribe
    public void onEnd(EndVideoEvent event) {
        ended++;
    }

    private ActivityController<StarVideoActivity2> open() {
        Class<?> cls = ((modulebase.ui.activity.MainApplication) RuntimeEnvironment.getApplication()).getActivityClass("StarVideoActivity2");
        assertEquals(StarVideoActivity2.class, cls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("arg0", "v1");
        intent.putExtra("arg1", "http://127.0.0.1/v1.mp4");
        return Robolectric.buildActivity(StarVideoActivity2.class, intent).setup();
    }

    @Test
    public void playsGivenUrlAndPostsEndOnClose() {
        ActivityController<StarVideoActivity2> c = open();
        JCVideoPlayerStandard player = c.get().findViewById(R.id.videoplayer);
        assertEquals("http://127.0.0.1/v1.mp4", player.url);
        EventBus.getDefault().register(this);
        try {
            c.pause().stop().destroy();
            assertEquals(1, ended);
            assertTrue(c.get().isDestroyed());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
