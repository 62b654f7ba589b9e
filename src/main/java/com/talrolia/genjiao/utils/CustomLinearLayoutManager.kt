package com.talrolia.genjiao.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager that never scrolls vertically itself, for lists inside a NestedScrollView:
 * the outer view scrolls and the list lays out all its rows.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Returning false means the list takes no vertical drags and leaves them to the outer scroll
     * view.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
