/*
 * Request body for the shipping package list service, queried by patId.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 可合并的快递包裹
 */
public class PackageListReq extends MBaseReq {

    public PackageListReq() {
        service = "smarthos.online.shipping.package.list";
    }

    public String patId;
}
