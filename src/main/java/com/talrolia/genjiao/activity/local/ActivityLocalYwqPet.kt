/*
 * Shows a paged, pull-to-refresh list of grouped products fetched by POST, and opens a web page
 * for a tapped item. initData reads the view type and display mode from the intent and loads page
 * 1. loadingData sends the request, bindingDataToView appends the results and advances page, and
 * loadingComplete settles the refresh spinner and the load-more footer. Pull-to-refresh and result
 * code 2000 from the detail screen both reset page to 1, empty datas and reload.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.local.GroupByProductAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.GroupByProduct
import com.talrolia.genjiao.http.localService.AnimalByGroupRequest
import com.talrolia.genjiao.http.localService.AnimalByGroupResult

import pers.victor.ext.toast

class ActivityLocalYwqPet : HeadBaseActivity() {

    /**
     * Wraps the same datas list the activity mutates, so each change to datas must be followed by
     * notifyDataSetChanged.
     */
    lateinit var adapter: GroupByProductAdapter

    /**
     * Next page to request; it starts at 1 and only bindingDataToView advances it.
     */
    var page:Int = 1
    var viewFlag = 1        //查看类型
    var showModel = 1           //显示模式
    var viewType:Int = 1
    var typeid:String = "0"

    var datas = arrayListOf<GroupByProduct>()

    /**
     * Only used to post the delayed footer updates in loadingComplete; the no-argument Handler
     * binds to the creating thread's Looper.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_local_ywq_pet
    }

    //初始化widget
    override fun initWidgets() {
        super.initWidgets()

        setTitle("跟脚宝贝一窝亲")

        // adapter is lateinit and must be assigned here before setListener or any load touches it.
        adapter = GroupByProductAdapter(this,datas)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            skinActivity(position)
        }
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Rows are cleared and the adapter notified before reloading, so stale rows vanish
                // while the first page loads.
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadingData()
            }
        }, findViewById(R.id.rvData))
        // Keeps the load-more footer from firing when the first page does not fill the
        // RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rvData))
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

    }

    override fun initData() {
        super.initData()

        // Both extras default to 1 when the caller does not pass them.
        viewFlag = intent.getIntExtra("viewFlag",1)
        showModel = intent.getIntExtra("showModel",1)

        page = 1
        datas.clear()
        loadingData()
    }

    private fun loadingData(){
        val request = AnimalByGroupRequest()
        request.token = token
        // With showModel 1 the location fields are blanked; for any other mode this method does
        // not set them.
        if(showModel == 1) {
            request.province = ""
            request.city = ""
            request.longitude = ""
            request.latitude = ""
        }
        request.type = viewFlag
        request.page = page

        http {
            url = ServiceUrl.animalByGroupUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, AnimalByGroupResult::class.java)
                // page advances only on an "ok" status, even when data is null.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                when {
                    result.data == null -> loadingComplete(2)
                    result.data!!.size < 10 -> loadingComplete(1)
                    else -> loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    //加载数据状态
    fun loadingComplete(showType:Int){
        when(showType) {
            0 -> mHandler.postDelayed({
                val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreFail()
            }, 1000)
            2 -> mHandler.postDelayed(Runnable {
                val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreComplete()
            }, 1000)
            1 -> mHandler.post(Runnable {
                val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreEnd()
            })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000 matches the request code used in skinActivity; only result code 2000 from that
        // screen triggers a full reload.
        if(requestCode == 1000 && resultCode == 2000){
            //刷新列表
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    //将请求结果与控件绑定显示在界面上
    fun bindingDataToView(data: List<GroupByProduct>?) {
        page++

        if (data != null) {
            // Appends rather than replaces, so callers must clear datas before loading page 1.
            datas.addAll(data.toList())
        }

        // The hint layout appears only when no rows are held at all, and the list is hidden in
        // that case.
        if(datas.size > 0){
            val llHint = findViewById<LinearLayout>(R.id.llHint)
            llHint.visibility = View.GONE

            val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
            srlData.visibility = View.VISIBLE
        } else{
            val llHint = findViewById<LinearLayout>(R.id.llHint)
            llHint.visibility = View.VISIBLE

            val srlData = findViewById<SwipeRefreshLayout>(R.id.srlData)
            srlData.visibility = View.GONE
        }

        adapter.notifyDataSetChanged()
    }

    //跳转界面
    fun skinActivity(position: Int) {
        val data = datas[position]
        val intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title",data.name)
        intent.putExtra("image",data.image)
        // The detail URL is built by formatting nestpetInfoUrl with the token and the item's
        // productid.
        intent.putExtra("url", String.format(ServiceUrl.nestpetInfoUrl, token, data.productid))
        startActivityForResult(intent,1000)
    }
}
