/*
 * Shows a bottom-anchored, full-width payment picker with three option rows and reports the choice
 * through the callback. Tapping a row stores 1, 2 or 3 in viewFlag and sets that row's image to
 * icon_194 and the other two to icon_192; setSelectedItem does the same from code. OK passes
 * viewFlag to the callback and Cancel passes 0, then both call dismiss, which only closes the
 * dialog while the owner activity is still alive.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 * 订单支付选择弹框
 */
class SelectedOrderPayDialog (aty:Activity, callback: ((Int) -> Unit)?) : AlertDialog(
    aty, R.style.MyDialog){
    /**
     * Inflated on first use, which is the setView call in init; every findViewById below searches
     * this tree.
     */
    private val view: View by lazy {
        inflate(R.layout.dialog_selected_order_pay)
    }
    /**
     * The current choice, from 1 to 3, read by OK. It starts at 1, so confirming without tapping a
     * row reports the first row.
     */
    var viewFlag = 1
    init {
        setView(view)
        // Each row handler repaints all three images, not just two, so exactly one shows icon_194
        // whatever was selected before.
        view.findViewById<LinearLayout>(R.id.llQb).click {
            viewFlag = 1
            view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_194)
            view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_192)
            view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_192)
        }
        view.findViewById<LinearLayout>(R.id.llWxPay).click {
            view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_192)
            view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_194)
            view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_192)

            viewFlag = 2
        }
        view.findViewById<LinearLayout>(R.id.llAlipay).click {
            view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_192)
            view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_192)
            view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_194)
            viewFlag = 3

        }

        // Cancel reports 0, a value no row uses, so the caller can tell it apart from a choice.
        view.findViewById<TextView>(com.talrolia.genjiao.R.id.tvCale).click {
            callback?.invoke(0)
            dismiss()
        }
        // The callback runs before dismiss, so it still fires when dismiss skips closing.
        view.findViewById<TextView>(com.talrolia.genjiao.R.id.tvOk).click {
            callback?.invoke(viewFlag)
            dismiss()
        }
        // Zero decor padding plus MATCH_PARENT width makes the dialog span the screen edge to edge
        // along the bottom.
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        // Recorded so dismiss can check whether this activity has been destroyed.
        ownerActivity = aty
    }

    /**
     * Swaps the icons and sets viewFlag, so OK reports this option until another is tapped.
     * Values other than 1 to 3 do nothing.
     */
    fun setSelectedItem(action:Int){
        if (action in 1..3) viewFlag = action
        when(action){
            1->{
                view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_194)
                view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_192)
                view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_192)
            }
            2->{
                view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_192)
                view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_194)
                view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_192)
            }
            3->{
                view.findViewById<ImageView>(R.id.ivQb).setImageResource(R.drawable.icon_192)
                view.findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.drawable.icon_192)
                view.findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.drawable.icon_194)
            }

        }
    }

    /**
     * Skips super.dismiss when there is no owner or it is destroyed, for example after the
     * activity finished while the dialog was showing.
     */
    override fun dismiss() {
        if (ownerActivity != null && !ownerActivity!!.isDestroyed) {
            super.dismiss()
        }

    }

    fun showDialog() {
        super.show()
    }
}
