// Stand-in for Baidu geocoding (com.baidu.mapapi.search.geocode). An address query finds the address
// in a small table of known places (the seeded hospitals' addresses) and answers its coordinates, or
// RESULT_NOT_FOUND for any other address; a coordinate query answers the same point with no address.
// Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    /** Known places: address, latitude, longitude (the hospitals of stubs/server/seed.json). */
    private static final String[][] PLACES = {
            {"示例路1号", "30.30", "120.20"},
            {"示例路8号", "30.26", "120.17"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                for (String[] place : PLACES) {
                    if (place[0].equals(option.address == null ? null : option.address.trim())) {
                        LatLng point = new LatLng(Double.parseDouble(place[1]), Double.parseDouble(place[2]));
                        listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, place[0]));
                        return;
                    }
                }
                listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.address));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                SearchResult.ERRORNO error = option.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(error, option.location, ""));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
