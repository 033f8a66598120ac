/*
 * Paged invoice query parameters held as public string fields. pageSize starts as "10", and every
 * other field stays null until the caller sets it.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

public class GetSupportOrderInvoiceReq extends MBaseReq {

    // 状态
    public String status;

    // 支出单订单编号
    public String detailId;

    //开票抬头
    public String name;

    //发票抬头电话
    public String invoicePhone;

    // 开始时间
    public String startTime;

    // 截止时间
    public String endTime;


    // 当前页页码
    public String pageNum;

    // 每页显示记录数
    public String pageSize = "10";


    public String loginUserId;

}
