package modulebase.db.notify;

/**
 * 一条系统通知：会话（咨询）id 和通知栏里的通知 id
 */
public class NotifyBean {
    private Long id;
    private String consultId;
    public int notifyId;

    public NotifyBean(Long id, String consultId, int notifyId) {
        this.id = id;
        this.consultId = consultId;
        this.notifyId = notifyId;
    }

    public NotifyBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
