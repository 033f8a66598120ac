/*
 * Keeps a local table of latest-message rows, one per conversation, through a greenDAO DAO fetched
 * lazily on first use. Rows arrive either as a whole list, where saveMessages empties the table
 * first, or one at a time, where saveFollow reuses the row matched by docId. FollowMessageMapper
 * converts rows to and from FollowMessageVo. Lookups go by followDocpatId (findByUserId, used by
 * appendMessage and markRead) or by docId (findByAccount, used by saveFollow and removeChat).
 * Unread counts live on each row, and most writes post a RefreshEvent to ChatListPage;
 * saveMessages and clearAll post none.
 */
package dranodor.chat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.BaseDbManager;
import modulebase.db.dao.TableChatLastDao;
import modulebase.db.tabs.TableChatLast;
import modulebase.db.local.LocalDbManager;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.event.RefreshEvent;

import dranodor.follow.FollowMessageMapper;
import dranodor.net.res.chat.FollowMessage;
import dranodor.net.res.chat.FollowMessageVo;
import dranodor.net.res.docs.FollowDocpat;
import dranodor.ui.page.msg.ChatListPage;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

public class ChatLastDbHelper extends BaseDbManager {

    /**
     * Set by getDao on first call and then shared by every static method.
     */
    private static TableChatLastDao dao;
    private static TableChatLastDao getDao() {
        if(dao == null) {
            dao = BaseDbManager.getInstance().getDaoSession().getTableChatLastDao();
        }
        return dao;
    }

    public static void saveMessages(List<FollowMessageVo> followMessages){
        // The table is cleared before the empty check, so a null or empty list still leaves no
        // rows behind.
        clearAll();
        if(followMessages == null || followMessages.size() == 0) {
            return;
        }
        List<TableChatLast> chatLasts = new ArrayList<>();
        for(int i = 0; i < followMessages.size(); i ++) {
            FollowMessageVo msg = followMessages.get(i);
            TableChatLast chatLast = new TableChatLast();
            // Each message gets a fresh entity, and the entity returned by fillEntity is the one
            // that is stored.
            chatLasts.add(FollowMessageMapper.fillEntity(chatLast, msg));
        }
        // The whole batch is written in one transaction.
        getDao().insertInTx(chatLasts);
    }

    /** 离开聊天页时：保存最后一条消息为会话的最新消息*/
    public static void saveFollow(List<FollowMessage> messages, DocRes userDoc, FollowDocpat account) {
        if (messages == null || messages.isEmpty())
            return;
        // Only the newest message is kept; with three messages, messages.get(2) is saved.
        saveFollow(messages.get(messages.size() - 1), userDoc, account);
    }

    /** 保存单条会话并通知刷新*/
    public static void saveFollow(FollowMessage followMessage, DocRes userDoc, FollowDocpat account) {
        // Any null argument skips both the save and the refresh event.
        if(followMessage == null || userDoc == null || account == null)
            return;
        FollowMessageVo msg = new FollowMessageVo();
        msg.userDoc = userDoc;
        msg.followMessage = followMessage;
        msg.followDocpat = account;
        // userDoc.id is matched against the docId column; reusing a found row lets insertOrReplace
        // overwrite it instead of adding a second row for the same docId.
        TableChatLast old = findByAccount(userDoc.id);
        TableChatLast chatLast = FollowMessageMapper.fillEntity(old == null ? new TableChatLast() : old, msg);
        getDao().insertOrReplaceInTx(new TableChatLast[]{chatLast});
        notifyChange(1);
    }

    /**
     * Rows with unread messages are summed. A null query result counts as zero.
     */
    public static int countUnread(){
        QueryBuilder<TableChatLast> qb = getDao().queryBuilder();
        // Rows whose count is zero or negative are skipped, so rows holding 2, 0 and 3 give a
        // total of 5.
        qb.where(TableChatLastDao.Properties.unReadCount.gt(0));
        List<TableChatLast> chatLasts = qb.list();
        if(chatLasts == null) {
            chatLasts = new ArrayList<>();
        }
        int sum = 0;
        for(int i = 0; i < chatLasts.size(); i ++) {
            TableChatLast chatLast = chatLasts.get(i);
            sum += chatLast.getUnReadCount();
        }
        return sum;
    }

