/*
 * Screen titled 水族用品, built from activity_shui_home. The back button finishes it. loadingData runs
 * from initData, and runs again when a launch with request code 1000 returns result code 2000.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityShuiHome : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_shui_home
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("水族用品")

    }


    override fun setListener() {
        super.setListener()
        // llBack is handed to click, and onWidgetsClick below finishes the activity when that id
        // arrives.
        click(findViewById(R.id.llBack))
    }

    override fun onWidgetsClick(view: View) {
        super.onWidgetsClick(view)
        when (view.id) {
            R.id.llBack -> finish()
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

    /**
     * Relaunches this same activity under request code 1000; position is not used. The relaunch
     * triggers a reload in onActivityResult only if the launched screen returns 2000.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityShuiHome::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so results from other requests or with other result codes never
        // reload.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

}
