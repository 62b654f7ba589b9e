/*
 * Shows a bottom-anchored, full-width sheet of three text options and passes the chosen code to
 * the optional callback before closing.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate

class SelectedPublicDialog(aty: Activity, callback: ((Int) -> Unit)?) : AlertDialog(aty, R.style.MyDialog) {


    private val view by lazy { inflate(R.layout.dialog_selected_public) }

    init {

        setView(view)
        // Each option reports its code before dismissing: 1 here, 2 next, 0 for cancel. With a
        // null callback it only closes.
        view.findViewById<TextView>(R.id.tvht).click {
            callback?.invoke(1)
            this@SelectedPublicDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvhlmc).click {
            callback?.invoke(2)
            this@SelectedPublicDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tvCancle).click {
            callback?.invoke(0)
            this@SelectedPublicDialog.dismiss()
        }
        window.setGravity(Gravity.BOTTOM)
        // Zeroing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        ownerActivity = aty
    }

    override fun dismiss() {
        // Closes only when an owner activity is set and not destroyed; otherwise the call does
        // nothing.
        ownerActivity?.let {
            if (ownerActivity != null && !it.isDestroyed ) {
                super.dismiss()
            }
        }
    }
}
