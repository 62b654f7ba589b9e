/*
 * Shows the topic detail screen on top of SrtBaseActivity: it names its layout, sets its title and
 * loads its data once from initData. skinActivity opens another copy of this screen with request
 * code 1000, and onActivityResult reloads only when that copy returns result code 2000.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 话题详情
 */
class ActivityTopicInfo : SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("话题详情")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(view: View) {
        super.onWidgetsClick(view)
        when (view.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()

    }

    fun skinActivity(position: Int) {
        // This request code must stay equal to the 1000 checked in onActivityResult, or returning
        // from the launched screen will no longer trigger a reload.
        startActivityForResult(Intent(this@ActivityTopicInfo, ActivityTopicInfo::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_topic_info
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
