/*
 * Lists service notices in a vertical RecyclerView inside a SwipeRefreshLayout, under a header
 * whose function button is shown with an empty label. The page counter and datas list hold paging
 * state: initData loads once, a pull-to-refresh resets both and loads again, and a screen opened
 * through skinActivity that returns result 2000 for request 1000 also triggers a reload.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity

class ActivityServiceNotice : HeadBaseActivity() {
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<DataResult>()

    override fun bindLayout(): Int {
        return R.layout.activity_service_notice
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("服务通知")
        setFunctionVisibility(true)
        setFunctionTitle("")

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Resetting page and clearing datas before loading makes a refresh start over from
                // the first page instead of adding to entries already held.
                page = 1
                datas.clear()
                loadingData()
                // The spinner is stopped as soon as loadingData returns, so it does not wait for
                // any work that call leaves running.
                findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
            }
        })
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityServiceNotice::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }
}
