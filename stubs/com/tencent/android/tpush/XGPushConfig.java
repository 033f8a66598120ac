// Stand-in for the XG/TPNS push SDK's settings (com.tencent.android.tpush): kept, not sent anywhere.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean autoInit = true;
    static boolean debug;
    static boolean otherPush;
    static String miPushAppId;
    static String miPushAppKey;

    /**
     * These setters only store the values and nothing here reads them, whereas the SDK applies
     * them, for example turning on its debug logging.
     */
    public static void setAutoInit(boolean enable) {
        autoInit = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }
}
