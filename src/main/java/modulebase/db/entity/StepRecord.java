package modulebase.db.entity;

import java.util.Date;

/**
 * 一天的步数：按手机号和日期（yyyy-MM-dd）记，status 0 未兑换积分
 */
public class StepRecord {
    private Long id;
    private String patMobile;
    private String dateStr;
    private Date date;
    private int step;
    private int status;

    public StepRecord(Long id, String patMobile, String dateStr, Date date, int step, int status) {
        this.id = id;
        this.patMobile = patMobile;
        this.dateStr = dateStr;
        this.date = date;
        this.step = step;
        this.status = status;
    }

    public StepRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatMobile() {
        return patMobile;
    }

    public void setPatMobile(String patMobile) {
        this.patMobile = patMobile;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
