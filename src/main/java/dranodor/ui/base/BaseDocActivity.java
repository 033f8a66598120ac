/*
 * Base for the find-doctor tab screen. It routes tab changes to onTabSelected and keeps a
 * logged-in flag in step with the login and logout callbacks, calling refresh after each change.
 * showDocs adds up the unread counts of the locally stored chats and shows the total in the title
 * bar.
 */
package dranodor.ui.base;

import java.util.List;

import modulebase.db.tabs.TableChatLast;

/**
 * 找医生（找医生 / 精选咨询 / 我的咨询 三个标签）的基类：标签条来自 TabBaseActivity；
 * 登录状态变了调 refresh，右上角显示医生消息的未读数
 */
public abstract class BaseDocActivity extends TabBaseActivity {

    /**
     * 当前是否登录（进入时和每次登录、退出后更新）
     */
    protected boolean loggedIn;

    /**
     * 内容布局设好后调用：显示返回键，读登录状态
     */
    protected void bindViews() {
        showBackButton();
        // Read here once, then kept current by onUserLoggedIn and onUserLoggedOut.
        loggedIn = app.isLoggedIn();
    }

    @Override
    protected void onTabChanged(int pos) {
        onTabSelected(pos);
    }

    /**
     * 切到第 position 个标签
     */
    protected abstract void onTabSelected(int position);

    /**
     * 本地库里聊过的医生：未读数合计显示在标题栏
     */
    protected void showDocs(List<TableChatLast> docs) {
        int unread = 0;
        for (int i = 0; i < docs.size(); i++) {
            unread += docs.get(i).getUnReadCount();
        }
        setUnreadCount(unread);
    }

    /**
     * 登录或退出后重新加载
     */
    protected void refresh() {
    }

    @Override
    protected void onUserLoggedIn() {
        loggedIn = true;
        refresh();
    }

    @Override
    protected void onUserLoggedOut() {
        super.onUserLoggedOut();
        loggedIn = false;
        refresh();
    }
}
