package com.talrolia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * GridView that measures every row, so it can sit inside a ScrollView without scrolling itself.
 */
class SrtGridView : GridView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest size a MeasureSpec holds: GridView then lays out all rows at full height.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
