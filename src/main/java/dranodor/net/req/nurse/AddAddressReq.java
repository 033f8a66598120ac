/*
 * Carries one address record. Private fields behind plain getters and setters hold the user,
 * region codes, street, detail text, an addressId and a combined longitude-latitude string, and
 * toString prints them all for logging.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AddAddressReq extends MBaseReq {
    private String loginUserId;
    private String provinceCode;
    private String cityCode;
    private String countryCode;
    private String street;
    private String detailAddress;
    private String addressId;
    /**
     * Holds both coordinates in a single string; the separator and order are left to the caller
     * and are not checked here.
     */
    private String addressLongitudeLatitude;

    /**
     * As a primitive int this is never absent. A fresh request holds 0, which by the note beside
     * it marks the address as the default, so a caller adding a non-default address must set 1
     * explicitly.
     */
    private int defaultSelection; //是否选中为默认 地址 0 是 （没有传的话就是0） 1 不是


    @Override
    public String toString() {
        // Lists all nine fields of this class but none inherited from MBaseReq, such as service.
        return "AddAddressReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", street='" + street + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", addressId='" + addressId + '\'' +
                ", addressLongitudeLatitude='" + addressLongitudeLatitude + '\'' +
                ", defaultSelection=" + defaultSelection +
                '}';
    }

    public String getAddressLongitudeLatitude() {
        return addressLongitudeLatitude;
    }

    public void setAddressLongitudeLatitude(String addressLongitudeLatitude) {
        this.addressLongitudeLatitude = addressLongitudeLatitude;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public int getDefaultSelection() {
        return defaultSelection;
    }

    public void setDefaultSelection(int defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

}
