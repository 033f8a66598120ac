package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 下单的请求实体类
 */
public class SaveOrderReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //就诊人id
    public String receiptId;
    //接收地址[自提]	格式：地址id,latitude,longitude
    public ArrayList<String> pickupAddress;
    //问诊id集合
    public ArrayList<String> consultIdList;
    //配送方式	SELF自提 EX快递
    public String distributionMode;

    //买家留言	最大50字
    public String buyerMessage;
    //是否开发票	0否 1是
    public String isInvoice;
    //发票抬头类型	1企业 2个人 3后台HIS
    public String invoiceType;
    //发票抬头
    public String invoiceRise;
    //发票内容
    public String invoiceContent;
    //企业名称
    public String riseContent;
    //企业纳税号
    public String identificationNumber;
    //注册电话
    public String companyName;
    //收票人邮箱
    public String email;
}
