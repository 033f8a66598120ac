// Stand-in for AMap 2D's drawn line (com.amap.api.maps2d.model).
package com.amap.api.maps2d.model;

public class Polyline {
    private final PolylineOptions options;
    private final Runnable redraw;
    private boolean visible = true;

    public Polyline(PolylineOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }
}
