// Stand-in for the XG/TPNS push SDK's manager (com.tencent.android.tpush). There is no push service
// here: registration fails at once with a plain error, and no token is made up.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;

public class XGPushManager {
    public static final int ERROR_NO_PUSH_SERVICE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_PUSH_SERVICE, "push service not available");
        }
    }

    public static void unregisterPush(Context context) {
    }

    /** Removes a shown notification by its id (the name is the SDK's). */
    public static void cancelNotifaction(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }
}
