// Stand-in for Baidu walk navigation's launch parameters (com.baidu.mapapi.walknavi.params).
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {
    private LatLng startPt;
    private LatLng endPt;

    public WalkNaviLaunchParam stPt(LatLng point) {
        startPt = point;
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng point) {
        endPt = point;
        return this;
    }

    public LatLng getStartPt() {
        return startPt;
    }

    public LatLng getEndPt() {
        return endPt;
    }
}
