package com.talrolia.genjiao.utils

import android.app.Activity
import android.view.ViewGroup

/**
 * The known fix for Android issue 5497: adjustResize does nothing in a full-screen window or under
 * a translucent status bar, so the soft keyboard covers the lower part of the page. The activity's
 * own layout (the content view's child) is resized to the visible part of the window while the
 * keyboard shows, by the same rule AndroidBugSpcWorkaround applies to a given view.
 */
object AndroidBug5497Workaround {

    fun assistActivity(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // If this is called before setContentView, or the content view is empty, there is no
        // layout to resize, so nothing is registered.
        if (content == null || content.childCount == 0) {
            return
        }
        AndroidBugSpcWorkaround.assistActivity(content.getChildAt(0))
    }
}
