package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** STAND-IN for play-services-maps (not served). */
public final class CameraUpdateFactory {
    /**
     * Works without map initialization, unlike play-services-maps, which throws.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
