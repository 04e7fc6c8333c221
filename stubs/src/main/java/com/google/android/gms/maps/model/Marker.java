package com.google.android.gms.maps.model;

/** Stand-in for com.google.android.gms.maps.model.Marker: a marker on the map. */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
