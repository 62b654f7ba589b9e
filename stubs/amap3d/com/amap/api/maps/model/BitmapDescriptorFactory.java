/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptorFactory, written for this app from
 * its callers (ActivityLocalShopLocation: fromBitmap(BitmapFactory.decodeResource(...))). Not the
 * library's own code.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A descriptor of the bitmap, or null when there is no bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
