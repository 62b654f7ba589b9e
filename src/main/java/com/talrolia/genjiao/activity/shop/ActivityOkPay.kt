/*
 * Screen titled 确认支付 with the head bar's function area shown but given an empty title. initData
 * calls loadingData, whose body is empty, and no click is handled. skinActivity starts this same
 * activity with request code 1000, and when that returns 2000, onActivityResult calls loadingData
 * again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

class ActivityOkPay : HeadBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_ok_pay
    override fun invasionStatusBar(): Boolean =true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("确认支付")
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

    /**
     * description:加载数据
     */
    private fun loadingData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; any other request or result code leaves the screen as it is.
        if(requestCode==1000&& resultCode==2000){
            loadingData()
        }
    }
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityOkPay::class.java).apply {
        }, 1000)
    }

    /**
     * description:绑定数据到页面显示
     */
    private fun bindingDataToView(data: DataResult?) {
    }
}
