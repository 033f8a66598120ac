// Stand-in for AMap search's suggested city (com.amap.api.services.core).
package com.amap.api.services.core;

public class SuggestionCity {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
