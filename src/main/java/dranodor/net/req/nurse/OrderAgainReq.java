/*
 * Carries the data for placing an order again from an existing detail: detailId, the chosen
 * addressId with its address text, and the doorDate. All are private strings behind plain
 * accessors, and toString prints them.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderAgainReq extends MBaseReq {
    private String detailId;
    private String addressId;
    private String serviceAddress;
    /**
     * Kept as a String; no date format is parsed or checked here.
     */
    private String doorDate;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getDoorDate() {
        return doorDate;
    }

    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    /**
     * Prints only these four fields; inherited ones such as service are left out.
     */
    @Override
    public String toString() {
        return "OrderAgainReq{" +
                "detailId='" + detailId + '\'' +
                ", addressId='" + addressId + '\'' +
                ", serviceAddress='" + serviceAddress + '\'' +
                ", doorDate='" + doorDate + '\'' +
                '}';
    }


}
