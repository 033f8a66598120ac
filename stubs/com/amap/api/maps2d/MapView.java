// Stand-in for AMap 2D's map view (com.amap.api.maps2d). There are no map tiles here: it draws the
// map's lines and markers on a plain background, fitted to the view.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this::invalidate);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty, as are the other lifecycle calls below: the library's view needs onCreate before its
     * map shows and onDestroy to free it, but here the map draws without them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LatLng> all = new ArrayList<>();
        for (Polyline l : map.polylines) if (l.isVisible()) all.addAll(l.getOptions().getPoints());
        for (Marker m : map.markers) if (m.isVisible() && m.getOptions().getPosition() != null) all.add(m.getOptions().getPosition());
        if (all.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        float pad = 40f;
        double spanLat = Math.max(maxLat - minLat, 1e-6), spanLng = Math.max(maxLng - minLng, 1e-6);
        // Fits the box around all visible points instead of showing the library's camera area,
        // with one linear scale for both axes; with 40 px margins, a route 0.01° wide on a 1000 px
        // view gets (1000 − 80) / 0.01 = 92,000 px per degree.
        double scale = Math.min((getWidth() - 2 * pad) / spanLng, (getHeight() - 2 * pad) / spanLat);
        for (Polyline l : map.polylines) {
            if (!l.isVisible() || l.getOptions().getPoints().isEmpty()) continue;
            Path path = new Path();
            boolean first = true;
            for (LatLng p : l.getOptions().getPoints()) {
                float x = (float) (pad + (p.longitude - minLng) * scale);
                float y = (float) (getHeight() - pad - (p.latitude - minLat) * scale);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(l.getOptions().getWidth());
            paint.setColor(l.getOptions().getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(28f);
        for (Marker m : map.markers) {
            MarkerOptions o = m.getOptions();
            if (!m.isVisible() || o.getPosition() == null) continue;
            float x = (float) (pad + (o.getPosition().longitude - minLng) * scale);
            float y = (float) (getHeight() - pad - (o.getPosition().latitude - minLat) * scale);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 12f, paint);
            if (m.isInfoWindowShown()) {
                paint.setColor(Color.BLACK);
                String text = (o.getTitle() == null ? "" : o.getTitle()) + (o.getSnippet() == null ? "" : " " + o.getSnippet());
                canvas.drawText(text.trim(), x + 16f, y - 16f, paint);
            }
        }
    }
}
