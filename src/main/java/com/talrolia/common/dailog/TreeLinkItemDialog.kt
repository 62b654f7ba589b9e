/*
 * A bottom-anchored dialog with three linked wheels for picking a path through a three-level
 * ItemModel tree, where each wheel lists the items (children) of the entry chosen on the wheel
 * above. setDatas fills the first wheel, then cascades through showCity and showArea, which
 * replace items2 and items3 and reload the lower wheels. The selection listeners repeat that
 * cascade whenever the user scrolls. Confirm passes the three chosen models to the callback and
 * dismisses. Confirm reads items1 by the first wheel's index, so setDatas must first supply a
 * non-empty list.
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
import com.talrolia.common.widget.wheel.WheelItemView
import com.talrolia.common.widget.wheel.WheelView
import pers.victor.ext.click
import pers.victor.ext.inflate

class TreeLinkItemDialog(aty: Activity, callback: ((p1: ItemModel, p2: ItemModel, p3: ItemModel) -> Unit)?) : AlertDialog(aty, R.style.LoadingDialog) {
    /**
     * Lazy inflation means setView in init and every later findViewById work on one shared
     * inflated layout.
     */
    private val view: View by lazy { inflate(R.layout.dialog_three_item) }
    var items1 = arrayListOf<ItemModel>()
    var items2 = arrayListOf<ItemModel>()
    var items3 = arrayListOf<ItemModel>()
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            // The first level uses plain get, with no fallback entry like the two levels below it.
            val o1 = items1.get(view.findViewById<WheelItemView>(R.id.wvItem1).selectedIndex)
            // A level with no children gives an empty entry (ItemModel's "无") instead of throwing.
            val o2 = items2.getOrElse(view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex) { ItemModel() }
            val o3 = items3.getOrElse(view.findViewById<WheelItemView>(R.id.wvItem3).selectedIndex) { ItemModel() }
            callback?.let { it(o1,o2,o3) }
            dismiss()
        }
        // showCity replaces items2 before the second wheel is reset to 0. For example, if the old
        // province had 5 cities with index 3 selected and the new one has 2, the wheel would
        // otherwise point past the new list.
        view.findViewById<WheelItemView>(R.id.wvItem1).setOnSelectedListener(object :WheelView.OnSelectedListener{
            override fun onSelected(context: Context, selectedIndex: Int) {
                if (items1.size > 0) {
                    val o = items1.get(selectedIndex)
                    showCity(o)
                    view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex = 0
                }
                // This step reads items2 at the index just reset to 0, so the third wheel shows
                // that first city's areas; it is skipped when the new province has no cities.
                if (items2.size > 0) {
                    val o = items2.get(view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex)
                    showArea(o)
                    view.findViewById<WheelItemView>(R.id.wvItem3).selectedIndex = 0
                }
            }
        })
        view.findViewById<WheelItemView>(R.id.wvItem2).setOnSelectedListener(object :WheelView.OnSelectedListener{
            override fun onSelected(context: Context, selectedIndex: Int) {
                if (items2.size > 0) {
                    val o = items2.get(selectedIndex)
                    showArea(o)
                    view.findViewById<WheelItemView>(R.id.wvItem3).selectedIndex = 0
                }
            }
        })
        window.setGravity(Gravity.BOTTOM)
        // dismiss checks this activity's isDestroyed.
        ownerActivity = aty
    }

    /**
     * Both buttons go through this override, so nothing happens if the owner activity is null or
     * already destroyed.
     */
    override fun dismiss() {
        ownerActivity?.apply {
            if (!isDestroyed) {
                super.dismiss()
            }
        }
    }

    /**
     * The wheels keep their current indexes here; only the lists are replaced.
     */
    fun setDatas(datas: ArrayList<ItemModel>) {
        items1 = datas
        view.findViewById<WheelItemView>(R.id.wvItem1).setItems(Array(items1.size, { items1.get(it) as IWheel }))
        if (items1.size > 0) {
            val o = items1.get(view.findViewById<WheelItemView>(R.id.wvItem1).selectedIndex)
            showCity(o)
        }
        // items2 is the list showCity just set for the selected province.
        if (items2.size > 0) {
            val o = items2.get(view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex)
            showArea(o)
        }
    }

    /**
     * An empty string keeps that level at index 0, as does a province or city name that is not
     * found in its list.
     */
    fun setShowItem(province: String, city: String, area: String) {
        var provinceIndex = 0
        var cityIndex = 0
        var areaIndex = 0
        if (province != "") {
            for (i in items1) {
                if (i.name == province) {
                    break
                } else {
                    provinceIndex += 1
                }
            }
            // The loop counts entries before the first name match, so a missing name leaves the
            // count at size: with 3 provinces and no match it reaches 3 and falls back to 0.
            if (provinceIndex >= items1.size) provinceIndex = 0
            view.findViewById<WheelItemView>(R.id.wvItem1).selectedIndex = provinceIndex
        }

        // This uses provinceIndex, which stays 0 when province is empty, whatever the first wheel
        // currently shows.
        if (items1.size > 0) {
            val o = items1[provinceIndex]
            showCity(o)
        }

        if (city != "") {
            for (i in items2) {
                if (i.name == city) {
                    break
                } else {
                    cityIndex += 1
                }
            }
        }

        // Unlike the province step, this reset and wheel update also run when city is empty,
        // moving the second wheel to 0.
        if (cityIndex >= items2.size) cityIndex = 0
        view.findViewById<WheelItemView>(R.id.wvItem2).selectedIndex = cityIndex

        if (items2.size > 0) {
            val o = items2[cityIndex]
            showArea(o)
        }

        if (area != "") {
            for (i in items3) {
                if (i.name == area) {
                    break
                } else {
                    areaIndex += 1
                }
            }
            view.findViewById<WheelItemView>(R.id.wvItem3).selectedIndex = areaIndex
        }
    }

    /**
     * The wheel's current index is not changed here; callers reset it when the list changes.
     */
    fun showCity(data: ItemModel) {
        val wheels = Array(data.items.size, { data.items[it] as IWheel })
        items2 = data.items
        view.findViewById<WheelItemView>(R.id.wvItem2).setItems(wheels)
    }

    fun showArea(data: ItemModel) {
        val wheels = Array(data.items.size, { data.items[it] as IWheel })
        items3 = data.items
        view.findViewById<WheelItemView>(R.id.wvItem3).setItems(wheels)
    }
}
