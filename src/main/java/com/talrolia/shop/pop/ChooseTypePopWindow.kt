/*
 * Shows a popup with three mutually exclusive rows and reports which one the user picks. The
 * integer viewType (1, 2 or 3) is the only selection state. viewText turns that state into a
 * selected text and a single visible check icon. Tapping a row stores its code, redraws the marks,
 * passes the same code to callback and closes the popup. The constructor's viewType sets the
 * initial mark.
 */
package com.talrolia.shop.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.talrolia.genjiao.R
import pers.victor.ext.click
import pers.victor.ext.inflate

class ChooseTypePopWindow(context: View, viewType: Int, callback: ((Int) -> Unit)?) : PopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        View.OnClickListener {

    var width2: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height2: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var viewType: Int = 1
    lateinit var context: Context
    lateinit var view: View

    private val llZh: LinearLayout
    private val tvZh: TextView
    private val ivZh: ImageView
    private val llXp: LinearLayout
    private val tvXp: TextView
    private val ivXp: ImageView
    private val llHp: LinearLayout
    private val tvHp: TextView
    private val ivHp: ImageView
    var callback: ((Int) -> Unit)? = null

    init {
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        //初始化布局
        view = inflate(R.layout.pop_choose_type)
        contentView = view
        llZh = view.findViewById(R.id.llZh)
        tvZh = view.findViewById(R.id.tvZh)
        ivZh = view.findViewById(R.id.ivZh)
        llXp = view.findViewById(R.id.llXp)
        tvXp = view.findViewById(R.id.tvXp)
        ivXp = view.findViewById(R.id.ivXp)
        llHp = view.findViewById(R.id.llHp)
        tvHp = view.findViewById(R.id.tvHp)
        ivHp = view.findViewById(R.id.ivHp)

        // The handlers read this.callback when tapped, not when registered, so the assignment at
        // the end of init still reaches them. For example, tapping llXp sets viewType to 2 and
        // invokes callback with 2.
        llZh.click {
            this.viewType = 1
            viewText()
            this.callback?.invoke(1)
            dismiss()
        }
        llXp.click {
            this.viewType = 2
            viewText()
            this.callback?.invoke(2)
            dismiss()
        }
        llHp.click {
            this.viewType = 3
            viewText()
            this.callback?.invoke(3)
            dismiss()
        }

        // Applied after the listeners are set so the first display marks the caller's choice.
        this.viewType = viewType
        viewText()
        this.callback = callback
    }

    private fun viewText() {
        // Exactly one text is selected and one icon shown. INVISIBLE keeps the other icons' space,
        // so rows do not shift. Values outside 1–3 match no branch and leave the views unchanged.
        when (viewType) {
            1 -> {
                tvZh.isSelected = true
                tvXp.isSelected = false
                tvHp.isSelected = false

                ivZh.visibility = View.VISIBLE
                ivXp.visibility = View.INVISIBLE
                ivHp.visibility = View.INVISIBLE
            }
            2 -> {
                tvZh.isSelected = false
                tvXp.isSelected = true
                tvHp.isSelected = false

                ivZh.visibility = View.INVISIBLE
                ivXp.visibility = View.VISIBLE
                ivHp.visibility = View.INVISIBLE
            }
            3 -> {
                tvZh.isSelected = false
                tvXp.isSelected = false
                tvHp.isSelected = true

                ivZh.visibility = View.INVISIBLE
                ivXp.visibility = View.INVISIBLE
                ivHp.visibility = View.VISIBLE
            }
        }
    }

    /**
     * view: 所依赖的宿主
     */
    fun showLocation(view: View) {
        // Width and size are reset on each call before centering the popup over the host view's
        // window.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    override fun onClick(view: View) {}


}
