package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for com.google.android.gms.maps.CameraUpdate: a camera move, worked out for the size
 * of the map it is applied to.
 */
public final class CameraUpdate {

    interface Move {
        CameraPosition apply(int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(int width, int height) {
        return move.apply(width, height);
    }
}
