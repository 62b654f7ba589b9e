/*
 * A payment picker built on BaseDialog with two option rows and an OK button. Tapping a row swaps
 * the icon_39 and icon_40 images between the two rows and stores 1 or 2 in payTeype. OK passes
 * payTeype to the callback and then dismisses.
 */
package com.talrolia.genjiao.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrolia.genjiao.R

/**
 * 支付选择弹框
 */
class SelectedPayDialog(content: Context, var callback: ((Int) -> Unit)?) :
    BaseDialog(content, R.style.AlertDialogStyle) {
    /**
     * Starts at 1, which matches initWidgets giving the first row icon_39.
     */
    var payTeype = 1
    override fun bindLayout(): Int {
        return R.layout.dialog_selected_pay
    }


    override fun initWidgets() {

        // Tapping outside closes the dialog without invoking the callback.
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.mipmap.icon_39)
        findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.icon_40)

    }

    override fun setListener() {
        // Only these three views have branches in onWidgetsClick, and any other id matches no
        // branch and does nothing.
        click(findViewById<LinearLayout>(R.id.llWxPay))
        click(findViewById<LinearLayout>(R.id.llAlipay))
        click(findViewById<Button>(R.id.btnOk))

    }

    fun setAmount(amount:String){
        findViewById<TextView>(R.id.etAmount).text = amount
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnOk -> {
                callback?.invoke(payTeype)
                dismiss()
            }
            R.id.llWxPay -> {
                findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.mipmap.icon_39)
                findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.icon_40)
                payTeype = 1
            }
            R.id.llAlipay -> {
                findViewById<ImageView>(R.id.ivWxPay).setImageResource(R.mipmap.icon_40)
                findViewById<ImageView>(R.id.ivAlipay).setImageResource(R.mipmap.icon_39)
                payTeype = 2
            }

        }


    }
}
