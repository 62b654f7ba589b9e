/*
 * Shows flash-sale time slots as a horizontal row of tabs, with a paged product list for the
 * selected slot and a countdown. initData fetches the slots, and bindingDataToView builds one
 * SystemKillCategoryHeader per slot, picks the current one, starts the once-per-second timer and
 * loads the first product page. loadingData appends each page through bindingData2ToView, which
 * advances page, and then calls loadingComplete to end the refresh or load-more state. Tab clicks
 * and pull-to-refresh share page, systemid and datas, and reset them to page 1 with an empty list
 * before reloading.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.KillProductAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.KillProduct
import com.talrolia.genjiao.http.business.ProductByKillRequest
import com.talrolia.genjiao.http.business.ProductByKillResult
import com.talrolia.genjiao.http.business.SystemKill
import com.talrolia.genjiao.http.business.SystemKillListRequest
import com.talrolia.genjiao.http.business.SystemKillListResult

import java.text.DecimalFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import pers.victor.ext.dp2px
import pers.victor.ext.toast

/**
 * 作用:限时秒杀
 */

class ActivityTimeSeckill : SrtBaseActivity() {

    lateinit var adapter: KillProductAdapter
    var currentNav: SystemKillCategoryHeader? = null
    var mTask1: TimerTask? = null
    var mTimer1: Timer? = null
    /**
     * Seconds left on the countdown, copied from the selected slot's data.time; each tick lowers
     * it by one until it reaches 0.
     */
    var time: Int = 0
    /**
     * Next page to request; it starts at 1 and bindingData2ToView raises it after every ok
     * response.
     */
    var page: Int = 1
    var viewFlag: Int = 1
    /**
     * Id of the selected slot, sent with every product request.
     */
    var systemid = ""
    //秒杀信息
    var categoryDatas = ArrayList<SystemKillCategoryHeader>()
    //秒杀商品信息
    var datas = ArrayList<KillProduct>()
    var handler: Handler = Handler()

