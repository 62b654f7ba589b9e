package com.talrolia.genjiao.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate
import pers.victor.ext.toast

/**
 * 发票选择弹框
 * The callback gets (type, flag, name, code), which the order screens send as contenttype/state,
 * invoiceflag, company and taxno, and show name on the invoice row:
 *  不开发票: (0, 0, "不开发票", "")
 *  个人:     (1, 1, "个人", "")
 *  单位:     (2, 1, company name, tax number); both must be filled in.
 */
class SelectedInvoiceDialog(
    aty: Activity,
    callback: ((type: Int, flag: Int, name: String, code: String) -> Unit)?
) : AlertDialog(aty, R.style.LoadingDialog) {
    /**
     * The lazy view is built on first use, which is the setView call below, so every findViewById
     * here reads the same inflated layout.
     */
    private val view: View by lazy { inflate(R.layout.dialog_selected_invoice) }

    init {
        setView(view)
        val rgType = view.findViewById<RadioGroup>(R.id.rgType)
        val llCompany = view.findViewById<LinearLayout>(R.id.llCompany)
        val etCompany = view.findViewById<EditText>(R.id.etCompany)
        val etTaxNo = view.findViewById<EditText>(R.id.etTaxNo)
        rgType.setOnCheckedChangeListener { _, checkedId ->
            // Company name and tax number are asked for only for a company invoice.
            llCompany.visibility = if (checkedId == R.id.rbCompany) View.VISIBLE else View.GONE
        }
        // This is the default choice. The listener is set first, so if this check changes the
        // selection, the company fields are hidden too.
        rgType.check(R.id.rbNone)

        view.findViewById<TextView>(R.id.tvCancel).click { dismiss() }
        view.findViewById<TextView>(R.id.tvOk).click {
            when (rgType.checkedRadioButtonId) {
                R.id.rbPersonal -> {
                    dismiss()
                    callback?.invoke(1, 1, "个人", "")
                }
                R.id.rbCompany -> {
                    // Both fields are trimmed, so input made only of spaces counts as empty.
                    val company = etCompany.text.toString().trim()
                    val taxNo = etTaxNo.text.toString().trim()
                    // The dialog stays open with a toast until both fields are filled. The company
                    // name is checked first, so only one message shows at a time.
                    if (company.isEmpty()) {
                        toast("请输入单位名称")
                        return@click
                    }
                    if (taxNo.isEmpty()) {
                        toast("请输入纳税人识别号")
                        return@click
                    }
                    dismiss()
                    callback?.invoke(2, 1, company, taxNo)
                }
                else -> {
                    // This branch covers rbNone and any other checked id, including -1 when
                    // nothing is checked.
                    dismiss()
                    callback?.invoke(0, 0, "不开发票", "")
                }
            }
        }
        // Sits at the bottom at full width, as tall as its content.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
        // dismiss() reads ownerActivity. If it were left null, the null-safe check there fails and
        // the dialog could never be closed.
        ownerActivity = aty
    }

    /**
     * Closing is skipped once the owner activity is destroyed. The callbacks above still run after
     * a skipped dismiss.
     */
    override fun dismiss() {
        if (ownerActivity?.isDestroyed == false) {
            super.dismiss()
        }
    }

    override fun show() {
        // The flag is cleared after super.show(), because building the alert's content happens
        // during show and may set it.
        super.show()
        //允许弹框内的输入框弹出软键盘。
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
