/*
 * Stand-in for AMap 3D map's com.amap.api.maps.MapView, written for this app from its callers
 * (ActivityLocalShopLocation, ActivityMyLocation; the layouts hold it as mvMap). Not the library's own
 * code. The real map renders through the vendor's native library, which cannot run here: this is a plain
 * view with a light background, holding one stand-in AMap that keeps the map's state.
 * The lifecycle calls the app forwards are accepted; onDestroy lets the map's location source go.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing here; in the real MapView these lifecycle calls drive the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }
}
