/*
 * Adds a single keyword string to MBaseResult.
 */
package mroom.net.res.pay;

import modulebase.net.res.MBaseResult;

/**
 * 支付下单结果：keyword 为调起支付宝/微信的参数
 */
public class PayRes extends MBaseResult {
    public String keyword;
}
