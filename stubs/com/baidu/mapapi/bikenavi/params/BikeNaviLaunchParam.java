// Stand-in for Baidu bike navigation's launch parameters (com.baidu.mapapi.bikenavi.params).
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {
    private LatLng startPt;
    private LatLng endPt;

    public BikeNaviLaunchParam stPt(LatLng point) {
        startPt = point;
        return this;
    }

    public BikeNaviLaunchParam endPt(LatLng point) {
        endPt = point;
        return this;
    }

    public LatLng getStartPt() {
        return startPt;
    }

    public LatLng getEndPt() {
        return endPt;
    }

    private int vehicle;

    /** 0 bicycle, 1 e-bike. */
    public BikeNaviLaunchParam vehicle(int vehicle) {
        this.vehicle = vehicle;
        return this;
    }
}
