// Stand-in for Baidu map's map controller (com.baidu.mapapi.map). There are no map tiles here; an
// info window is shown as a plain view on the MapView.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView mapView;
    private InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null && infoWindow.view != null) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window != null && window.view != null) {
            if (window.view.getParent() != null) {
                ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
            }
            MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
            mapView.addView(window.view, lp);
        }
    }
}
