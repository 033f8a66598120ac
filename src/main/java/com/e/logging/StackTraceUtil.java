package com.e.logging;

/**
 * 取调用 Logger 的位置
 */
class StackTraceUtil {

    /** 栈：0 本方法，1 Logger 的 log 方法，2 调用它的地方 */
    static StackTraceElement getCallerElement() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        return elements[Math.min(2, elements.length - 1)];
    }
}
