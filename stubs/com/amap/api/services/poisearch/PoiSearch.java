// Stand-in for AMap place search (com.amap.api.services.poisearch). There is no map search service
// here: a search answers, on the main thread, with no places and the code NO_SERVICE, unless a
// test has given the places it knows (setPlacesForTest); then it answers those whose title or
// snippet holds the keyword, with the code SUCCESS.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final int NO_SERVICE = 1804;
    public static final int SUCCESS = 1000;
    private static volatile List<PoiItem> testPlaces;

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

    /** Test hook: the places the search knows; null (the default) means no search service. */
    public static void setPlacesForTest(List<PoiItem> places) {
        testPlaces = places;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        List<PoiItem> places = testPlaces;
        ArrayList<PoiItem> found = new ArrayList<>();
        if (places != null) {
            String key = query.query == null ? "" : query.query;
            for (PoiItem item : places) {
                if (found.size() < query.pageSize && (contains(item.getTitle(), key) || contains(item.getSnippet(), key))) {
                    found.add(item);
                }
            }
        }
        final int code = places == null ? NO_SERVICE : SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(new PoiResult(found), code));
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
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
