/*
 * Response holder for a payment call: a status code, a success flag and a message, plus an
 * OrderDetails payload that carries the trade data. Fields are public and also reachable through
 * bean getters and setters, so the object can be filled either by field access or by setter-based
 * mapping. Both classes override toString to print every field when the response is logged.
 */
package mroom.net.res.prescription_new;

public class RecipePayAliRes {

    public int code;
    public boolean succ;
    public String msg;
    /**
     * Stays null unless a payload is assigned, so callers must check it before reading amount or
     * pay_str.
     */
    public OrderDetails obj;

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

    @Override
    public String toString() {
        // Log output is tagged OrderPayAliRes rather than with this class's own name.
        return "OrderPayAliRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }
    public static class OrderDetails {

        /**
         * Stored as a double, so it prints in Java's double form, for example 12.5 rather than
         * 12.50.
         */
        public double amount;
        public String biz_type;
        public String body;
        public String out_trade_no;
        public String pay_provider;
        public String pay_str;
        public String trade_no;
        /**
         * A primitive int, so it reads 0 when it is never set.
         */
        public int invalidSeconds;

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

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }

        @Override
        public String toString() {
            // String fields are printed in quotes and numeric fields without them, for example
            // amount=12.5, body='x'.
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
    }
}
