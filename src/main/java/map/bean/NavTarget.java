/*
 * Serializable so it can travel in an Intent or Bundle; showNavigationApps reads every field
 * except startName.
 */
package map.bean;

import java.io.Serializable;

/**
 * 导航目标：起点名、终点名和终点经纬度（百度坐标）
 */
public class NavTarget implements Serializable {
    public String startName;
    public String endName;
    public double latitude;
    public double longitude;
}
