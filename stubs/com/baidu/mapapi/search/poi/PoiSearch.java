// Stand-in for Baidu place search (com.baidu.mapapi.search.poi). A nearby search looks in a small
// table of places near the seeded hospitals (like the geocoder's table) for those whose kind or name
// matches the option's keyword within its radius of its point, nearest first; none gives
// RESULT_NOT_FOUND. Answers come on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** Places: kind, name, address, latitude, longitude (near 示例路1号 30.30,120.20 and 示例路8号 30.26,120.17). */
    private static final String[][] PLACES = {
            {"药店", "示例大药房（示例路店）", "示例路3号", "30.302", "120.201"},
            {"银行", "示例银行示例路支行", "示例路12号", "30.305", "120.204"},
            {"酒店", "示例宾馆", "示例路20号", "30.296", "120.195"},
            {"餐厅", "示例面馆", "示例路5号", "30.301", "120.198"},
            {"药店", "国医堂药店", "示例路10号", "30.261", "120.172"},
            {"餐厅", "示例素食馆", "示例路6号", "30.262", "120.168"},
            {"加油站", "示例加油站", "环城北路1号", "30.330", "120.230"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final List<PoiInfo> found = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (String[] place : PLACES) {
            LatLng point = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
            double d = DistanceUtil.getDistance(option.location, point);
            String keyword = option.keyword == null ? "" : option.keyword;
            if (d < 0 || d > option.radius || !(place[0].equals(keyword) || place[1].contains(keyword))) {
                continue;
            }
            int at = 0;
            while (at < distances.size() && distances.get(at) <= d) {
                at++;
            }
            PoiInfo poi = new PoiInfo();
            poi.name = place[1];
            poi.address = place[2];
            poi.location = point;
            found.add(at, poi);
            distances.add(at, d);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(found.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
