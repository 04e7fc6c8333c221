package com.google.android.gms.maps;

/** Stand-in for com.google.android.gms.maps.OnMapReadyCallback: told when the map can be used. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
