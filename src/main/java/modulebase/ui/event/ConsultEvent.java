package modulebase.ui.event;

import java.util.Date;

/**
 * 咨询变化事件：咨询详情页通知列表页（setClsName 指定页面）
 * type：1 有新回复，2 状态改变，5/8 阅读数与点赞数改变，13 预约时间改变
 */
public class ConsultEvent extends MBaseEvent {
    public int type;
    public String consultId;
    public String replyCount;
    public String readCount;
    public String praiseCount;
    //本人已点赞
    public boolean praise;
    public Date consultTime;
}
