/*
 * Shows the price-drop notice screen under a header titled for it, with the function slot visible
 * but given an empty label. initData triggers the first loadingData. onActivityResult triggers it
 * again only for request 1000 paired with result 2000. skinActivity is the one place in this class
 * that starts a screen for that request code, and it starts another instance of this screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 降价通知
 */
class ActivityCutPriceNotice : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_cut_price_notice
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("降价通知")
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
        startActivityForResult(Intent(this, ActivityCutPriceNotice::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload needs both the request code used by skinActivity and the result code 2000;
        // every other combination is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
