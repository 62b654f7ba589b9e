/*
 * Shows a bottom-anchored dialog with two linked wheels: the first lists ItemModel entries and the
 * second lists the child items of the selected entry. setDatas fills the first wheel and loads the
 * first entry's children. Choosing on the first wheel swaps the second wheel's contents and resets
 * it to index 0. The confirm button passes both selections to the callback.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.dailog.model.ItemModel
import com.talrolia.common.widget.wheel.IWheel
import com.talrolia.common.widget.wheel.WheelView
import kotlinx.android.synthetic.main.dialog_tow_item.view.*
import pers.victor.ext.click
import pers.victor.ext.inflate

class TowLinkItemDialog(aty: Activity, callback: ((item: ItemModel, subItem: ItemModel) -> Unit)?) :
    AlertDialog(aty, R.style.LoadingDialog) {

    private val view: View by lazy {
        inflate(R.layout.dialog_tow_item)
    }

    /**
     * These lists mirror what the two wheels display, so each wheel's indices index into its list.
     */
    var items = ArrayList<ItemModel>()
    var subItems = ArrayList<ItemModel>()

    override fun dismiss() {
        if (ownerActivity != null && !ownerActivity.isDestroyed) super.dismiss()
    }

    fun setDatas(datas: ArrayList<ItemModel>) {
        items = datas;
        val itemWheel = datas.toTypedArray<IWheel>()
        view.wvItem1.setItems(itemWheel)
        if (itemWheel.isNotEmpty()) showSubItem(items[0])
    }

    /**
     * Finds entries by name with a linear search, and an unknown first name falls back to index 0.
     * The second wheel is reloaded from that entry before item2 is searched, so call this after
     * setDatas.
     */
    fun setShowItem(item: String, item2: String) {
        var out = 0
        for (e in items) {
            if (e.name == item) break
            out++
        }
        if (out >= items.size) out = 0
        view.wvItem1.selectedIndex = out

        if (items.isNotEmpty()) showSubItem(items[out])

        var out2 = 0
        for (e in subItems) {
            if (e.name == item2) break
            out2++
        }
        view.wvItem2.selectedIndex = out2
    }

    /**
     * Replaces subItems and the second wheel's contents but leaves its selection unchanged.
     */
    fun showSubItem(data: ItemModel) {
        val itemWheel = data.items.toTypedArray<IWheel>()
        subItems = data.items
        view.wvItem2.setItems(itemWheel)
    }


    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            // If the second wheel's index is outside subItems, the callback receives an empty
            // ItemModel.
            callback?.invoke(items[view.wvItem1.selectedIndex], subItems.getOrElse(view.wvItem2.selectedIndex) { ItemModel() })
            dismiss()
        }

        view.wvItem1.setOnSelectedListener(object : WheelView.OnSelectedListener {
            override fun onSelected(context: Context, selectedIndex: Int) {
                if (items.isNotEmpty()) {
                    showSubItem(items[selectedIndex])
                    // Resetting to 0 keeps the second selection inside the newly loaded list.
                    view.wvItem2.selectedIndex = 0
                }
            }
        })
        window.setGravity(Gravity.BOTTOM)
        ownerActivity
        ownerActivity = aty
    }
}
