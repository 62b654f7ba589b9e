/*
 * Shows a small three-row popup menu and reports the tapped row through callback. Setup matches
 * SellFavorsPopWindow: it inflates the layout, makes the window focusable and closable by an
 * outside touch, and wires each row to send a code and then close the window.
 */
package com.talrolia.shop.pop

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.dp2px
import pers.victor.ext.inflate

class ShopMoePopWindow(context: Context, var callback: ((Int) -> Unit)?) : PopupWindow(context), View.OnClickListener {

    private val llIndex:LinearLayout
    private val llKf:LinearLayout
    private val llMsg:LinearLayout

    private val view: View

    lateinit var context: Context
    var width2=-2
    var height2=-2

    init {
        view = inflate(R.layout.pop_shop_mov)

        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        contentView = view

        width=120.dp2px()
        // height2 still holds its initial -2 here; later assignments to height2 have no effect on
        // the window.
        height=height2

        llIndex=view.findViewById(R.id.llIndex)
        llIndex.click {
            // Codes: 1 for llIndex, 2 for llKf, 3 for llMsg; llKf sends 2 here but 1 in
            // SellFavorsPopWindow.
            callback?.invoke(1)
            dismiss()
        }
        llKf=view.findViewById(R.id.llKf)
        llKf.click {
            callback?.invoke(2)
            dismiss()
        }
        llMsg=view.findViewById(R.id.llMsg)
        llMsg.click {
            callback?.invoke(3)
            dismiss()
        }

        this.context = context
        this.callback = callback
    }

    override fun onClick(view: View) {

    }

}
