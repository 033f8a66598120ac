/*
 * A delivery address as returned by the server. Beyond the request fields it adds the area name,
 * the owning patient, and creation and modification details.
 */
package lorrizo.net.res.express;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ExpressAddrRes implements Serializable {
    public String id;
    public String name;//联系人
    public String mobile;//手机
    public String areaCode;//区县编码
    public String areaName;//省市区名称
    public String address;//详细地址
    public boolean isDefault;//是否默认地址
    public String patId;
    public String createTime;
    public String modifierId;
    public String modifierType;
    public String modifyTime;
}
