/*
 * Shows the order tracking screen, titled 订单追踪, whose header function button is made visible but
 * given an empty title, with its layout taken from activity_order_tracking. initData calls
 * loadingData once at start. skinActivity opens another instance under request code 1000, and a
 * 2000 result from it makes onActivityResult call loadingData again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

class ActivityOrderTracking : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单追踪")
        setFunctionVisibility(true)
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

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityOrderTracking::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 paired with result 2000 triggers a reload, and every other result goes
        // to the base class alone.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_tracking
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
