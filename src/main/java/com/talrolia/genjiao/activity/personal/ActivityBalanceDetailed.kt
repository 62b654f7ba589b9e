/*
 * Shows a paged list of wallet entries in a RecyclerView, with pull-to-refresh and load-more.
 * initData starts loadingData, which posts the token and current page. A successful response goes
 * to bindingDataToView, which appends rows and advances page. Every response then goes to
 * loadingComplete, which stops the refresh spinner and sets the adapter's load-more state. page
 * and datas are shared by all of these and are reset together on refresh, or when a request-code
 * 1000 result returns RESULT_OK.
 */
package com.talrolia.genjiao.activity.personal

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.WalletAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberWalletListRequest
import com.talrolia.genjiao.http.member.MemberWalletListResult
import com.talrolia.genjiao.http.member.WalletEntity

import kotlinx.android.synthetic.main.activity_balance_detailed.*

import pers.victor.ext.toast

class ActivityBalanceDetailed : HeadBaseActivity(){
    lateinit var adapter:WalletAdapter
    /**
     * Next page to request, starting at 1; only bindingDataToView advances it.
     */
    var page = 1
    var viewFlag = 1
    /**
     * Backing list handed to the adapter, changed in place so notifyDataSetChanged shows edits.
     */
    var datas = arrayListOf<WalletEntity>()
    override fun bindLayout(): Int = R.layout.activity_balance_detailed
    /**
     * Posts loadingComplete's UI updates; handleMessage adds nothing of its own.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    override fun initWidgets() {
        super.initWidgets()
        setTitle("余额明细")
        //数据适配器
        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter =  WalletAdapter(this, datas)
        adapter.onItemClickListener= BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

        }
        rvData.adapter = adapter
    }
    override fun setListener() {
        super.setListener()
        srlData.setOnRefreshListener {
            // Page and list are reset before loading so refreshed rows replace the old ones
            // instead of being appended.
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }

        if (adapter.isLoading) {
            adapter.closeLoadAnimation()//关闭动画
        }

        // Each load-more call fetches whatever page currently holds.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        //不满一屏时不触发加载更多
        adapter.disableLoadMoreIfNotFullPage(rvData)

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
    private fun loadingData() {
        val request = MemberWalletListRequest().apply {
            this.token = getToken()
            this.page = this@ActivityBalanceDetailed.page
            // Asks for 20 rows per page.
            this.amount = 20
        }
        http {
            url =  ServiceUrl.memberWalletListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, MemberWalletListResult::class.java)
                // A non-ok status skips binding, so page is not advanced and the next load asks
                // for the same page again.
                if(result.status == "ok"){
                    bindingDataToView(result.data)
                }
                // The end is judged by data size alone: 7 rows gives loadingComplete(1), while
                // null data or 10 or more rows gives loadingComplete(2), whatever the status.
                if(result.data!=null&& result.data!!.size < 10){
                    loadingComplete(1)
                }else{
                    loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * 0 means failure, 1 means no more pages, and 2 means more may follow; cases 0 and 2 wait 1000
     * ms before updating, and case 1 updates at once.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                mHandler.postDelayed({
                    if(srlData.isRefreshing){
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            } 1 -> {
                mHandler.post {
                    if(srlData.isRefreshing){
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            }
            2 -> {
                mHandler.postDelayed({
                    if(srlData.isRefreshing){
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reloads from page 1 only when the activity started with request code 1000 returns
            // RESULT_OK.
            1000 ->
                if (resultCode == Activity.RESULT_OK) {
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }
        }
    }
    private fun bindingDataToView(data: List<WalletEntity>?) {
        // Page advances on every successful bind, even when the data is null or empty.
        page++
        datas.addAll(data.orEmpty())
        // The hint layout shows only when no rows have been loaded at all; otherwise the refresh
        // list is shown.
        if(datas.size>0){
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }
}
