/*
 * Shows the feedback screen. The base activity gets its layout, a status-bar flag and the title,
 * and initData then runs loadingData. A result for request code 1000 with result code 2000 runs
 * loadingData again.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityFeedback : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("意见反馈")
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
        val intent = Intent(this@ActivityFeedback, ActivityFeedback::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * Both codes must match before loadingData runs again. 1000 is the request code that
     * skinActivity uses when it starts this same screen, and 2000 is the result code expected
     * back. Any other pair is only passed to the base class.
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
