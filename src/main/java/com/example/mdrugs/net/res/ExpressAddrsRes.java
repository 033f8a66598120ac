/*
 * One delivery address with public fields. Three of them also have getters, and all fields can be
 * read directly.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;

/**
 * 收货地址（smarthos.user.pat.address.list 的一项）
 */
public class ExpressAddrsRes implements Serializable {
    public String id;
    public String patId;
    public String name;
    public String mobile;
    public String areaCode;
    public String areaName;
    public String address;
    /**
     * Serializable, so an address can be carried inside DrugSubmitOrderDetails. isDefault marks
     * the default address.
     */
    public boolean isDefault;
    public String createTime;
    public String modifyTime;
    public String modifierId;
    public String modifierType;
    public String getName() {
        return name;
    }
    public String getMobile() {
        return mobile;
    }
    public String getAddress() {
        return address;
    }
}
