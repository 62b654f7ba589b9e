/*
 * Shows the invoice information screen. It gives the base activity its layout, a status-bar flag
 * and the title, then runs loadingData from initData. A result for request code 1000 with result
 * code 2000 runs loadingData again.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityInvoiceInfo : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_invoice_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("发票信息")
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
        val intent = Intent(this@ActivityInvoiceInfo, ActivityInvoiceInfo::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * The reload happens only when both codes match. 1000 is the request code that skinActivity
     * starts this screen with, and 2000 is the result code it expects back. For any other pair the
     * base class alone handles the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 1000) && (resultCode == 2000)) {
            loadingData()
        }
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {

    }
}
