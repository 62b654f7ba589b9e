/*
 * Shows a factory group-buy screen with a banner, a fixed row of five category tabs and a paged
 * product list below them. On start-up, initData loads the banner and builds the tabs. Building
 * the tabs selects the first one and requests page 1 of products. Pull-to-refresh, a tab click and
 * load-more all go through loadingItemData, which shares page, categoryId and datas with the
 * adapter. Each request is stamped with loadSeq, so only the newest reply updates the list.
 * Tapping a product opens a web page, and a returned result code of 2000 triggers another product
 * load.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.adapter.shop.ProductPhAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.FactoryListRequest
import com.talrolia.genjiao.http.business.FactoryListResult
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import kotlinx.android.synthetic.main.activity_factory_parcel.*
import pers.victor.ext.toast

/**
 * 厂家拼货
 */
class ActivityFactoryParcel : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_factory_parcel
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("厂家拼货")
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        // The adapter holds the same datas list the activity fills, so later changes only need
        // notifyDataSetChanged, and a click position indexes datas directly; setListener and every
        // load path use adapterProducts, so initWidgets must run before them.
        adapterProducts = ProductPhAdapter(this, datas)
        adapterProducts.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapterProducts
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        // A refresh resets to page 1 and empties the list before loading, so the reply replaces
        // the old rows instead of being appended.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapterProducts.notifyDataSetChanged()
            loadingItemData()
        }

        if (adapterProducts.isLoading)
            adapterProducts.closeLoadAnimation()
        // Load-more requests the current page, which bindingDataToView2 has already advanced past
        // the last page received.
        adapterProducts.setOnLoadMoreListener({
            loadingItemData()
        }, rvData)
        adapterProducts.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llNav -> {
                // The tag was set to the owning header in createView, which is how a tab click
                // finds its category.
                val header = v.tag as ParcelCategoryHeader
                categoryDatas.forEach {
                    it.setSelected(false)
                }
                header.setSelected(true)
                currentNav = header
                // categoryId is parsed to an Int when the request is built, so a tab's typeid must
                // be a number.
                categoryId = header.data.typeid
                page = 1
                datas.clear()
                adapterProducts.notifyDataSetChanged()
                loadingItemData()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        loadingBanner()
        loadingCategoryData()
    }

    /**
     * 广告位
     */
    private fun loadingBanner() {
        val request = BannerListRequest()
        request.token = token
        request.classfy = 6

        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, BannerListResult::class.java)
                if (result.status == "ok")
                    // The banner is bound only when status is "ok". An "ok" reply without data
                    // leaves the banner unbound.
                    result.data?.let { bindingBannerToView(it) }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * 将数据绑定到广告位
     */
    private fun bindingBannerToView(datas: List<BannerListEntity>) {
        // A new adapter is built for each call; it receives the pager and the dot container so it
        // can drive both.
        val adapter = BannerIndexAdapter(vpBanner, this, llBannerPoints)
        adapter.setDatas(datas)
        vpBanner.adapter = adapter
    }

    /**
     * 分类数据
     */
    var categoryDatas = ArrayList<ParcelCategoryHeader>()

    /**
     * nav
     */
    class ParcelCategoryHeader {
        lateinit var data: CategoryItem
        lateinit var tvName: TextView
        lateinit var vLIne: View
        lateinit var llNav: LinearLayout

        // Inflates one tab and routes its click to the activity's onWidgetsClick through the llNav
        // branch; data and the view fields are set here, so setSelected must not run before
        // createView.
        fun createView(data: CategoryItem, contact: ActivityFactoryParcel): View {
            this.data = data
            val view = LayoutInflater.from(contact)
                .inflate(R.layout.item_goods_category_nav, null)
            llNav = view.findViewById(R.id.llNav)
            llNav.tag = this
            llNav.setOnClickListener(contact)
            tvName = view.findViewById(R.id.tvName)
            vLIne = view.findViewById(R.id.vLIne)

            tvName.text = data.typename

            return view
        }

        fun setSelected(isSelected: Boolean) {
            vLIne.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            // A selected tab shows its underline and 15f text, while an unselected one hides the
            // line (it still takes up space) and uses 12f.
            tvName.textSize = if (isSelected) 15f else 12f
        }
    }

    /**
     * nav
     */
    private fun loadingCategoryData() {
        // The tab list is built locally, with typeid values "0" to "4"; "0" equals the initial
        // categoryId, so the first load matches the tab selected first.
        val datas = ArrayList<CategoryItem>()
        var item = CategoryItem()
        item.typeid = "0"
        item.typename = "精选"
        datas.add(item)

        item = CategoryItem()
        item.typeid = "1"
        item.typename = "猫咪用品"
        datas.add(item)

        item = CategoryItem()
        item.typeid = "2"
        item.typename = "狗狗用品"
        datas.add(item)

        item = CategoryItem()
        item.typeid = "3"
        item.typename = "奇宠用品"
        datas.add(item)

        item = CategoryItem()
        item.typeid = "4"
        item.typename = "水族用品"
        datas.add(item)

        bindingDataToView(datas)
    }

    /**
     * 绑定nav数据
     */
    private fun bindingDataToView(data: List<CategoryItem>) {
        // The container is cleared of old views, but categoryDatas keeps its earlier entries.
        llNav.removeAllViews()
        for (item in data) {
            val categoryHeader = ParcelCategoryHeader()
            llNav.addView(categoryHeader.createView(item, this))
            categoryDatas.add(categoryHeader)

            categoryHeader.setSelected(false)
        }

        // Selects the first tab and starts the first product load; with an empty list, no products
        // are requested.
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)
            page = 1
            datas.clear()
            adapterProducts.notifyDataSetChanged()
            loadingItemData()
        }
    }

    var page = 1
    /**
     * Increases by one for each product request; a reply whose stamp no longer equals it is
     * ignored.
     */
    private var loadSeq = 0
    var viewFlag = 1
    var categoryId = "0"
    var datas = ArrayList<ProductListEntity>()
    lateinit var currentNav: ParcelCategoryHeader
    lateinit var adapterProducts: ProductPhAdapter

    /**
     * @note 加载数据
     */
    private fun loadingItemData() {
        val request =
            FactoryListRequest()
        request.token = token
        // Throws NumberFormatException if categoryId is not numeric; "3" gives type 3.
        request.type = Integer.parseInt(categoryId)
        request.page = page
        // The page size of 10 is also the threshold used below to decide whether more pages exist.
        request.amount = 10
        // Example: a refresh takes seq 3, then a tab click takes seq 4; when the reply for 3
        // arrives, 3 != 4, so it is dropped and cannot mix old rows into the new category.
        val seq = ++loadSeq

        http {
            url = ServiceUrl.factoryListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                if (seq != loadSeq) return@success
                val result = Gson()
                    .fromJson(it, FactoryListResult::class.java)
                if (result.status == "ok")
                    bindingDataToView2(result.data)

                // Runs whatever the status, so the spinner and the load-more state are reset even
                // for a reply that is not "ok".
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                if (adapterProducts.isLoading)
                    adapterProducts.loadMoreComplete()

                // Example: 7 rows returned means a short, final page, so load-more is turned off;
                // 10 rows keeps it on; a null list also leaves it on.
                if (result.data != null) {
                    if (result.data!!.size < 10)
                        adapterProducts.setEnableLoadMore(false)
                    else
                        adapterProducts.setEnableLoadMore(true)
                } else {
                    adapterProducts.setEnableLoadMore(true)
                }
            }
            fail {
                // A stale failure is ignored as well, so no toast appears for a request that has
                // been superseded.
                if (seq != loadSeq) return@fail
                it.msg.toast()
                if (srlData.isRefreshing)
                    srlData.isRefreshing = false
                if (adapterProducts.isLoading)
                    adapterProducts.loadMoreFail()
            }
        }
    }

    /**
     * 绑定列表的数据
     */
    fun bindingDataToView2(data: List<ProductListEntity>?) {
        // page advances whenever an "ok" reply arrives, even one with a null list, so the next
        // request asks for the following page.
        page++
        if (data != null) {
            datas.addAll(data)
            adapterProducts.notifyDataSetChanged()
        }
    }

    /**
     * 点击商品
     */
    fun skinActivity(position: Int) {
        val entity = datas[position]
        val intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", entity.name)
        intent.putExtra("image", entity.image)
        // The format string is filled with the token first and then the product id.
        intent.putExtra("url", String.format(ServiceUrl.discoutInfoUrl, token, entity.productid))
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (resultCode == 2000)
                // Requests the current page with the existing datas, so the reply is appended
                // after the rows already shown.
                loadingItemData()
        }
    }
}
