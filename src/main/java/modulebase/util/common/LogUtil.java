/*
 * Writes debug messages to logcat when debug is on. Each message is split into chunks of at most
 * MAX characters, one log line per chunk.
 */
package modulebase.util.common;

import android.util.Log;

/**
 * Debug log. Messages longer than logcat's line limit are split so nothing is cut off.
 */
public class LogUtil {

    private static final String TAG = "app";
    /**
     * Chunk length in characters, e.g. a 7000-character message logs as 3000, 3000 and 1000.
     */
    private static final int MAX = 3000;

    /**
     * Public and mutable, so callers can switch all logging off at run time.
     */
    public static boolean debug = true;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, Object value) {
        if (!debug) {
            return;
        }
        if (tag == null) {
            tag = TAG;
        }
        // Any object is logged by its string form; null logs as "null".
        String msg = String.valueOf(value);
        // The start == 0 term lets an empty message still log one empty line.
        for (int start = 0; start < msg.length() || start == 0; start += MAX) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + MAX)));
            if (msg.length() == 0) {
                break;
            }
        }
    }
}
