/*
 * Event that carries a change type and the updated patient record.
 */
package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

/**
 * 返回事件：就诊人信息改变后通知指定页面（setClsName），type 表示改变的类型
 */
public class BackEvent extends MBaseEvent {
    public int type;
    /** 改变后的就诊人 */
    public IllPatRes data;
}
