// Stand-in for Baidu route search (com.baidu.mapapi.search.route). There is no routing service or
// road data here: a route is one line over the great-circle distance times 1.3 (roads wind), its
// time from a mode speed (car 30, bus 20, bike 12, walk 4.5 km/h). Points under 10 m apart answer
// ST_EN_TOO_NEAR; a missing point RESULT_NOT_FOUND. Answers come on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final Object[] r = plan(option.from, option.to, 30);
        handler.post(() -> {
            if (listener != null) listener.onGetDrivingRouteResult(new DrivingRouteResult((SearchResult.ERRORNO) r[0], lines(r)));
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        // The option's city is not used here, unlike Baidu's transit search, which plans bus
        // routes within that city.
        final Object[] r = plan(option.from, option.to, 20);
        handler.post(() -> {
            if (listener != null) listener.onGetTransitRouteResult(new TransitRouteResult((SearchResult.ERRORNO) r[0], lines(r)));
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final Object[] r = plan(option.from, option.to, 12);
        handler.post(() -> {
            if (listener != null) listener.onGetBikingRouteResult(new BikingRouteResult((SearchResult.ERRORNO) r[0], lines(r)));
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final Object[] r = plan(option.from, option.to, 4.5);
        handler.post(() -> {
            if (listener != null) listener.onGetWalkingRouteResult(new WalkingRouteResult((SearchResult.ERRORNO) r[0], lines(r)));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** {error, route line or null} */
    private static Object[] plan(PlanNode from, PlanNode to, double kmPerHour) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return new Object[]{SearchResult.ERRORNO.RESULT_NOT_FOUND, null};
        }
        double straight = DistanceUtil.getDistance(from.location, to.location);
        if (straight < 10) {
            return new Object[]{SearchResult.ERRORNO.ST_EN_TOO_NEAR, null};
        }
        int distance = (int) Math.round(straight * 1.3);
        // For example, points 1000 m apart by bike give 1300 m at 12 km/h (about 3.33 m/s), so 390
        // s; Baidu's service returns times for real road routes instead.
        int duration = (int) Math.round(distance / (kmPerHour * 1000 / 3600));
        return new Object[]{SearchResult.ERRORNO.NO_ERROR, new RouteLine(distance, duration)};
    }

    private static List<RouteLine> lines(Object[] r) {
        if (r[1] == null) {
            return null;
        }
        List<RouteLine> list = new ArrayList<>();
        list.add((RouteLine) r[1]);
        return list;
    }
}
