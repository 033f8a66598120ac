/*
 * Serializable place record. The getters only return the public latitude and longitude fields.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 位置信息：地图页的目的地（"bean"参数）、我的位置
 */
public class LocationInfo implements Serializable {
    /** 位置类别（1 医院） */
    public int type;
    /** 名称 */
    public String name;
    /** 地址 */
    public String address;
    /** 纬度，0 为未知 */
    public double latitude;
    /** 经度，0 为未知 */
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
