/*
 * Reply whose obj is the boolean result of the tax number check, next to code and msg.
 */
package com.example.mdrugs.net.res;

/**
 * 发票税号校验结果
 */
public class VarifyIdentificationNumberRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private boolean obj;
    public boolean isObj() {
        return obj;
    }
}
