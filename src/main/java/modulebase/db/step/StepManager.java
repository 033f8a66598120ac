package modulebase.db.step;

import com.library.baseui.util.date.DateUtil;
import com.retrofits.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import modulebase.util.common.LogUtil;
import modulebase.db.BaseDbManager;
import modulebase.db.dao.TableSetpDao;
import modulebase.db.entity.StepRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.event.StepEvent;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

public class StepManager extends BaseDbManager {

    private static TableSetpDao dao;

    private static TableSetpDao getDao() {
        if (dao == null) {
            dao = getInstance().getDaoSession().getTableSetpDao();
        }
        return dao;
    }


    /**
     * 添加今天的步数
     */
    public static void addStep(int steps) {
        UserPat user = MainApplication.instance.getUserPat();

        if (user == null) {
            return;
        }
        String patMobile = user.patMobile;
        Date date = new Date();

        String dateStr = DateUtil.formatDate(date, DateUtil.FORMAT_DAY);
        StepRecord stepEntity = findStep(patMobile, dateStr);
        if (stepEntity == null) {
            stepEntity = new StepRecord();
            stepEntity.setDateStr(dateStr);

            stepEntity.setPatMobile(patMobile);
            stepEntity.setDate(date);
            stepEntity.setStep(steps);

            getDao().insertInTx(new StepRecord[]{stepEntity});

        } else {
            stepEntity.setStep(stepEntity.getStep() + steps);
            getDao().update(stepEntity);
        }

        StepEvent event = new StepEvent();
        event.setClsName(new String[]{"MMineIntegralActivity"});
        event.type = 1;
        event.obj = stepEntity;

        EventBus.getDefault().post(event);

    }


    public static void updateStep(StepRecord stepEntity) {
        getDao().update(stepEntity);
    }


    public static StepRecord findStep(String patMobile, String date) {
        QueryBuilder<StepRecord> query = getDao().queryBuilder();
        query.where(TableSetpDao.Properties.patMobile.eq(patMobile),
                TableSetpDao.Properties.dateStr.eq(date));

        List<StepRecord> datas = query.list();
        if (datas == null) {
            return null;
        }

        if (datas.size() == 0) {
            return null;
        }

        return datas.get(0);
    }

    /**
     * 查询大于step的所有步数
     */
    public static List<StepRecord> listStepsOver(int step) {

        LogUtil.log("获取大于" + step + "的步数");

        String patMobile = MainApplication.instance.getUserPat().patMobile;

        String today = DateUtil.formatDate(new Date(), DateUtil.FORMAT_DAY);

        Date startDate = getStartDate();

        QueryBuilder<StepRecord> query = getDao().queryBuilder()
                .where(TableSetpDao.Properties.patMobile.eq(patMobile),
                        TableSetpDao.Properties.date.gt(startDate),
                        TableSetpDao.Properties.step.gt(step),
                        TableSetpDao.Properties.status.eq(0));

        List<StepRecord> stepEntities = query.orderDesc(TableSetpDao.Properties.date).list();

        if (stepEntities == null) {
            stepEntities = new ArrayList<>();
        }

        LogUtil.log(JsonUtil.toJson(stepEntities));

        return stepEntities;
    }


    public static StepRecord getTodayStep() {

        String patMobile = MainApplication.instance.getUserPat().patMobile;

        String today = DateUtil.formatDate(new Date(), DateUtil.FORMAT_DAY);
        StepRecord stepEntity = findStep(patMobile, today);
        if (stepEntity == null) {
            stepEntity = new StepRecord();
        }

        return stepEntity;
    }


    /**
     * 列出所有的走路步数
     */
    public static List<StepRecord> listAllSteps() {
        QueryBuilder<StepRecord> query = getDao().queryBuilder();

        query.orderDesc(TableSetpDao.Properties.date);
        List<StepRecord> entities = query.list();
        if (entities == null) {
            entities = new ArrayList<>();
        }

        return entities;
    }

    private static Date getStartDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.add(Calendar.DAY_OF_MONTH, -4);

        return calendar.getTime();
    }


    /**
     * 删除过期的数据
     */
    public static void deleteExpiredSteps() {
        Date startDate = getStartDate();

        QueryBuilder<StepRecord> query = getDao().queryBuilder().
                where(TableSetpDao.Properties.date.lt(startDate));

        List<StepRecord> data = query.list();

        if (data == null || data.size() == 0) {
            return;
        }

        getDao().deleteInTx(data);

    }


}
