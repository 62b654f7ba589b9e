/*
 * Screen titled for cancellation and refund progress. initWidgets sets the title and shows the
 * function slot with empty text, initData calls loadingData, and a 2000 result for request 1000
 * calls loadingData again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import java.util.ArrayList

/**
 * 取消进度
 */
class ActivityCancleReturnSpeed : HeadBaseActivity() {
    var page= 1
    var datas = ArrayList<DataResult>()
    var viewFlag=1

    override fun initWidgets() {
        super.initWidgets()
        setTitle("取消/退款进度")
        setFunctionVisibility(true)
        // The function slot is made visible but given empty text.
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
    private fun loadingData()  {
    }
    private fun bindingDataToView(data: DataResult) {
    }

    fun skinActivity(position: Int){
        // Opens another instance of this same screen with request code 1000, which
        // onActivityResult checks for together with result code 2000.
        val intent = Intent(this, ActivityCancleReturnSpeed::class.java)
        startActivityForResult(intent,1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_cancle_return_speed
    }
}
