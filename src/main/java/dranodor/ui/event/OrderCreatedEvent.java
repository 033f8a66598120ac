/*
 * Serializable holder with no logic, passed between order screens. It holds a name, region codes,
 * an index, three separate address-detail fields, and order number, id, type, amounts, fee and
 * time texts.
 */
package dranodor.ui.event;

import java.io.Serializable;

import dranodor.net.res.nurse.AddressListRes;

public class OrderCreatedEvent implements Serializable {

    public String name;
    public String provinceCode;
    public String cityCode;
    public String countyCode;
    public int index;
    public AddressListRes.AddressDetails addressDetails;

    // ---- 下单流程各页共用的字段与存取方法 ----
    public AddressListRes.AddressDetails address;
    public String orderNumber;
    public String actuallyAmount;
    public String orderType;
    public String doorDateDesc;
    public String orderId;
    public AddressListRes.AddressDetails addressInfo;
    public double payFee;
    public String serviceTime;
    public String detailsArg;
}
