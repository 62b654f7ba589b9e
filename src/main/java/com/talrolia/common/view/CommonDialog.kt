/*
 * Builds a confirmation dialog from a title and a message, with a left button that only closes it
 * and a right button that runs the optional callback and then closes it; callers open it through
 * showDialog, which sizes and dims the window.
 */
package com.talrolia.common.view

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import pers.victor.ext.click
import pers.victor.ext.dp
import pers.victor.ext.inflate

class CommonDialog(
        title: String,
        info: String,
        aty: Activity,
        callback: (() -> Unit)?
) : AlertDialog(aty, R.style.LoadingDialog) {
    private val view: View by lazy { inflate(R.layout.dialog_common) }

    init {
        setView(view)

        view.findViewById<TextView>(R.id.common_title).text = title
        view.findViewById<TextView>(R.id.common_info).text = info
        view.findViewById<TextView>(R.id.tv_common_left).click { dismiss() }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            callback?.invoke()
            dismiss()
        }
        ownerActivity = aty
    }

    override fun dismiss() {
        // Closes only while the owner activity exists and is not destroyed; a null owner also
        // skips the close, but the constructor always sets one.
        if (ownerActivity?.isDestroyed == false) {
            super.dismiss()
        }
    }

    fun showDialog() {
        // Window size and dim are set after show() and then pushed through
        // onWindowAttributesChanged.
        super.show()
        val attributes = window.attributes.apply {
            //dimAmount -> [0, 1]参数控制弹框背景灰色程度。
            dimAmount = 0.6F
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = 290.dp
        }
        onWindowAttributesChanged(attributes)
        //允许弹框内的输入框弹出软键盘。
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
