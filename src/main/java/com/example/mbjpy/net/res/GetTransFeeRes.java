/*
 * Shipping-fee response that gives the carrier name, a free-shipping flag, and the fee both as an
 * int price and as a double formatPrice.
 */
package com.example.mbjpy.net.res;

public class GetTransFeeRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetTransFeeObj obj;

    public static class GetTransFeeObj {
        public String expressCompanyName;
        public boolean freeShippingFlag;
        public int price;
        public double formatPrice;
    }
}
