/*
 * Row for an appointment still in the waiting state.
 */
package mroom.net.res.order;

import java.io.Serializable;

/**
 * 候诊中的网络门诊预约
 */
public class OrderWaitingVo implements Serializable {
    public String id;
    public String ksid;
    public String ksmc;
    public String ysid;
    public String ysxm;
    //预约序号
    public String yyxh;
    //1 上午 2 下午
    public String ampm;

    /**
     * Maps ampm code 1 to 上午 and 2 to 下午. Any other value is returned unchanged, and null becomes
     * an empty string.
     */
    public String getAmPm() {
        if ("1".equals(ampm)) {
            return "上午";
        }
        if ("2".equals(ampm)) {
            return "下午";
        }
        return ampm == null ? "" : ampm;
    }
}
