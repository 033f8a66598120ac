// Stand-in for the Weibo share handler (com.sina.weibo.sdk.share). No Weibo client here: nothing is
// shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Returns whether the Weibo client took the app registration; never here. */
    public boolean registerApp() {
        return false;
    }
}
