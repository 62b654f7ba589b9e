/*
 * Collects one line of text and passes it to the optional callback, while the left button only
 * closes. Use showDialog, not show, so that the size, dim and keyboard settings are applied.
 */
package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.dp
import pers.victor.ext.inflate
import pers.victor.ext.toast

class SellPetDialog(aty: Activity,callback: ((String) -> Unit)?): AlertDialog(aty, R.style.LoadingDialog){

    private val view by lazy { inflate(R.layout.dialog_sellpet) }
    init {
        setView(view)
        view.findViewById<TextView>(R.id.tv_common_left).click {
            this@SellPetDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_common_right).click {
            // An exactly empty field shows a toast and keeps the dialog open. Any other text,
            // spaces included, is passed on and closes it.
            if (view.findViewById<EditText>(R.id.etContent).text.toString() != ""){
                callback?.invoke(view.findViewById<EditText>(R.id.etContent).text.toString())
                this@SellPetDialog.dismiss()
            }else{
                toast("请输入物流信息")
            }
        }
        ownerActivity
        ownerActivity = aty
    }

    override fun dismiss() {
        ownerActivity?.let {
            if (ownerActivity != null && !it.isDestroyed ) {
                super.dismiss()
            }
        }
    }

    fun showDialog(){
        // The window attributes are changed only after show, then pushed with
        // onWindowAttributesChanged.
        super.show()
        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.dimAmount = 0.6f // 黑暗度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = 290.dp
        onWindowAttributesChanged(lp)
        // AlertDialog can block the soft keyboard for custom views; clearing this flag lets the
        // EditText take input.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
