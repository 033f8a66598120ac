/*
 * Request body for the shipping merge service; identificationNumberList and invoiceNo are sent
 * together with the target expid.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 并入已有的快递包裹
 */
public class MergePackageListReq extends MBaseReq {

    public MergePackageListReq() {
        service = "smarthos.online.shipping.merge";
    }

    //已有的快递单id
    public String expid;
    public String identificationNumberList;
    public String invoiceNo;
}
