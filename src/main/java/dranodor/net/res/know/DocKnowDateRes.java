/*
 * Voice knowledge item parsed from JSON, plus a transient playback progress and a cached progress
 * bitmap that are kept out of both JSON and Java serialization.
 */
package dranodor.net.res.know;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 医生知道（语音）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowDateRes implements Serializable {
    public String id;
    public String docId;
    public String knowTitle;
    public String description;
    /*语音地址*/
    public String knowUrl;
    /*语音时长（秒）*/
    public int knowTime;
    public int likes;
    public int readNum;
    public String moduleName;
    public Date createTime;
    /*播放进度 0-100（本地）*/
    @JsonIgnore
    public transient int playProgress;
    /*进度图（本地缓存）*/
    @JsonIgnore
    public transient Bitmap proBit;

    /**
     * 上次播放到的位置（毫秒），用于 seekTo
     */
    @JsonIgnore
    public double getProgress() {
        // E.g. knowTime 80 and playProgress 25 give 0.25 × 80 × 1000 = 20000 ms; the 100.0 literal
        // forces floating division.
        return playProgress / 100.0 * knowTime * 1000;
    }

    /**
     * 时长，如 1'05"
     */
    @JsonIgnore
    public String getDurationString() {
        // E.g. 65 seconds gives 1'05"; minutes are not padded, and seconds always show two digits.
        return (knowTime / 60) + "'" + String.format("%02d", knowTime % 60) + "\"";
    }
}
