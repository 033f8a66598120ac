package mhos.net.res.pay;

import modulebase.net.res.MBaseResult;

/**
 * 支付下单结果（不包在 MBaseResultObject 里）；keyword 为支付串
 */
public class PayEaxmineRes extends MBaseResult {
    public String keyword;
}
