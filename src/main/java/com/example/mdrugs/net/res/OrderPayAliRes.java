/*
 * Holds a payment reply: a numeric code, a success flag, a message, an order payload and a seconds
 * count. The nested OrderDetails holds the order's amount, business type, body, out_trade_no,
 * provider, pay string and trade number, with the underscore names kept as they stand. Both
 * classes are plain getter/setter holders with no checks, so unset primitives read as 0 or false
 * and unset references as null. Unlike HospitalDetails, neither class implements Serializable.
 */
package com.example.mdrugs.net.res;

//支付宝支付
public class OrderPayAliRes{
    private int code;
    /**
     * Stored apart from code; nothing here links the two, so a caller has to read each one itself.
     */
    private boolean succ;
    private String msg;
    private OrderDetails obj;
    /**
     * A raw count with no countdown or unit conversion here; it reads 0 when never set.
     */
    private int invalidSeconds;
    public int getInvalidSeconds() {
        return invalidSeconds;
    }

    /**
     * The obj part prints through OrderDetails.toString, or as the word null when no payload was
     * set.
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

    public void setInvalidSeconds(int invalidSeconds) {
        this.invalidSeconds = invalidSeconds;
    }

    public int getCode() {
        return code;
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
     * Static nested, so it can be built without an outer OrderPayAliRes instance.
     */
    public static class OrderDetails {
        /**
         * Held as a double, so toString prints it in Java's double form, e.g. 10 shows as 10.0 and
         * 12.5 as 12.5.
         */
        private double amount;
        private String biz_type;
        private String body;
        private String out_trade_no;
        private String pay_provider;
        private String pay_str;
        private String trade_no;
        public String getTrade_no() {
            return trade_no;
        }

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

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public double getAmount() {
            return amount;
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
