/*
 * Displays the verification code step for changing the verified phone number, using
 * activity_replace_phone_code, with the title set in initWidgets. The base class hooks drive
 * setup, and initData calls loadingData. skinActivity starts another instance of this screen with
 * request code 1000, and onActivityResult reloads data once that request returns result code 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 *  * 更换认证手机号验证码
 *
 */
class ActivityReplacePhoneCode : SrtBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_replace_phone_code
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("更换认证手机号验证码")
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
        val intent = Intent(this@ActivityReplacePhoneCode, ActivityReplacePhoneCode::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check needs both values, so a cancelled child or a different request code skips the
        // reload.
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
