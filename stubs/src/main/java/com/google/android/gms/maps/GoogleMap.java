package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.maps.GoogleMap: keeps the markers, circles, lines and camera
 * it is given; its {@link MapView} draws them. The map counts as loaded once its view has a size.
 */
public final class GoogleMap {

    /** Told once the map has loaded. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapLoadedCallback loadedCallback;

    GoogleMap(MapView view) {
        this.view = view;
        view.map = this;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(view.getWidth(), view.getHeight());
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    dispatchLoaded();
                }
            });
        }
    }

    /** Called by the view once it has a size. */
    void dispatchLoaded() {
        OnMapLoadedCallback callback = loadedCallback;
        loadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    List<Marker> markers() {
        return markers;
    }

    List<Circle> circles() {
        return circles;
    }

    List<Polyline> polylines() {
        return polylines;
    }
}
