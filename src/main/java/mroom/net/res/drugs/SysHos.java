/*
 * Pharmacy location record with a display helper for distance.
 */
package mroom.net.res.drugs;

import java.io.Serializable;

/**
 * 药店（取药点）
 */
public class SysHos implements Serializable {
    public String id;
    public String hosName;
    public String hosAddress;
    public String hosPhone;
    public String latitude;
    public String longitude;
    //离我的距离（米），-1 为未知
    public double distance = -1;

    /**
     * Formats distance for display. A negative value gives an empty string. Under 1000 it gives
     * whole metres, so 523.7 becomes 523m. Anything else gives kilometres to one decimal, so 1534
     * becomes 1.5km.
     */
    public String getDistanceValue() {
        if (distance < 0) {
            return "";
        }
        if (distance < 1000) {
            return (int) distance + "m";
        }
        return String.format("%.1fkm", distance / 1000);
    }
}
