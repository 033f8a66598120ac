/*
 * Carries the parameters for one shopping-cart change: which drug, which user, how many, and what
 * kind of change. Callers fill the fields through setters and read them back through getters, and
 * nothing here checks the values.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 商品加入购物车
 */
public class DrugAddToCenterReq extends MBaseReq {
    /**
     * drugId : 药品Id
     * loginUserId : 用户ID
     * <p>
     * amout ： 购买数量
     * operType： 0删除，1加入购物车 2修改数量
     */

    private String drugId;
    private String loginUserId;
    /**
     * amout is a raw int that reads 0 until setAmout is called, and no range check is made, so the
     * caller must pass a count that suits operType.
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

    @Override
    public String toString() {
        return "DrugAddToCenterReq{" +
                "drugId='" + drugId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", amout=" + amout +
                ", operType='" + operType + '\'' +
                '}';
    }

    public int getAmout() {
        return amout;
    }

    public void setAmout(int amout) {
        this.amout = amout;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    /**
     * operType is a String code rather than a number: "0" deletes, "1" adds to the cart and "2"
     * changes the quantity, per the class comment.
     */
    private String operType;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }


}
