// Stand-in for AMap 2D's marker (com.amap.api.maps2d.model); showInfoWindow draws its title and
// snippet beside it.
package com.amap.api.maps2d.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows the title and snippet as text beside the dot, not in the library's bubble, and they
     * stay shown.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