    public static List<FollowMessageVo> loadMessages(){
        QueryBuilder<TableChatLast> qb = getDao().queryBuilder();
        // Rows without a docId are left out, and the newest chatMsgCreateTime comes first.
        qb.where(TableChatLastDao.Properties.docId.isNotNull());
        qb.orderDesc(TableChatLastDao.Properties.chatMsgCreateTime);
        List<TableChatLast> chatLasts = qb.list();
        List<FollowMessageVo> datas = new ArrayList<>();
        for(int i = 0; i < chatLasts.size(); i ++) {
            TableChatLast chatLast = chatLasts.get(i);
            datas.add(FollowMessageMapper.fromEntity(chatLast));
        }
        return datas;
    }

    public static void appendMessage(String userId, String message){
        TableChatLast chatLast = findByUserId(userId);
        // When no row matches, nothing is stored and the event carries -1 instead of 1.
        if(chatLast == null) {
            notifyChange(-1);
            return;
        }
        int unReadSum = chatLast.getUnReadCount();
        chatLast.setUnReadCount(unReadSum + 1);
        chatLast.setChatMsg(message);
        chatLast.setChatMsgType("TEXT");
        // A fresh timestamp moves this row to the top of loadMessages, which sorts by this column
        // descending.
        chatLast.setChatMsgCreateTime(new Date());
        getDao().updateInTx(new TableChatLast[]{chatLast});
        notifyChange(1);
    }

    /**
     * If several rows share the followDocpatId, the first one in query order is returned.
     */
    public static TableChatLast findByUserId(String userId){
        QueryBuilder<TableChatLast> qb = getDao().queryBuilder();
        qb.where(TableChatLastDao.Properties.followDocpatId.eq(userId));
        List<TableChatLast> chatLasts = qb.list();
        if(chatLasts == null || chatLasts.size() == 0) {
            return null;
        }
        return chatLasts.get(0);
    }

    /**
     * If several rows share the docId, the first one in query order is returned.
     */
    public static TableChatLast findByAccount(String account){
        QueryBuilder<TableChatLast> qb = getDao().queryBuilder();
        qb.where(TableChatLastDao.Properties.docId.eq(account));
        List<TableChatLast> chatLasts = qb.list();
        if(chatLasts == null || chatLasts.size() == 0) {
            return null;
        }
        return chatLasts.get(0);
    }

    public static void removeChat(String account){
        TableChatLast chatLast = findByAccount(account);
        if(chatLast == null) {
            return;
        }
        int unReadSum = chatLast.getUnReadCount();
        // The row's unread count is taken off LocalDbManager's count before the row is deleted;
        // for example, 4 unread gives updateUnread(-4).
        if(unReadSum >= 0) {
            LocalDbManager.updateUnread(-unReadSum);
        }
        getDao().deleteByKey(chatLast.getId());
        notifyChange(1);
    }

    public static void clearAll() {
        getDao().deleteAll();;
    }

    /**
     * Returns the count it cleared, so the caller can adjust its totals; with no row or zero
     * unread it returns 0 and skips the write and the event.
     */
    public static int markRead(String userId){
        TableChatLast chatLast = findByUserId(userId);
        if(chatLast == null) {
            return 0;
        }
        int unReadSum = chatLast.getUnReadCount();
        if(unReadSum == 0) {
            return unReadSum;
        }
        chatLast.setUnReadCount(0);
        getDao().update(chatLast);
        notifyChange(1);
        return unReadSum;
    }

    /**
     * The event carries type and is addressed to ChatListPage only.
     */
    public static void notifyChange(int type){
        RefreshEvent event = new RefreshEvent();
        // In the shown code, every caller passes 1 except the no-match path of appendMessage,
        // which passes -1.
        event.setClsName(ChatListPage.class);
        event.type = type;
        EventBus.getDefault().post(event);
    }
}
