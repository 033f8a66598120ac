// Stand-in for Baidu route search's biking result (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    private final List<RouteLine> routeLines;

    BikingRouteResult(ERRORNO error, List<RouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
