package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for com.google.android.gms.maps.model.PolylineOptions: a line to add. */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private boolean geodesic;
    private int color = 0xff000000;
    private float width = 10f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
