/*
 * Goods-detail screen titled 商品详情 that fills in the SrtBaseActivity hooks for layout, widgets,
 * listeners and data. All data loading goes through loadingData, which runs from initData and
 * again when a screen started with request code 1000 comes back with result code 2000.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityLocalGoodsInfo : SrtBaseActivity() {
    /**
     * 返回布局资源文件
     *
     * @return Int
     */
    override fun bindLayout(): Int {
        return R.layout.activity_local_goods_info
    }


    /**
     * 初始化控件
     *
     */
    override fun initWidgets() {
        super.initWidgets()
        // Runs after super.initWidgets(), so the base widget setup is finished before the title is
        // set.
        setTitle("商品详情")
    }

    /**
     * 设置监听
     *
     */
    override fun setListener() {
        super.setListener()
    }

    /**
     * 处理控件点击事件
     *
     * @param v View
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // No view ids are matched yet, so every click falls into the empty else branch and nothing
        // happens.
        when (v.id) {
            else -> {
            }
        }
    }

    /**
     * 初始化数据
     *
     */
    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 跳转页面
     *
     * @param position Int
     */
    fun skinActivity(position: Int) {
        // Starts another instance of this same activity with request code 1000, the value
        // onActivityResult checks for, so the two numbers must be changed together.
        startActivityForResult(
            Intent(this, ActivityLocalGoodsInfo::class.java),
            1000
        )
    }

    /**
     * 页面回调
     *
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match before a reload happens: request 1000 with result 2000 calls
        // loadingData, while request 1000 with RESULT_CANCELED (0) is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 是否沉浸式
     *
     */
    override fun invasionStatusBar(): Boolean {
        return true
    }

    private fun loadingData() {
    }

    private fun bindingDataToView(data: DataResult) {
    }
}
