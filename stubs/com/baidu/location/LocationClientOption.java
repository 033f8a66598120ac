// Stand-in for Baidu location's options (com.baidu.location): kept, not used.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    public String coorType;
    public boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
