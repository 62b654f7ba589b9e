package com.talrolia.common.utils

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Light status bar: dark icons and text over a light bar.
 * Types: 0 = not possible here, 3 = Android 6.0 (API 23) and up, through the system UI flag.
 */
object StatusBarUtil {

    /**
     * Turns light mode on where the system allows it and returns the type that worked.
     */
    fun StatusBarLightMode(activity: Activity): Int {
        var result = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, 3)
            result = 3
        }
        return result
    }

    /**
     * Turns light mode on by the given type; any type but 3 leaves the bar as it is.
     */
    fun StatusBarLightMode(activity: Activity, type: Int) {
        if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
