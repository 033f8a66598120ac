package modulebase.db.notify;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;
import modulebase.db.BaseDbManager;
import modulebase.db.dao.NotifyBeanDao;
import modulebase.ui.activity.MainApplication;

import org.greenrobot.greendao.query.QueryBuilder;

public class NotifyDbManager extends BaseDbManager {

    private static NotifyBeanDao dao;

    private static void initDao() {
        if (dao != null){
            return;
        }

        dao = getInstance().getDaoSession().getNotifyBeanDao();
    }


    /**
     * 保存通知信息
     */
    public static void saveNotify(NotifyBean bean){
        initDao();

        dao.insert(bean);
    }


    /**
     * 根据会话id查询通知
     */
    public static NotifyBean findByConsultId(String consultId){
        if (TextUtils.isEmpty(consultId)){
            return null;
        }

        initDao();
        QueryBuilder<NotifyBean> builder = dao.queryBuilder();

        builder.where(NotifyBeanDao.Properties.consultId.eq(consultId));

        List<NotifyBean> beanList = builder.list();

        NotifyBean bean = null;
        if(beanList != null && beanList.size() > 0){
            bean = beanList.get(0);
        }


        return bean;
    }


    /**
     *  获取最大的通知id
     */
    public static int getMaxNotifyId(){

        initDao();
        QueryBuilder<NotifyBean> builder = dao.queryBuilder();
        builder.orderDesc(NotifyBeanDao.Properties.notifyId);
        List<NotifyBean> beanList = builder.list();

        int beanId = 0;
        if(beanList != null && beanList.size() > 0){
            beanId = beanList.get(0).getNotifyId();
        }

        LogUtil.log("NotifyDBManager","最大的通知id：" + beanId);

        return beanId;
    }


    /**
     *  关闭通知栏
     */
    public static void dismissNotify(Context context,String consultId){
        if (TextUtils.isEmpty(consultId)){
            return;
        }

        if (AppInfo.getInstance().isKeepNotify()) {
            return;
        }

        initDao();
        NotifyBean bean = dao.queryBuilder()
                .where(NotifyBeanDao.Properties.consultId.eq(consultId))
                .build()
                .unique();

        if(bean == null){
            return;
        }

        dao.delete(bean);

        MainApplication application = (MainApplication)context.getApplicationContext();

        application.onNotifyDismissed(context,bean.notifyId);

    }
}
