/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.MyLocationStyle, written for this app from its
 * callers (ActivityLocalShopLocation, ActivityMyLocation: interval(2000), myLocationType(4),
 * showMyLocation(...)). Not the library's own code. The stand-in map draws no location dot, so the style
 * is only kept.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private long interval = 1000;
    private int myLocationType = 1;
    private boolean showMyLocation = true;

    /** Milliseconds between fixes in continuous location modes. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
