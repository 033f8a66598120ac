/*
 * Drives the question screen's video through the app's own screens and checks both ends of it. The
 * test logs in, walks from a home banner through the task screens to the daily quiz, and taps the
 * first question's video. It then checks the address the player was given and closes the video
 * screen. Closing it should leave exactly one stored viewing record that names the video.
 */
package com.galratec.mstarcity.ui.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import app.star.main.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import testsupport.BackendTest;

/**
 * 答题页点题目的视频，视频页播放题目的地址；关掉视频页后答题页向后台记下看过的视频。
 */
public class StarVideoTest extends BackendTest {

    @Test
    public void questionVideoPlaysAndIsRecordedOnClose() {
        loginThroughScreen();
        // 首页 banner“心声社区” → 互动积分 → 任务 → 每日答题（第一题带视频）
        tapHomeBanner("心声社区");
        tap(openStarted(StarMainActivity.class).findViewById(R.id.rl_question));
        tap(openStarted(QuesAllActivity.class).findViewById(R.id.rl_question_today));
        QuestionActivity q = openStarted(QuestionActivity.class);
        // Waits until both answers have arrived, so the question and its video row are loaded
        // before the video row is tapped.
        waitFor(() -> q.answers.size() == 2);
        tap(q.findViewById(R.id.rl_video));
        StarVideoActivity2 video = openStarted(StarVideoActivity2.class);
        JCVideoPlayerStandard player = video.findViewById(R.id.videoplayer);
        assertEquals("http://127.0.0.1/v1.mp4", player.url);
        // The most recently opened screen, the video screen, is driven through pause, stop and
        // destroy in that order, as a user leaving it would be; the record is expected only after
        // this.
        opened.get(opened.size() - 1).pause().stop().destroy();
        // The record reaches the backend asynchronously, so the test polls for exactly one row
        // rather than reading the table at once.
        waitFor(() -> server.store().table("starVideos").size() == 1);
        JsonObject seen = server.store().table("starVideos").get(0);
        assertEquals("v1", seen.get("videoId").getAsString());
    }
}
