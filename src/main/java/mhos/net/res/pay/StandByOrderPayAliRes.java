/*
 * Holds the response to a pending-payment (待缴费) pay request: a top-level code, msg and succ flag,
 * plus an OrderDetails payload in obj. Every field is public and also has a getter and setter
 * pair, except messageList, showFlag and title in OrderDetails, which callers can only reach as
 * fields. OrderDetails bundles the order numbers, pay_str, the amount and invalidSeconds with the
 * data for an optional prompt screen. Both toString methods build one-line text dumps, and the
 * outer one renders obj through OrderDetails.toString.
 */
package mhos.net.res.pay;

import java.util.ArrayList;

/**
 * 待缴费--- 支付返回
 *
 */

public class StandByOrderPayAliRes {

    /**
     * code
     */
    public int code;

    /**
     * msg
     */
    public String msg;

    /**
     * succ
     */
    public boolean succ;

    /**
     * Payload of the response. It stays null until set or filled in, and toString then prints
     * obj=null.
     */
    public OrderDetails obj;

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

    @Override
    public String toString() {
        // The label printed here is OrderPayAliRes, the same label RegisterOrderPayAliRes.toString
        // uses, so the two types cannot be told apart from this output alone.
        return "OrderPayAliRes{" +
                "code=" + code +
                ", succ=" + succ +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer StandByOrderPayAliRes instance. It
     * carries both the payment strings and the prompt-screen data.
     */
    public static class OrderDetails{

        /**
         * biz_type
         *
         */
        public String biz_type;

        /**
         * body
         *
         */
        public String body;

        /**
         * 订单号
         *
         */
        public String out_trade_no;

        public String pay_provider;

        /**
         * 签名字符串
         *
         */
        public String pay_str;

        public String trade_no;

        //支付金额
        public double amount;

        /**
         * Stored as given. Only its accessors and toString touch it here, so the countdown
         * decision is left to the code that reads it.
         */
        public int invalidSeconds;//预约规则判断、科室是否需要开启countdown  0或其他- 不需要

        //详情提示界面
        public ArrayList<String> messageList;
        //true-显示提示界面  false -不显示
        public boolean showFlag;
        /**
         * title, messageList and showFlag have no accessors, so callers read and write them
         * directly as public fields.
         */
        public String title;//提示标题

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public void setInvalidSeconds(int invalidSeconds) {
            this.invalidSeconds = invalidSeconds;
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

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        @Override
        public String toString() {
            // Prints amount, the six order strings and invalidSeconds, with pay_str in full.
            // messageList, showFlag and title are left out of this text.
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
