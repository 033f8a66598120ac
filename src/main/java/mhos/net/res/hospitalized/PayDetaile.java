/*
 * Holds one prepayment deposit: the amount and when it was paid.
 */
package mhos.net.res.hospitalized;

import java.io.Serializable;

/**
 * 预缴金缴纳记录
 */
public class PayDetaile implements Serializable {
    public String payAmount;//金额
    public String payedTime;//缴纳时间
}
