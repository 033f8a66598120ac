package dranodor.ui.event;

import java.io.Serializable;

import dranodor.net.res.nurse.AddressListRes;

/**
 * Serializable, so AddressDetails must also be serializable for writing to succeed.
 */
public class OrderCreatedEvent implements Serializable {

    public String name;
    public String provinceCode;
    public String cityCode;
    public String countyCode;
    public int index;
    public AddressListRes.AddressDetails addressDetails;

}
