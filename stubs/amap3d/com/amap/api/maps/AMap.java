/*
 * Stand-in for AMap 3D map's com.amap.api.maps.AMap, written for this app from its callers
 * (ActivityLocalShopLocation, ActivityMyLocation; MainActivity only declares one). Not the library's own
 * code. It draws nothing; it keeps the map's state: the markers added, the camera (centre and zoom) after
 * each moveCamera, the my-location layer and the last location fed in.
 *
 * Turning the my-location layer on calls locationSource.activate(listener); a fix given to that listener
 * becomes getMyLocation() and is passed to the OnMyLocationChangeListener. Turning the layer off, changing
 * the source while it is on, or destroying the MapView calls deactivate(). getCameraPosition(),
 * getMapScreenMarkers(), getMyLocation() and getMyLocationStyle() are there so tests can read that state.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {

    /** Locate once and move the camera there (the only my-location type the app names). */
    public static final int LOCATION_TYPE_LOCATE = 1;

    /** Where a fresh map looks: the centre of Beijing, zoom 10. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.90923, 116.397428);
    private static final float DEFAULT_ZOOM = 10f;

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng cameraTarget = DEFAULT_TARGET;
    private float cameraZoom = DEFAULT_ZOOM;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private Location myLocation;
    /** The listener given to the active source; replaced on each activation so old ones go quiet. */
    private LocationSource.OnLocationChangedListener activeListener;

    AMap() {
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.max(3f, Math.min(20f, update.zoom));
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far, in order. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker ever added, on screen or not; the real AMap lists only the markers in the
        // visible area.
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public void setLocationSource(LocationSource source) {
        if (source == locationSource) {
            return;
        }
        if (myLocationEnabled) {
            stopLocationSource();
        }
        locationSource = source;
        if (myLocationEnabled) {
            startLocationSource();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationSource();
        } else {
            stopLocationSource();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        // Only stored and never read, so the type changes nothing here. In AMap, it sets how the
        // map follows the fix.
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    /** The last fix the location source gave, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** Called by MapView.onDestroy: the location source is let go. */
    void destroy() {
        if (myLocationEnabled) {
            stopLocationSource();
        }
        myLocationEnabled = false;
        onMyLocationChangeListener = null;
    }

    private void startLocationSource() {
        if (locationSource == null) {
            return;
        }
        final LocationSource.OnLocationChangedListener listener = new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (activeListener == this && location != null) {
                    myLocation = location;
                    if (onMyLocationChangeListener != null) {
                        onMyLocationChangeListener.onMyLocationChange(location);
                    }
                }
            }
        };
        activeListener = listener;
        locationSource.activate(listener);
    }

    private void stopLocationSource() {
        activeListener = null;
        if (locationSource != null) {
            locationSource.deactivate();
        }
    }
}
