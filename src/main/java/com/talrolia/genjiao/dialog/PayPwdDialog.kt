package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.dp
import pers.victor.ext.inflate
import pers.victor.ext.toast

/**
 * 支付密码弹框
 * Asks for the 6-digit payment password before a wallet payment or a withdrawal. OK hands the
 * password to the callback only when all six digits are in; Cancel just closes.
 */
class PayPwdDialog(aty: Activity, callback: ((pwd: String) -> Unit)?) : AlertDialog(
    aty, R.style.LoadingDialog
) {
    private val view: View by lazy { inflate(R.layout.dialog_pay_pwd) }

    init {
        setView(view)
        val etPayPwd = view.findViewById<EditText>(R.id.etPayPwd)
        view.findViewById<TextView>(R.id.tvCancel).click { dismiss() }
        view.findViewById<TextView>(R.id.tvOk).click {
            val pwd = etPayPwd.text.toString().trim()
            if (pwd.length < 6) {
                toast("请输入6位支付密码")
                return@click
            }
            // Closed before the callback, which goes on to place the order and shows its own
            // loading dialog.
            dismiss()
            callback?.invoke(pwd)
        }
        ownerActivity = aty
    }

    override fun dismiss() {
        // Skips dismissing once the owner activity is destroyed, so a late tap does not touch a
        // dead window.
        if (ownerActivity?.isDestroyed == false) {
            super.dismiss()
        }
    }

    override fun show() {
        // The window is sized after show, when it has been set up.
        super.show()
        window?.let {
            val attributes = it.attributes
            attributes.dimAmount = 0.6F
            attributes.width = 290.dp
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            onWindowAttributesChanged(attributes)
            //允许弹框内的输入框弹出软键盘。
            it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }
}
