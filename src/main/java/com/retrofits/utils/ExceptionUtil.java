/*
 * Renders a throwable's stack trace as a string for logging; null gives an empty string.
 */
package com.retrofits.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /**
     * 异常的堆栈文字，用于日志
     */
    public static String format(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
