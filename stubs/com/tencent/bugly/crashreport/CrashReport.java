// Stand-in for Bugly crash reporting (com.tencent.bugly.crashreport). Nothing is uploaded; the
// settings are kept so the app's setup runs.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {
    private static String deviceModel;
    private static String appVersion;
    private static UserStrategy strategy;

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    /**
     * This only stores the strategy; unlike Bugly, no crash handler is installed, so the
     * strategy's CrashHandleCallback is never called here.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;
        private long reportDelay;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public void setAppReportDelay(long delayMillis) {
            this.reportDelay = delayMillis;
        }
    }

    public static abstract class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
