/*
 * Shows the imported-goods zone as a vertically scrolling RecyclerView under a titled header, with
 * pull-to-refresh. The fields datas and page hold the listing state. A pull resets both before
 * calling loadingData, so that list and page count restart from the first page. initData loads
 * once on open. A return with request 1000 and result 2000 loads again, this time without
 * resetting page or datas.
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

/**
 * 进口专区
 */
class ActivityImported : HeadBaseActivity() {

    /**
     * Holds the DataResult items gathered so far; the refresh handler empties it before reloading.
     */
    var datas: ArrayList<DataResult> = arrayListOf()
    /**
     * Page number for loading, starting at 1; only the refresh handler sets it back to 1.
     */
    var page = 1
    var viewFlag: Int = 1

    override fun bindLayout(): Int {
        return R.layout.activity_imported
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("进口专区")
        setFunctionVisibility(true)
        setFunctionTitle("")
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager

    }

    override fun setListener() {
        super.setListener()
        // A pull clears the old state first, so a reload never appends page-1 items onto items
        // that are already shown.
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
            // The spinner is switched off as soon as loadingData returns, so it only stays visible
            // while that call is running.
            findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
        }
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

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityImported::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
