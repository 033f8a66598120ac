/*
 * Response listing advice types; code and msg are read-only through getters, and each
 * AdviceTypeRes entry pairs an id with a dicValue.
 */
package dranodor.net.res.advice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投诉建议类型
 */
public class GetAdviceTypeRes implements Serializable {
    private int code;
    private String msg;
    private ArrayList<AdviceTypeRes> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held list itself, not a copy, and returns null if the list was never set.
     */
    public ArrayList<AdviceTypeRes> getList() {
        return list;
    }

    public static class AdviceTypeRes implements Serializable {
        public String id;
        public String dicValue;
    }
}
