// Stand-in for the Tencent IM v2 SDK's entry point (com.tencent.imsdk.v2).
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMOfflinePushManager OFFLINE_PUSH = new V2TIMOfflinePushManager();

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH;
    }
}
