/*
 * Holds the result of issuing an electronic invoice: a code, a message and an obj carrying the
 * bill url. toString leaves obj out.
 */
package mhos.net.res.disease_his;

import java.io.Serializable;

/**
 * 开具电子发票结果
 */
public class InvoiceInfoRes implements Serializable {
    public int code;
    public String msg;
    public InvoiceInfoObj obj;

    @Override
    public String toString() {
        return "InvoiceInfoRes{code=" + code + ", msg='" + msg + "'}";
    }

    public static class InvoiceInfoObj implements Serializable {
        public String url;//电子票据地址
    }
}
