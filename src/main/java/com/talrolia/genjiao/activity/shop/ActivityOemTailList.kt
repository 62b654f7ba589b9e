/*
 * Shows a product list screen with a banner pager above a tabbed, paged product list. The intent
 * extras "flag" and "category" choose the banner group and product category. The selected tab, the
 * page number and the shared datas list drive each product request. Tab clicks, pull-to-refresh
 * and load-more all reach loadingItemData, and a sequence counter drops replies that a newer
 * request has overtaken. loadingComplete then ends the refresh and load-more indicators through
 * mHandler, and tapping an item opens a goods web view whose result can trigger a reload.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.adapter.shop.ProductListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.business.ProductListRequest
import com.talrolia.genjiao.http.business.ProductListResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult

import pers.victor.ext.toast

/**
 * 功能描述：商品列表(点击进入到相应的商品详情)
 */
class ActivityOemTailList : SrtBaseActivity() {

    /**
     * Assigned in initWidgets; setListener dereferences it, so initWidgets must run before
     * setListener or the lateinit access throws.
     */
    lateinit var adapterProducts: ProductListAdapter
    /**
     * 1-based page sent with each product request. bindingDataToView advances it after every "ok"
     * reply, while tab switches and pull-to-refresh reset it to 1.
     */
    var page = 1
    /**
     * Selected tab, 1 to 5 for llTitle0 to llTitle4. It is sent as type viewFlag - 1, so tapping
     * llTitle2 sets viewFlag 3 and sends type "2".
     */
    var viewFlag = 1
    /**
     * From the "flag" extra, default 1, and sent as the banner request's classfy.
     */
    var dataFlag = 1
    /**
     * From the "category" extra, default 1. It is sent with every product request and, when it is
     * 1, turns on the adapter's salenum.
     */
    var category = 1
    /**
     * The adapter is built on this same list, so clear or addAll must be followed by
     * notifyDataSetChanged, and skinActivity can index it by the clicked position.
     */
    var datas: ArrayList<ProductListEntity> = arrayListOf()
    /**
     * Incremented once per product request. A reply whose captured seq no longer matches is
     * ignored, e.g. request 3 is pending, a tab click sends request 4, and the late reply to 3 is
     * dropped.
     */
    private var requestSeq = 0

    override fun bindLayout(): Int {
        return R.layout.activity_oem_tail_list
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()

        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        // The same extras are read again in initData before any request is built.
        dataFlag = intent.getIntExtra("flag", 1)
        category = intent.getIntExtra("category", 1)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
        adapterProducts = ProductListAdapter(this, datas)
        if (category == 1) adapterProducts.salenum = true
        // The click position indexes datas directly in skinActivity.
        adapterProducts.setOnItemClickListener { adapter, view, position -> skinActivity(position) }
        findViewById<RecyclerView>(R.id.rvData).adapter = adapterProducts  // 设置适配器
    }

    override fun setListener() {
        super.setListener()
        click(findViewById(R.id.ivBack))
        click(findViewById(R.id.llTitle0))
        click(findViewById(R.id.llTitle1))
        click(findViewById(R.id.llTitle2))
        click(findViewById(R.id.llTitle3))
        click(findViewById(R.id.llTitle4))

        // The first tab starts highlighted to match the initial viewFlag of 1.
        findViewById<TextView>(R.id.tvTitle0).isSelected = true
        findViewById<TextView>(R.id.tvTitle1).isSelected = false
        findViewById<TextView>(R.id.tvTitle2).isSelected = false
        findViewById<TextView>(R.id.tvTitle3).isSelected = false
        findViewById<TextView>(R.id.tvTitle4).isSelected = false
        findViewById<View>(R.id.vLine0).visibility = View.VISIBLE
        findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
        findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
        findViewById<View>(R.id.vLine4).visibility = View.INVISIBLE

        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            // Refresh restarts the current tab from page 1 with an empty list; the banner is not
            // reloaded here.
            page = 1
            datas.clear()
            adapterProducts.notifyDataSetChanged()
            loadingItemData()
        }

