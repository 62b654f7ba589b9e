/*
 * Shows a bottom sheet offering AMap (高德地图) or Baidu Maps (百度地图) for navigation and reports the
 * choice through the callback. Setting up the sheet in init binds the three buttons and pins the
 * window to the bottom at full width. Closing goes through the guarded dismiss, so the sheet is
 * only closed while its activity is alive. The callback still runs after a skipped dismiss.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * 导航地图选择弹框
 * The callback gets 1 for 高德地图 and 2 for 百度地图; 取消 closes without calling it.
 */
class SelectedMapDialog(aty: Activity, callback: ((type: Int) -> Unit)?) : AlertDialog(
    aty, R.style.LoadingDialog
) {
    private val view: View by lazy { inflate(R.layout.dialog_selected_map) }

    init {
        setView(view)
        view.findViewById<TextView>(R.id.tvGaode).click {
            dismiss()
            callback?.invoke(1)
        }
        view.findViewById<TextView>(R.id.tvBaidu).click {
            dismiss()
            callback?.invoke(2)
        }
        view.findViewById<TextView>(R.id.tvCancel).click { dismiss() }
        // A tap outside the sheet closes it the way 取消 does, and the callback is not called.
        setCanceledOnTouchOutside(true)
        // Sits at the bottom at full width, as tall as its content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
        // Set last in init so that dismiss can check the activity. Taps arrive only after show, so
        // by then it is always set.
        ownerActivity = aty
    }

    /**
     * When ownerActivity is null or already destroyed, dismiss is skipped and the window is left
     * as it is.
     */
    override fun dismiss() {
        if (ownerActivity?.isDestroyed == false) {
            super.dismiss()
        }
    }
}
