/*
 * Shows an order-details screen: it binds its layout, sets the title, starts a load through
 * loadingData from initData, and calls the same load again when a screen it started with request
 * code 1000 comes back with result code 2000.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityLocalOrderInfo : SrtBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_local_order_info

    override fun invasionStatusBar(): Boolean = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单详情")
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
        val intent = Intent(this, ActivityLocalOrderInfo::class.java).apply {

        }
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact pair of codes triggers a reload; any other result, including a cancelled
        // one, leaves the screen unchanged.
        if(requestCode == 1000 && resultCode == 2000){
            loadingData()
        }
    }

}
