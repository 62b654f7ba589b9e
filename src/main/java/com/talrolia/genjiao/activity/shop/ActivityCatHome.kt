/*
 * Builds a shop landing screen whose content depends on the "flag" extra. It shows a category
 * grid, a category list, a two-column recommended-goods grid, and banner, hot-product and brand
 * pagers, then fills them from three separate POST requests. initWidgets must run before initData,
 * because the response handlers push data into the adapters it creates. The grid and the list both
 * open ActivityGoodsInfo for a category, and a recommended item opens a product web page. A scroll
 * listener fades the header in, and the header buttons open search, brands or a pop-up menu.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.widget.SrtGridView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.adapter.shop.BrandIndexAdapter
import com.talrolia.genjiao.adapter.shop.PetCateogryItemAdapter
import com.talrolia.genjiao.adapter.shop.PetClassifyAdapter
import com.talrolia.genjiao.adapter.shop.PetRecomendIndexAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.PetInfoListRequest
import com.talrolia.genjiao.http.business.PetInfoListResult
import com.talrolia.genjiao.http.business.PetShopIndex
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import com.talrolia.genjiao.utils.CustomLinearLayoutManager
import com.talrolia.shop.pop.ShopMoePopWindow

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.px2dp
import pers.victor.ext.toast

class ActivityCatHome : SrtBaseActivity() {
    /**
     * Read from the "flag" extra, default 1. It decides whether the banner block is shown, is sent
     * with an offset in every request, and is passed on as "viewFlag".
     */
    var viewflag = 1
    var datas = arrayListOf<ProductRecomend>()
    /**
     * Holds the same items, in the same order, as classifyAdapter.items. The grid's click handler
     * indexes this list by grid position, so both lists must be filled together.
     */
    var categoryDatas = arrayListOf<CategoryItem>()
    lateinit var classifyAdapter: PetClassifyAdapter
    lateinit var adapter: RecomendGoodsAdapter
    lateinit var categoryAdapter: PetCateogryItemAdapter
    override fun bindLayout(): Int {
        return R.layout.activity_cat_home
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle(intent.getStringExtra("title"))
        viewflag = intent.getIntExtra("flag",1)
        // A flag of 2 or less shows the banner block and 3 or more hides it. The banner request
        // still runs either way.
        if(viewflag <=2){
            findViewById<LinearLayout>(R.id.llBaner).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llBaner).visibility = View.GONE
        }

        classifyAdapter = PetClassifyAdapter(this)
        // The caller can set the grid width through the "numColumns" extra; without it the grid
        // uses 4 columns.
        val numColumns =  intent.getIntExtra("numColumns",4)
        findViewById<SrtGridView>(R.id.gvData).setNumColumns(numColumns)
        findViewById<SrtGridView>(R.id.gvData).setAdapter(classifyAdapter)

        // Recommended goods are laid out two per row.
        var gridLayoutManager = CustomGradLayoutManager(this,2)
        //设置布局管理器
        gridLayoutManager.orientation= RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rvData2).layoutManager = gridLayoutManager
        adapter = RecomendGoodsAdapter(this, datas)
        adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener {
            override fun onItemClick(data: ProductRecomend) {
                var intent = Intent(this@ActivityCatHome, ActivityGoodsWebView::class.java)
                intent.putExtra("title", data.name)
                intent.putExtra("image", data.image)
                // goodsInfoUrl is used as a format string that takes the token first and the
                // product id second.
                var goodsUrl = String.format(ServiceUrl.goodsInfoUrl, token, data.productid)
                intent.putExtra("url", goodsUrl)
                this@ActivityCatHome.startActivity(intent)
            }
        }
        findViewById<RecyclerView>(R.id.rvData2).adapter = adapter

        var linearLayoutManager = CustomLinearLayoutManager(this)
        //设置布局管理器
        linearLayoutManager.orientation= RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager =linearLayoutManager
        categoryAdapter = PetCateogryItemAdapter(this, categoryDatas)
        categoryAdapter!!.onItemClickListener = object : PetCateogryItemAdapter.OnItemClickListener {
            override fun onItemClick(data: CategoryItem) {
                var intent = Intent( this@ActivityCatHome,ActivityGoodsInfo::class.java)
                intent.putExtra("title",data.typename)
                intent.putExtra("categoryId", data.typeid)
                intent.putExtra("level", 1)
                intent.putExtra("viewFlag",viewflag)
                // Request code 1000 is shared by every screen started from here, and
                // onActivityResult does not tell them apart.
                this@ActivityCatHome.startActivityForResult(intent, 1000)
            }
        }
        findViewById<RecyclerView>(R.id.rvData).adapter = categoryAdapter

    }
    override fun setListener() {
        super.setListener()
        click(findViewById<LinearLayout>(R.id.llBack),findViewById<LinearLayout>(R.id.llFl),findViewById<LinearLayout>(R.id.llpplb),findViewById<LinearLayout>(R.id.llSs))

        findViewById<androidx.core.widget.NestedScrollView>(R.id.nsvData).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The scroll offset is converted to dp before it is compared, so the fade distance
                // does not depend on screen density.
                val curr = px2dp(scrollY.toFloat())
                // Below 373 dp the header's white alpha grows linearly. For example, 186 dp gives
                // (186 / 373.0) * 255 = 127.16, which truncates to 127. At 373 dp or more the
                // header is fully opaque.
                if(curr <= 373){
                    if(curr >= 373){
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 255,255,255))
                    }else{
                        var num = ((curr / 373.0) *255.0 ).toInt()
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(num, 255,255,255))
                    }
                }else{
                    if(curr > 373){
                        findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 255,255,255))
                    }else{
                        if(curr == 0){
                            findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(0, 255,255,255))
                        }
                    }
                }
            }
        })
        findViewById<SrtGridView>(R.id.gvData).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The grid's adapter is classifyAdapter, but this handler reads categoryDatas.
                // That only works because bindingDataToView adds the same items to both lists.
                var item = categoryDatas[position]
                val intent = Intent( this@ActivityCatHome, ActivityGoodsInfo::class.java)
                intent.putExtra("title",item.typename)
                intent.putExtra("categoryId", item.typeid)
                intent.putExtra("level", 1)
                intent.putExtra("viewFlag",viewflag)
                this@ActivityCatHome.startActivityForResult(intent, 1000)
            }
        })
    }
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llBack -> {
                finish()
            }
            R.id.llFl -> {
                // The pop-up reports the chosen entry as 1, 2 or 3; any other value is ignored.
                ShopMoePopWindow(this) { it: Int ->
                    when (it) {
                        1 -> {
                            // Posts event code 3001 with the home label for some other subscriber
                            // to handle, then closes this screen.
                            EventBus.getDefault()
                                .post(EventBusModel(3001, "首页"))
                            finish()
                        }
                        2 -> {

                            // ACTION_VIEW on a tel: URI opens the dialer with the number filled
                            // in; it does not place the call.
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("tel:10000000000")
                            )


                            startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(this@ActivityCatHome,ActivityMessageCentre::class.java)
                            this@ActivityCatHome.startActivity(intent)
                        }
                    }
                }.showAsDropDown(findViewById<LinearLayout>(R.id.llFl))
            }
            R.id.llSs -> {
                startActivityForResult(Intent(this, ActivitySearch::class.java),1000)
            }
            R.id.llpplb//品牌馆
            -> {
                startActivityForResult(Intent(this, ActivityBrand::class.java),1000)
            }
        }
    }
    override fun initData() {
        super.initData()
        // Reads the same extra again, so the requests use the value initWidgets saw.
        viewflag = intent.getIntExtra("flag",1)
        loadingData()
    }

    //加载数据
    private fun loadingData() {
        // The three requests are sent one after another without waiting on each other. Each
        // handler updates its own views, so the responses may arrive in any order.
        loadingBanner()
        loadingCategoryData()
        loadingRecommendGoods()
    }

    private fun loadingBanner() {
        // If building the request throws, the exception is printed and dropped, and the screen
        // stays up without banners.
        try{
            val  request = BannerListRequest()
            request.token = token
            // The banner category is the flag plus 7; for example, flag 1 sends classfy 8.
            request.classfy = viewflag + 7
            http{
                url = ServiceUrl.bannerListUrl
                httpType = HttpType.POST
                body = request.getParameters()
                success {
                    val bannderInfo = Gson().fromJson(it, BannerListResult::class.java)
                    // Only a status of "ok" with non-null data is bound. Any other status is
                    // ignored silently, while a failed request shows its message in a toast.
                    if(bannderInfo.status=="ok"){
                        bannderInfo.data?.let { bindingBannerToView(it) }
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        }catch(ex:java.lang.Exception){
            ex.printStackTrace()
        }
    }
    fun bindingBannerToView(datas : List<BannerListEntity>){
        try{
            // The pager is checked for null before use, so a layout without vpBanner skips the
            // banners instead of failing.
            if(findViewById<ViewPager>(R.id.vpBanner) != null){
                // The adapter gets both the pager and the dot container, so it can draw page
                // indicators into llBannerPoints.
                var bannerAdapter = BannerIndexAdapter(findViewById<ViewPager>(R.id.vpBanner),this@ActivityCatHome,findViewById<LinearLayout>(R.id.llBannerPoints))
                bannerAdapter.setDatas(datas)
                findViewById<ViewPager>(R.id.vpBanner).setAdapter(bannerAdapter)
            }
        }catch(ex:java.lang.Exception){
            ex.printStackTrace()
        }
    }
    private fun loadingCategoryData() {
        val request = PetInfoListRequest()
        request.token = token
        request.type = viewflag
        http {
            url = ServiceUrl.petInfoListUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val reponseData = Gson().fromJson(it, PetInfoListResult::class.java)
                if(reponseData.status == "ok"){
                    bindingDataToView(reponseData.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    fun bindingDataToView(data : PetShopIndex?){
        if(data != null){
            // Items are appended rather than replaced, so each call adds the categories again. If
            // categoryItems is null, the !! throws.
            classifyAdapter.items.addAll(data.categoryItems!!)
            classifyAdapter.notifyDataSetChanged()

            categoryDatas.addAll(data.categoryItems!!)
            categoryAdapter!!.notifyDataSetChanged()

            // Hot products and brands each get a pager paired with its own indicator container. A
            // null hotproduct or brands field throws at its !!.
            var commondInfoAdapter = PetRecomendIndexAdapter(findViewById<ViewPager>(R.id.vpChome),this@ActivityCatHome,findViewById<LinearLayout>(R.id.llChome))
            commondInfoAdapter.setDatas(data.hotproduct!!)
            findViewById<ViewPager>(R.id.vpChome).setAdapter(commondInfoAdapter)

            var brandInfoAdapter = BrandIndexAdapter(findViewById<ViewPager>(R.id.vpBrand),this@ActivityCatHome,findViewById<LinearLayout>(R.id.llBrand))
            brandInfoAdapter.setDatas(data.brands!!)
            findViewById<ViewPager>(R.id.vpBrand).setAdapter(brandInfoAdapter)

        }
    }

    private fun loadingRecommendGoods() {
        var request = ProductRecommondRequest()
        request.token = token
        // The recommendation type is the flag plus 4; for example, flag 1 sends type 5.
        request.type = viewflag + 4
        http {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val data = Gson().fromJson(it, ProductRecommondResult::class.java)
                if(data.status == "ok"){
                    // A status of "ok" with null data throws at the !!.
                    bindingRecommendToAdapter(data.data!!)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }
    fun bindingRecommendToAdapter(datas : List<ProductRecomend>){
        // Appends to the list handed to the adapter in initWidgets and then refreshes it, so
        // earlier items are kept.
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }
    /**
     * position is not used. The new screen gets no extras, so it falls back to flag 1, 4 columns
     * and no title.
     */
    fun skinActivity(position : Int){
        startActivityForResult(Intent(this, ActivityCatHome::class.java),1000)

    }

    /**
     * Only defers to the superclass, so returning from any screen started with code 1000 does not
     * reload this page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
