/*
 * Shows account notices in a vertical RecyclerView with pull-to-refresh. The fields page, viewFlag
 * and datas are state that the refresh listener and loadingData share. A pull resets paging and
 * clears the list before reloading. Both initData and a result code 2000 for request 1000 also
 * call loadingData.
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
 * description: 账户通知
 */
class ActivityAccountNotice : HeadBaseActivity() {

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_account_notice
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("账户通知")

        setFunctionVisibility(true)
        setFunctionTitle("")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Rows in rvData stack vertically, one notice per line.
        findViewById<RecyclerView>(R.id.rvData).layoutManager = linearLayoutManager
    }

    override fun setListener() {
        super.setListener()

        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            // Resetting page to 1 and clearing datas makes a refresh start over from the first
            // page instead of appending to old rows.
            page = 1
            datas.clear()
            loadingData()
            // The refresh spinner is hidden as soon as loadingData returns.
            findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v?.id) {

        }
    }

    override fun initData() {
        super.initData()

        loadingData()
    }

    /**
     * The page number to request, which starts at 1 and goes back to 1 on every refresh.
     */
    var page = 1

    var viewFlag = 1

    /**
     * The rows collected so far, emptied on each pull-to-refresh.
     */
    var datas = ArrayList<DataResult>()

    /**
     * Opens another instance of this screen with request code 1000, so that onActivityResult can
     * reload when it comes back with 2000.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(
            Intent(this, ActivityAccountNotice::class.java),
            1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 绑定数据
     */
    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * 加载数据
     */
    private fun loadingData() {

    }
}
