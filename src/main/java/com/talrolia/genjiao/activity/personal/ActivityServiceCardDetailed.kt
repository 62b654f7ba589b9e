/*
 * Sets up the service card detail screen's header, with the function button labelled for
 * consumption records, and calls loadingData from initData. skinActivity opens another instance of
 * this same screen under request 1000, and a 2000 result for that request calls loadingData again.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 服务卡详情
 */
class ActivityServiceCardDetailed : HeadBaseActivity() {
    override fun bindLayout(): Int = R.layout.activity_service_card_detailed

    override fun invasionStatusBar(): Boolean = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("服务卡详情")
        setFunctionVisibility(true)
        setFunctionTitle("消费记录")

    }

    override fun setListener() {
        super.setListener()

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){

            else -> {

            }
        }
    }

    override fun initData() {
        super.initData()

        loadingData()

    }

    private fun loadingData(){

    }
    private fun bindingDataToView(data : DataResult){

    }

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityServiceCardDetailed::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 with result 2000 triggers a reload; other codes get nothing beyond the
        // base class handling.
        if(requestCode == 1000){
            if(resultCode == 2000){
                loadingData()
            }
        }
    }

}
