/*
 * Lists the user's activities in rvData, with paged loading and pull-to-refresh. The adapter is
 * lateinit, so initWidgets must run before setListener, refreshData or onActivityResult use it.
 * Pull-to-refresh, refreshData and onActivityResult all reset page to 1, clear datas, notify the
 * adapter and call loadingData. The adapter's load-more callback calls loadingData without a
 * reset. loadingData posts a list request: on success it appends rows through bindingDataToView
 * and sets the load-more state through loadingComplete, and on failure it shows a toast and marks
 * load-more as failed.
 */
package com.talrolia.genjiao.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.adapter.community.ActivityInfoAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.ActivityInfo
import com.talrolia.genjiao.http.platform.MyActivityListRequest
import com.talrolia.genjiao.http.platform.MyActivityListResult
import kotlinx.android.synthetic.main.fragment_my_activity.*
import pers.victor.ext.toast

class FragmentMyActivity : SrtBaseFragment() {

    /**
     * page is the next page to request. It starts at 1, and bindingDataToView raises it after each
     * successful load.
     */
    var page = 1
    var viewFlag = 1

    /**
     * datas is passed to ActivityInfoAdapter and is only changed in place, by clearing or
     * appending, with notifyDataSetChanged called afterwards.
     */
    var datas: ArrayList<ActivityInfo> = arrayListOf()
    lateinit var adapter: ActivityInfoAdapter
    /**
     * mHandler is used only by loadingComplete to post or delay adapter state changes.
     */
    var mHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout() : Int{ return R.layout.fragment_my_activity  }

    override fun initWidgets() {
        var manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        rvData.layoutManager = manager
        adapter = ActivityInfoAdapter(mContext, datas)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // A tap on an item passes the row position to skinActivity.
                skinActivity(position)
            }
        })
        rvData.adapter = adapter
    }

    override fun setListener() {
        //下拉刷新时回调
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 1
                datas.clear()
                // The adapter is notified right after clearing so that it does not show rows that
                // have been removed from datas while the new request runs.
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })

        //正在加载时关闭加载动画
        if (adapter.isLoading)
            adapter.closeLoadAnimation()

        //上拉加载时回调
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadingData()
            }
        }, rvData)
        // Load-more is turned off while the current rows do not fill rvData.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun initData() {
        super.initData()
    }

    override fun refreshData() {
        super.refreshData()
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData(){
        var request = MyActivityListRequest()
        request.token = token
        request.page = page
        request.amount = 100
        request.petid = petId
        http{
            url = ServiceUrl.myActivityListUrl
            httpType = HttpType.POST
            body = request.getParameters()
            // The refresh spinner is stopped on both the success path and the failure path.
            success { json ->
                srlData.isRefreshing = false
                var result = Gson().fromJson(json, MyActivityListResult::class.java)
                // Rows are appended only when status is "ok", but the load-more state below is set
                // from result.data whatever the status is.
                if (result.status == "ok"){
                    bindingDataToView(result.data)
                }

                if (result.data != null){
                    // Fewer than 10 items ends paging, so 7 items leads to loadingComplete(1). Ten
                    // or more items, or null data, marks the page complete so that another load
                    // can follow.
                    if (result.data!!.size < 10){
                        loadingComplete(1)
                    }
                    else{
                        loadingComplete(2)
                    }
                } else{
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                srlData.isRefreshing = false
                loadingComplete(0)
            }
        }
    }

    /**
     * 加载完成
     */
    fun loadingComplete(showType: Int){
        // 0, 1 and 2 map to fail, end and complete, and any other value does nothing. Fail and
        // complete are delayed by 1000 ms, while end is posted at once.
        when(showType){
            //切换至FAIL状态
            0 -> {
                mHandler.postDelayed({adapter.loadMoreFail()}, 1000)
            }
            //切换至END状态
            1 -> {
                mHandler.post({adapter.loadMoreEnd()})
            }
            //切换至COMPLETE状态
            2 -> {
                mHandler.postDelayed({adapter.loadMoreComplete()}, 1000)
            }
            else -> {

            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 together with result code 2000 starts a full reload from page 1.
        if (requestCode == 1000 && resultCode == 2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    /**
     * 绑定数据到控件上
     */
    private fun bindingDataToView(data: List<ActivityInfo>?) {
        // page goes up even when data is null or empty, so after a successful first load page is
        // 2.
        page++
        datas.addAll(data.orEmpty())
        // llHint replaces the list while nothing has loaded, and srlData is shown again once datas
        // holds at least one item.
        if (datas.size > 0){
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        }
        else{
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
    }
}
