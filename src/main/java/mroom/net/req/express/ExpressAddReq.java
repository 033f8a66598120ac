/*
 * Request body for the shipping add service. It carries the patient and invoice references, the
 * receiver, addressId and logisticsId; every field is a string, including the flags.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 新建快递单
 */
public class ExpressAddReq extends MBaseReq {

    public ExpressAddReq() {
        service = "smarthos.online.shipping.add";
    }

    public String compatName;
    public String patId;
    public String medicalRecordNo;
    public String invoiceNo;
    public String invoiceType;
    public String shippingStatus;
    public String shippingName;
    public String shippingMobile;
    public String addressId;
    public String logisticsId;
    public String medicalInsuranceFlag;
    public String identificationNumberList;
}
