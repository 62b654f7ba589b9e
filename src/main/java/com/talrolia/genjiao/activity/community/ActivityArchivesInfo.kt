/*
 * Shows an archive details screen on SrtBaseActivity's hooks: initWidgets sets the title and
 * initData starts loading. When a result comes back with request code 1000 and result code 2000,
 * loading runs again. The layout comes from bindLayout, and invasionStatusBar returns true to the
 * base class.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 描述：档案详情
 */

class ActivityArchivesInfo:SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("档案详情")
    }


    override fun setListener() {
        super.setListener()

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Starts this same activity class for a result under request code 1000, which onActivityResult
     * below checks for.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityArchivesInfo::class.java),1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match. Any other result leaves the screen unchanged.
        if (requestCode==1000&&resultCode==2000){
            loadingData()
        }
    }
   private fun bindingDataToView(data: DataResult){
   }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_archives_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