        // 开启上拉加载功能
        if (adapterProducts.isLoading()) adapterProducts.closeLoadAnimation()
        // Load-more requests the next page using the current page value, which the last "ok" reply
        // already advanced.
        adapterProducts.setOnLoadMoreListener({
            loadingItemData()
        }, findViewById(R.id.rvData))
        adapterProducts.disableLoadMoreIfNotFullPage(findViewById(R.id.rvData))
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.getId()) {
            R.id.ivBack -> {
                finish()
            }
            // Every tab branch highlights only its own title and underline, resets page and list,
            // sets viewFlag to its index plus one, then reloads. The list is cleared and the
            // adapter notified before the request, so the old items never mix with the new tab's
            // items.
            R.id.llTitle0 -> {
                findViewById<TextView>(R.id.tvTitle0).isSelected = true
                findViewById<TextView>(R.id.tvTitle1).isSelected = false
                findViewById<TextView>(R.id.tvTitle2).isSelected = false
                findViewById<TextView>(R.id.tvTitle3).isSelected = false
                findViewById<TextView>(R.id.tvTitle4).isSelected = false

                findViewById<View>(R.id.vLine0).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine4).visibility = View.INVISIBLE
                page = 1
                datas.clear()
                viewFlag = 1
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
            R.id.llTitle1 -> {
                findViewById<TextView>(R.id.tvTitle0).isSelected = false
                findViewById<TextView>(R.id.tvTitle1).isSelected = true
                findViewById<TextView>(R.id.tvTitle2).isSelected = false
                findViewById<TextView>(R.id.tvTitle3).isSelected = false
                findViewById<TextView>(R.id.tvTitle4).isSelected = false

                findViewById<View>(R.id.vLine0).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine4).visibility = View.INVISIBLE
                page = 1
                datas.clear()
                viewFlag = 2
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
            R.id.llTitle2 -> {
                findViewById<TextView>(R.id.tvTitle0).isSelected = false
                findViewById<TextView>(R.id.tvTitle1).isSelected = false
                findViewById<TextView>(R.id.tvTitle2).isSelected = true
                findViewById<TextView>(R.id.tvTitle3).isSelected = false
                findViewById<TextView>(R.id.tvTitle4).isSelected = false

                findViewById<View>(R.id.vLine0).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine4).visibility = View.INVISIBLE
                page = 1
                datas.clear()
                viewFlag = 3
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
            R.id.llTitle3 -> {
                findViewById<TextView>(R.id.tvTitle0).isSelected = false
                findViewById<TextView>(R.id.tvTitle1).isSelected = false
                findViewById<TextView>(R.id.tvTitle2).isSelected = false
                findViewById<TextView>(R.id.tvTitle3).isSelected = true
                findViewById<TextView>(R.id.tvTitle4).isSelected = false

                findViewById<View>(R.id.vLine0).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine4).visibility = View.INVISIBLE
                page = 1
                datas.clear()
                viewFlag = 4
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
            R.id.llTitle4 -> {
                findViewById<TextView>(R.id.tvTitle0).isSelected = false
                findViewById<TextView>(R.id.tvTitle1).isSelected = false
                findViewById<TextView>(R.id.tvTitle2).isSelected = false
                findViewById<TextView>(R.id.tvTitle3).isSelected = false
                findViewById<TextView>(R.id.tvTitle4).isSelected = true

                findViewById<View>(R.id.vLine0).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine4).visibility = View.VISIBLE
                page = 1
                datas.clear()
                viewFlag = 5
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
        }
    }

    override fun initData() {
        super.initData()
        dataFlag = intent.getIntExtra("flag", 1)
        category = intent.getIntExtra("category", 1)
        // Starts the banner and product requests together. They are independent, and only the
        // product request is sequenced.
        loadingData()
    }

    // 开始加载数据
    private fun loadingData() {
        loadingBanner()
        loadingItemData()
    }

    private fun loadingBanner() {
        val requestEntity = BannerListRequest()
        requestEntity.token = getToken()
        requestEntity.classfy = dataFlag

        // No sequence check applies to the banner, so each successful reply builds and installs a
        // fresh banner adapter.
        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = requestEntity.parameters

            success {
                val result = Gson().fromJson(it, BannerListResult::class.java)
                // A non-"ok" status is ignored silently; only transport failures reach the toast.
                if (result.status == "ok") {
                    // An "ok" reply without data leaves the banner unbound.
                    result.data?.let { bindingBannerToView(it) }
                }
            }

            fail { toast(it.msg) }
        }

    }

    // 绑定数据到视图
    private fun bindingBannerToView(datas: List<BannerListEntity>) {
        // viewPager
        val adapter = BannerIndexAdapter(findViewById(R.id.vpBanner), this, findViewById(R.id.llBannerPoints))
        adapter.setDatas(datas, 30)
        findViewById<ViewPager>(R.id.vpBanner).adapter = adapter
    }

    // 加载item数据
    private fun loadingItemData() {
        val requestEntity = ProductListRequest()
        requestEntity.token = getToken()
        requestEntity.category = category
        // The tab index goes to the server as a zero-based string.
        requestEntity.type = (viewFlag -1).toString()
        requestEntity.page = page
        // Page size 10; the success handler compares the returned count against this to detect the
        // last page.
        requestEntity.amount = 10
        val seq = ++requestSeq

        http {
            url = ServiceUrl.productListUrl
            httpType = HttpType.POST
            body = requestEntity.parameters

            success {
                // Only the most recent product request may update the list.
                if (seq != requestSeq) return@success
                val result = Gson().fromJson(it, ProductListResult::class.java)
                // Items are appended only on "ok", but the completion state below is chosen from
                // data whatever the status is.
                if (result.status == "ok") {
                    // 绑定数据到适配器
                    bindingDataToView(result.data)
                }
                // Null data gives 2 (more may follow), 7 items give 1 (no more data) and 10 items
                // give 2. A non-"ok" reply carrying 10 items still reports 2 without advancing
                // page.
                if (result.data == null) {
                    loadingComplete(2)
                } else if (result.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }

            fail {
                toast(it.msg)
                // A failure marks load-more as failed, and the adapter then shows its retry state.
                loadingComplete(0)
            }
        }
    }

    // 0: 加载失败, 1: 没有更多数据, 2: 加载完成
    fun loadingComplete(showType: Int) {
        // Each branch first stops the swipe-refresh spinner if it is running, then sets the
        // adapter's load-more state. Codes 2 and 0 wait 1000 ms; code 1 runs on the next handler
        // turn.
        when (showType) {
            2 -> {
                mHandler.postDelayed({
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    adapterProducts.loadMoreComplete()
                }, 1000)
            }
            1 -> {
                mHandler.post {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    adapterProducts.loadMoreEnd()
                }
            }
            0 -> {
                mHandler.postDelayed({
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    adapterProducts.loadMoreFail()
                }, 1000)
            }
        }
    }

    // 绑定数据到适配器
    private fun bindingDataToView(data: List<ProductListEntity>?) {
        // page advances on every "ok" reply, even one with null data, so the next request asks for
        // the following page.
        page++
        data?.let {
            datas.addAll(it)
            adapterProducts.notifyDataSetChanged()
        }
    }


    fun skinActivity(position: Int) {
        // position must be within datas, which holds because the adapter shows this same list.
        val dto = datas[position]

        val intentActivity = Intent(this, ActivityGoodsWebView::class.java)
        intentActivity.putExtra("title", dto.name)
        intentActivity.putExtra("image", dto.image)
        // goodsInfoUrl is filled with the token and the product id, in that order.
        val url = String.format(ServiceUrl.goodsInfoUrl, getToken(), dto.productid)
        intentActivity.putExtra("url", url)
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intentActivity, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only result code 2000 from the goods screen reloads. page and datas are not reset here,
        // so the product request uses the current page and appends its items.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * Created on the thread that constructs the activity and used only to post the Runnables from
     * loadingComplete; handleMessage just defers to the base class.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

}
