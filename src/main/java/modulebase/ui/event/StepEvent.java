/*
 * Event that pairs a step-data operation type with its StepRecord, or with null.
 */
package modulebase.ui.event;

import modulebase.db.entity.StepRecord;

public class StepEvent extends MBaseEvent {

    //0代表插入，1代表修改，2查询所有,3代表查询今天的,4代表查询最新今天的数据，5，代表手机系统的今天的
    public int type;
    //数据库表,如果数据不存在，这个为null
    public StepRecord obj;
}
