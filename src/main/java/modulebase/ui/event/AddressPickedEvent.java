/*
 * Serializable event payload that carries either region names with their codes or a map point as
 * latitude, longitude and address strings. An instance with nothing set works only as a refresh
 * signal.
 */
package modulebase.ui.event;

import java.io.Serializable;

/**
 * 选好地址后发出：省市区（地区选择）或地图上的点（经纬度 + 地址）。
 * 不带内容时只作"刷新"通知（如被护理人保存后刷新列表）。
 */
public class AddressPickedEvent implements Serializable {
    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;
    public String countryName;
    public String countryCode;

    /**
     * The coordinates are stored as strings, not as the doubles used by LocationInfo.
     */
    private String latitude;
    private String longitude;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
