package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

/**
 * 商品图片查看
 */
class ActivityGoodsImages : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_goods_images
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商品图片查看")
        setFunctionVisibility(true)
        // The function slot is shown with an empty title.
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
     * Launches this same screen under request code 1000, so its 2000 result reloads this one.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityGoodsImages::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs only when request code 1000 comes back with result code 2000.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
