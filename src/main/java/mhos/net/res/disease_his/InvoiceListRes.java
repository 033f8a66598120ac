/*
 * Holds an electronic-invoice list response: a code and message, then obj with a tooltip and a
 * list of InvoiceDetailsObj rows. Each row describes one bill by number, patient, date, category,
 * total and visit, with issueFlag telling whether it has been issued and eBillUrl giving its
 * address. toString leaves obj out.
 */
package mhos.net.res.disease_his;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子发票列表
 */
public class InvoiceListRes implements Serializable {
    public int code;
    public String msg;
    public InvoiceListObj obj;

    @Override
    public String toString() {
        return "InvoiceListRes{code=" + code + ", msg='" + msg + "'}";
    }

    public static class InvoiceListObj implements Serializable {
        public String tooltip;//提示
        public ArrayList<InvoiceDetailsObj> list;
    }

    public static class InvoiceDetailsObj implements Serializable {
        public String invoiceNumber;//发票号
        public String patName;
        public String patMoblie;
        public String costDate;//日期
        public boolean issueFlag;//已开票
        public String eBillUrl;//电子票据地址
        public String outreg;//类别代码
        public String outregDesc;//类别
        public String totalcost;//金额
        public String visitNumber;//就诊号
        public String patId;//就诊人id
    }
}
