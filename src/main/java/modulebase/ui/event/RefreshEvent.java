package modulebase.ui.event;

/**
 * 刷新事件：type 0 刷新消息数，其他 type 与 BackEvent 相同（就诊人信息改变后通知指定页面，data 为改变后的就诊人），
 * 所以接收 BackEvent 的页面也会收到
 */
public class RefreshEvent extends BackEvent {
    /** 附带的参数 */
    public String[] args;

    public void setArgs(String... args) {
        this.args = args;
    }
}
