package com.talrolia.common.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.talrolia.common.R

/**
 * Loading spinner: a ProgressBar on a small dark rounded square, shown by
 * BaseActivity.showLoadingDialog while a request runs.
 */
class LoadingDailog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    init {
        // Sizes come from this context's density, so the dialog needs nothing set up app-wide.
        val dp = context.resources.displayMetrics.density
        val box = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                setColor(0x99000000.toInt())
                cornerRadius = 8 * dp
            }
            val pad = (20 * dp).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context), FrameLayout.LayoutParams((40 * dp).toInt(), (40 * dp).toInt()))
        }
        setContentView(box)
    }
}
