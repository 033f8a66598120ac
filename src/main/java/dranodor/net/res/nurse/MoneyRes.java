/*
 * Holds a reply that carries a list of money amounts, each kept as a string; the outer object
 * gives the code and message, and MoneyObj wraps the list.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class MoneyRes implements Serializable {
    private int code;
    private MoneyRes.MoneyObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public MoneyRes.MoneyObj getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class MoneyDetail2 implements Serializable {
        /**
         * Kept as text, not a number, so parse it before doing arithmetic.
         */
        private String money;

        public String getMoney() {
            return money;
        }
    }

    public static class MoneyObj implements Serializable {
        /**
         * The getter returns this same list as is, so it may be null or empty and changes through
         * it affect this object.
         */
        private ArrayList<MoneyRes.MoneyDetail2> moneyList;

        public ArrayList<MoneyRes.MoneyDetail2> getMoneyList() {
            return moneyList;
        }
    }
}
