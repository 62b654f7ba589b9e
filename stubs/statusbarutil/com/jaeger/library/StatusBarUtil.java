/*
 * Stand-in for StatusBarUtil (com.jaeger.library, 1.5.x), written for this app from its callers
 * (com.talrolia.common.base.BaseActivity). Not the library's own code. It offers only the two methods
 * the app calls, and does their work with the platform window API.
 */
package com.jaeger.library;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarUtil {

    /**
     * Views whose top margin already holds the status bar height. A plain View tag key would need an
     * application resource id, which a library stand-in does not have, so the mark is kept here
     * (weakly, so the views can still be collected).
     */
    private static final Map<View, Boolean> OFFSET_APPLIED =
            Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private StatusBarUtil() {
    }

    /**
     * Light status bar: dark icons and text (API 23+). If the bar is drawn in an opaque colour it is
     * made white so the dark icons stay readable; a transparent bar is left transparent.
     * Below API 23 the platform cannot draw dark status bar icons, so nothing changes.
     */
    public static void setLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Color.alpha(window.getStatusBarColor()) != 0) {
            window.setStatusBarColor(Color.WHITE);
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Transparent status bar with the content laid out beneath it (for screens whose top image runs
     * under the bar). When {@code needOffsetView} is given, its top margin grows by the status bar
     * height, once per view however often this is called.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decor = window.getDecorView();
                // Keeps flags already set, such as the light status bar from setLightMode.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                return; // no transparent status bar before API 19, so no offset is needed either
            }
        }
        if (needOffsetView != null) {
            addStatusBarOffset(activity, needOffsetView);
        }
    }

    private static void addStatusBarOffset(Activity activity, View view) {
        if (OFFSET_APPLIED.containsKey(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return; // not in a parent that takes margins (yet); leave it unmarked
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        mlp.topMargin += getStatusBarHeight(activity);
        view.setLayoutParams(mlp);
        OFFSET_APPLIED.put(view, Boolean.TRUE);
    }

    private static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int h = res.getDimensionPixelSize(id);
            if (h > 0) {
                return h;
            }
        }
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f, res.getDisplayMetrics()));
    }
}
