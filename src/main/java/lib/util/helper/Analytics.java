package lib.util.helper;

import modulebase.util.common.LogUtil;

/** Usage events (e.g. the user agreed to the privacy terms), written to the log. */
public class Analytics {

    /** The event of the privacy terms prompt. */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";

    public static void track(String event, Object value) {
        LogUtil.log("Analytics", event + "=" + value);
    }
}
