// Stand-in for the XG/TPNS push SDK's "notification shown" result (com.tencent.android.tpush).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final int notifactionId;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushShowedResult(int notifactionId, String title, String content, String customContent) {
        this.notifactionId = notifactionId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
