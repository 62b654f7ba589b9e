/*
 * Shows a small two-row popup menu and reports the tapped row through callback. The init block
 * inflates the layout, makes the window focusable and closable by an outside touch, sizes it, and
 * wires each row to send its code and then close the window. setFunTitle can relabel tvTem at any
 * time after construction.
 */
package com.talrolia.shop.pop

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.dp2px
import pers.victor.ext.inflate

class SellFavorsPopWindow(context: Context,var callback: ((Int) -> Unit)?) : PopupWindow(context), View.OnClickListener {

    private val llKf:LinearLayout
    private val tvTem:TextView
    private val llMsg:LinearLayout

    private val view: View

    lateinit var context: Context
    var width2=-2
    var height2=-2

    init {
        view = inflate(R.layout.pop_sellfavors_mov)

        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        contentView = view

        width=120.dp2px()
        // height2 is already -2 here because its initializer runs before init, so changing height2
        // later does not resize the window.
        height=height2

        llKf=view.findViewById(R.id.llKf)
        tvTem=view.findViewById(R.id.tvTem)
        llKf.click {
            // Codes: 1 for llKf, 2 for llMsg; the callback runs before dismiss.
            callback?.invoke(1)
            dismiss()
        }
        llMsg=view.findViewById(R.id.llMsg)
        llMsg.click {
            callback?.invoke(2)
            dismiss()
        }

        this.context = context
        this.callback = callback
    }

    fun setFunTitle(title:String){
        tvTem.setText(title)
    }

    override fun onClick(view: View) {

    }

}
