/*
 * Sets the launcher icon badge through a content provider call on BADGE_URI. It returns at once
 * unless RomUtil.isHuawei() is true. Any exception from the call is logged, not thrown, so callers
 * never see a failure.
 */
package com.brivinia.fenhuangpat.ui.thirdpush;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import core.device.RomUtil;

/**
 * 华为桌面角标：通过华为桌面的 content provider（change_badge）设置未读数
 */
public class HUAWEIHmsMessageService {

    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    /**
     * 设置角标；不是华为系统或桌面不支持时什么也不做
     */
    public static void updateBadge(Context context, int count) {
        if (!RomUtil.isHuawei()) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", "com.brivinia.fenhuangpat.ui.activity.launch.LaunchActivity");
            // The count is clamped again here, so direct callers also never send a negative
            // number.
            extra.putInt("badgenumber", Math.max(0, count));
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extra);
        } catch (Exception e) {
            Log.e("HUAWEIHmsMessageService", "updateBadge: " + e.getMessage());
        }
    }
}
