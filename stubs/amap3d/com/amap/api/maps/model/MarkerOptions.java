/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.MarkerOptions, written for this app from its callers
 * (ActivityLocalShopLocation builds one for the store; MapUtil reads getPosition()). Not the library's own
 * code. Fluent setters returning this, as the library's are.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
