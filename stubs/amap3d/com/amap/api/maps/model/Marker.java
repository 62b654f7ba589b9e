/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.Marker, written for this app from its callers
 * (AMap.addMarker's result; ActivityLocalShopLocation adds the store's marker). Not the library's own code.
 * A marker on the stand-in map: it keeps what its options said.
 */
package com.amap.api.maps.model;

public final class Marker {

    private LatLng position;
    private final boolean draggable;
    private final BitmapDescriptor icon;

    /** Made by the stand-in AMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
