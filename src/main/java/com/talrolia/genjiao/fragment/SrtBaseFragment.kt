/*
 * Base fragment that stores the App and the host activity on attach, gates actions behind the
 * stored token, and gives empty defaults for the layout, widget and refresh hooks that subclasses
 * override.
 */
package com.talrolia.genjiao.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import com.talrolia.common.base.BaseActivity
import com.talrolia.common.base.BaseFragment
import com.talrolia.common.utils.token
import com.talrolia.genjiao.App
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister

open class SrtBaseFragment : BaseFragment() {

    var app: App? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        app = activity?.application as App
        // The host must be a BaseActivity, or this cast throws.
        mContext = context as BaseActivity
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * Returns true only when the token is neither empty nor "login"; otherwise it opens the
     * login-or-register screen and returns false, so callers can simply stop.
     */
    override fun isLogin() = if ("" != token && "login" != token) {
        true
    } else {
        startActivity(Intent(activity, ActivityLoginOrRegister::class.java))
        false
    }

    open fun refreshData(){

    }

    override fun bindLayout(): Int = 0

    override fun initWidgets() {

    }

    override fun setListener() {

    }

    override fun onWidgetsClick(v: View) {

    }

}
