package modulebase.db.dao;

import java.util.Map;

import modulebase.db.entity.StepRecord;
import modulebase.db.msg.NewMsgBean;
import modulebase.db.notify.NotifyBean;
import modulebase.db.tabs.TableChatLast;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig notifyBeanDaoConfig;
    private final DaoConfig tableChatLastDaoConfig;
    private final DaoConfig tableNewMsgDaoConfig;
    private final DaoConfig tableSetpDaoConfig;

    private final NotifyBeanDao notifyBeanDao;
    private final TableChatLastDao tableChatLastDao;
    private final TableNewMsgDao tableNewMsgDao;
    private final TableSetpDao tableSetpDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        notifyBeanDaoConfig = daoConfigMap.get(NotifyBeanDao.class).clone();
        notifyBeanDaoConfig.initIdentityScope(type);

        tableChatLastDaoConfig = daoConfigMap.get(TableChatLastDao.class).clone();
        tableChatLastDaoConfig.initIdentityScope(type);

        tableNewMsgDaoConfig = daoConfigMap.get(TableNewMsgDao.class).clone();
        tableNewMsgDaoConfig.initIdentityScope(type);

        tableSetpDaoConfig = daoConfigMap.get(TableSetpDao.class).clone();
        tableSetpDaoConfig.initIdentityScope(type);

        notifyBeanDao = new NotifyBeanDao(notifyBeanDaoConfig, this);
        tableChatLastDao = new TableChatLastDao(tableChatLastDaoConfig, this);
        tableNewMsgDao = new TableNewMsgDao(tableNewMsgDaoConfig, this);
        tableSetpDao = new TableSetpDao(tableSetpDaoConfig, this);

        registerDao(NotifyBean.class, notifyBeanDao);
        registerDao(TableChatLast.class, tableChatLastDao);
        registerDao(NewMsgBean.class, tableNewMsgDao);
        registerDao(StepRecord.class, tableSetpDao);
    }

    public void clear() {
        notifyBeanDaoConfig.clearIdentityScope();
        tableChatLastDaoConfig.clearIdentityScope();
        tableNewMsgDaoConfig.clearIdentityScope();
        tableSetpDaoConfig.clearIdentityScope();
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

    public TableChatLastDao getTableChatLastDao() {
        return tableChatLastDao;
    }

    public TableNewMsgDao getTableNewMsgDao() {
        return tableNewMsgDao;
    }

    public TableSetpDao getTableSetpDao() {
        return tableSetpDao;
    }
}