    /**
     * Created on the activity's thread, so the Timer thread posts here instead of touching views
     * itself; it ticks only while time is above 0.
     */
    var headl: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (time > 0) {
                time--
                val ms = (time % 60).toString()
                val ss = (time / 60 % 60).toString()
                val hh = (time / 60 / 60 % 60).toString()
                // Each view is looked up and checked for null before its text is set.
                if (findViewById<TextView>(R.id.tvHr) != null) {
                    findViewById<TextView>(R.id.tvHr).setText(hh)
                }
                if (findViewById<TextView>(R.id.tvXs) != null) {
                    findViewById<TextView>(R.id.tvXs).setText(ss)
                }
                if (findViewById<TextView>(R.id.tvMs) != null) {
                    findViewById<TextView>(R.id.tvMs).setText(ms)
                }
            }
        }
    }

    /**
     * Used only by loadingComplete to run refresh and load-more updates, some of them delayed.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    /**
     * 初始化控件
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("限时秒杀")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = linearLayoutManager

        adapter = KillProductAdapter(this, datas)
        // A tapped row opens that product's page through skinActivity.
        adapter.setOnItemClickListener{ adapter, view, position ->
            skinActivity(position)
        }
        findViewById<RecyclerView>(R.id.rvData).setAdapter(adapter)
    }

    /**
     * 设置监听器
     */
    override fun setListener() {
        super.setListener()
        //注册点击事件
        click(findViewById(R.id.ivBack))

        // Clearing datas and resetting page makes the reload replace the list rather than append
        // to it.
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more requests the next page for the current systemid, and the results are appended.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, findViewById(R.id.rvData))
        // Keeps load-more from firing when the first page does not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rvData))
    }

    /**
     * 控件的点击实现
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.getId()) {
            R.id.ivBack ->
                finish()
            // The tag set in createView holds the tapped header; every tab is deselected, the
            // tapped one is selected, and its first page is loaded.
            R.id.llFun -> {
                val selected = v.tag as SystemKillCategoryHeader
                for (header in categoryDatas) {
                    header.setSelected(false)
                }
                selected.setSelected(true)

                currentNav = selected
                page = 1
                systemid = selected.data.id
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun initData() {
        super.initData()
        //加载数据
        loadingCategoryData()
    }

    /**
     * 获取秒杀时间段
     */
    private fun loadingCategoryData() {
        val request = SystemKillListRequest()
        request.token = token
        http {
            url = ServiceUrl.systemKillListUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success { body ->
                val result = Gson().fromJson(body.toString(), SystemKillListResult::class.java)
                // The tabs are built only when status is "ok"; any other status leaves the screen
                // unchanged.
                if (result.status == "ok") {
                    val data = result.data
                    bindingDataToView(data)
                }
            }
            fail { error ->
                toast(error.msg)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_time_seckill
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * Cancelling the timer and its task stops further ticks from reaching headl once the activity
     * is gone.
     */
    override fun onDestroy() {
        if (mTimer1 != null) {
            mTimer1!!.cancel()
            mTimer1 = null
        }

        if (mTask1 != null) {
            mTask1!!.cancel()
            mTask1 = null
        }

        super.onDestroy()
    }

    fun bindingDataToView(systemKills: List<SystemKill>?) {
        // Adds 70dp for each ended slot (state 0) and is used to scroll the tab row past them.
        var x = 0
        //移除秒杀信息
        findViewById<LinearLayout>(R.id.llNav).removeAllViews()
        val calendar = Calendar.getInstance()
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
        // Two-digit 12-hour hour followed by two-digit minute, so 3:07 becomes "0307" and then
        // 307; killTime below turns "10:00" into 1000 in the same way.
        val nowTime = Integer.parseInt(DecimalFormat("00").format(calendar.get(Calendar.HOUR)) + DecimalFormat("00").format(calendar.get(Calendar.MINUTE)))
        // A null list throws a NullPointerException here.
        for (systemKill in systemKills!!) {
            val header = SystemKillCategoryHeader()
            val killTime = Integer.parseInt(systemKill.killtime.replace(":", ""))
            // A slot in progress becomes current; if several are, the last one wins.
            if (systemKill.state == 1) {//抢购中的时间段设为当前
                currentNav = header
            }
            if (systemKill.state == 0) {
                x += dp2px(70)
            }
            findViewById<LinearLayout>(R.id.llNav).addView(header.createView(systemKill, this))
            //添加到秒杀信息中
            categoryDatas.add(header)
        }
        // With no slots, nothing is selected, no timer starts and no products load.
        if (categoryDatas.size > 0) {
            // Falls back to the first slot when none is in progress.
            if (currentNav == null) {
                currentNav = categoryDatas.get(0)
            }

            for (header in categoryDatas) {
                header.setSelected(false)
            }
            if (currentNav != null) {
                currentNav!!.setSelected(true)
                time = currentNav!!.data.time
                //开始计时
                if (mTimer1 == null && mTask1 == null) {
                    mTimer1 = Timer()
                    mTask1 = object : TimerTask() {
                        override fun run() {
                            headl.sendEmptyMessage(1000)
                        }
                    }
                    mTimer1!!.schedule(mTask1, 0, 1000)
                }

                page = 1
                systemid = currentNav!!.data.id
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            // Posted 5 ms later so the new tabs exist before scrolling. Example: four ended slots
            // give x = 280dp, so it scrolls 105dp; at 140dp it scrolls the full 140dp.
            handler.postDelayed({
                val scrollX = if (x > dp2px(175)) x - dp2px(175) else x
                findViewById<HorizontalScrollView>(R.id.hsvNav).scrollTo(scrollX, 0)
            }, 5)
        }

    }

    /**
     * 获取限时商品
     */
    private fun loadingData() {
        // Each request asks for 10 products from the current page.
        val request = ProductByKillRequest()
        request.token = token
        request.systemid = systemid
        request.page = page
        request.amount = 10
        http {
            url = ServiceUrl.productByKillUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success { body ->
                val result = Gson().fromJson(body.toString(), ProductByKillResult::class.java)
                if (result.status == "ok") {
                    val data = result.data
                    bindingData2ToView(data)
                }
                // Runs whatever the status is: null data gives flag 2, fewer than 10 items gives 1
                // (the list ends, e.g. 7 items), and exactly 10 gives 2 (more can load).
                val data2 = result.data
                if (data2 == null) {
                    loadingComplete(2)
                } else if (data2.size < 10) {
                    loadingComplete(1)

                } else {
                    loadingComplete(2)
                }
            }
            fail { error ->
                toast(error.msg)
                // A network failure shows the message and marks the load-more as failed.
                loadingComplete(0)
            }
        }
    }

    /**
     * Stops the refresh spinner and sets the adapter's load-more state; flag 1 ends loading at
     * once, while 0 (fail) and 2 (complete) are applied after 1000 ms.
     */
    fun loadingComplete(flag: Int) {
        when (flag) {
            1 -> {
                mHandler.post({
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreEnd()
                })
            }
            0 -> {
                mHandler.postDelayed({
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreFail()
                }, 1000)

            }
            2 -> {
                mHandler.postDelayed({
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).setRefreshing(false)
                    }
                    adapter.loadMoreComplete()
                }, 1000)

            }
        }
    }

    /**
     * 绑定限时秒杀商品数据到界面
     */
    fun bindingData2ToView(killProducts: List<KillProduct>?) {
        // page advances even when the list is null, so the next request moves on either way.
        page++
        if (killProducts != null) {
            datas.addAll(killProducts)
        }
        // The hint layout replaces the list only when no products have been collected.
        if (datas.size > 0) {
            findViewById<LinearLayout>(R.id.llHint).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llHint).visibility = View.VISIBLE
            findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 跳转商品页面
     * @params position      item位置
     */
    fun skinActivity(position: Int) {
        val product = datas[position]
        val intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", product.name)
        intent.putExtra("image", product.image)
        // seckillInfoUrl is filled with the token and the product's productid.
        val url = String.format(ServiceUrl.seckillInfoUrl, token, product.productid)
        intent.putExtra("url", url)
        startActivityForResult(intent, 1000)
    }

    /**
     * Result 2000 from the product page calls loadingData with the current page and no clearing,
     * so that page's results are appended to the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> when (resultCode) {
                2000 -> loadingData()
            }

        }
    }

    /**
     * Holds one slot tab's views and its SystemKill; createView must run before setSelected, or
     * the lateinit views are unset.
     */
    class SystemKillCategoryHeader {

        lateinit var tvTime: TextView
        lateinit var tvStatus: TextView
        lateinit var llFun: LinearLayout
        lateinit var data: SystemKill

        fun createView(data: SystemKill, contact: ActivityTimeSeckill): View {
            this.data = data
            val view = LayoutInflater.from(contact).inflate(R.layout.item_time_seckill_nav, null)
            llFun = view.findViewById(R.id.llFun)
            // The tag lets onWidgetsClick get this header back, and the activity itself receives
            // the click.
            llFun.tag = this
            llFun.setOnClickListener(contact)
            tvTime = view.findViewById(R.id.tvTime)
            tvStatus = view.findViewById(R.id.tvStatus)
            tvTime.text = data.killtime
            // States other than 0, 1 and 2 leave the status text as inflated.
            when (data.state) {
                0 -> {
                    tvStatus.text = "已结束"
                }
                1 -> {
                    tvStatus.text = "抢购中"
                }
                2 -> {
                    tvStatus.text = "即将开始"
                }
            }
            return view
        }

        fun setSelected(isSelected: Boolean) {
            // A selected tab shows 15sp white text; the others show 12sp text in #e18e8e.
            tvTime.setTextSize(if (isSelected) 15f else 12f)
            if (isSelected) {
                tvTime.setTextColor(Color.parseColor("#ffffff"))
                tvStatus.setTextColor(Color.parseColor("#ffffff"))
            } else {
                tvTime.setTextColor(Color.parseColor("#e18e8e"))
                tvStatus.setTextColor(Color.parseColor("#e18e8e"))
            }
        }
    }
}
