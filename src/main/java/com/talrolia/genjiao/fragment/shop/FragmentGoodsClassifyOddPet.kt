/*
 * Shows one product category as a four-column grid of sub-categories, a vertical list of brands
 * and a single banner image, all taken from the first entry returned by a product-category request
 * with type 3. loadData calls loadingData, which posts the request and, on status "ok", hands the
 * list to bindingDataToView. That method fills the itemDatas and brandrDatas lists that
 * initWidgets passed to the two adapters, then notifies the adapters and loads the banner. Taps on
 * a grid item, a brand or the banner each open a different activity, and the banner's target
 * depends on its jumptype.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import pers.victor.ext.toast

class FragmentGoodsClassifyOddPet : SrtBaseFragment() {

    /**
     * Created in initWidgets over itemDatas, so initWidgets must run before any binding; reading
     * it earlier throws, and inside bindingDataToView that exception is caught and printed.
     */
    lateinit var adapter: GoodsItemCategoryAdapter
    /**
     * Null until a response with at least one banner has been bound, and while null a banner tap
     * does nothing.
     */
    var banner: BannerListEntity? = null
    lateinit var brandrAdapter: GoodsItemCategoryBrandsAdapter
    var page = 1
    var viewFlag = 1
    /**
     * Passed to the adapter in initWidgets and changed in place by bindingCategoryData, never
     * reassigned, so that clear, addAll and notify refresh the grid.
     */
    var itemDatas: ArrayList<CategoryItem> = arrayListOf()
    var brandrDatas: ArrayList<BrandEntity> = arrayListOf()


    override fun setListener() {
        // Taps on the banner image reach onWidgetsClick under R.id.ivBanner.
        click(requireView().findViewById(R.id.ivBanner))
    }

    override fun initWidgets() {

        val layoutManager = GridLayoutManager(mContext, 4)
        requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
        adapter = GoodsItemCategoryAdapter(mContext, itemDatas)
        adapter.onItemClickListener = object : GoodsItemCategoryAdapter.OnItemClickListener{
            override fun onItemClick(data: CategoryItem) {

                // Opens the sub-category as a level-2 goods list with viewFlag 4, using request
                // code 1000.
                var intent = Intent(mContext, ActivityGoodsInfo::class.java)
                intent.putExtra("title",data.typename)
                intent.putExtra("categoryId",data.typeid)
                intent.putExtra("level",2)
                intent.putExtra("viewFlag",4)
                startActivityForResult(intent,1000)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter

        val layoutManager2 = LinearLayoutManager(mContext)
        layoutManager2.orientation = LinearLayout.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rvData2).layoutManager = layoutManager2
        brandrAdapter = GoodsItemCategoryBrandsAdapter(mContext, brandrDatas)
        brandrAdapter.onItemClickListener = object : GoodsItemCategoryBrandsAdapter.OnItemClickListener{
            override fun onItemClick(data: BrandEntity) {
                // Uses brandid and brandname, which bindingCategoryData copies from each brand's
                // productid and name.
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
            R.id.ivBanner ->{
                // The let block guards against no banner having been bound, yet the code inside
                // reads banner!! again rather than it.
                banner?.let {
                    var url = it.url
                    // An empty url is replaced before use; for example, jumptype 1 with url ""
                    // formats goodsInfoUrl with the token and "login".
                    if (url == "") url = "login"
                    // A jumptype outside 1 to 7 matches no branch, so the tap is ignored.
                    when(banner!!.jumptype){
                        1->{
                            //商品详情
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            // The template takes the token first and the target url second; the
                            // same order holds for jumptypes 3, 4 and 6.
                            intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl,getToken(),url))
                            startActivity(intent)
                        }
                        2->{
                            //店铺首页
                            var intent = Intent(context, ActivityShopHome::class.java)
                            // The url string itself is the store id.
                            intent.putExtra("storeId",url)
                            startActivity(intent)
                        }
                        3->{
                            //宠物服务
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl,getToken(),url))
                            startActivity(intent)
                        }
                        4->{
                            //宠物详情
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl,getToken(),url))
                            startActivity(intent)

                        }
                        5->{
                            //本地门店
                            var intent = Intent(context, ActivityLocalShopHome::class.java)
                            // This branch reads banner.url directly rather than the substituted
                            // url, so an empty url is passed on unchanged.
                            intent.putExtra("storeId",banner!!.url)
                            startActivity(intent)
                        }
                        6->{
                            //标准宠物
                            var intent = Intent(context, ActivityGoodsWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            intent.putExtra("url", String.format(ServiceUrl.pePetInfoUrl,getToken(),url))
                            startActivity(intent)
                        }


                        7->{
                            //自定义页面
                            var intent = Intent(context, ActivityWebView::class.java)
                            intent.putExtra("title", banner!!.title)
                            // The custom page opens the url as it stands, with no token or
                            // template.
                            intent.putExtra("url", url)
                            startActivity(intent)
                        }
                    }
                }
            }

        }
    }

    override fun initData() {
        super.initData()

    }

    override fun loadData() {
        super.loadData()
        // Every loadData call fetches again and replaces the bound lists.
        loadingData()
    }

    private fun loadingData() {
        val request = ProductCategoryRequest()
        request.token = getToken()
        // Type 3 selects the category set this fragment shows.
        request.type = 3
        http {
            url = ServiceUrl.productCategoryUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val result: ProductCategoryResult = Gson().fromJson<ProductCategoryResult>(it,
                    ProductCategoryResult::class.java)
                // A parsed status other than "ok" is dropped without any message; only a request
                // failure shows a toast with its msg.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    internal fun bindingDataToView(data: List<CategoryName>?) {
        try {
            // Null or empty data leaves the views as they were; with several categories only the
            // first is used.
            if(data != null && data.size > 0){
                bindingCategoryData(data.get(0))
                // Only the first banner of the first category is kept; a null or empty banners list
                // leaves the banner unset.
                if(data!!.get(0).banners != null && data!!.get(0).banners !!.size > 0){
                    banner = data!!.get(0).banners!!.get(0)
                    // Glide.with(this) ties the image load to this fragment's lifecycle.
                    Glide.with(this).load(data!!.get(0).banners!!.get(0).image)
                        .into(requireView().findViewById<ImageView>(R.id.ivBanner))
                }
            }
        } catch (e: Exception) {
            // Any exception while binding, such as requireView failing once the view is gone, is
            // printed and otherwise ignored.
            e.printStackTrace()
        }
    }

    private fun bindingCategoryData(categoryItems: CategoryName?) {
        // Cleared before the null checks, so a category whose items are null ends with an empty
        // list, but the adapter is notified only when items are added.
        itemDatas.clear()
        categoryItems?.let {
            if(it.categoryItems !=null){
                itemDatas.addAll(it.categoryItems!!)
                adapter.notifyDataSetChanged()
            }
        }

        brandrDatas.clear()
        categoryItems?.let {
            if(it.brands !=null){
                it.brands!!.forEach {
                    // Brands arrive with productid and name, which are copied into the brandid and
                    // brandname fields that the brand click reads.
                    it.brandid = it.productid
                    it.brandname = it.name
                }
                brandrDatas.addAll(it.brands!!)
                brandrAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindLayout(): Int {
        // The layout must contain ivBanner, rvData and rvData2, which are looked up by id
        // throughout.
        return R.layout.fragment_goods_classify_odd_pet
    }

    fun skinActivity(position: Int) {
    }


}
