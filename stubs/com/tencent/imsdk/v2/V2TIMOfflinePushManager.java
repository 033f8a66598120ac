// Stand-in for the Tencent IM v2 SDK's offline push manager (com.tencent.imsdk.v2). It keeps the
// token and the foreground/background state in this process and calls back with success.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;
    private boolean background;
    private int unreadCount;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        if (callback != null) callback.onSuccess();
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        this.background = true;
        this.unreadCount = unreadCount;
        if (callback != null) callback.onSuccess();
    }

    public void doForeground(V2TIMCallback callback) {
        this.background = false;
        if (callback != null) callback.onSuccess();
    }

    public boolean isBackground() {
        return background;
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
