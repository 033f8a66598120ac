/*
 * Serializable bean for one delivery address picked from a list: the address id, contact name and
 * mobile, area code and name, street address, and audit fields for creation, last change and
 * owning patient. Getters exist only for the id, name, mobile, area name and address. The
 * remaining fields have setters but are not read back anywhere in this class. Every field is a
 * string and starts null.
 */
package modulebase.net.res;

import java.io.Serializable;

/**
 * 选中的收货地址（地址列表选择后发出）
 */
public class DrugAddressEvent implements Serializable {
    private String drugId;//地址id
    private String name;
    private String mobile;
    private String areaCode;
    private String areaName;
    private String address;
    private String createTime;
    private String modifierId;
    private String modifierType;
    private String modifyTime;
    private String patId;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The area code is stored but has no getter here, so readers of this class see only areaName.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public void setModifierType(String modifierType) {
        this.modifierType = modifierType;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }
}
