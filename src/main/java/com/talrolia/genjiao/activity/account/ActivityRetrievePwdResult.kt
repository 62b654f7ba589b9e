/*
 * Shows the outcome of password recovery. Its one registered action, vFunction, simply finishes
 * the activity. Because ActivityRetrievePwd finishes itself when starting this screen, closing it
 * does not return to the recovery steps.
 */
package com.talrolia.genjiao.activity.account

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import kotlinx.android.synthetic.main.activity_retrieve_pwd_result.*

class ActivityRetrievePwdResult : SrtBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_retrieve_pwd_result

    override fun invasionStatusBar(): Boolean = true

    /**
     * 设置标题
     */
    override fun initWidgets() {
        super.initWidgets()
        title = "找回密码结果"
    }

    /**
     * 设置监听
     */
    override fun setListener() {
        super.setListener()

        // vFunction is the only view registered here, so the when below handles nothing else.
        click(vFunction)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

            R.id.vFunction -> finish()

        }
    }

    /**
     * 加载数据
     */
    override fun initData() {
        super.initData()
        loadingData()
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityRetrievePwdResult::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 paired with result 2000 triggers loadingData again.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    private fun bindingDataToView(bindingData: DataResult) {

    }

}
