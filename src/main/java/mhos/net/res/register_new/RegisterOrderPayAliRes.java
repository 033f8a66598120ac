/*
 * Holds the response to an online registration pay request: code, msg, succ and invalidSeconds at
 * the top level, plus an OrderDetails payload in obj. All fields are private and can be reached
 * only through their getter and setter pairs. Unlike StandByOrderPayAliRes, invalidSeconds sits on
 * the outer object here, and OrderDetails has no prompt-screen fields. Both toString methods
 * produce one-line text dumps.
 */
package mhos.net.res.register_new;

/**
 * 在线预约挂号 --- 支付返回
 *
 */

public class RegisterOrderPayAliRes {

    /**
     * code
     */
    private int code;

    /**
     * msg
     */
    private String msg;

    /**
     * invalidSeconds
     */
    private int invalidSeconds;

    /**
     * succ
     */
    private boolean succ;

    /**
     * Stays null until setObj is called; while it is null, toString prints obj=null.
     */
    private OrderDetails obj;

    /**
     * 获取
     *
     * @return code
     */
    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return this.succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public OrderDetails getObj() {
        return obj;
    }

    public void setObj(OrderDetails obj) {
        this.obj = obj;
    }

    /**
     * This value is read from the outer response, not from obj, so it is still available when obj
     * is null.
     */
    public int getInvalidSeconds() {
        return invalidSeconds;
    }

    public void setInvalidSeconds(int invalidSeconds) {
        this.invalidSeconds = invalidSeconds;
    }

    @Override
    public String toString() {
        // Uses the same OrderPayAliRes label as StandByOrderPayAliRes.toString and adds
        // invalidSeconds after obj.
        return "OrderPayAliRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                ", invalidSeconds=" + invalidSeconds +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer instance. Its seven private fields hold
     * the order numbers, the provider, pay_str and the amount.
     */
    public static class OrderDetails{

        /**
         * biz_type
         *
         */
        private String biz_type;

        /**
         * body
         *
         */
        private String body;

        /**
         * 订单号
         *
         */
        private String out_trade_no;

        private String pay_provider;

        /**
         * 签名字符串
         *
         */
        private String pay_str;

        private String trade_no;

        //支付金额
        private double amount;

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

        @Override
        public String toString() {
            // Prints all seven fields, including pay_str in full.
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
