/*
 * Static logging front end shared by the whole process. Each log method first checks its own
 * on/off flag. It then builds a tag from the caller's stack frame through
 * StackTraceUtil.getCallerElement and formatLocation. Finally it sends the message either to the
 * installed LogPrinter or, when none is set, to android.util.Log at the matching level. All
 * settings are public static fields, so changing one affects every later call from any class.
 */
package com.e.logging;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /**
     * user-defined log tag prefix.
     */
    public static String tagPrefix = "";

    /**
     * user-defined log printer.
     */
    public static LogPrinter printer = null;

    /**
     * log on/off.
     */
    public static boolean debugEnabled = true;
    /**
     * One flag gates both logError and logErrorWithCause.
     */
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean verboseEnabled = true;
    public static boolean warningEnabled = true;
    public static boolean assertEnabled = true;

    private static String formatLocation(StackTraceElement traceElement) {
        String formatLocation = String.format("%s.%s(L:%d)",
                traceElement.getClassName().substring(traceElement.getClassName().lastIndexOf(".") + 1),
                traceElement.getMethodName(),
                traceElement.getLineNumber());

        return TextUtils.isEmpty(tagPrefix) ? formatLocation : tagPrefix + ":" + formatLocation;
    }

    public static void logDebug(String log) {
        if (!debugEnabled) return;
        // The tag is formatted only after the flag check, so a disabled level does no formatting
        // work.
        String location = formatLocation(StackTraceUtil.getCallerElement());
        // An installed printer replaces android.util.Log completely, so a message goes to one of
        // them, never both.
        if (null != printer) {
            printer.debug(location, log);
        } else {
            Log.d(location, log);
        }
    }

    public static void logError(String log) {
        if (!errorEnabled) return;
        String location = formatLocation(StackTraceUtil.getCallerElement());
        if (null != printer) {
            printer.error(location, log);
        } else {
            Log.e(location, log);
        }
    }

    /**
     * prints error with stack trace.
     */
    public static void logErrorWithCause(String log, Throwable cause) {
        if (!errorEnabled) return;
        String location = formatLocation(StackTraceUtil.getCallerElement());
        if (null != printer) {
            printer.errorWithCause(location, log, cause);
        } else {
            Log.e(location, log, cause);
        }
    }

    public static void logInfo(String log) {
        if (!infoEnabled) return;
        String location = formatLocation(StackTraceUtil.getCallerElement());
        if (null != printer) {
            printer.info(location, log);
        } else {
            Log.i(location, log);
        }
    }

    /**
     * There is no message text here: only the Throwable is passed on, and Log.w with a Throwable
     * prints its stack trace.
     */
    public static void logWarning(Throwable throwable) {
        if (!warningEnabled) return;
        String location = formatLocation(StackTraceUtil.getCallerElement());
        if (null != printer) {
            printer.warning(location, throwable);
        } else {
            Log.w(location, throwable);
        }
    }

    /**
     * Log printer interface.
     */
    public interface LogPrinter {
        void debug(String location, String message);

        void info(String location, String message);

        void error(String location, String message);

        void warning(String location, Throwable throwable);

        void errorWithCause(String location, String message, Throwable cause);
    }
}
