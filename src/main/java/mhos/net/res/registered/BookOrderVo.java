/*
 * Holds a created registration order: its ids, its fees and remainTime, the seconds left to pay,
 * all as strings.
 */
package mhos.net.res.registered;

import java.io.Serializable;

/**
 * 挂号下单结果
 */
public class BookOrderVo implements Serializable {
    public String id;
    public String ddid;//订单id
    public String orderid;
    public String regfee;//挂号费
    public String regamt;
    public String treatfee;//诊疗费
    public String remainTime;//剩余支付时间(秒)
}
