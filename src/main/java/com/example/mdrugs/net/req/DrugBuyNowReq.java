/*
 * Holds the drug, the user and the quantity for an immediate purchase, set and read through plain
 * accessors and printed together by toString.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 药品立即购买
 */
public class DrugBuyNowReq extends MBaseReq {
    /**
     * drugId : 药品Id
     * loginUserId : 用户ID
     * <p>
     * amout ： 购买数量
     */

    private String drugId;
    private String loginUserId;
    /**
     * amout keeps its default of 0 until setAmout runs, and nothing here rejects zero or negative
     * counts.
     */
    private int amout;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public int getAmout() {
        return amout;
    }

    public void setAmout(int amout) {
        this.amout = amout;
    }

    @Override
    public String toString() {
        return "DrugBuyNowReq{" +
                "drugId='" + drugId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", amout=" + amout +
                '}';
    }
}
