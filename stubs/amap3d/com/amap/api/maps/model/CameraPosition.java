/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.CameraPosition, written for this app. The app itself
 * never reads the camera; the stand-in AMap.getCameraPosition() returns one so tests can see where
 * moveCamera left it. Not the library's own code.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
