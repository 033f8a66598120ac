// Stand-in for TUIKit's conversation list manager (com.tencent.qcloud.tim.uikit.modules.conversation).
// No conversations come from a server here, so the unread total stays 0.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();
    private int unreadTotal;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
