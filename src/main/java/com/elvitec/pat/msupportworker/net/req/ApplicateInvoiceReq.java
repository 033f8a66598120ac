/*
 * Request body for an invoice application on one order; it also carries whatever fields MBaseReq
 * supplies.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 申请开发票
 */
public class ApplicateInvoiceReq extends MBaseReq {
    /**
     * The order the invoice is requested for.
     */
    public String orderId;
    public String invoiceType;//发票类型
    public String invoiceUp;//抬头类型 1个人 2单位
    public String invoiceUpContent;//抬头内容
    public String taxIdentificationNumber;//纳税人识别号
    public String invoiceEmail;
    public String invoicePhone;
}
