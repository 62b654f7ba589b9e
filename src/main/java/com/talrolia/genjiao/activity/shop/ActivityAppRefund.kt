/*
 * Header screen for a refund request: it titles the page "申请退款", keeps the function area visible
 * with a blank title, and inflates activity_app_refund. initData calls loadingData once, and a
 * result of 2000 for request code 1000 calls it again, so both first load and refresh take the
 * same path.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 申请退款
 */
class ActivityAppRefund : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("申请退款")
        setFunctionVisibility(true)
        // An empty string keeps the function area shown but without text.
        setFunctionTitle("")

    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
    }

    private fun bindingDataToView(data: DataResult) {

    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityAppRefund::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this code pair triggers the reload; other results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_app_refund
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
