/*
 * Stand-in for AMap 3D map's com.amap.api.maps.CameraUpdate, written for this app from its callers
 * (ActivityLocalShopLocation, ActivityMyLocation pass CameraUpdateFactory results to AMap.moveCamera).
 * Not the library's own code. A move: a new centre, a new zoom, or both (null / NaN leave that part).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
