/*
 * Collects what an immediate-purchase order submission needs: the drug and quantity, address and
 * station ids, a pay-on-delivery flag, buyer messages keyed by hospital, an email and invoice
 * details. The invoice fields form a chain of conditions given in the class comment. isInvoice
 * decides whether any invoice field is required, and invoiceRise decides whether riseContent is
 * required. Nothing here enforces these conditions, so the caller must fill the right fields
 * before the request is used.
 */
package com.example.mdrugs.net.req;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 立即购买提交订单
 */
public class DrugSubmitOrderReq extends MBaseReq {

    /**
     * isInvoice : 是否发票：0否，1是
     * loginUserId : 用户Id
     * invoiceType : 【条件性必输字段：当“ isInvoice”等于“1”时必填】1电子发票，2：增值税发票
     * invoiceRise : 【条件性必输字段：当“ isInvoice”等于“1”时必填】发票抬头：0个人，1单位
     * riseContent : 【条件性必输字段：当“invoiceRise ”等于“1”时必填】抬头名称
     * companyName : 【条件性必输字段：当“invoiceId”等于“2”时必填】公司名称
     * invoiceContent : 【条件性必输字段：当“invoiceId”等于“2”时必填】发票内容
     * identificationNumber : 【条件性必输字段：当“invoiceId”等于“2”和“invoiceRise”等于“1”时必填】纳税人识别号/社会信用代码税务登记号
     * drugId : 购买Id
     * patAddressId : 地址Id（随机给）
     * poststationId : 配置港Id（随机给）
     * freightCollectFlag : 是否到付： 0否，1是
     * buyerMessages	: 给商家留言
     * amount : 购买数量
     * email	: 邮箱
     */

    private String isInvoice = "0";
    private String loginUserId;
    /**
     * For example, isInvoice "1" with invoiceRise "1" requires riseContent as the title name,
     * while isInvoice "1" with invoiceRise "0" (personal) does not, and isInvoice "0" requires
     * none of the invoice fields.
     */
    private String invoiceType;
    private String invoiceRise;
    private String riseContent;
    private String companyName;
    private String invoiceContent;
    private String identificationNumber;
    private String patAddressId;
    /**
     * poststationId is public and has no getter or setter, so callers assign it directly, and
     * toString leaves it out.
     */
    public String poststationId;
    private String freightCollectFlag;
    private String drugId;
    /**
     * amount is an int that starts at 0, so a request where setAmount is never called carries a
     * quantity of zero.
     */
    private int amount;
    /**
     * Holds one BuyerMessage per hospital. It is null until setBuyerMessages is called and is kept
     * as the passed list.
     */
    private ArrayList<BuyerMessage> buyerMessages;
    private String email;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    /**
     * isInvoice defaults to "0" (no invoice), so a request built without setIsInvoice asks for
     * none, and the conditional invoice fields may stay null.
     */
    public String getIsInvoice() {
        return isInvoice;
    }

    public String getFreightCollectFlag() {
        return freightCollectFlag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "DrugSubmitOrderReq{" +
                "isInvoice='" + isInvoice + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", invoiceRise='" + invoiceRise + '\'' +
                ", riseContent='" + riseContent + '\'' +
                ", companyName='" + companyName + '\'' +
                ", invoiceContent='" + invoiceContent + '\'' +
                ", identificationNumber='" + identificationNumber + '\'' +
                ", patAddressId='" + patAddressId + '\'' +
                ", drugId='" + drugId + '\'' +
                ", freightCollectFlag='" + freightCollectFlag + '\'' +
                ", email='" + email + '\'' +
                ", amount=" + amount +
                ", buyerMessages=" + buyerMessages +
                '}';
    }

    public void setFreightCollectFlag(String freightCollectFlag) {
        this.freightCollectFlag = freightCollectFlag;
    }


    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }


    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceRise() {
        return invoiceRise;
    }

    public void setInvoiceRise(String invoiceRise) {
        this.invoiceRise = invoiceRise;
    }

    public String getRiseContent() {
        return riseContent;
    }

    public void setRiseContent(String riseContent) {
        this.riseContent = riseContent;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getPatAddressId() {
        return patAddressId;
    }

    public void setPatAddressId(String patAddressId) {
        this.patAddressId = patAddressId;
    }


    public ArrayList<BuyerMessage> getBuyerMessages() {
        return buyerMessages;
    }

    public void setBuyerMessages(ArrayList<BuyerMessage> buyerMessages) {
        this.buyerMessages = buyerMessages;
    }

    /**
     * Pairs one hospital id with the message left for it, and implements Serializable so instances
     * can be written with Java serialization.
     */
    public static class BuyerMessage implements Serializable {
        /**
         * hosId : 医院ID
         * message : 留言
         */

        private String hosId;
        private String message;

        @Override
        public String toString() {
            return "BuyerMessage{" +
                    "hosId='" + hosId + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
