/*
 * Describes a cart deletion, where selectAll chooses between a single and a multiple delete and
 * drugIds lists the ids involved.
 */
package com.example.mdrugs.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 购物车删除商品
 */
public class DrugCenterDeleteDrugReq extends MBaseReq {
    /**
     * selectAll : 0单个删除，1多个删除
     * loginUserId : 用户登录账号
     * drugIds : 购物车ID
     */

    private String selectAll;
    private String loginUserId;
    //多个药品Id
    private ArrayList<String> drugIds;

    @Override
    public String toString() {
        return "DrugCenterDeleteDrugReq{" +
                "selectAll='" + selectAll + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", drugIds=" + drugIds +
                '}';
    }

    /**
     * selectAll is a String code, not a boolean: "0" means a single delete and "1" means several,
     * per the class comment.
     */
    public String getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(String selectAll) {
        this.selectAll = selectAll;
    }


    public ArrayList<String> getDrugIds() {
        return drugIds;
    }

    /**
     * The list is kept by reference as passed, so later changes to the caller's list show up in
     * this request, and it stays null until this setter runs.
     */
    public void setDrugIds(ArrayList<String> drugIds) {
        this.drugIds = drugIds;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
