// Stand-in for AMap search's place (com.amap.api.services.core). toString is the place's title, as
// the callers show it.
package com.amap.api.services.core;

import com.amap.api.services.poisearch.SubPoiItem;

import java.util.List;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private String provinceName;
    private String cityName;
    private String adName;
    private String adCode;
    private String businessArea;
    private String direction;
    private int distance = -1;
    private List<SubPoiItem> subPois;

    /**
     * The id is dropped, unlike in the library's item; distance stays -1 and the other fields null
     * unless set below, where the library fills them from the search answer.
     */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }

    public String getDirection() {
        return direction;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<SubPoiItem> getSubPois() {
        return subPois;
    }

    /** Indoor data of the place; none here. */
    public Object getIndoorData() {
        return null;
    }

    @Override
    public String toString() {
        return title;
    }
}
