/*
 * Header screen for group-buy details: it titles the page "拼团详情", keeps the function area visible
 * with a blank title, and inflates activity_assemble_details. loadingData runs once from initData
 * and again when request code 1000 returns result 2000, so the first load and the refresh go
 * through the same method.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 拼团详情
 */
class ActivityAssembleDetails : HeadBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("拼团详情")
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
        startActivityForResult(Intent(this, ActivityAssembleDetails::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this code pair triggers the reload; other results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_assemble_details
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
