/*
 * Carries a request to take one or more drugs off sale, holding the list of drug ids, the user and
 * a selectAll code that the class comment ties to removing several at once.
 */
package com.example.mdrugs.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 药品下架
 */
public class DrugSelectedReq extends MBaseReq {
    /**
     * drugIds : 购物车ID
     * loginUserId : 用户登录账号
     * selectAll : 多个下架
     */

    //多个药品Id
    private ArrayList<String> drugIds;
    private String loginUserId;
    /**
     * selectAll is kept as a String code, not a boolean.
     */
    private String selectAll;

    @Override
    public String toString() {
        return "DrugSelectedReq{" +
                "drugIds=" + drugIds +
                ", loginUserId='" + loginUserId + '\'' +
                ", selectAll='" + selectAll + '\'' +
                '}';
    }

    public ArrayList<String> getDrugIds() {
        return drugIds;
    }

    /**
     * The list is kept by reference and stays null until this setter runs, and toString prints it
     * in the list's own string form.
     */
    public void setDrugIds(ArrayList<String> drugIds) {
        this.drugIds = drugIds;
    }

    public String getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(String selectAll) {
        this.selectAll = selectAll;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
