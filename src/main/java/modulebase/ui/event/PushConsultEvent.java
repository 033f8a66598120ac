package modulebase.ui.event;

/**
 * 推送来的咨询消息，发给咨询详情、咨询列表和主页：
 * type 1 医生消息，2 回复，9 完成，10 取消，11、12 视频，13 电话，14 自动取消
 */
public class PushConsultEvent extends MBaseEvent {
    public int type;
    public String consultId;
    public String consultType;
    public String followId;
    public int notifactionId;
    public String msg;
}
