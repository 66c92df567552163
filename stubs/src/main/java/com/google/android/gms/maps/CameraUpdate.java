package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** STAND-IN for play-services-maps (not served): a camera move. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
