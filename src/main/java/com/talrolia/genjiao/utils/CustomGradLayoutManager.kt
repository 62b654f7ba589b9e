package com.talrolia.genjiao.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A GridLayoutManager that never scrolls vertically itself, for grids inside a NestedScrollView:
 * the outer view scrolls and the grid lays out all its cells.
 */
class CustomGradLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * Returning false means the grid takes no vertical drags and leaves them to the outer scroll
     * view.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
