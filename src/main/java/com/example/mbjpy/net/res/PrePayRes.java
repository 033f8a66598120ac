/*
 * Reply wrapping the payment string and the expiry text in obj.
 */
package com.example.mbjpy.net.res;

/**
 * 预支付：支付串（支付宝、微信）和失效说明
 */
public class PrePayRes {
    public int code;
    public String msg;
    public PrePayObj obj;
    public static class PrePayObj {
        public String pay_str;
        public String invalidTimeDesc;
    }

}
