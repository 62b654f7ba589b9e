/*
 * Builds a shop category screen from a vertical list of categories, a three-column grid of the
 * selected category's sub-items, a vertical brand list and a banner image. loadData posts a
 * category request, and on an "ok" status bindingDataToView fills the category list, selects the
 * first entry and shows the first banner of that entry. Choosing a category, either on load or by
 * a tap, runs bindingCategoryData, which clears and refills itemDatas and brandrDatas in place and
 * then notifies their adapters. The binding methods use the lateinit adapters, so initWidgets must
 * have run before a response is bound. A banner tap opens a screen chosen by the banner's
 * jumptype.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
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
import com.talrolia.shop.adapter.shop.GoodsCategoryAdapter
import pers.victor.ext.toast

class FragmentGoodsClassifyCat : SrtBaseFragment() {
    /**
     * These adapters are created in initWidgets and used by the binding methods, and reading one
     * before initWidgets throws UninitializedPropertyAccessException.
     */
    lateinit var adapter : GoodsItemCategoryAdapter
    lateinit var brandrAdapter : GoodsItemCategoryBrandsAdapter
    lateinit var categoryAdapter : GoodsCategoryAdapter
    var page = 1
    var viewFlag = 1
    /**
     * The adapters are built on these same list objects, so the shown code changes their contents
     * in place and calls notifyDataSetChanged rather than assigning new lists.
     */
    var datas = ArrayList<CategoryName>()
    var itemDatas = ArrayList<CategoryItem>()
    var brandrDatas = ArrayList<BrandEntity>()

    /**
     * This stays null until the first category with banners is bound, and banner taps do nothing
     * while it is null.
     */
    var banner : BannerListEntity? = null
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_classify_cat
    }

    override fun setListener() {
        // The banner is the only view registered here, so R.id.ivBanner is the only case that
        // onWidgetsClick handles.
        click(requireView().findViewById<ImageView>(R.id.ivBanner))
    }

    override fun initWidgets() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData).layoutManager = layoutManager
        categoryAdapter = GoodsCategoryAdapter(mContext,datas)

        categoryAdapter.onItemClickListener = object : GoodsCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryName) {

                // The selection is stored on the adapter first, and the full refresh afterwards
                // redraws the category list with the new selection.
                categoryAdapter.selectedCategory = data
                bindingCategoryData(categoryAdapter.selectedCategory!!)
                categoryAdapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData).addItemDecoration(DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData).adapter = categoryAdapter

        val layoutManager1 = GridLayoutManager(mContext,3)
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager1
        adapter = GoodsItemCategoryAdapter(mContext,itemDatas)

        adapter.onItemClickListener = object : GoodsItemCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryItem) {
                val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                intent.putExtra("title", data.typename)
                intent.putExtra("categoryId", data.typeid)
                intent.putExtra("level", 2)
                intent.putExtra("viewFlag", 1)
                startActivityForResult(intent, 1000)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter

        val layoutManager2 = LinearLayoutManager(mContext)
        layoutManager2.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvData2).layoutManager = layoutManager2
        brandrAdapter = GoodsItemCategoryBrandsAdapter(mContext,brandrDatas)

        // The brandid and brandname read here were copied from productid and name in
        // bindingCategoryData.
        brandrAdapter.onItemClickListener = object : GoodsItemCategoryBrandsAdapter.OnItemClickListener {
            override fun onItemClick(data: BrandEntity) {
                val intent = Intent(mContext, ActivityBrandInfo::class.java)
                intent.putExtra("title", data.brandname)
                intent.putExtra("brandId", data.brandid)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvData2).adapter = brandrAdapter
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivBanner -> {
                if(banner != null){
                    // An empty url becomes "login" before it is formatted or passed on, so
                    // jumptype 7 with url "" opens the web view at "login".
                    var data = banner!!.url
                    if(data == ""){
                        data = "login"
                    }
                    // Types 1, 3, 4 and 6 fill a ServiceUrl template with the token and the url, 2
                    // and 5 open a store home, and 7 opens the url as given. Any other value
                    // starts nothing.
                    when(banner!!.jumptype){
                        1 -> {
                            val intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra(
                                "url",
                                String.format(ServiceUrl.goodsInfoUrl, getToken(), data)
                            )
                            startActivity(intent)
                        }
                        2 -> {
                            val  intent = Intent(context, ActivityShopHome::class.java)
                            intent.putExtra("storeId", data)
                            startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra(
                                "url",
                                String.format(ServiceUrl.locserviceInfoUrl, getToken(),data)
                            )
                            startActivity(intent)
                        }
                        4 -> {
                            val intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra(
                                "url",
                                String.format(ServiceUrl.locpetInfoUrl, getToken(), data)
                            )
                            startActivity(intent)
                        }

                        5 -> {
                            val intent = Intent(context, ActivityLocalShopHome::class.java)
                            // This case reads banner.url directly, so it does not get the "login"
                            // value that replaces an empty url.
                            intent.putExtra("storeId", banner!!.url)
                            startActivity(intent)
                        }
                        7 -> {
                            val intent = Intent(context, ActivityWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra("url", data)
                            startActivity(intent)
                        }
                        6 -> {
                            val intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra(
                                "url",
                                String.format(ServiceUrl.pePetInfoUrl, getToken(), data)
                            )
                            startActivity(intent)
                        }
                    }
                }

            }
        }
    }

    fun skinActivity(position: Int) {

    }

    override fun initData() {
        super.initData()
    }


    override fun loadData() {
        super.loadData()
        loadingData()
    }

    /**
     * The request asks for type 1 with the current token. A response whose status is not "ok" is
     * dropped without a message, and only transport failures show a toast.
     */
    private fun loadingData() {
        val request = ProductCategoryRequest()
        request.token = getToken()
        request.type = 1
        http {
            url = ServiceUrl.productCategoryUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                var bean = Gson().fromJson(it, ProductCategoryResult::class.java)
                if(bean.status == "ok")
                    bindingDataToView(bean.data)
            }
            fail {
                toast(it.msg)
            }
        }
    }

    fun bindingDataToView(data: List<CategoryName>?) {
        // When the response has no data, nothing is bound and the lists keep their current
        // contents.
        if (data == null || requireView().findViewById<ImageView>(R.id.ivBanner) == null)
            return
        kotlin.run {
            // addAll appends, so each call to loadData adds the returned categories after any
            // categories already listed.
            datas.addAll(data)
            if(datas.size>0){
                // The first category is selected on every successful load. If the list is still
                // empty, no category is selected and the sub-item and brand lists are left
                // unchanged.
                categoryAdapter.selectedCategory = datas[0]
                bindingCategoryData(categoryAdapter.selectedCategory!!)
                if(datas[0].banners?.isNotEmpty() == true){
                    // The banner's jump target is stored for onWidgetsClick, and its image is
                    // loaded into the same view with Glide.
                    banner = data[0].banners!![0]
                    Glide.with(this)
                        .load(datas[0].banners!![0].image)
                        .into(requireView().findViewById<ImageView>(R.id.ivBanner))
                }
            }

            categoryAdapter.notifyDataSetChanged()
        }
    }
    private fun bindingCategoryData(categoryItems: CategoryName) {
        // The list is cleared before it is refilled, so switching categories replaces the
        // sub-items instead of adding to them. A category without categoryItems shows an empty
        // grid.
        itemDatas.clear()
        if(categoryItems != null && categoryItems.categoryItems != null){
            itemDatas.addAll(categoryItems!!.categoryItems!!)
        }
        adapter.notifyDataSetChanged()

        brandrDatas.clear()
        // A category whose brands are null leaves the brand list empty after the clear above.
        if(categoryItems != null && categoryItems.brands != null){
            // Brand list items carry their id and name in the product fields
            for(i in categoryItems.brands!!){
                i.brandid = i.productid
                i.brandname = i.name
            }
            // The copy changes the brand objects held by the category itself, so choosing the same
            // category again repeats the same copy with the same result.
            brandrDatas.addAll(categoryItems.brands!!)
        }
        brandrAdapter.notifyDataSetChanged()
    }

}
