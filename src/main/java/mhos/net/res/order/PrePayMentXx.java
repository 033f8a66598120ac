/*
 * Holds prepayment information, which carries only treatfee, the treatment fee, as a string.
 */
package mhos.net.res.order;

import java.io.Serializable;

/**
 * 预支付信息
 */
public class PrePayMentXx implements Serializable {
    public String treatfee;//诊疗费
}
