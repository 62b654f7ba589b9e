/*
 * Shows a paged, pull-to-refresh list of brands filtered by a row of category tabs that are built
 * locally rather than fetched. initData creates five fixed categories, and a ParcelCategoryHeader
 * is inflated into llNav for each one. The first tab is then selected and loadingItemData runs,
 * which POSTs the token, type id and page number. Parsed results are appended to datas, the list
 * the adapter was built over. Tab clicks, pull-to-refresh and a matching activity result all
 * repeat the same reset: page back to 1, clear datas, notify, reload. loadingComplete then posts
 * the refresh and load-more state changes through mHandler.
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

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.BrandAresAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.BrandAres
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.ShopBrandListRequest
import com.talrolia.genjiao.http.business.ShopBrandListResult
import kotlinx.android.synthetic.main.activity_brand.*

class ActivityBrand : SrtBaseActivity() {
    override fun initWidgets() {
        super.initWidgets()
        setTitle("品牌专区")
        rvData?.layoutManager = LinearLayoutManager(this)?.apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter is built over datas, and every later change to datas is followed by
        // notifyDataSetChanged on this adapter.
        adapterBrand = BrandAresAdapter(this, datas)
        rvData?.adapter = adapterBrand
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        // Page and list are reset before reloading so the new first page is not appended after
        // stale rows.
        srlData?.setOnRefreshListener {
            page = 1
            datas.clear()
            adapterBrand.notifyDataSetChanged()
            loadingItemData()
        }
        // This is checked once, while listeners are being set up, not on each load.
        if(adapterBrand.isLoading) {
            adapterBrand?.closeLoadAnimation()
        }
        adapterBrand?.setOnLoadMoreListener({
        }, rvData)
        adapterBrand?.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id) {
            R.id.ivBack -> finish()
            R.id.llNav -> {
                val header = v.tag as ParcelCategoryHeader
                for (header in categoryDatas) {
                    header.setSelected(false)
                }
                header.setSelected(true)
                currentNav = header
                // For example, tapping the third tab sets categoryId to "2", and the reload
                // requests page 1 of that type.
                categoryId = header.data.typeid
                page = 1
                datas.clear()
                adapterBrand.notifyDataSetChanged()
                loadingItemData()
            }
        }
    }

    var categoryDatas = ArrayList<ParcelCategoryHeader>()
    var page = 1
    // This is bumped once per request so that a success callback can tell whether a newer request
    // has since been issued.
    private var requestSerial = 0
    var viewFlag = 1
    var categoryId = "0"
    override fun initData() {
        super.initData()
        loadingCategoryData()
    }

    // This is assigned in bindingDataToView to the first tab, and reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var currentNav : ParcelCategoryHeader
    private fun loadingCategoryData() {
        val datas = ArrayList<CategoryItem>()
        var t = CategoryItem()
        t.typeid = "0"
        t.typename = "精选"
        datas.add(t)
        t = CategoryItem()
        t.typeid = "1"
        t.typename = "猫咪用品"
        datas.add(t)
        t = CategoryItem()
        t.typeid = "2"
        t.typename = "狗狗用品"
        datas.add(t)
        t = CategoryItem()
        t.typeid = "3"
        t.typename = "奇宠用品"
        datas.add(t)
        t = CategoryItem()
        t.typeid = "4"
        t.typename = "水族用品"
        datas.add(t)
        bindingDataToView(datas)
    }

    private fun bindingDataToView(data: List<CategoryItem>) {
        llNav?.removeAllViews()
        data?.forEach {
            //导航类型
            val header = ParcelCategoryHeader()
            llNav?.addView(header.createView(it, this))
            categoryDatas.add(header)
            header.setSelected(false)
        }
        // With the five fixed categories, the tab with type id "0" is selected, which matches
        // categoryId's initial "0".
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)
            loadingItemData()
        }
    }

    private fun loadingItemData() {
        val request = ShopBrandListRequest()
        request.token = token
        request.typeid = categoryId
        request.page = page.toString()
        // For example, tab A issues serial 3 and tab B then issues serial 4. If A's reply arrives
        // late, 3 != 4 and it is dropped.
        val serial = ++requestSerial
        http {
            url = ServiceUrl.shopBrandListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                if (serial != requestSerial) return@success
                val result = Gson().fromJson(it, ShopBrandListResult::class.java)
                // Only a status of "ok" appends rows, but any parsed success still ends the
                // loading state.
                if (result.status == "ok") {
                    bindingDataToView2(result.data)
                }
                // A success always ends load-more with loadMoreEnd, whatever the number of rows
                // returned.
                loadingComplete(1)
            }
            fail {
                pers.victor.ext.toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    // The page is advanced even when data is null, so a first response moves page from 1 to 2.
    internal fun bindingDataToView2(data: List<BrandAres>?) {
        page += 1
        data?.apply {
            datas.addAll(data)
        }
        adapterBrand.notifyDataSetChanged()
    }

    class ParcelCategoryHeader {
        lateinit var data: CategoryItem
        lateinit var llNav: LinearLayout
        lateinit var tvName: TextView
        lateinit var vLIne: View
        /**
         * The view is inflated without a parent, and the header is stored as llNav's tag so that
         * the activity's click handler can recover it.
         */
        fun createView(data: CategoryItem, contact: ActivityBrand): View {
            this.data = data
            var view = LayoutInflater.from(contact).inflate(R.layout.item_goods_category_nav, null)
            this.llNav = view.findViewById(R.id.llNav)
            llNav.tag = this
            llNav.setOnClickListener(contact)
            this.tvName = view.findViewById(R.id.tvName)
            this.vLIne = view.findViewById(R.id.vLIne)
            tvName.text = data.typename
            return view
        }

        /**
         * Selected shows the underline and 15sp text. Otherwise the underline is INVISIBLE, which
         * keeps its space, and the text is 12sp.
         */
        fun setSelected(selected: Boolean) {
            vLIne.visibility = if (selected)View.VISIBLE else View.INVISIBLE
            tvName.textSize = if (selected)15f else 12f
        }
    }

    // 0 means failure (loadMoreFail after 1s), 1 means end (loadMoreEnd at once), and 2 means more
    // may follow (loadMoreComplete after 1s). Each also stops a running refresh.
    fun loadingComplete(showType : Int) {
        when(showType) {
            0 -> {
                mHandler.postDelayed({
                    if(srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapterBrand?.loadMoreFail()
                }, 1000)
            }
            1 -> {
                mHandler.post {
                    if(srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapterBrand?.loadMoreEnd()
                }
            }
            2 -> {
                mHandler.postDelayed({
                    if(srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapterBrand?.loadMoreComplete()
                }, 1000)
            }
        }
    }

    lateinit var adapterBrand: BrandAresAdapter
    var datas = ArrayList<BrandAres>()
    // This handler overrides handleMessage without adding handling and is used only for post and
    // postDelayed, which run on the thread whose Looper it was bound to when created.
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload happens only when the request code matches the 1000 used by skinActivity and
        // the started screen set result code 2000.
        if(requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapterBrand.notifyDataSetChanged()
            loadingItemData()
        }
    }

    fun skinActivity(position: Int) {
        // This starts another ActivityBrand for a result, and position is not used.
        startActivityForResult(Intent(this, ActivityBrand::class.java), 1000)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_brand
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
