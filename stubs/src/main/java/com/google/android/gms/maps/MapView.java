package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

/**
 * Stand-in for com.google.android.gms.maps.MapView, a plain stand-in for the map renderer: draws
 * its map's lines, circles and markers on a blank background, in the Web Mercator projection
 * around the camera. No map tiles are drawn.
 */
public class MapView extends View {

    GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE5E3DF);
    }

    /** Longitude as a fraction (0..1) of the world's width. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction (0..1) of the world's height, north at 0. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float screenX(LatLng point, CameraPosition camera, double worldSize) {
        return (float) ((worldX(point.longitude) - worldX(camera.target.longitude)) * worldSize + getWidth() / 2.0);
    }

    private float screenY(LatLng point, CameraPosition camera, double worldSize) {
        return (float) ((worldY(point.latitude) - worldY(camera.target.latitude)) * worldSize + getHeight() / 2.0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null && w > 0 && h > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.dispatchLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 256 * Math.pow(2, camera.zoom);
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            LatLng previous = null;
            for (LatLng point : line.getPoints()) {
                if (previous != null) {
                    canvas.drawLine(screenX(previous, camera, worldSize), screenY(previous, camera, worldSize),
                            screenX(point, camera, worldSize), screenY(point, camera, worldSize), paint);
                }
                previous = point;
            }
        }
        for (Circle circle : map.circles()) {
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(circle.getCenter().latitude)) / Math.pow(2, camera.zoom);
            paint.setColor(circle.getStrokeColor());
            paint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(screenX(circle.getCenter(), camera, worldSize), screenY(circle.getCenter(), camera, worldSize),
                    (float) (circle.getRadius() / metresPerPixel), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        for (Marker marker : map.markers()) {
            float x = screenX(marker.getPosition(), camera, worldSize);
            float y = screenY(marker.getPosition(), camera, worldSize);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 8 * density, y, paint);
            }
        }
    }
}
