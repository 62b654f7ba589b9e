/*
 * Stand-in for AMap 3D map's com.amap.api.maps.CameraUpdateFactory, written for this app from its callers
 * (ActivityLocalShopLocation, ActivityMyLocation: zoomTo(12f), changeLatLng(latLng)). Not the library's
 * own code.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Keeps the centre, sets the zoom level. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /** Keeps the zoom, moves the centre. */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
