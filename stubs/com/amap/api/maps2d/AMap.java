// Stand-in for AMap 2D's map controller (com.amap.api.maps2d): keeps the lines and markers that the
// MapView draws.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    final List<Polyline> polylines = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    private final Runnable redraw;

    AMap(Runnable redraw) {
        this.redraw = redraw;
    }

    /**
     * Only stores the line and repaints; MapView.onDraw draws it without the library's map tiles.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, redraw);
        polylines.add(line);
        redraw.run();
        return line;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
