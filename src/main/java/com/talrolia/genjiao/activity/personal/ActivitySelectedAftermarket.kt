/*
 * Builds the after-sales type selection screen on SrtBaseActivity: it returns true from
 * invasionStatusBar, supplies its layout and a fixed title, and runs loadingData from initData and
 * again after a launched activity returns.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivitySelectedAftermarket : SrtBaseActivity() {
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_selected_aftermarket
    }

    override fun initWidgets() {
        super.initWidgets()
        title = "选择售后类型"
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

    private fun bindingDataToView(data: DataResult) {}
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivitySelectedAftermarket::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 together with result 2000 triggers a reload; any other request code or
        // result, such as a cancel, gets the superclass handling and nothing more.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

}
