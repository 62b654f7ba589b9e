/*
 * Stand-in for AMap 3D map's com.amap.api.maps.LocationSource, written for this app from its callers
 * (MainActivity, ActivityLocalShopLocation, ActivityMyLocation implement it and feed AMapLocation fixes
 * into the listener). Not the library's own code. The stand-in AMap calls activate when its my-location
 * layer is turned on and deactivate when it is turned off or the MapView is destroyed.
 *
 * The parameters carry no nullability annotations on purpose: the app implements them with nullable types.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
