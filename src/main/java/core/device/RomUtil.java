/*
 * Detects the phone maker by matching Build.MANUFACTURER or Build.BRAND without regard to case.
 */
package core.device;

import android.os.Build;

/**
 * 手机厂商的系统：按 Build.MANUFACTURER / BRAND 判断
 */
public class RomUtil {

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    private static boolean is(String name) {
        // equalsIgnoreCase returns false for null, so a missing field never matches. A brand of
        // "Redmi" makes isXiaomi true.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
