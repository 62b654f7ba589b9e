/*
 * Shows a bottom-anchored dialog whose four wheels pick two hour:minute pairs: hours 0–23 on
 * wv1/wv3 and minutes in steps of 5 on wv2/wv4. The confirm button looks up each wheel's
 * selectedIndex in its WheelItem array and passes two joined strings to the callback. setTime
 * moves the wheels afterwards.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.widget.wheel.IWheel
import com.talrolia.common.widget.wheel.WheelItem
import kotlinx.android.synthetic.main.dialog_time.view.*
import pers.victor.ext.click
import pers.victor.ext.inflate

class TimeDialog(aty: Activity, callback: ((time1: String, time2: String) -> Unit)?) :
    AlertDialog(aty, R.style.LoadingDialog) {

    private val view: View by lazy {
        inflate(R.layout.dialog_time)
    }
    /**
     * Each array is sized to match its fill loop below, so a wheel's selectedIndex is also an
     * index into its array.
     */
    var time1 = arrayOfNulls<WheelItem>(24)
    var time2 = arrayOfNulls<WheelItem>(12)

    var time3 = arrayOfNulls<WheelItem>(24)
    var time4 = arrayOfNulls<WheelItem>(12)

    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            // On the minute wheels, index 6 maps to the item built from 6 * 5 = 30.
            callback?.invoke(
                "${time1[view.wv1.selectedIndex]?.showText()}:${time2[view.wv2.selectedIndex]?.showText()}",
                "${time3[view.wv3.selectedIndex]?.showText()}:${time4[view.wv4.selectedIndex]?.showText()}"
            )
            dismiss()
        }

        for (i in 0..23) {
            time1[i] = WheelItem(String.format("", i))
            time3[i] = WheelItem(String.format("", i))
        }
        // minute wheels step in 5-minute increments
        for (i in 0..11) {
            time2[i] = WheelItem(String.format("", i * 5))
            time4[i] = WheelItem(String.format("", i * 5))
        }
        view.wv1.setItems(time1 as Array<IWheel>)
        view.wv2.setItems(time2 as Array<IWheel>)

        view.wv3.setItems(time3 as Array<IWheel>)
        view.wv4.setItems(time4 as Array<IWheel>)

        // Default selections: hour index 8 with minute index 6 for the first pair, and hour index
        // 18 with minute index 0 for the second.
        view.wv1.selectedIndex = 8
        view.wv2.selectedIndex = 6

        view.wv3.selectedIndex = 18
        view.wv4.selectedIndex = 0
        window.setGravity(Gravity.BOTTOM)
        ownerActivity = aty
    }


    /**
     * Skips dismissal while ownerActivity is null or destroyed; ownerActivity is set only at the
     * end of init.
     */
    override fun dismiss() {
        if (ownerActivity != null && !ownerActivity.isDestroyed) super.dismiss()
    }

    /**
     * Each string is used only when it splits into exactly two parts, and the minute is divided by
     * 5 to get its wheel index, so "45" and "47" both select index 9.
     */
    fun setTime(time1: String, time2: String) {
        val list = time1.split(*charArrayOf())
        if (list.size == 2) {
            view.wv1.selectedIndex = list[0].toInt()
            view.wv2.selectedIndex = list[1].toInt() / 5
        }

        val list1 = time2.split(*charArrayOf())
        if (list1.size == 2) {
            view.wv3.selectedIndex = list1[0].toInt()
            view.wv4.selectedIndex = list1[1].toInt() / 5
        }
    }

    fun setDate(date: String) {
        val list = date.split(*charArrayOf())
        if (list.size == 3) {
            val year = list[0].toInt()
            val month = list[1].toInt()
            val day = list[2].toInt()
            // Each date part becomes an offset index, so month 3 selects index 2.
            view.wv1.selectedIndex = year - 1970
            view.wv2.selectedIndex = month - 1
            view.wv3.selectedIndex = day - 1

        }
    }
}
