/*
 * Shows a banner carousel and a tabbed, paged product list, both loaded by POST requests and
 * parsed with Gson. initWidgets reads the intent extras and gives the RecyclerView a
 * BrandAresAdapter built over `datas`, and initData starts the first banner and list loads. The
 * five tab headers, pull-to-refresh and load-more all funnel into loadingItemData, which requests
 * page `page` of tab `viewFlag`. Each reset clears `datas` and sets `page` to 1 before loading,
 * and each successful response appends through bindingDataToView and advances `page`. A `loadSeq`
 * counter makes only the newest request's response touch the list.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.adapter.shop.BrandAresAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.BrandAres
import com.talrolia.genjiao.http.business.ProductListByIntelRequest
import com.talrolia.genjiao.http.business.ProductListByIntelResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult

import kotlinx.android.synthetic.main.activity_intelligence.*

import pers.victor.ext.toast

class ActivityIntelligence : SrtBaseActivity() {

    /**
     * Created in initWidgets; setListener and every loader dereference it, so initWidgets must run
     * first.
     */
    lateinit var adapterBrand: BrandAresAdapter
    /**
     * Passed to the adapter; it is only cleared or appended in place, each time followed by
     * notifyDataSetChanged.
     */
    var datas: ArrayList<BrandAres> = ArrayList()

    /**
     * Index of the selected tab, 0 to 4, sent as the `typeid` string; starts at 0 to match tab 0
     * being selected in setListener.
     */
    var viewFlag = 0

    /**
     * Next page number to request: reset to 1 on tab switch, refresh or result, and incremented
     * after each "ok" response.
     */
    var page = 1
    /**
     * Incremented per list request; a callback whose captured number is no longer current is
     * dropped, so a slow answer for an old tab cannot append into the new tab's list.
     */
    private var loadSeq = 0

    /**
     * Value of the "flag" extra, default 1, sent as the banner request's `classfy`.
     */
    var dataFlag = 1

    var category = 1

    override fun bindLayout(): Int {
        return R.layout.activity_intelligence
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        // Title comes from the "title" extra of the launching intent.
        setTitle(intent.getStringExtra("title"))
        dataFlag = intent.getIntExtra("flag", 1)
        category = intent.getIntExtra("category", 1)
        this.rvData.layoutManager = LinearLayoutManager(this).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        adapterBrand = BrandAresAdapter(this, datas)
        this.rvData.adapter = adapterBrand
    }

    override fun setListener() {
        super.setListener()
        click(this.ivBack)
        click(this.llTitle0)
        click(this.llTitle1)
        click(this.llTitle2)
        click(this.llTitle3)
        click(this.llTitle4)
        // Initial header state: tab 0 highlighted and underlined, all others plain.
        this.tvTitle0.isSelected = true
        this.tvTitle1.isSelected = false
        this.tvTitle2.isSelected = false
        this.tvTitle3.isSelected = false
        this.tvTitle4.isSelected = false
        this.vLine0.visibility = View.VISIBLE
        this.vLine1.visibility = View.INVISIBLE
        this.vLine2.visibility = View.INVISIBLE
        this.vLine3.visibility = View.INVISIBLE
        this.vLine4.visibility = View.INVISIBLE
        // Clearing before loading makes the refreshed first page replace the list instead of
        // appending to it.
        this.srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapterBrand.notifyDataSetChanged()
            loadingItemData()
        }
        if (adapterBrand.isLoading) {
            adapterBrand.closeLoadAnimation()
        }
        // Load-more requests whatever `page` currently holds, which bindingDataToView has already
        // advanced.
        adapterBrand.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadingItemData()
        }, this.rvData)
        adapterBrand.disableLoadMoreIfNotFullPage(this.rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            // Each tab branch follows the same pattern: highlight its own title and underline,
            // hide the rest, reset to page 1, clear the list, set viewFlag to the tab index and
            // reload.
            R.id.llTitle0 -> {
                this.tvTitle0.isSelected = true
                this.tvTitle1.isSelected = false
                this.tvTitle2.isSelected = false
                this.tvTitle3.isSelected = false
                this.tvTitle4.isSelected = false
                this.vLine0.visibility = View.VISIBLE
                this.vLine1.visibility = View.INVISIBLE
                this.vLine2.visibility = View.INVISIBLE
                this.vLine3.visibility = View.INVISIBLE
                this.vLine4.visibility = View.INVISIBLE
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                viewFlag = 0
                loadingItemData()
            }
            R.id.llTitle1 -> {
                this.tvTitle0.isSelected = false
                this.tvTitle1.isSelected = true
                this.tvTitle2.isSelected = false
                this.tvTitle3.isSelected = false
                this.tvTitle4.isSelected = false
                this.vLine0.visibility = View.INVISIBLE
                this.vLine1.visibility = View.VISIBLE
                this.vLine2.visibility = View.INVISIBLE
                this.vLine3.visibility = View.INVISIBLE
                this.vLine4.visibility = View.INVISIBLE
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                viewFlag = 1
                loadingItemData()
            }
            R.id.llTitle2 -> {
                this.tvTitle0.isSelected = false
                this.tvTitle1.isSelected = false
                this.tvTitle2.isSelected = true
                this.tvTitle3.isSelected = false
                this.tvTitle4.isSelected = false
                this.vLine0.visibility = View.INVISIBLE
                this.vLine1.visibility = View.INVISIBLE
                this.vLine2.visibility = View.VISIBLE
                this.vLine3.visibility = View.INVISIBLE
                this.vLine4.visibility = View.INVISIBLE
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                viewFlag = 2
                loadingItemData()
            }
            R.id.llTitle3 -> {
                this.tvTitle0.isSelected = false
                this.tvTitle1.isSelected = false
                this.tvTitle2.isSelected = false
                this.tvTitle3.isSelected = true
                this.tvTitle4.isSelected = false
                this.vLine0.visibility = View.INVISIBLE
                this.vLine1.visibility = View.INVISIBLE
                this.vLine2.visibility = View.INVISIBLE
                this.vLine3.visibility = View.VISIBLE
                this.vLine4.visibility = View.INVISIBLE
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                viewFlag = 3
                loadingItemData()
            }
            R.id.llTitle4 -> {
                this.tvTitle0.isSelected = false
                this.tvTitle1.isSelected = false
                this.tvTitle2.isSelected = false
                this.tvTitle3.isSelected = false
                this.tvTitle4.isSelected = true
                this.vLine0.visibility = View.INVISIBLE
                this.vLine1.visibility = View.INVISIBLE
                this.vLine2.visibility = View.INVISIBLE
                this.vLine3.visibility = View.INVISIBLE
                this.vLine4.visibility = View.VISIBLE
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                viewFlag = 4
                loadingItemData()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Same extras and defaults as in initWidgets, re-read right before the first banner
        // request uses `dataFlag`.
        dataFlag = intent.getIntExtra("flag", 1)
        category = intent.getIntExtra("category", 1)
        loadingData()
    }

    private fun loadingData() {
        // Banner and first list page are requested independently; neither waits for the other.
        loadingBanner()
        loadingItemData()
    }

    private fun loadingBanner() {
        val request = BannerListRequest()
        request.token = getToken()
        request.classfy = dataFlag
        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, BannerListResult::class.java)
                // The carousel is rebuilt only when status is "ok" and data is non-null; any other
                // status leaves it as it was without a message.
                if (result.status == "ok") {
                    result.data?.let { bindingBannerToView(it) }
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    private fun bindingBannerToView(datas: List<BannerListEntity>) {
        // A fresh BannerIndexAdapter is created on every load, replacing the previous one along
        // with its page indicator dots.
        this.vpBanner.adapter = BannerIndexAdapter(this.vpBanner, this, this.llBannerPoints).apply {
            this.setDatas(datas)
        }
    }

    private fun loadingItemData() {
        val request = ProductListByIntelRequest()
        request.token = getToken()
        request.typeid = viewFlag.toString()
        request.page = page
        // Page size of 10, the same number the short-page check below compares against.
        request.amount = 10
        // Captured by both callbacks to detect that a newer request has since been started.
        val seq = ++loadSeq
        http {
            url = ServiceUrl.productListByIntelUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                if (seq != loadSeq) return@success
                val result = Gson().fromJson(it, ProductListByIntelResult::class.java)
                // The server message is toasted on every response, including successful ones.
                toast(result.msg)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // The spinner and load-more state are reset whether or not status was "ok".
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                if (adapterBrand.isLoading) {
                    adapterBrand.loadMoreComplete()
                }
                // a short page means there is nothing more to load
                if (result.data?.size ?: 10 < 10) {
                    // Elvis binds tighter than `<`, so this reads (size ?: 10) < 10: 7 items
                    // disable load-more, while a null list counts as 10 and keeps it enabled.
                    adapterBrand.setEnableLoadMore(false)
                } else {
                    adapterBrand.setEnableLoadMore(true)
                }
            }
            fail {
                // On failure `page` is not advanced, so the retry offered by loadMoreFail asks for
                // the same page again.
                if (seq != loadSeq) return@fail
                toast(it.msg)
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                if (adapterBrand.isLoading) {
                    adapterBrand.loadMoreFail()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000, the code skinActivity uses, together with result 2000 triggers a full
        // reset and reload of both banner and list.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapterBrand.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun bindingDataToView(datas: List<BrandAres>?) {
        // The page advances on every "ok" response, including one whose data is null.
        page++
        datas?.apply { this@ActivityIntelligence.datas.addAll(datas) }
        adapterBrand.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        // Opens another instance of this same screen with no extras, so it falls back to flag 1
        // and category 1 and gets no title.
        startActivityForResult(
            Intent(
                this@ActivityIntelligence,
                ActivityIntelligence::class.java
            ), 1000
        )
    }

}
