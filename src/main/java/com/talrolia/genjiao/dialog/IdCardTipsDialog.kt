/*
 * Shows a tip image and text under a close icon. setTipsImgResId and setTipsContent must be called
 * before the dialog is first shown, because initWidgets reads resId and tips only once, during
 * onCreate. Tapping the close icon hides the dialog.
 */
package com.talrolia.genjiao.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrolia.genjiao.R

class IdCardTipsDialog(content: Context): BaseDialog(content, R.style.AlertDialogStyle) {

    /**
     * If no id is set, it stays 0, and setImageResource(0) leaves the ImageView without an image.
     */
    var resId: Int = 0
    fun setTipsImgResId(resId: Int) {
        this.resId = resId
    }
    var tips: String = ""
    fun setTipsContent(content: String) {
        tips = content
    }

    override fun initWidgets() {
        setCanceledOnTouchOutside(true)

        findViewById<ImageView>(R.id.ivImage).setImageResource(resId)
        findViewById<TextView>(R.id.tvTips).text = tips

    }

    override fun setListener() {
        click(findViewById<ImageView>(R.id.ivColse))

    }

    override fun onWidgetsClick(v: View) {
        if (v.id == R.id.ivColse) {
            hide()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_idcard_hint
    }
}
