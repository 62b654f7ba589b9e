/*
 * Shows the invoice service screen as a vertical RecyclerView inside a SwipeRefreshLayout. Paging
 * state sits in datas and page. initData runs loadingData once. Pull-to-refresh resets that state
 * before reloading, and a result for request 1000 with result code 2000 reloads without resetting
 * it.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityInvoiceService : SrtBaseActivity() {
    /**
     * Rows collected across loads. Only the refresh listener empties it, so a reload from
     * onActivityResult keeps whatever it already holds.
     */
    var datas = ArrayList<DataResult>()
    /**
     * Page counter. It starts at 1, and the refresh listener sets it back to 1.
     */
    var page = 1
    var viewFlag = 1

    override fun bindLayout(): Int {
        return R.layout.activity_invoice_service
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("发票服务")
        // Vertical orientation stacks the rows top to bottom. The layout manager has to be set
        // before the RecyclerView can lay out any rows.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
    }

    override fun setListener() {
        super.setListener()
        // Resetting page and clearing datas first means the reload starts from the first page. The
        // spinner is then switched off as soon as loadingData returns, not from any completion
        // callback.
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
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
        val intent = Intent(this@ActivityInvoiceService, ActivityInvoiceService::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike a refresh, this path leaves page and datas unchanged before loadingData runs.
        if ((requestCode == 1000) && (resultCode == 2000)) {
            loadingData()
        }
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {

    }
}
