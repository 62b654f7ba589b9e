/*
 * Shows a product category browser. loadData runs loadingData, which posts a category request and
 * passes the returned categories to bindingDataToView; that fills the category list, selects the
 * first entry and shows its first banner. Selecting a category, automatically or by a tap in
 * rvCategoryData, runs bindingCategoryData, which refills the shared itemDatas and brandrDatas
 * lists behind the three-column grid in rvData and the brand list in rvData2. Taps on grid items,
 * brands and ivBanner open other screens, the banner routing by its jumptype. initWidgets must
 * have run before any data arrives, because the binding methods use the lateinit adapters created
 * there.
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

class FragmentGoodsClassifyDog : SrtBaseFragment() {

    /**
     * Stays null until a first category with at least one banner is bound; banner taps do nothing
     * while it is null.
     */
    var banner: BannerListEntity? = null
    var page = 1
    var viewFlag = 1
    lateinit var categoryAdapter: GoodsCategoryAdapter
    /**
     * The category adapter holds this list itself, so changes to it show only after
     * notifyDataSetChanged.
     */
    var datas: ArrayList<CategoryName> = ArrayList()

    lateinit var adapter: GoodsItemCategoryAdapter
    /**
     * Replaced whole on every category selection by bindingCategoryData.
     */
    var itemDatas: ArrayList<CategoryItem> = ArrayList()

    lateinit var brandrAdapter: GoodsItemCategoryBrandsAdapter
    var brandrDatas: ArrayList<BrandEntity> = ArrayList()

    override fun bindLayout(): Int {
        return R.layout.fragment_goods_classify_dog
    }

    override fun initWidgets() {
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData).layoutManager = mLayoutManager
        categoryAdapter = GoodsCategoryAdapter(mContext, datas)
        // Stores the tapped category as selected, rebinds the grid and brand lists for it, then
        // redraws the category rows against the new selection.
        categoryAdapter.onItemClickListener = object : GoodsCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryName) {
                categoryAdapter.selectedCategory = data
                bindingCategoryData(categoryAdapter.selectedCategory!!)
                categoryAdapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData)
            .addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rvCategoryData).adapter = categoryAdapter


        val mLayoutManager1 = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = mLayoutManager1
        adapter = GoodsItemCategoryAdapter(mContext, itemDatas)
        // Opens the goods screen for the tapped subcategory, passing its name and id, and asks for
        // a result with request code 1000.
        adapter.onItemClickListener = object : GoodsItemCategoryAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryItem) {
                val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                intent.putExtra("title", data.typename)
                intent.putExtra("categoryId", data.typeid)
                intent.putExtra("level", 2)
                intent.putExtra("viewFlag", 2)
                startActivityForResult(intent, 1000)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter

        val mLayoutManager2 = LinearLayoutManager(mContext)
        mLayoutManager2.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvData2).layoutManager = mLayoutManager2
        brandrAdapter = GoodsItemCategoryBrandsAdapter(mContext, brandrDatas)
        brandrAdapter.onItemClickListener = object : GoodsItemCategoryBrandsAdapter.OnItemClickListener {
            // brandid and brandname here were copied from productid and name in
            // bindingCategoryData.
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

    override fun initData() {
        super.initData()
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivBanner -> {
                if (banner == null) return
                // An empty url is replaced with "login" before any branch below uses url.
                var url: String = banner!!.url
                if (url == "") {
                    url = "login"
                }
                // jumptype picks the destination; a value without a branch leaves the tap without
                // effect.
                when (banner!!.jumptype) {
                    7 -> {//打开网页
                        val intent = Intent(getContext(), ActivityWebView::class.java)
                        intent.putExtra("title", banner!!.title)
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                    1 -> {//商品详情
                        val intent = Intent(getContext(), ActivityGoodsWebView::class.java)
                        intent.putExtra("title", banner!!.title)
                        // The format string gets the token as its first argument and the banner
                        // url as its second.
                        val urlFormat = String.format(ServiceUrl.goodsInfoUrl, getToken(), url)
                        intent.putExtra("url", urlFormat)
                        startActivity(intent)
                    }
                    2 -> {//进入店铺
                        val intent = Intent(getContext(), ActivityShopHome::class.java)
                        intent.putExtra("storeId", url)
                        startActivity(intent)
                    }
                    5 -> {//进入上门服务店铺
                        val intent = Intent(getContext(), ActivityLocalShopHome::class.java)
                        // Unlike the other branches, this one passes banner.url unchanged, so the
                        // "login" replacement does not apply here.
                        intent.putExtra("storeId", banner!!.url)
                        startActivity(intent)
                    }
                    3 -> {//上门服务详情
                        val intent = Intent(getContext(), ActivityGoodsWebView::class.java)
                        intent.putExtra("title", banner!!.title)
                        val urlFormat =
                            String.format(ServiceUrl.locserviceInfoUrl, getToken(), url)
                        intent.putExtra("url", urlFormat)
                        startActivity(intent)
                    }
                    4 -> {//上门养宠详情
                        val intent = Intent(getContext(), ActivityGoodsWebView::class.java)
                        intent.putExtra("title", banner!!.title)
                        val urlFormat = String.format(ServiceUrl.locpetInfoUrl, getToken(), url)
                        intent.putExtra("url", urlFormat)
                        startActivity(intent)
                    }
                    6 -> {//快递养宠详情
                        val intent = Intent(getContext(), ActivityGoodsWebView::class.java)
                        intent.putExtra("title", banner!!.title)
                        val urlFormat = String.format(ServiceUrl.pePetInfoUrl, getToken(), url)
                        intent.putExtra("url", urlFormat)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    override fun setListener() {
        // Registers the banner image so that its taps reach onWidgetsClick.
        click(requireView().findViewById<ImageView>(R.id.ivBanner))
    }

    /**
     * Sends the token and type in the request body. On success, the JSON is parsed and handed on
     * only when status is "ok", and on failure the error message is shown as a toast.
     */
    private fun loadingData() {
        val body = ProductCategoryRequest()
        body.token = getToken()
        body.type = 2

        http {
            url = ServiceUrl.productCategoryUrl
            httpType = HttpType.POST
            this.body = body.parameters

            success { returnJson ->
                val branchList =
                    Gson().fromJson(returnJson, ProductCategoryResult::class.java)
                // Any other status is dropped without a message to the user.
                if (branchList.status == "ok") {
                    bindingDataToView(branchList.data)
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * Returns at once on null. Otherwise it appends the categories, selects the first one and
     * binds its items and brands. If that category has banners, the first banner is kept and its
     * image is loaded into ivBanner. Any exception is caught and printed, so a malformed entry
     * does not end the fragment.
     */
    fun bindingDataToView(data: List<CategoryName>?) {
        if (data == null) return
        try {
            datas.addAll(data);
            // With an empty list, the selection and banner stay as they were, but the category
            // list is still redrawn.
            if (datas.size > 0) {
                categoryAdapter.selectedCategory = datas[0]
                bindingCategoryData(categoryAdapter.selectedCategory!!)
                // For example, a first category with three banners shows banners[0], and one with
                // an empty or null list leaves ivBanner unchanged.
                if (datas[0].banners != null && datas[0].banners!!.size > 0) {
                    banner = data[0].banners!![0]
                    Glide.with(this).load(datas[0].banners!![0].image)
                        .into(requireView().findViewById<ImageView>(R.id.ivBanner))
                }
            }
            categoryAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both lists on every call, so a null category or null sub-lists leave the grid or the
     * brand list empty.
     */
    private fun bindingCategoryData(data: CategoryName?) {
        itemDatas.clear()
        if (data != null && data.categoryItems != null) {
            itemDatas.addAll(data.categoryItems!!)
        }
        adapter.notifyDataSetChanged()

        brandrDatas.clear()
        if (data != null && data.brands != null) {
            // brand items arrive with product fields; copy them into the brand fields the adapter shows
            for (item in data.brands!!) {
                // For example, a brand entry with productid 17 and name "Food" ends up with
                // brandid 17 and brandname "Food". The brand tap handler reads these two fields.
                item.brandid = item.productid
                item.brandname = item.name
            }
            brandrDatas.addAll(data.brands!!)
        }
        brandrAdapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {

    }
}
