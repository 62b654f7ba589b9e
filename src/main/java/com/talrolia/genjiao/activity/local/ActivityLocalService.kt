/*
 * Shows a paged, filterable list of local service items fetched from the server by POST. Any
 * change of sort, filter or keyword, a pull-to-refresh, or a result code 2000 from a child screen
 * resets page to 1, empties datas and calls loadingData. Load-more calls loadingData without that
 * reset, so the next page is appended instead. On success, bindingDataToView appends the items and
 * advances page, and loadingComplete settles the refresh spinner and load-more state through
 * mHandler. adapter and screenPop are lateinit and created in initWidgets; setListener and the
 * click handlers use them, so they must exist first.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.LocalProductListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalProductList
import com.talrolia.genjiao.http.localService.ServiceListByTypeRequest
import com.talrolia.genjiao.http.localService.ServiceListByTypeResult
import com.talrolia.shop.pop.ChooseTypePopWindow
import com.talrolia.shop.pop.ScreenPopWindow

import kotlinx.android.synthetic.main.activity_local_service.*

import pers.victor.ext.toast

class ActivityLocalService : SrtBaseActivity() {
    /**
     * Built over datas itself, so clearing or appending datas and then calling
     * notifyDataSetChanged is how the list gets redrawn.
     */
    lateinit var adapter: LocalProductListAdapter
    lateinit var screenPop: ScreenPopWindow
    /**
     * Next page number to request. It goes back to 1 on every new query and is raised by one after
     * each "ok" response.
     */
    var page = 1
    /**
     * Read from the "flag" extra in initData, defaulting to 0, and sent as the request's type.
     */
    var viewFlag = 1
    /**
     * Last option picked in ChooseTypePopWindow, handed back to the popup each time it is
     * reopened.
     */
    var zhType = 1
    /**
     * Sort code sent as the request flag: 1 or 2 from the popup, 4 for popup option 3, 3 from
     * llXl, and 5 or 6 toggled by llJg.
     */
    var searchtype = 1
    var datas = arrayListOf<LocalProductList>()
    var labelId=""
    var brandId=""
    /**
     * Both stay "0" until the filter popup supplies values.
     */
    var minPrice="0"
    var maxPrice="0"
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llZh -> {
                // Popup options 1 and 2 are sent unchanged, but option 3 becomes searchtype 4,
                // keeping it apart from 3, which llXl sets.
                ChooseTypePopWindow(llZh, zhType) { type ->
                    zhType = type
                    when (zhType) {
                        1 -> {
                            searchtype = type
                            tvZh.text = "综合"
                        }
                        2 -> {
                            searchtype = type
                            tvZh.text = "新品"
                        }
                        3 -> {
                            searchtype = 4
                            tvZh.text = "评论"
                        }
                    }
                    tvZh.isSelected = true
                    tvXl.isSelected = false
                    tvJg.isSelected = false
                    // Any non-price sort puts the price arrow back to icon_117.
                    ivJg.setImageResource(R.mipmap.icon_117)
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }.showAsDropDown(llZh, 0, 0)
            }
            R.id.llXl -> {
                tvZh.isSelected = false
                tvXl.isSelected = true
                tvJg.isSelected = false
                ivJg.setImageResource(R.mipmap.icon_117)
                searchtype = 3
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llSx -> {
                screenPop.showAsDropDown(llSx, 0, 0)
            }
            // Reruns the current query from page 1, keeping every filter and the keyword.
            R.id.tvCancle -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            // opens the local search page
            2131231360 -> {
                Intent(this, ActivityLocalSearch::class.java).apply {
                    putExtra("storeid", "")
                    startActivityForResult(this, 1000)
                }
            }
            R.id.llJg -> {
                tvZh.isSelected = false
                tvXl.isSelected = false
                tvJg.isSelected = true
                // The first tap from any sort 1 to 4 picks 5 with icon_115, and later taps
                // alternate between 5 and 6. For example, 3 becomes 5, then 6, then 5.
                when {
                    searchtype < 5 -> {
                        searchtype = 5
                        ivJg.setImageResource(R.mipmap.icon_115)
                    }
                    searchtype == 5 -> {
                        searchtype = 6
                        ivJg.setImageResource(R.mipmap.icon_116)
                    }
                    searchtype == 6 -> {
                        searchtype = 5
                        ivJg.setImageResource(R.mipmap.icon_115)

                    }
                }
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_local_service
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商家列表")
        val mgr = LinearLayoutManager(this)
        mgr.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = mgr
        adapter = LocalProductListAdapter(this, datas)
        // position indexes datas, the same list the adapter shows.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
        // The callback stores the chosen values and reloads. labelId is sent as flagid, and the
        // price bounds are sent as minprice and maxprice.
        screenPop = ScreenPopWindow(llSx) { labelId1, minPrice1, maxPrice1, brandId1 ->
            labelId=labelId1
            brandId=brandId1
            minPrice=minPrice1
            maxPrice=maxPrice1
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        screenPop.loadingData(2, -1)
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        click(tvCancle)
        click(llZh)
        click(llXl)
        click(llJg)
        click(llSx)
        // The sort label starts selected, matching the initial searchtype of 1.
        tvZh.isSelected = true
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // No reset happens here, so the request uses the page already advanced by the last
        // response and its items are appended.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
        // Only the search action starts a query. Returning false for other actions leaves them to
        // the default handling.
        etKeyword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(etKeyword)
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Has no message handling of its own and serves only to run loadingComplete's runnables on the
     * thread that created the activity.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    fun getMHandler(): Handler {
        return mHandler
    }

    /**
     * loadingComplete posts through whichever handler is current, so a replacement takes effect
     * for later loads.
     */
    fun setMHandler(mHandler: Handler) {
        this.mHandler = mHandler
    }

    /**
     * 0 marks a failed load after 1 s, 1 immediately marks that no more pages exist, and 2 marks
     * the page loaded after 1 s. Each case first stops the pull-to-refresh spinner if it is
     * showing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                mHandler.post({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                })
            }
            2 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    override fun initData() {
        super.initData()
        viewFlag = intent.getIntExtra("flag", 0)
        loadingData()
    }

    private fun loadingData() {
        ServiceListByTypeRequest().apply {
            token = getToken()
            // Province is sent empty and dimension as "0.0" on every request.
            provicne = ""
            dimension = "0.0"
            page = this@ActivityLocalService.page
            // The page size of 10 here is the threshold the success branch compares against.
            amount = 10
            type = viewFlag
            flag = searchtype
            searchcontent= etKeyword.text.toString()
            flagid=labelId
            minprice=minPrice
            maxprice=maxPrice
        }.let {
            http {
                url = ServiceUrl.serviceListByTypeUrl
                httpType = HttpType.POST
                body = it.getParameters()
                success {
                    val result = Gson().fromJson(it, ServiceListByTypeResult::class.java)
                    // A status other than "ok" appends nothing and leaves page unchanged, but
                    // loadingComplete below still runs.
                    if (result.status == "ok") {
                        bindingDataToView(result.data)
                    }
                    // With 7 items the list is marked ended (1). Exactly 10 items, or null data,
                    // gives 2, so another load-more may follow.
                    if (result.data != null && result.data!!.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
                }
                fail {
                    // Shows the failure message, then marks load-more failed after the delay.
                    it.msg.toast()
                    loadingComplete(0)
                }
            }
        }
    }

    private fun bindingDataToView(d: List<LocalProductList>?) {
        // Raised on every "ok" response, even when d is null or empty.
        this.page++
        d?.let { datas.addAll(it.toTypedArray()) }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the search screen and the detail screen are started with request code 1000. Only
        // result code 2000 triggers a reload from page 1.
        if (requestCode==1000&&resultCode==2000){
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }


    /**
     * position must be a valid index into datas. The detail URL is built by filling
     * locserviceInfoUrl with the token and item id through String.format.
     */
    fun skinActivity(position: Int) {
        val m = datas[position]
        Intent(this, ActivityGoodsWebView::class.java).apply {
            putExtra("title", m.name)
            putExtra("image", m.image)
            putExtra(
                "url",
                ServiceUrl.locserviceInfoUrl.format(getToken(), m.id)
            )
            startActivityForResult(this,1000)
        }
    }
}
