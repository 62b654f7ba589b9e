/*
 * Sets up a titled address-choosing screen whose header function button is shown and labelled, and
 * loads data from initData. skinActivity opens another instance under request code 1000, and
 * onActivityResult loads again only when that request returns result code 2000.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

class ActivitySelectedAddress : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_selected_address
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("选择地址")
        setFunctionVisibility(true)
        setFunctionTitle("选择")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivitySelectedAddress::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a cancel or any other request or result code skips the reload.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }
}
