// Stand-in for Baidu map's map controller (com.baidu.mapapi.map). There are no map tiles here; an
// info window is shown as a plain view on the MapView; overlays and the camera are only kept.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView mapView;
    private InfoWindow infoWindow;
    private final java.util.List<OverlayOptions> overlays = new java.util.ArrayList<>();
    private com.baidu.mapapi.model.LatLng center;
    private float zoom = 12;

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

    /** Keeps the marker or circle; there are no tiles to draw it on. */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /** Takes the new centre and zoom level at once (no animation here). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom > 0) {
            zoom = update.zoom;
        }
    }
}
