/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptor, written for this app from its
 * callers (ActivityLocalShopLocation gives a marker an icon). Not the library's own code. Holds the bitmap.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
