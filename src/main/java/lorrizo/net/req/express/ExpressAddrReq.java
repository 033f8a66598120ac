/*
 * Delivery address request. isDefault is a Boolean, so it can be left null.
 */
package lorrizo.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 收货地址增删改查
 */
public class ExpressAddrReq extends MBaseReq {
    public String id;
    public String name;
    public String mobile;
    public String areaCode;
    public String address;
    public Boolean isDefault;
}
