// Stand-in for Baidu location's fix (com.baidu.location): coordinates, address and the result code.
package com.baidu.location;

public class BDLocation {
    /** GPS fix */
    public static final int TypeGpsLocation = 61;
    /** no fix could be had */
    public static final int TypeCriteriaException = 62;
    /** network fix */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** No address lookup here: the city is unknown, as the address is. */
    public String getCity() {
        return null;
    }
}
