/*
 * Shipping-fee request that holds the user id, the recipient id and a list of consultation ids.
 * The two ids also have plain getters and setters. The list has none, so it is read and written as
 * a public field.
 */
package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 获取运费
 */
public class GetTransFeeReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //就诊人id
    public String receiptId;
    public ArrayList<String> consultIdList;

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
