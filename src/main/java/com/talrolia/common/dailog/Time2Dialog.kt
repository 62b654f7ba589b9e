/*
 * Shows a bottom-anchored dialog with an hour wheel and a minute wheel in five-minute steps, and
 * sends the picked time to the optional callback as an "HH:MM" string. The wheels start at 08:30,
 * and setTime moves them to a given time. Cancelling and confirming both dismiss the dialog.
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
import com.talrolia.common.widget.wheel.WheelItemView
import pers.victor.ext.click
import pers.victor.ext.inflate

class Time2Dialog(aty: Activity,  callback: ((String) -> Unit)?) : AlertDialog(aty, R.style.LoadingDialog) {
    private val view: View by lazy { inflate(R.layout.dialog_time2) }
var time1:Array<WheelItem?> = arrayOfNulls(24)
var time2:Array<WheelItem?> = arrayOfNulls(12)
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            // Joins the two selected entries' texts with a colon; for example, indexes 14 and 7
            // give "14:35".
            callback?.invoke(time1[view.findViewById<WheelItemView>(R.id.wv1).selectedIndex]?.showText()+":"+
                    time2[view.findViewById<WheelItemView>(R.id.wv2).selectedIndex]?.showText())
            dismiss()
        }
        // Hours 0 to 23 become "00" to "23". Minute index i holds i*5, zero-padded, so the 12
        // entries run from "00" to "55".
        for (index in 0..23) {
            time1[index]=WheelItem(String.format("%02d",index))

        }
        for (index in 0..11) {
            time2[index]=WheelItem(String.format("%02d",index*5))

        }
        view.findViewById<WheelItemView>(R.id.wv1).setItems(time1 as Array<IWheel>)
        view.findViewById<WheelItemView>(R.id.wv2).setItems(time2 as Array<IWheel>)
        // Index 8 is hour 08 and index 6 is minute 30.
        view.findViewById<WheelItemView>(R.id.wv1).selectedIndex=8
        view.findViewById<WheelItemView>(R.id.wv2).selectedIndex=6
        window!!.setGravity(Gravity.BOTTOM)
        this.ownerActivity = aty
    }
    fun setTime(time1:String){
        var split = time1.split(":")
        // Input without exactly one colon is ignored. The minute is divided by 5 to get its index,
        // so "09:37" selects 09:35, and non-numeric parts make toInt throw.
        if(split.size==2){
            view.findViewById<WheelItemView>(R.id.wv1).selectedIndex=split[0].toInt()
            view.findViewById<WheelItemView>(R.id.wv2).selectedIndex=split[1].toInt()/5
        }
    }
    override fun dismiss() {
        if (ownerActivity != null) {
            if (!ownerActivity!!.isDestroyed)
                super.dismiss()

        }
    }
}
