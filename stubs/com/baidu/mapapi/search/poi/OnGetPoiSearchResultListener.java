// Stand-in for Baidu place search's listener (com.baidu.mapapi.search.poi).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
