/*
 * Holds a payment-order reply (code, succ, msg) whose obj is an OrderDetails with the amount,
 * order and trade numbers, provider, body, a pay string and a validity period in seconds. Both
 * classes only store values and print them; nothing here checks them, builds a payment or counts
 * down the seconds.
 */
package dranodor.net.res.nurse;

public class OrderPayAliRes {
    private int code;
    private boolean succ;
    private String msg;
    private OrderDetails obj;

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return "OrderPayAliRes{code=" + this.code + ", succ=" + this.succ + ", msg='" + this.msg + '\'' + ", obj=" + this.obj + '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return this.succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OrderDetails getObj() {
        return this.obj;
    }

    public void setObj(OrderDetails obj) {
        this.obj = obj;
    }

    /**
     * Field names keep underscores, and the getters and setters copy them, for example
     * getBiz_type, so bean-property tools see names such as biz_type and pay_str.
     */
    public static class OrderDetails {

        /**
         * A double, unlike the string amounts in the sibling responses; it prints through Double's
         * text form, for example 12.5.
         */
        private double amount;
        private String biz_type;
        private String body;
        /**
         * Defaults to 0 when never set, so a caller cannot tell an unset value from a real zero.
         */
        private int invalidSeconds;
        private String out_trade_no;
        private String pay_provider;
        /**
         * Stored and returned as given; toString prints it in full.
         */
        private String pay_str;
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public double getAmount() {
            return amount;
        }
        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
        }

        public String toString() {
            return "OrderDetails{amount=" + this.amount + ", biz_type='" + this.biz_type + '\'' + ", body='" + this.body + '\'' + ", out_trade_no='" + this.out_trade_no + '\'' + ", pay_provider='" + this.pay_provider + '\'' + ", pay_str='" + this.pay_str + '\'' + ", trade_no='" + this.trade_no + '\'' + ", invalidSeconds=" + invalidSeconds + '}';
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getBiz_type() {
            return this.biz_type;
        }

        public void setBiz_type(String biz_type) {
            this.biz_type = biz_type;
        }

        public String getBody() {
            return this.body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getOut_trade_no() {
            return this.out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_provider() {
            return this.pay_provider;
        }

        public void setPay_provider(String pay_provider) {
            this.pay_provider = pay_provider;
        }

        public String getPay_str() {
            return this.pay_str;
        }

        public void setPay_str(String pay_str) {
            this.pay_str = pay_str;
        }
    }
}
