/*
 * Read-only wrapper: code starts at -1, so a response without a code reads as -1 rather than 0,
 * while msg and obj stay null.
 */
package maccount.net.res.construction_bank;

import java.io.Serializable;

/**
 * 建设银行 H5 页面地址：obj 是地址
 */
public class BankUrlRes implements Serializable {
    private int code = -1;
    private String msg;
    private String obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getObj() {
        return obj;
    }
}
