/*
 * Holds one numbered appointment slot within a schedule: its id, time, occupancy, weekday and
 * state code. All of these are kept as Strings exactly as received, and unknown JSON properties
 * are ignored.
 */
package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocWorkNumListRes implements Serializable{

    /**
     * 上下午
     * 1-上午，2-下午，3-全天
     */
    public String ampm;

    /**
     * 号源时间
     * yyyymmhh
     */
    public String numDate;


    /**
     * 号源Id
     */
    public String numId;

    /**
     * 号源占用情况
     */
    public String numNo;

    /**
     * 号源状态
     * 1-号源停诊，2-号源取消，3-号源锁定，4-无号，5-号源预约,6-号源已过期，7-号源约满，8-号源待叫号,9-号源已就诊
     */
    public String numState;


    /**
     * 号源时间描述
     */
    public String numTime;


    /**
     * 星期名称
     */
    public String weekName;

}
