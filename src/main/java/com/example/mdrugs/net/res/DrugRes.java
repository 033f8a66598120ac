/*
 * Generic reply wrapper. Subclasses fix T; for example, DrugDetailsRes sets it to DetailsRes and
 * GetTransportFeeRes sets it to String.
 */
package com.example.mdrugs.net.res;

/**
 * 药品接口的返回：code 为 0 表示成功，msg 是提示，obj 是数据
 */
public class DrugRes<T> {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private T obj;
    public T getObj() {
        return obj;
    }
}
