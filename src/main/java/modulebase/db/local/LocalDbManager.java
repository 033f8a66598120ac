package modulebase.db.local;

import java.util.List;

import modulebase.data.MsgNew;
import modulebase.db.BaseDbManager;
import modulebase.db.dao.TableChatLastDao;
import modulebase.db.dao.TableNewMsgDao;
import modulebase.db.msg.NewMsgBean;
import modulebase.db.tabs.TableChatLast;
import modulebase.ui.event.MsgNewEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 本机未读数（医生消息、加号、咨询）与关注医生的最近消息：存在本地库，一行 NewMsgBean；
 * 未读数是唯一的一份（主页角标、我的页、医生页都读这里），每次改动发 MsgNewEvent(type 0)
 */
public class LocalDbManager {

    private static LocalDbManager instance;

    public static synchronized LocalDbManager getInstance() {
        if (instance == null) {
            instance = new LocalDbManager();
        }
        return instance;
    }

    private static TableNewMsgDao msgDao() {
        return BaseDbManager.getInstance().getDaoSession().getTableNewMsgDao();
    }

    /**
     * 唯一一行未读数；没有时建一行
     */
    public static synchronized NewMsgBean getNewMsg() {
        List<NewMsgBean> list = msgDao().queryBuilder().limit(1).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        NewMsgBean bean = new NewMsgBean();
        msgDao().insert(bean);
        return bean;
    }

    /**
     * 存首页返回的未读数：医生消息、咨询、门诊（加号）
     */
    public static synchronized void save(MsgNew msg) {
        NewMsgBean bean = getNewMsg();
        bean.setNoRaedChat(toInt(msg.countUnReadMessage));
        bean.setNoReadPicsSize(toInt(msg.noReadCConsultMessage));
        bean.setNoReadPlusSize(toInt(msg.noReadOutpatientMessage));
        msgDao().update(bean);
        postChange();
    }

    /**
     * 医生消息未读数加 count（读了传负数），不小于 0
     */
    public static synchronized void updateUnread(int count) {
        NewMsgBean bean = getNewMsg();
        bean.setNoRaedChat(Math.max(0, bean.getNoRaedChat() + count));
        msgDao().update(bean);
        postChange();
    }

    /**
     * 加号消息未读数加 count，不小于 0
     */
    public static synchronized void updatePlusMsgCount(int count) {
        NewMsgBean bean = getNewMsg();
        bean.setNoReadPlusSize(Math.max(0, bean.getNoReadPlusSize() + count));
        msgDao().update(bean);
        postChange();
    }

    /**
     * 咨询消息未读数加 count，不小于 0
     */
    public static synchronized void updateConsultMsgCount(int count) {
        NewMsgBean bean = getNewMsg();
        bean.setNoReadPicsSize(Math.max(0, bean.getNoReadPicsSize() + count));
        msgDao().update(bean);
        postChange();
    }

    /**
     * 未读数变了，角标重新读
     */
    private static void postChange() {
        MsgNewEvent event = new MsgNewEvent();
        event.type = 0;
        EventBus.getDefault().post(event);
    }

    public int getUnreadCount() {
        return getNewMsg().getNoRaedChat();
    }

    /**
     * 聊过的医生（最近消息表），最近的在前
     */
    public List<TableChatLast> getDocs() {
        TableChatLastDao dao = BaseDbManager.getInstance().getDaoSession().getTableChatLastDao();
        return dao.queryBuilder().orderDesc(TableChatLastDao.Properties.chatMsgCreateTime).list();
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
