/*
 * One medical record's content, with its visit date and creation time.
 */
package mmine.net.res.record;

import java.io.Serializable;
import java.util.Date;

/**
 * 病历内容：就诊日期、病历详情、添加时间
 */
public class RecordDetailsRes implements Serializable {
    public String id;
    public Date medicalTime;
    public String medContent;
    public Date createTime;

    public Date getMedicalTime() {
        // A missing date falls back to the epoch, time 0, so callers never get null.
        return medicalTime == null ? new Date(0) : medicalTime;
    }
}
