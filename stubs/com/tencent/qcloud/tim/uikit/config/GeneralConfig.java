// Stand-in for TUIKit's general settings (com.tencent.qcloud.tim.uikit.config).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    /** Whether the chat input offers audio/video calls. */
    public static boolean isSupportAVCall = true;
}
