package com.talrolia.genjiao.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Keeps a screen's root view above the soft keyboard when the window does not resize for it (a
 * translucent status bar, or adjustPan): on every layout the window's visible frame is measured,
 * and while the keyboard covers more than a quarter of the window the view is cut to end at the
 * frame's bottom; once the keyboard hides, the view gets its own height back.
 */
class AndroidBugSpcWorkaround private constructor(private val view: View) {

    companion object {
        fun assistActivity(view: View) {
            // No reference is kept. The instance stays alive through the layout listener it
            // registers.
            AndroidBugSpcWorkaround(view)
        }
    }

    /** The height the layout gave the view, restored when the keyboard hides. */
    private val originalHeight: Int = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT

    /** The visible frame's bottom at the last resize, so unchanged layouts do nothing. */
    private var visibleBottomPrevious = 0

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeView() }
    }

    private fun possiblyResizeView() {
        // A view without layout params has no height to set yet. The check runs again on the next
        // layout.
        val layoutParams = view.layoutParams ?: return
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        val visibleBottom = r.bottom
        // A bottom of 0 or less means the frame is not measured yet. An unchanged bottom needs no
        // work.
        if (visibleBottom <= 0 || visibleBottom == visibleBottomPrevious) {
            return
        }
        visibleBottomPrevious = visibleBottom
        val windowHeight = view.rootView.height
        val keyboardHeight = windowHeight - visibleBottom
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Example: with a window 1920 tall, a frame bottom of 1200 and the view's top at 72, the
        // keyboard is 720 (more than 480), so the view becomes 1128 tall.
        val heightAboveKeyboard = visibleBottom - location[1]
        // 键盘弹出: the view ends where the keyboard starts. 键盘收起: its own height again.
        val height = if (keyboardHeight > windowHeight / 4 && heightAboveKeyboard > 0) {
            heightAboveKeyboard
        } else {
            originalHeight
        }
        // Requesting a layout only on change keeps this listener from looping on the layout it
        // causes.
        if (layoutParams.height != height) {
            layoutParams.height = height
            view.requestLayout()
        }
    }
}
