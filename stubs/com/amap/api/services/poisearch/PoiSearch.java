// Stand-in for AMap place search (com.amap.api.services.poisearch). There is no map search service
// here: a search looks in a small table of places (the seeded hospitals and places near them) for
// those of the keyword's kind or whose title or address holds it, within the bound's radius when one is set, and
// answers them on the main thread with the code SUCCESS (an empty list when none matches). Each place
// carries its province and city.
// Distances come from the Baidu distance stand-in (great-circle).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final int SUCCESS = 1000;
    /** Places: id, kind, title, address, latitude, longitude, province, city. */
    private static final String[][] PLACES = {
            {"a1", "医院", "示例市第一人民医院", "示例路1号", "30.300", "120.200", "浙江省", "杭州市"},
            {"a2", "医院", "示例市中医院", "示例路8号", "30.260", "120.170", "浙江省", "杭州市"},
            {"a3", "药店", "示例大药房（示例路店）", "示例路3号", "30.302", "120.201", "浙江省", "杭州市"},
            {"a4", "居民区", "示例小区", "示例路15号", "30.298", "120.206", "浙江省", "杭州市"},
            {"a5", "公园", "示例公园", "环城北路2号", "30.330", "120.228", "浙江省", "杭州市"},
    };

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        ArrayList<PoiItem> found = new ArrayList<>();
        String key = query.query == null ? "" : query.query;
        for (String[] place : PLACES) {
            LatLonPoint point = new LatLonPoint(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
            if (found.size() < query.pageSize && (place[1].equals(key) || place[2].contains(key) || place[3].contains(key))
                    && (bound == null || DistanceUtil.getDistance(latLng(bound.center), latLng(point)) <= bound.radiusInMeters)) {
                PoiItem item = new PoiItem(place[0], point, place[2], place[3]);
                item.setProvinceName(place[6]);
                item.setCityName(place[7]);
                found.add(item);
            }
        }
        final int code = SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(new PoiResult(found), code));
    }

    private static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
