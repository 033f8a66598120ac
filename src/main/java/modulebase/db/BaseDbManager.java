package modulebase.db;

import android.content.Context;

import modulebase.db.dao.DaoMaster;
import modulebase.db.dao.DaoSession;
import modulebase.ui.activity.MainApplication;

/**
 * 本地数据库（GreenDAO）：一个库，一个 DaoSession，第一次用时打开
 */
public class BaseDbManager {

    public static final String DB_NAME = "mbase.db";

    private static BaseDbManager instance;
    private DaoSession daoSession;

    public static synchronized BaseDbManager getInstance() {
        if (instance == null) {
            instance = new BaseDbManager();
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context context = MainApplication.appContext;
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * 关库，下次用时重新打开（测试换了应用时用）
     */
    public static synchronized void reset() {
        if (instance != null && instance.daoSession != null) {
            instance.daoSession.getDatabase().close();
            instance.daoSession = null;
        }
    }
}
