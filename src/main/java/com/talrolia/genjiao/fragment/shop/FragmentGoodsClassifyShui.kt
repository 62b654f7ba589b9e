/*
 * Shows a product category screen. On load it posts a category request with the user token, parses
 * the JSON reply with Gson and, when the status is "ok", uses only the first returned group: its
 * items fill a four-column category grid, its brands fill a vertical list, and its first banner is
 * stored and drawn into ivBanner. itemDatas and brandrDatas are the same list objects handed to
 * the adapters, so they are cleared and refilled in place and the adapters are notified. Tapping a
 * category opens goods info, tapping a brand opens brand info, and tapping the banner routes by
 * its jumptype.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityBrandInfo
import com.talrolia.genjiao.activity.shop.ActivityGoodsInfo
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.shop.GoodsItemCategoryAdapter
import com.talrolia.genjiao.adapter.shop.GoodsItemCategoryBrandsAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.BrandEntity
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.CategoryName
import com.talrolia.genjiao.http.business.ProductCategoryRequest
import com.talrolia.genjiao.http.business.ProductCategoryResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.common.http.HttpType
import kotlinx.android.synthetic.main.fragment_goods_classify_shui.*
import pers.victor.ext.toast

class FragmentGoodsClassifyShui : SrtBaseFragment() {
    /**
     * adapter and brandrAdapter are lateinit and assigned only in initWidgets, so binding data
     * before initWidgets has run would throw.
     */
    lateinit var adapter: GoodsItemCategoryAdapter
    lateinit var brandrAdapter: GoodsItemCategoryBrandsAdapter
    var page = 1
    var viewFlag = 1
    var itemDatas = ArrayList<CategoryItem>()
    var brandrDatas = ArrayList<BrandEntity>()
    var banner: BannerListEntity? = null
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_classify_shui
    }

    override fun initWidgets() {
        rvData.layoutManager =
            GridLayoutManager(mContext, 4)
        adapter = GoodsItemCategoryAdapter(mContext, itemDatas)
        adapter.onItemClickListener = object : GoodsItemCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryItem) {
                // Every category item opens the same screen with fixed level 2 and viewFlag 3;
                // only its title and categoryId vary, and 1000 is the request code.
                startActivityForResult(
                    Intent(mContext, ActivityGoodsInfo::class.java)
                        .putExtra("title", data.typename)
                        .putExtra("categoryId", data.typeid)
                        .putExtra("level", 2)
                        .putExtra("viewFlag", 3),
                    1000
                )
            }
        }
        rvData.adapter = adapter
        rvData2.layoutManager = LinearLayoutManager(mContext).also { it.orientation = RecyclerView.VERTICAL }
        brandrAdapter = GoodsItemCategoryBrandsAdapter(mContext, brandrDatas)
        brandrAdapter.onItemClickListener = object : GoodsItemCategoryBrandsAdapter.OnItemClickListener {
            override fun onItemClick(data: BrandEntity) {
                // brandid and brandname read here are filled from productid and name in
                // bindingCategoryData.
                startActivity(
                    Intent(
                        mContext,
                        ActivityBrandInfo::class.java
                    ).putExtra("title", data.brandname).putExtra("brandId", data.brandid).putExtra("type", 0)
                )
            }
        }
        rvData2.adapter = brandrAdapter
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivBanner -> {
                // banner stays null until a response with at least one banner arrives, so earlier
                // taps do nothing.
                if(banner!=null){
                    // When the banner url equals the empty string, the literal "login" takes its
                    // place for every branch that uses url.
                    val url = when (banner!!.url == "") {
                        true -> {
                            "login"
                        }
                        else -> {
                            banner!!.url
                        }
                    }
                    // Types 1, 3, 4 and 6 format a different ServiceUrl template with the token
                    // and url for ActivityGoodsWebView, 2 and 5 pass the value as storeId, 7 opens
                    // url unchanged in ActivityWebView, and any other type does nothing.
                    when(banner!!.jumptype){
                        1->{
                            startActivity(Intent(context, ActivityGoodsWebView::class.java).apply {
                                putExtra("title", banner!!.title)
                                putExtra("url", String.format(ServiceUrl.goodsInfoUrl, token, url))
                            })
                        }
                        2->{
                            startActivity(Intent(context, ActivityShopHome::class.java).apply {
                                putExtra("storeId", url)
                            })
                        }
                        3->{
                            startActivity(Intent(context, ActivityGoodsWebView::class.java).apply {
                                putExtra("title", banner!!.title)
                                putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, token, url))
                            })
                        }
                        4->{
                            startActivity(Intent(context, ActivityGoodsWebView::class.java).apply {
                                putExtra("title", banner!!.title)
                                putExtra("url", String.format(ServiceUrl.locpetInfoUrl, token, url))
                            })
                        }
                        5->{
                            startActivity(Intent(context, ActivityLocalShopHome::class.java).apply {
                                // This branch passes banner.url directly, so it does not get the
                                // "login" substitution.
                                putExtra("storeId", banner!!.url)

                            })
                        }
                        6->{
                            startActivity(Intent(context, ActivityGoodsWebView::class.java).apply {
                                putExtra("title", banner!!.title)
                                putExtra("url", String.format(ServiceUrl.pePetInfoUrl, token, url))
                            })
                        }
                        7->{
                            startActivity(Intent(context, ActivityWebView::class.java).apply {
                                putExtra("title", banner!!.title)
                                putExtra("url", url)
                            })
                        }
                        else->{

                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun setListener() {
        // Only ivBanner is registered here, and onWidgetsClick acts only on that id.
        click(ivBanner)
    }

    override fun initData() {
        super.initData()
    }

    fun skinActivity(position: Int) {
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        var request = ProductCategoryRequest()
        request.token = token
        // The request type is fixed at 4 for this screen.
        request.type = 4
        http {
            url = ServiceUrl.productCategoryUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ProductCategoryResult::class.java)
                // Any status other than "ok" is dropped without a message, leaving the grid, list
                // and banner as they were.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }
            fail {
                // A failed request only shows the failure message; the current lists are kept.
                toast(it.msg)
            }
        }
    }

    /*
    * 功能：绑定数据到View
    */
    /**
     * @Description 绑定数据到视图
     */
    private fun bindingDataToView(data: List<CategoryName>?) {
        // A null or empty list changes nothing; when there are several groups, only the first is
        // shown.
        if (data != null && data.size > 0) {
            bindingCategoryData(data[0]!!)
            // A null or empty banners list keeps the previous banner and image.
            if (data[0].banners != null && data[0].banners!!.size > 0) {
                banner = data[0].banners!![0]
                Glide.with(this@FragmentGoodsClassifyShui).load(data[0].banners!![0].image).into(ivBanner)
            }
        }
    }

    private fun bindingCategoryData(categoryItems: CategoryName?) {
        // The list is cleared before the null check, so a group with null categoryItems empties
        // itemDatas but skips the notify call.
        itemDatas.clear()
        if(categoryItems!=null&&categoryItems.categoryItems!=null){
            itemDatas.addAll(categoryItems.categoryItems!!)
            adapter.notifyDataSetChanged()
        }
        brandrDatas.clear()
        if(categoryItems!=null&&categoryItems.brands!=null){
            // The brand objects are changed in place so that the adapter and click handler, which
            // read brandid and brandname, get productid and name; for example, a brand with
            // productid 12 and name "A" opens ActivityBrandInfo with brandId 12 and title "A".
            for(data in categoryItems.brands!!){
                data.brandid = data.productid
                data.brandname = data.name
            }
            brandrDatas.addAll(categoryItems.brands!!)
            brandrAdapter.notifyDataSetChanged()
        }
    }
}
