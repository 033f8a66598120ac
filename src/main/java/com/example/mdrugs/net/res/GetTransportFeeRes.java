package com.example.mdrugs.net.res;

/**
 * 运费：obj 是运费金额文本
 */
public class GetTransportFeeRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private String obj;
    public String getObj() {
        return obj;
    }
}
