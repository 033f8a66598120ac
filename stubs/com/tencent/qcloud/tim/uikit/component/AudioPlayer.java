// Stand-in for TUIKit's voice message player (com.tencent.qcloud.tim.uikit.component), on
// android.media.MediaPlayer.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    /**
     * Nothing in this stub ever assigns player, so stopPlay has nothing to stop.
     */
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
