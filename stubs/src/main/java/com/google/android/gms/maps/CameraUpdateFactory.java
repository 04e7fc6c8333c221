package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for com.google.android.gms.maps.CameraUpdateFactory: makes camera moves. */
public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(int width, int height) {
                return new CameraPosition(latLng, zoom, 0f, 0f);
            }
        });
    }

    /**
     * Centres the box and zooms as far as it fits with the padding. As in the library, the map
     * must have a size (have been laid out) when the move is applied.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(int width, int height) {
                int usableWidth = width - 2 * padding;
                int usableHeight = height - 2 * padding;
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                            + "Most likely, layout has not yet occured for the map view.");
                }
                double spanX = MapView.worldX(bounds.northeast.longitude) - MapView.worldX(bounds.southwest.longitude);
                double spanY = MapView.worldY(bounds.southwest.latitude) - MapView.worldY(bounds.northeast.latitude);
                float zoom = MAX_ZOOM;
                // the world is 256 << zoom pixels wide; find the zoom at which the box fits
                if (spanX > 0 || spanY > 0) {
                    double zoomX = spanX > 0 ? Math.log(Math.max(1, usableWidth) / (spanX * 256)) / Math.log(2) : MAX_ZOOM;
                    double zoomY = spanY > 0 ? Math.log(Math.max(1, usableHeight) / (spanY * 256)) / Math.log(2) : MAX_ZOOM;
                    zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
                }
                return new CameraPosition(bounds.getCenter(), zoom, 0f, 0f);
            }
        });
    }
}
