/*
 * Plays one voice clip at a time through a lazily created singleton that owns a single MediaPlayer
 * and reports to one callback. play stops any current clip, builds a new player and prepares it
 * asynchronously. Once prepared, the player starts and a one-second progress tick runs on the main
 * looper. Pause, resume and seek act only after preparation. Completion, error and stop cancel the
 * tick where needed and release the player, clearing player and prepared together.
 */
package com.library.baseui.utils.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * The one player for voice clips (knowledge audio). A new play stops the old clip. Events go to
 * the callback: 100 started or resumed, 101 stopped, 102 completed, 103 failed, 104 progress
 * (every second while playing).
 */
public class VoicePlayer {

    public static final int EVENT_PLAYING = 100;
    public static final int EVENT_STOPPED = 101;
    public static final int EVENT_COMPLETED = 102;
    public static final int EVENT_ERROR = 103;
    public static final int EVENT_PROGRESS = 104;

    private static VoicePlayer instance;

    /**
     * Bound to the main looper, so progress ticks reach the callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerCallback callback;
    private String path;
    private boolean prepared;

    /**
     * Re-posts itself every 1000 ms only while the current player is prepared and playing, so a
     * pause or release ends the chain on the next tick.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                send(EVENT_PROGRESS);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /** Plays the clip at url; tag is kept only for the callback's path argument when url is empty. */
    public void play(String url, String tag) {
        // Runs before path is replaced, so the 101 event for the old clip still carries the old
        // path.
        stop();
        if (TextUtils.isEmpty(url)) {
            // With no url no player is built, so the error event carries a null player and the tag
            // as path.
            path = tag;
            send(EVENT_ERROR);
            return;
        }
        path = url;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Ignores a player that is no longer the current one.
                if (p != player) {
                    return;
                }
                prepared = true;
                if (callback != null) {
                    callback.onPrepared(p, p.getDuration());
                }
                p.start();
                send(EVENT_PLAYING);
                // The first tick comes one second after start; each tick then schedules the next.
                handler.postDelayed(progressTick, 1000);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                handler.removeCallbacks(progressTick);
                send(EVENT_COMPLETED);
                // The event is sent before release so the callback still receives the finished
                // player rather than null.
                releasePlayer();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (callback != null) {
                    callback.onPlayerError(p, what, extra);
                }
                send(EVENT_ERROR);
                releasePlayer();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (callback != null) {
                    // The third argument is always 0 here.
                    callback.onBufferingUpdate(p, percent, 0);
                }
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Covers a rejected data source, such as a malformed url. The player exists but
            // prepareAsync never ran, so no listener fires.
            send(EVENT_ERROR);
            releasePlayer();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTick);
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            send(EVENT_PLAYING);
            handler.postDelayed(progressTick, 1000);
        }
    }

    /** Goes to the given point, in percent of the clip (the saved play progress). */
    public void seekTo(int percent) {
        if (player != null && prepared) {
            // Multiplying in long avoids int overflow. For example, duration 300000 ms at 50
            // percent gives 150000 ms. The percent is not clamped to 0 to 100.
            player.seekTo((int) ((long) player.getDuration() * percent / 100));
        }
    }

    /** Stops the clip being played, if any, and tells the callback (101). */
    public void stop() {
        // With no player there is nothing to stop and no 101 event is sent.
        if (player == null) {
            return;
        }
        handler.removeCallbacks(progressTick);
        send(EVENT_STOPPED);
        releasePlayer();
    }

    /** Stops playing and forgets the callback (the screen that set it is going away). */
    public void release() {
        stop();
        callback = null;
    }

    /**
     * The player and prepared are cleared even when reset throws, so later calls see a consistent
     * idle state.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (RuntimeException ignored) {
                // a player in an error state may refuse reset
            }
        }
        player = null;
        prepared = false;
    }

    private void send(int event) {
        if (callback != null) {
            // player is null in events sent after release or when no player was built.
            callback.onPlayerEvent(player, event, path);
        }
    }

    public interface PlayerCallback {

        void onPlayerEvent(MediaPlayer player, int event, String path);

        default void onPlayerState(MediaPlayer player, int state) {
        }

        default void onPrepared(MediaPlayer player, int duration) {
        }

        default void onBufferingUpdate(MediaPlayer player, int percent, int type) {
        }

        default void onPlayerError(MediaPlayer player, int what, int extra) {
        }

        default void onPlayerInfo(MediaPlayer player, int what, int extra) {
        }
    }
}
