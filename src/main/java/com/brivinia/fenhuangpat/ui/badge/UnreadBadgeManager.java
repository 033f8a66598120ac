/*
 * Process-wide holder of the launcher icon's unread count. getInstance lazily makes one instance
 * under a lock and keeps the application context, so no activity is held. setUnreadCount clamps
 * negatives to 0 (for example, -3 becomes 0) and passes the value to
 * HUAWEIHmsMessageService.updateBadge.
 */
package com.brivinia.fenhuangpat.ui.badge;

import android.content.Context;

import com.brivinia.fenhuangpat.ui.thirdpush.HUAWEIHmsMessageService;

/**
 * 桌面图标的未读角标：记住当前数，并交给厂商桌面
 */
public class UnreadBadgeManager {

    private static UnreadBadgeManager instance;
    private final Context context;
    private int unreadCount;

    private UnreadBadgeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UnreadBadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadBadgeManager(context);
        }
        return instance;
    }

    public void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
        HUAWEIHmsMessageService.updateBadge(context, unreadCount);
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
