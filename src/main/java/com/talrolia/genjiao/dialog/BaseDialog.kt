/*
 * Base for the app's dialogs. onCreate inflates the subclass's layout and then calls initData,
 * initWidgets and setListener in that order, so views exist before they are filled in and before
 * listeners are attached. Views passed to click() send their taps through a debounced onClick into
 * onWidgetsClick.
 */
package com.talrolia.genjiao.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog

abstract class BaseDialog : AlertDialog, View.OnClickListener {
    private var lastClickTime: Long = 0

    constructor(content: Context) : super(content)
    constructor(content: Context, themeResId: Int) : super(content, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            LayoutInflater.from(context).inflate(
                bindLayout(),
                null
            )
        )
        initData()
        initWidgets()
        setListener()
    }

    protected abstract fun bindLayout(): Int

    protected abstract fun setListener()

    protected abstract fun initWidgets()

    protected open fun initData() {

    }

    protected abstract fun onWidgetsClick(v: View)

    override fun onClick(v: View) {
        // Taps within 300 ms of the last accepted tap are dropped. For example, taps at 1000 and
        // 1200 ms fire once, and a tap at 1400 ms fires again. Because lastClickTime starts at 0,
        // the first tap always fires.
        if (System.currentTimeMillis() - lastClickTime > 300) {
            lastClickTime = System.currentTimeMillis()
            onWidgetsClick(v)
        }
    }

    protected fun click(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }
}
