// Stand-in for Getui push (com.igexin.sdk). No Getui service here: there is no client id (null, as
// before the real SDK has registered), and initialize does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
