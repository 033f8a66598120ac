package modulebase.ui.event;

/**
 * 账户与咨询的页面事件：type 为事件类别（如 6 评价完成），arg / consultId 为相关的 id
 */
public class AccountManager extends MBaseEvent {
    public int type;
    public String arg;
    public String id;
    public String consultId;
    public int notifyId;
    public String content;
}
