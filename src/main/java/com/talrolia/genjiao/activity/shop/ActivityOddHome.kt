/*
 * Screen titled 猫咪用品 whose llBack view closes it. initData calls loadingData, which has an empty
 * body, as does bindingDataToView. skinActivity opens this same activity with request code 1000,
 * and a result of 2000 under that code runs loadingData again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import kotlinx.android.synthetic.main.activity_odd_home.*

class ActivityOddHome : SrtBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_odd_home
    override fun invasionStatusBar(): Boolean =true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("猫咪用品")
    }

    override fun setListener() {
        super.setListener()
        click(llBack)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // llBack is the only id handled; any other clicked view does nothing here.
            R.id.llBack -> finish()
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
        if(requestCode==1000&& resultCode==2000){
            loadingData()
        }
    }
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityOddHome::class.java).apply {
        }, 1000)
    }

    /**
     * description:绑定数据到页面显示
     */
    private fun bindingDataToView(data: DataResult?) {
    }
}
