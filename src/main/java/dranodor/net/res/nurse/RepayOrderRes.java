/*
 * Holds a repayment-order reply: a code, a message and an object with the order id, the amount to
 * pay and an expiry in seconds.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class RepayOrderRes implements Serializable {
    private int code;
    private String msg;
    private RepayOrderRes.RepayOrderObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RepayOrderRes.RepayOrderObj getObj() {
        return obj;
    }

    public static class RepayOrderObj implements Serializable {
        /**
         * An amount kept as text, so parse it before doing arithmetic.
         */
        private String payMoney;
        private String id;
        /**
         * A count of seconds kept as text; parse it first, for example "900" becomes 900, before
         * timing anything with it.
         */
        private String invalidSeconds;

        public String getPayMoney() {
            return payMoney;
        }

        public String getId() {
            return id;
        }

        public String getInvalidSeconds() {
            return invalidSeconds;
        }
    }
}
