// Stand-in for AMap search's sub-place (com.amap.api.services.poisearch).
package com.amap.api.services.poisearch;

public class SubPoiItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
