/*
 * Shows a bottom-anchored dialog with a three-entry wheel and passes the chosen entry's text to
 * the optional callback. The constructor wires both buttons and fills the wheel. setItem and
 * getItem convert between entry text and wheel index. Use showDialog instead of plain show to get
 * the dim and width settings.
 */
package com.talrolia.common.dailog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.common.R
import com.talrolia.common.widget.wheel.IWheel
import com.talrolia.common.widget.wheel.WheelItem
import com.talrolia.common.widget.wheel.WheelItemView
import pers.victor.ext.click
import pers.victor.ext.getDp
import pers.victor.ext.inflate

class SexDialog(aty: Activity,  callback: ((String) -> Unit)?) : AlertDialog(aty, R.style.LoadingDialog) {
    private val view: View by lazy { inflate(R.layout.dialog_sex) }
    /**
     * Wheel index equals array index, so the confirm handler, getItem and setItem all read entries
     * through this array.
     */
    var sexs=arrayOf(WheelItem("\u4FDD\u5BC6"),WheelItem("\u7537"),WheelItem("\u5973"))
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            val sex = view.findViewById<WheelItemView>(R.id.wvSex)
            val index = sex.selectedIndex
            val s = sexs[index].showText()
            callback?.invoke(s)
            dismiss()
        }
        view.findViewById<WheelItemView>(R.id.wvSex).setItems(sexs as Array<IWheel>)
        window!!.setGravity(Gravity.BOTTOM)
        this.ownerActivity = aty
    }

    override fun dismiss() {
        // Dismissal is skipped when there is no owner activity or when it is already destroyed.
        if (ownerActivity != null) {
            if (!ownerActivity!!.isDestroyed)
                super.dismiss()

        }
    }

    fun getItem():String{
        return sexs[view.findViewById<WheelItemView>(R.id.wvSex).selectedIndex].showText()
    }

    fun setItem(sex:String){
        // The first entry whose text matches wins; with no match, the current selection stays.
        for ((index, s) in sexs.withIndex()) {
            if(s.showText()==sex){
                view.findViewById<WheelItemView>(R.id.wvSex).selectedIndex = index
                break
            }
        }

    }
    fun showDialog(){
        super.show()
        // Runs after super.show(): dims the background to 0.6 and sizes the window to 290 dp wide
        // by content height.
        val lp = window!!.attributes
        lp.dimAmount = 0.6f
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = 290.getDp()
        onWindowAttributesChanged(lp)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

    }
}
