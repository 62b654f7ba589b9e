/*
 * Bottom-anchored share dialog that reports the chosen target to the callback as an integer code
 * and then closes. The codes are 1 for WeChat, 2 for WeChat Moments, 3 for QQ, 4 for QQ Zone and 0
 * for cancel. The lazily inflated layout is attached and wired in init, which also stretches the
 * window to full width. Closing is skipped once the owning activity has been destroyed.
 */
package com.talrolia.genjiao.localshop.dialog

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate

/**
 *desc : 分享弹窗
 */
class ShareDialog(aty: Activity, callback: ((type: Int) -> Unit)?) : AlertDialog(aty, R.style.MyDialog) {
    private val view by lazy { inflate(R.layout.dialog_share) }

    init {
        setView(view)
        view.findViewById<LinearLayout>(R.id.llWx).click {
            //微信
            callback?.invoke(1)
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.llWxq).click {
            //微信朋友圈
            callback?.invoke(2)
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.llQq).click {
            //QQ
            callback?.invoke(3)
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.llQqq).click {
            //QQ 空间
            callback?.invoke(4)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvCancle).click {
            //取消
            callback?.invoke(0)
            dismiss()
        }
        // Zero decor padding together with a MATCH_PARENT width lets the sheet span the screen
        // edge to edge.
        window!!.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
        // Gives dismiss() the activity whose destroyed state it checks.
        ownerActivity = aty


    }

    override fun dismiss() {
        // Skips closing when no owner is set or the activity is already destroyed, so every button
        // handler depends on this check.
        if (ownerActivity != null && !ownerActivity.isDestroyed) {
            super.dismiss()
        }
    }

    fun showDialog() {
        show()
    }

}
