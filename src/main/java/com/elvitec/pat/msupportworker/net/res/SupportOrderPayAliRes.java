/*
 * Decoded form of the order-pay reply that SupportOrderPayTask passes to its listener. It holds a
 * status code, a message and a success flag, with the payment details in an OrderDetails object.
 * The task's Gson converter fills the private fields directly by name, so the setters matter only
 * to code that builds or changes an instance. Where a field sits in the class, such as succ coming
 * after the methods, has no effect on decoding.
 */
package com.elvitec.pat.msupportworker.net.res;

public class SupportOrderPayAliRes {

    /**
     * Primitive fields get 0 and false when the reply omits them, so a missing code reads as 0 and
     * a missing succ reads as false.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Labelled OrderPayAliRes. It prints all four fields, with obj printed through
     * OrderDetails.toString.
     */
    @Override
    public String toString() {
        return "OrderPayAliRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    private boolean succ;


    /**
     * Null when the reply has no obj key, so getObj() must be checked before reading amount or any
     * pay field.
     */
    private OrderDetails obj;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OrderDetails getObj() {
        return obj;
    }

    public void setObj(OrderDetails obj) {
        this.obj = obj;
    }

    /**
     * Field names keep the reply's snake_case keys, because createRetrofit in SupportOrderPayTask
     * sets no naming policy. Renaming out_trade_no to outTradeNo, for example, would leave it null
     * after decoding.
     */
    public static class OrderDetails {

        private double amount;
        private String biz_type;
        private String body;
        private String out_trade_no;
        private String pay_provider;
        private String pay_str;
        private String trade_no;
        /**
         * 订单过期时间(秒)  ,后台返回
         */
        private int invalidSeconds;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * Returned exactly as decoded, in seconds according to the field's comment, with no
         * conversion. A value of 900 means fifteen minutes, and a reply without the key leaves it
         * 0.
         */
        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }

        /**
         * Prints all eight fields, including pay_str and invalidSeconds, so a logged OrderDetails
         * shows everything the reply carried.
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
                    ", invalidSeconds=" + invalidSeconds +
                    '}';
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getBiz_type() {
            return biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_provider() {
            return pay_provider;
        }

        public void setPay_provider(String pay_provider) {
            this.pay_provider = pay_provider;
        }

        public String getPay_str() {
            return pay_str;
        }

        public void setPay_str(String pay_str) {
            this.pay_str = pay_str;
        }
    }
}
