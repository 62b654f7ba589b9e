/*
 * Screen titled 交易通知 that shows a vertical RecyclerView inside a SwipeRefreshLayout. Paging state
 * lives in page, viewFlag and datas. A pull-to-refresh resets page and datas before calling
 * loadingData. initData and a returning request 1000 with result 2000 also call loadingData, but
 * they leave that state as it is.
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

class ActivityTransactionLogistics : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_transaction_logistics
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    override fun initWidgets() {
        super.initWidgets()
        setTitle("交易通知")
        // The header's function slot is made visible with an empty title.
        setFunctionVisibility(true)
        setFunctionTitle("")
        // A vertical LinearLayoutManager lays rvData out as one top-to-bottom column; a
        // RecyclerView without a layout manager shows no items.
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 and emptying datas makes the reload start fresh instead of
                // appending to earlier rows.
                page = 1
                datas.clear()
                loadingData()
                // The spinner is cleared as soon as loadingData returns, so it does not wait for
                // any later result.
                findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
            }
        })
    }

    /**
     * Current page number, which refresh sets back to 1.
     */
    var page = 1
    var viewFlag = 1
    /**
     * Rows gathered so far, which refresh empties.
     */
    var datas = ArrayList<DataResult>()
    override fun onWidgetsClick(view: View) {
        super.onWidgetsClick(view)
        when (view.id) {

        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {
    }

    /**
     * Relaunches this same activity under request code 1000; position is not used.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(
            Intent(
                this,
                ActivityTransactionLogistics::class.java
            ), 1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 returning result 2000 reloads, and page and datas are not reset first.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


}
