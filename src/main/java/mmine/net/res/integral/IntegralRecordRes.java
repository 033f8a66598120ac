/*
 * One points change, with its type, a signed score change and its creation time.
 */
package mmine.net.res.integral;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分记录：integralType 为 SHARE_ARTICLE、WALK、PAY、REFUND、SYSTEM_PRESENTATION；PAY 的 changeScore 为负
 */
public class IntegralRecordRes implements Serializable {
    public String id;
    public String integralType;
    public int changeScore;
    public Date createTime;
}
