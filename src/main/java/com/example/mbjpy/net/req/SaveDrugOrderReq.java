/*
 * Order-placement request that carries the recipient, the pickup address parts, the consultation
 * ids, the delivery mode, the buyer message and the invoice details. Every field except
 * loginUserId is private and is reached only through the paired getters and setters. These read
 * and write the fields with no checks or conversion. isInvoice starts at "0", so a request that
 * never calls setIsInvoice carries invoicing off. The other invoice fields stay null until they
 * are set.
 */
package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 下单
 */
public class SaveDrugOrderReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //就诊人id
    private String receiptId;
    //接收地址[自提]	格式：地址id,latitude,longitude
    private ArrayList<String> pickupAddress;
    //问诊id集合
    private ArrayList<String> consultIdList;
    //配送方式	SELF自提 EX快递
    private String distributionMode;

    //买家留言	最大50字
    private String buyerMessage;
    //是否开发票	0否 1是
    private String isInvoice = "0";
    //发票抬头类型	1企业 2个人  3后台HIS
    private String invoiceType;
    //发票抬头
    private String invoiceRise;
    //发票内容
    private String invoiceContent;
    //企业名称
    private String riseContent;
    //企业纳税号
    private String identificationNumber;
    //注册电话
    private String companyName;
    //收票人邮箱
    private String email;

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    /**
     * Returns the stored list itself, not a copy, so any change the caller makes to it alters this
     * request.
     */
    public ArrayList<String> getPickupAddress() {
        return pickupAddress;
    }

    public ArrayList<String> getConsultIdList() {
        return consultIdList;
    }

    public String getDistributionMode() {
        return distributionMode;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    /**
     * Yields "0", the field's initial value, until setIsInvoice is called.
     */
    public String getIsInvoice() {
        return isInvoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceRise() {
        return invoiceRise;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getRiseContent() {
        return riseContent;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * loginUserId is also public, so it can be assigned directly or through this setter.
     */
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    /**
     * Keeps a reference to the caller's list, so later edits to that list show up in this request.
     * Passing null clears the address.
     */
    public void setPickupAddress(ArrayList<String> pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * Stores the consultation id list by reference, the same way setPickupAddress does.
     */
    public void setConsultIdList(ArrayList<String> consultIdList) {
        this.consultIdList = consultIdList;
    }

    public void setDistributionMode(String distributionMode) {
        this.distributionMode = distributionMode;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    /**
     * Overwrites the default "0". A null argument leaves the flag null and does not fall back to
     * "0".
     */
    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceRise(String invoiceRise) {
        this.invoiceRise = invoiceRise;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setRiseContent(String riseContent) {
        this.riseContent = riseContent;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
