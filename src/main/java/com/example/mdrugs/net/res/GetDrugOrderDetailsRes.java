package com.example.mdrugs.net.res;

/**
 * 药品订单详情
 */
public class GetDrugOrderDetailsRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private DrugSubmitOrderRes.DrugSubmitOrderDetails obj;
    public DrugSubmitOrderRes.DrugSubmitOrderDetails getObj() {
        return obj;
    }
}
