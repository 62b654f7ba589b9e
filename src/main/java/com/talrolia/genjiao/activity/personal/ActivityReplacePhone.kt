/*
 * Displays the screen for replacing the verified phone number, built from activity_replace_phone,
 * with its title set in initWidgets. Setup and click handling go through the base class hooks, and
 * initData triggers loadingData. skinActivity opens another copy of this screen with request code
 * 1000, and onActivityResult reloads data when that request comes back with result code 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 *  * 更换认证手机号
 *
 */
class ActivityReplacePhone : SrtBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_replace_phone
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("更换认证手机号")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }


    fun skinActivity(position: Int) {
        val intent = Intent(this@ActivityReplacePhone, ActivityReplacePhone::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so any other request or result, including a cancelled return,
        // leaves the screen unchanged.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    private fun loadingData() {
    }

    private fun bindingDataToView(data: DataResult) {

    }
}
