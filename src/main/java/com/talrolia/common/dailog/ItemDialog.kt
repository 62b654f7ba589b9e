/*
 * Shows a single-wheel picker of ItemData entries anchored to the bottom of the screen and passes
 * the confirmed entry to an optional callback. showDialog fills the wheel from the internal list
 * and shows the dialog, and confirm reads that list at the wheel's selected index.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.widget.wheel.IWheel
import com.talrolia.common.widget.wheel.WheelItemView
import pers.victor.ext.click
import pers.victor.ext.inflate

class ItemDialog(aty:Activity,callback: ((data: ItemData) -> Unit)?) : AlertDialog(aty,R.style.LoadingDialog) {
     private val view: View by lazy { inflate(R.layout.dialog_item) }
     /**
      * Accumulates entries across showDialog calls; the wheel index is read against this list.
      */
     private val items = ArrayList<ItemData>()
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click{
            this.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click{
            // Fallback sent to the callback when no items were given.
            var data= ItemData("0","")
            if(items.size>0){
                data=items.get(view.findViewById<WheelItemView>(R.id.wvItem).selectedIndex)
            }
            callback?.invoke(data)
            this.dismiss()
        }
        window?.setGravity(Gravity.BOTTOM)
        ownerActivity
        ownerActivity=aty
    }
    /**
     * Skips dismissing when there is no owner activity or it is already destroyed.
     */
    override fun dismiss() {
        if(ownerActivity!=null&& !ownerActivity!!.isDestroyed)
            super.dismiss()
    }
    /**
     * Appends to any earlier items rather than replacing them, so passing the same list twice
     * shows each entry twice.
     */
    fun showDialog(items: ArrayList<ItemData>){
        this.items.addAll(items.toList())
        view.findViewById<WheelItemView>(R.id.wvItem).setItems(this.items.toTypedArray<IWheel>())
        super.show()
    }

}
