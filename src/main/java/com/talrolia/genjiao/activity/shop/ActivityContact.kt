/*
 * Shows the contact-customer-service screen: bindLayout supplies the layout, and initWidgets sets
 * the header title and shows the function slot with an empty label. loadingData runs once from
 * initData. It runs again whenever a screen started with request code 1000 returns result code
 * 2000. skinActivity opens a fresh copy of this same screen under that request code.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 联系客服
 */
class ActivityContact : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_contact
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("联系客服")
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

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityContact::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a cancelled return or one from another request leaves the
        // current data as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
