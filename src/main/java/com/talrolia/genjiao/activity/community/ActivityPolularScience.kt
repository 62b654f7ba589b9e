/*
 * Shows the popular-science detail screen on top of SrtBaseActivity: it names its layout, sets its
 * title and loads its data once from initData.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 科普详情
 */
class ActivityPolularScience : SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("科普详情")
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
        // Starts a new instance of this same screen with request code 1000, the code that
        // onActivityResult checks for.
        startActivityForResult(Intent(this@ActivityPolularScience, ActivityPolularScience::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Data is reloaded only when the launched screen returns result code 2000 for request
        // 1000; other results leave the screen as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_polular_science
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
