/*
 * Shows a screen titled 平台服务 on top of SrtBaseActivity rather than HeadBaseActivity. The base
 * lifecycle hooks are overridden, and the click handler matches no view ids. A launch under
 * request code 1000 reloads only when it returns result code 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 平台服务 activity_platform_services
 */

class ActivityPlatformServices : SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("平台服务")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {}
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 皮肤布局
     */
    fun skinActivity(position: Int) {
        // Relaunches this same screen for a result under request code 1000; position is not passed
        // along.
        val intent = Intent(this, ActivityPlatformServices::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match before loadingData runs again.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 加载数据
     */
    private fun loadingData() {
    }

    /**
     * 绑定数据到View
     * @param data DataResult
     */
    private fun bindingDataToView(data: DataResult) {
    }

    override fun bindLayout(): Int = R.layout.activity_platform_services

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
