/*
 * Shows the contact-list friends screen as a vertical RecyclerView inside a SwipeRefreshLayout, on
 * top of SrtBaseActivity. Data is loaded once from initData, again on each pull-to-refresh, and
 * again when the screen started by skinActivity with request code 1000 returns result code 2000. A
 * refresh always starts again from page 1 with an empty datas list, while the result-code reload
 * keeps both as they are.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import java.util.ArrayList

/**
 * 通讯录好友
 */
class ActivityMaillist : SrtBaseActivity() {

    var viewFlag = 1
    /**
     * Page index, starting at 1; only the refresh listener sets it back to 1.
     */
    var page = 1
    var datas = ArrayList<DataResult>()

    override fun initWidgets() {
        super.initWidgets()
        setTitle("通讯录好友")
        //列表配置
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
    }

    override fun setListener() {
        super.setListener()
        //刷新回调
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
            // The refresh spinner is hidden right after loadingData is called, not when any data
            // arrives.
            findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
        }
    }

    override fun onWidgetsClick(view: View) {
        super.onWidgetsClick(view)
        when (view.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()

    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this@ActivityMaillist, ActivityMaillist::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_maillist
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
