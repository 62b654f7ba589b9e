/*
 * Shows the user's followed stores in a paged, pull-to-refresh list, split by two tabs that set
 * viewFlag to 1 or 2 and send it as the request type. loadingData posts a request for one page of
 * ten using page and viewFlag. bindingDataToView then appends the results to datas, advances page
 * and swaps between the empty hint and the list. loadingComplete settles the refresh spinner and
 * the adapter's load-more footer. The function button toggles manage mode, where taps select rows
 * instead of opening a store and the footer removes the selected ones; every full reload first
 * resets page to 1 and clears datas.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.personal.FouseStoreAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.StoreListRequest
import com.talrolia.genjiao.http.member.StoreListResult
import com.talrolia.genjiao.http.platform.FouseStore
import com.talrolia.genjiao.http.platform.FouseStoreListRequest
import com.talrolia.genjiao.http.platform.FouseStoreListResult

import kotlinx.android.synthetic.main.activity_follow_shop.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityFollowShop : HeadBaseActivity() {

    lateinit var adapter: FouseStoreAdapter
    /**
     * True is browse mode and false is manage mode; it drives footer visibility, the function
     * button label, the adapter's isManager flag and what a row tap does.
     */
    var viewModel = true
    /**
     * Sent as the request type: 1 after tapping tvShop and 2 after tapping tvLocal; initData only
     * marks tvShop selected, so the first load relies on this default of 1.
     */
    var viewFlag = 1
    /**
     * Flipped only by the select-all controls; toggling single rows does not update it.
     */
    var isAllSelected = false

    override fun initWidgets() {
        super.initWidgets()
        setTitle("关注店铺")
        setFunctionVisibility(true)
        setFunctionTitle("管理")

        rvData.layoutManager = LinearLayoutManager(this@ActivityFollowShop).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = FouseStoreAdapter(this@ActivityFollowShop, datas)
        // Row taps go to skinActivity with the adapter position, which indexes datas directly.
        adapter.setOnItemClickListener { adapter, view, position -> skinActivity(position) }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(tvRemove, ivSelected, tvSelected, btnCheck, tvShop, tvLocal, btnCheck)
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull restarts at page 1 with an empty list, so bindingDataToView appends onto
                // nothing.
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })
        if (adapter.isLoading) adapter.closeLoadAnimation()
        // Load-more reuses loadingData; bindingDataToView already advanced page after the previous
        // success, so this asks for the next page.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadingData()
            }
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnCheck -> {
                finish()
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
            }
            R.id.vFunction -> {
                // Each tap flips between browse and manage; the next four lines keep the footer,
                // label and adapter in step with the new mode.
                viewModel = !viewModel
                llFoot.visibility = if (viewModel) View.GONE else View.VISIBLE
                vFunction.text = if (viewModel) "管理" else "完成"
                adapter.isManager = !viewModel
                adapter.notifyDataSetChanged()
            }
            R.id.ivSelected, R.id.tvSelected -> {
                isAllSelected = !isAllSelected
                ivSelected.setImageResource(if (isAllSelected) R.mipmap.icon_39 else R.mipmap.icon_40)
                // Select-all sets every loaded row to one state, overwriting individual choices.
                for (data in datas) data.isSelected = isAllSelected
                adapter.notifyDataSetChanged()
            }
            R.id.tvShop -> {
                tvShop.isSelected = true
                tvLocal.isSelected = false
                // Switching tabs restarts paging from 1 with an empty list, since the other tab's
                // rows and page count do not apply.
                page = 1
                datas.clear()
                viewFlag = 1
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.tvLocal -> {
                tvShop.isSelected = false
                tvLocal.isSelected = true
                page = 1
                datas.clear()
                viewFlag = 2
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.tvRemove -> {
                // Builds a comma-separated id list, for example selected ids 5 and 9 give "5,9";
                // type ends as the type of the last selected row and is sent once for all ids.
                var storeId = ""
                var type = 1
                for (data in datas) {
                    if (data.isSelected) {
                        if (storeId != "") storeId += ","
                        type = data.type
                        storeId += data.id
                    }
                }
                // With nothing selected, the removal stops before any dialog or request.
                if (storeId == "") {
                    toast("请先选择要删除的店铺")
                    return
                }
                CommonDialog("删除店铺", "您确定要删除收藏店铺吗？", this@ActivityFollowShop, {
                    removeCollection(storeId, type)
                }).show()
            }
        }
    }

    /**
     * The server message is toasted on every success callback, but only an "ok" status reloads
     * from page 1; a failure leaves the list as it is.
     */
    private fun removeCollection(storeId: String, type: Int) {
        val request = StoreListRequest().apply {
            token = com.talrolia.common.utils.token
            storeIds = storeId
            this.type = type
        }
        http {
            url = ServiceUrl.storeListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val obj = Gson().fromJson(it, StoreListResult::class.java)
                toast(obj.msg)
                if (obj.status == "ok") {
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        tvShop.isSelected = true
        tvLocal.isSelected = false
        // First load for the default tab, page 1.
        loadingData()
    }

    var page = 1
    /**
     * Bumped by each loadingData call; a response whose captured seq no longer matches belongs to
     * a superseded request and is dropped, so stale pages are not appended after a tab switch or
     * refresh.
     */
    private var loadSeq = 0
    fun loadingData() {
        val request = FouseStoreListRequest().apply {
            token = com.talrolia.common.utils.token
            this.page = this@ActivityFollowShop.page
            // Page size 10 is also the threshold checked in the success callback to detect the
            // last page.
            amount = 10
            type = viewFlag
        }
        val seq = ++loadSeq
        http {
            url = ServiceUrl.fouseStoreListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                if (seq != loadSeq) return@success
                val obj = Gson().fromJson(it, FouseStoreListResult::class.java)
                // Only an "ok" response is bound, which is also the only path that advances page.
                if (obj.status == "ok") bindingDataToView(obj.data)
                val data = obj.data
                // A page shorter than 10 ends paging, for example 7 rows give type 1; a full page
                // or null data keeps load-more open with type 2, even when the status was not
                // "ok".
                if (data != null && data.size < 10) loadingComplete(1) else loadingComplete(2)
            }
            fail {
                if (seq != loadSeq) return@fail
                toast(it.msg)
                // 0 marks load-more as failed so the footer can be retried.
                loadingComplete(0)
            }
        }
    }

    var datas = arrayListOf<FouseStore>()
    fun loadingComplete(showType: Int) {
        // Maps 0 to fail, 1 to end and 2 to complete; fail and complete wait 1000 ms, end runs at
        // once, each stops the refresh spinner first, and any other value does nothing.
        when (showType) {
            0 -> mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (srlData.isRefreshing) srlData.isRefreshing = false
                    adapter.loadMoreFail()
                }
            }, 1000)
            1 -> mHandler.post(object : Runnable {
                override fun run() {
                    if (srlData.isRefreshing) srlData.isRefreshing = false
                    adapter.loadMoreEnd()
                }
            })
            2 -> mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (srlData.isRefreshing) srlData.isRefreshing = false
                    adapter.loadMoreComplete()
                }
            }, 1000)
        }
    }

    fun skinActivity(position: Int) {
        val data = datas[position]
        // In browse mode type 1 opens ActivityShopHome and type 2 opens ActivityLocalShopHome with
        // the store id, both under request code 1000; other types do nothing.
        if (viewModel) {
            when (data.type) {
                1 -> {
                    startActivityForResult(Intent(this@ActivityFollowShop, ActivityShopHome::class.java).apply { putExtra("storeId", data.id) }, 1000)
                }
                2 -> {
                    startActivityForResult(Intent(this@ActivityFollowShop, ActivityLocalShopHome::class.java).apply { putExtra("storeId", data.id) }, 1000)
                }
            }
        } else if (!viewModel) {
            // In manage mode a tap only toggles that row's selection.
            data.isSelected = !data.isSelected
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from either store page reloads from page 1, whatever the resultCode.
        if (requestCode == 1000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    internal fun bindingDataToView(data: List<FouseStore>?) {
        // page advances before the data is appended, and it advances even when data is null.
        page++
        if (data != null) datas.addAll(data)
        // The hint depends on the accumulated list, not on this page, so an empty later page
        // leaves the list visible.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    override fun invasionStatusBar() = true
    override fun bindLayout() = R.layout.activity_follow_shop
    /**
     * Used only to post the loadingComplete runnables on the UI thread; handleMessage adds nothing
     * beyond the default.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
}
