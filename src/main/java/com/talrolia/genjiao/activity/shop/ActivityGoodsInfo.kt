/*
 * Shows a paged, pull-to-refresh list of products for one category, with sort tabs, a filter popup
 * and an optional horizontal row of subcategory tabs. initData decides between two paths: fetch
 * subcategories first (loadingCategory, then bindingCategoryItemToView), or call loadingData
 * directly. Before a fresh query, the handlers reset page to 1 and clear datas. loadingData's
 * success path then appends results through bindingDataToView and tells the adapter, via
 * loadingComplete, whether more pages remain. Each request is built from shared fields: page,
 * categoryId, searchtype, labelId, brandId and the price strings.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.shop.ProductListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.PetCategoryListRequest
import com.talrolia.genjiao.http.business.PetCategoryListResult
import com.talrolia.genjiao.http.business.ProductListBytypeRequest
import com.talrolia.genjiao.http.business.ProductListBytypeResult
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.shop.pop.ChooseTypePopWindow
import com.talrolia.shop.pop.ScreenPopWindow

import kotlinx.android.synthetic.main.activity_goods_info.*

import pers.victor.ext.toast

class ActivityGoodsInfo : HeadBaseActivity() {
    /**
     * Holds the views of one subcategory tab. createView stores the header as the tag of llNav, so
     * onWidgetsClick can recover the header and its CategoryItem from the clicked view. Clicks go
     * to the activity's own click listener.
     */
    class GoodsCategoryHeader {

        lateinit var llNav: LinearLayout
        lateinit var tvName: TextView
        lateinit var vLIne: View

        lateinit var data: CategoryItem

        fun createView(data: CategoryItem, contact: ActivityGoodsInfo): View {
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
            // INVISIBLE keeps the underline's space, so selecting a tab only changes the line and
            // the text size (15 against 12), not the row height.
            vLIne.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            tvName.textSize = if (isSelected) 15f else 12f
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_goods_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()

        if (intent.getStringExtra("title") != null) {
            val title = intent.getStringExtra("title")
            setTitle(title)
        }

        // The filter values stay in these fields, so later sort changes, refreshes and load-more
        // requests keep applying them until the popup is confirmed again.
        screenPop = ScreenPopWindow(llSx) { labelId, minPrice, maxPrice, brandId ->
            this.labelId = labelId
            this.brandId = brandId
            this.minPrice = minPrice
            this.maxPrice = maxPrice

            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        // Asks the popup to load its options for the intent's viewFlag, which is 0 when the extra
        // is absent.
        screenPop.loadingData(1, intent.getIntExtra("viewFlag", 0))
        tvZh.isSelected = true
        rvData.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        adapter = ProductListAdapter(this, datas)
        // Taps open the product detail page through skinActivity, which checks the position
        // against datas.
        adapter.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more calls loadingData with the current page, which bindingDataToView advanced
        // after the previous successful response.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
        click(llZh)
        click(llXl)
        click(llJg)
        click(llSx)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llSx -> {
                screenPop.showAsDropDown(llSx, 0, 0)
            }
            R.id.llXl -> {
                tvZh.isSelected = false
                tvXl.isSelected = true
                tvJg.isSelected = false
                ivJg.setImageResource(R.mipmap.icon_117)
                // The sales tab sets searchtype 4 and resets the price arrow icon, so a later
                // price tap starts again at 5.
                searchtype = 4

                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llJg -> {
                tvZh.isSelected = false
                tvXl.isSelected = false
                tvJg.isSelected = true
                // The price tab toggles its order. Any searchtype below 5 (1 to 4 from the other
                // tabs) becomes 5; after that, taps alternate 5, 6, 5, and the arrow icon changes
                // with each.
                if (searchtype < 5) {
                    searchtype = 5
                    ivJg.setImageResource(R.mipmap.icon_115)
                } else if (searchtype == 5) {
                    searchtype = 6
                    ivJg.setImageResource(R.mipmap.icon_116)
                } else if (searchtype == 6) {
                    searchtype = 5
                    ivJg.setImageResource(R.mipmap.icon_115)
                }

                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llZh -> {
                // The chosen value becomes both zhType and searchtype. For example, picking 2
                // labels the tab and sends searchtype 2, and the popup reopens with 2 preselected.
                ChooseTypePopWindow(llZh, zhType) {
                    zhType = it
                    when (zhType) {
                        1 -> tvZh.text = "综合"
                        2 -> tvZh.text = "新品"
                        3 -> tvZh.text = "好评"
                    }

                    tvZh.isSelected = true
                    tvXl.isSelected = false
                    tvJg.isSelected = false
                    ivJg.setImageResource(R.mipmap.icon_117)
                    searchtype = it
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }.showAsDropDown(llZh, 0, 0)
            }
            R.id.llNav -> {
                // The tag was set in GoodsCategoryHeader.createView, so only tab views reach this
                // branch with a header. categoryId then follows the tapped tab.
                val header = v.tag as GoodsCategoryHeader
                categoryDatas.forEach {
                    it.setSelected(false)
                }
                header.setSelected(true)
                currentNav = header
                categoryId = currentNav.data.typeid

                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
        // level defaults to 2. With level 2 or a viewFlag above 2, the tab row is hidden and
        // products load with the intent's categoryId. Otherwise the subcategories are fetched
        // first and the first one drives the product query.
        val level = intent.getIntExtra("level", 2)
        if (intent.getStringExtra("categoryId") != null) {
            categoryId = intent.getStringExtra("categoryId")
        }
        viewFlag = intent.getIntExtra("viewFlag", 0)

        if (level == 2 || viewFlag > 2) {
            loadingData()
            hsvNav.visibility = View.GONE
        } else {
            hsvNav.visibility = View.VISIBLE
            loadingCategory()
        }
    }

    private fun loadingCategory() {
        val request = PetCategoryListRequest().apply {
            token = getToken()
            type = intent.getIntExtra("viewFlag", 1)
            typeid = categoryId
        }
        http {
            url = ServiceUrl.petCategoryListUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                val result = Gson().fromJson(it, PetCategoryListResult::class.java)
                // A status other than ok leaves the tab row empty and loads no products. A network
                // failure only shows a toast.
                if (result.status == "ok") {
                    bindingCategoryItemToView(result.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }


    /**
     * data is force-unwrapped, so a null list throws here. Each call removes the old tab views,
     * then inflates one header per item.
     */
    internal fun bindingCategoryItemToView(data: List<CategoryItem>?) {

        llNav2.removeAllViews()
        data!!.forEach {
            val header = GoodsCategoryHeader()
            llNav2.addView(header.createView(it, this))
            categoryDatas.add(header)
        }
        // The first tab is selected and its typeid replaces categoryId before page 1 is requested.
        // With an empty list, no product request is made.
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)

            categoryDatas.forEach {
                it.setSelected(false)
            }
            currentNav.setSelected(true)

            page = 1
            datas.clear()
            categoryId = currentNav.data.typeid
            loadingData()

        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code 1000 paired with the result code 2000 triggers a reload from page
        // 1; other results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    lateinit var screenPop: ScreenPopWindow
    /**
     * page is the next page to request. It starts at 1, and bindingDataToView increments it after
     * each successful response.
     */
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<ProductListEntity>()
    lateinit var adapter: ProductListAdapter

    var categoryId = ""
    var zhType = 1
    /**
     * searchtype is sent as-is. The overall popup sets it from its chosen value, the sales tab
     * sets 4, and the price tab sets 5 or 6.
     */
    var searchtype = 1
    var labelId = ""
    var brandId = ""
    /**
     * The price bounds are strings, with "0" for both until the filter popup supplies values.
     */
    var minPrice = "0"
    var maxPrice = "0"

    var categoryDatas = ArrayList<GoodsCategoryHeader>()
    lateinit var currentNav: GoodsCategoryHeader
    private fun loadingData() {
        val request = ProductListBytypeRequest().apply {
            token = getToken()
        }
        request.typeid = categoryId
        // view flags 3 and 4 map to swapped request types
        var type = viewFlag
        // Any viewFlag other than 3 or 4 is sent unchanged as the request type.
        if (viewFlag == 3) {
            type = 4
        } else if (viewFlag == 4) {
            type = 3
        }
        request.type = type
        request.page = page
        // The page size of 10 is the threshold loadingComplete uses to decide whether more pages
        // exist.
        request.amount = 10
        request.searchtype = searchtype
        request.brandid = brandId
        request.flagid = labelId
        request.minprice = minPrice
        request.maxprice = maxPrice
        http {
            url = ServiceUrl.productListBytypeUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                val result = Gson().fromJson(it, ProductListBytypeResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // The paging state comes from result.data even when the status is not ok. Seven
                // items give loadingComplete(1), which ends load-more. Ten items, or a null list,
                // give loadingComplete(2), which leaves load-more enabled.
                if (result.data != null) {
                    val data = result.data
                    if (data!!.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    /**
     * The Handler is created on the activity's thread and is used only to post the UI updates in
     * loadingComplete. handleMessage adds no behaviour.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * 0 marks load-more as failed after one second. 1 marks the end of the data at once. 2
     * completes the current load after one second so the next scroll can fetch again. Each case
     * first stops the refresh spinner if it is running, and any other value does nothing.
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
                mHandler.post {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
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


    internal fun bindingDataToView(data: List<ProductListEntity>?) {
        // page advances even when data is null or empty. For example, a first successful response
        // moves page from 1 to 2, so the next load-more asks for page 2.
        page += 1
        if (data != null) {
            datas.addAll(data.toList())
        }
        // The list is hidden entirely when no products have been collected.
        if (datas.size > 0) {
            srlData.visibility = View.VISIBLE
        } else {
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()


    }

    fun skinActivity(position: Int) {
        // The bounds check ignores a position that no longer exists in datas, for example after a
        // reset cleared the list.
        if (datas.size > 0 && position < datas.size) {
            val entity = datas[position]
            val intent = Intent(this, ActivityGoodsWebView::class.java)
            intent.putExtra("title", entity.name)
            intent.putExtra("image", entity.image)
            // goodsInfoUrl is a format string filled with the token first and the product id
            // second.
            val url = ServiceUrl.goodsInfoUrl.format(getToken(), entity.productid)
            intent.putExtra("url", url)
            startActivity(intent)
        }
    }
}
