package mhos.ui.bean;

import java.io.Serializable;

/**
 * 挂号支付参数（HosPayRegistrationActivity 的 "bean"）
 */
public class PayParams implements Serializable {
    public String hosId;//医院（机构）id
    public String orderId;//订单id
    public String payFee;//应付金额（元）
    public long countdownSeconds;//剩余支付秒数
    public String couponId;//优惠券号
    public String couponAmount;//优惠券金额（元）
}
