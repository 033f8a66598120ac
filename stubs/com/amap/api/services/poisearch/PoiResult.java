// Stand-in for AMap search's result page (com.amap.api.services.poisearch).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final ArrayList<PoiItem> pois;

    public PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /**
     * Always empty here, unlike the library's result, which can suggest other cities.
     */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return new ArrayList<>();
    }

    public List<String> getSearchSuggestionKeywords() {
        return new ArrayList<>();
    }
}
