/*
 * Payment response whose obj, an OrderDetails, carries the amount, trade numbers, provider and
 * pay_str for the order, while invalidSeconds sits beside it at the top level. Each field is
 * private and read or written through its getter and setter. toString on both classes builds a
 * one-line dump, and the outer one embeds obj through OrderDetails.toString.
 */
package com.lorleren.mfood.net.res;

public class OrderPayAliRes {

    private int code;
    private boolean succ;
    private String msg;
    private OrderDetails obj;
    /**
     * An int field, so it reads as 0 through getInvalidSeconds when it is never set.
     */
    private int invalidSeconds;

    public int getCode() {
        return code;
    }

    public boolean isSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public OrderDetails getObj() {
        return obj;
    }

    public int getInvalidSeconds() {
        return invalidSeconds;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(OrderDetails obj) {
        this.obj = obj;
    }

    public void setInvalidSeconds(int invalidSeconds) {
        this.invalidSeconds = invalidSeconds;
    }

    /**
     * String concatenation calls obj's toString, so the nested details appear inline; a null obj
     * prints as null instead of throwing.
     */
    @Override
    public String toString() {
        return "OrderPayAliRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                ", invalidSeconds=" + invalidSeconds +
                '}';
    }

    public static class OrderDetails {

        /**
         * A double, so fractional amounts are kept, subject to binary floating-point rounding.
         */
        private double amount;
        private String biz_type;
        private String body;
        private String out_trade_no;
        private String pay_provider;
        /**
         * Kept as received; nothing here parses or checks it.
         */
        private String pay_str;
        private String trade_no;

        public double getAmount() {
            return amount;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public String getBody() {
            return body;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_provider() {
            return pay_provider;
        }

        public String getPay_str() {
            return pay_str;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPay_provider(String pay_provider) {
            this.pay_provider = pay_provider;
        }

        public void setPay_str(String pay_str) {
            this.pay_str = pay_str;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        /**
         * Each String field is wrapped in single quotes, so an empty value ('') can be told apart
         * from null ('null') in the output.
         */
        @Override
        public String toString() {
            return "OrderDetails{" +
                    "amount=" + amount +
                    ", biz_type='" + biz_type + '\'' +
                    ", body='" + body + '\'' +
                    ", out_trade_no='" + out_trade_no + '\'' +
                    ", pay_provider='" + pay_provider + '\'' +
                    ", pay_str='" + pay_str + '\'' +
                    ", trade_no='" + trade_no + '\'' +
                    '}';
        }
    }
}
