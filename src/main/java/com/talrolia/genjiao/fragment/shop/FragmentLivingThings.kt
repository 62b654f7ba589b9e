/*
 * Shows a pet shop home screen with a banner, a category grid, two vertical product lists and a
 * two-column grid of recommended goods. initWidgets creates every adapter over the fragment's own
 * lists, and loadData then sends three independent POST requests. Each successful reply is parsed
 * with Gson and copied into those lists, followed by a notify call. The initWidgets step has to
 * come first, because the response handlers use the lateinit adapters. The values viewflag and
 * showModel choose the request types and the intent extras, and they are saved and restored when
 * the fragment is recreated.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.local.ActivityLocalPet
import com.talrolia.genjiao.activity.local.ActivityLocalPetList
import com.talrolia.genjiao.activity.local.ActivityLocalYwqPet
import com.talrolia.genjiao.activity.shop.ActivityAllClassify
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.pet.PetCategoryAdapter
import com.talrolia.genjiao.adapter.pet.PetRecomendProductAdapter
import com.talrolia.genjiao.adapter.pet.PetYwqProductAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.PreferentialEntity
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.business.RecommendPetEntity
import com.talrolia.genjiao.http.localService.LocalPetEntity
import com.talrolia.genjiao.http.localService.PetShopIndexRequest
import com.talrolia.genjiao.http.localService.PetShopIndexResult
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import com.talrolia.genjiao.utils.CustomLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_living_things.*
import pers.victor.ext.toast

/**
 * The vf argument sets viewflag, which feeds the banner class (viewflag + 11), the index request
 * type (viewflag) and the recommend type (viewflag + 8).
 */
class FragmentLivingThings(vf: Int) : SrtBaseFragment() {


    // 为 1 时请求不携带位置信息
    var showModel = 1

    var viewflag = 1

    init {
        viewflag = vf
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so viewflag starts at
     * 1 here and takes its real value back from the saved Bundle in onCreate.
     */
    constructor() : this(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The current field value is the default, so a Bundle without the key leaves the field
            // unchanged.
            viewflag = savedInstanceState.getInt("viewflag", viewflag)
            showModel = savedInstanceState.getInt("showModel", showModel)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putInt("viewflag", viewflag)
        outState.putInt("showModel", showModel)
    }

    // 与 viewflag 相加作为轮播图分类
    var dataFlag = 11

    // 分类适配器
    lateinit var classifyAdapter: PetCategoryAdapter

    // 商品适配器
    lateinit var itemAdapter: PetRecomendProductAdapter
    /**
     * The lateinit adapters are assigned only in initWidgets, and the response handlers depend on
     * them.
     */
    lateinit var ywqAdapter: PetYwqProductAdapter

    lateinit var adapter: RecomendGoodsAdapter

    // 数据源
    var datas = ArrayList<ProductRecomend>()
    /**
     * The adapters hold these same list instances, so the lists are refilled in place and never
     * replaced.
     */
    var itemDatas = ArrayList<RecommendPetEntity>()
    var ywqDatas = ArrayList<PreferentialEntity>()

    override fun bindLayout(): Int = R.layout.fragment_living_things
    override fun setListener() {
        click(llMctj)
        click(llYwq)
    }

    override fun initWidgets() {
        // viewflag 为 3 时隐藏 llGjywq
        if (viewflag == 3) {
            llGjywq.visibility = View.GONE
        } else {
            llGjywq.visibility = View.VISIBLE
        }
        // 数据适配器
        classifyAdapter = PetCategoryAdapter(mContext)
        this.gvData.setAdapter(classifyAdapter)
        gvData.setOnItemClickListener { _, _, position, _ ->
            val data = classifyAdapter.getModel(position)
            // A typeid of "0" opens the full category screen with the flag set to viewflag, and
            // any other type opens a list filtered by that typeid.
            if ("0" == data.typeid) {
                // 更多类型
                val it = Intent(mContext, ActivityAllClassify::class.java)
                it.putExtra("flag", viewflag)
                startActivityForResult(it, 1000)
            } else {
                val it = Intent(mContext, ActivityLocalPetList::class.java)
                it.putExtra("typeid", data.typeid)
                it.putExtra("showModel", showModel)
                startActivityForResult(it, 1000)
            }
        }
        // 纵向列表
        var lm = CustomLinearLayoutManager(mContext)
        lm.setOrientation(RecyclerView.VERTICAL)

        // 有问气列表
        rvData.layoutManager = lm
        ywqAdapter = PetYwqProductAdapter(mContext, ywqDatas)
        ywqAdapter.onItemClickListener = object : PetYwqProductAdapter.OnItemClickListener {
            override fun onItemClick(data: PreferentialEntity) {
                var it = Intent(activity, ActivityGoodsWebView::class.java)
                it.putExtra("title", data.name)
                it.putExtra("image", data.image)
                // The template is filled with the token and then the product id. Items in this
                // list use nestpetInfoUrl, while the other two lists use locpetInfoUrl.
                val url = String.format(ServiceUrl.nestpetInfoUrl, token, data.productid)
                it.putExtra("url", url)
                // The result of this launch is delivered to the host activity rather than to this
                // fragment.
                activity!!.startActivityForResult(it, 1000)
            }
        }
        rvData.adapter = ywqAdapter

        // 纵向列表
        lm = CustomLinearLayoutManager(mContext)
        lm.setOrientation(RecyclerView.VERTICAL)

        // 本地版商品展示部分
        rvData1.layoutManager = lm
        itemAdapter = PetRecomendProductAdapter(mContext, itemDatas)
        itemAdapter.onItemClickListener = object : PetRecomendProductAdapter.OnItemClickListener{
            override fun onItemClick(data: RecommendPetEntity) {
                var it = Intent(activity, ActivityGoodsWebView::class.java)
                it.putExtra("title", data.name)
                it.putExtra("image", data.image)
                val url = String.format(ServiceUrl.locpetInfoUrl, token, data.productid)
                it.putExtra("url", url)
                activity!!.startActivityForResult(it, 1000)
            }
        }
        rvData1.adapter = itemAdapter

        // 推荐商品
        var fm = CustomGradLayoutManager(mContext, 2)
        // The recommended goods grid uses two columns.
        rvData2.layoutManager = fm
        adapter = RecomendGoodsAdapter(mContext, datas)
        adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener {
            override fun onItemClick(data: ProductRecomend) {
                var it = Intent(activity, ActivityGoodsWebView::class.java)
                it.putExtra("title", data.name)
                it.putExtra("image", data.image)
                val url = String.format(ServiceUrl.locpetInfoUrl, token, data.productid)
                it.putExtra("url", url)
                activity!!.startActivityForResult(it, 1000)
            }
        }
        rvData2.adapter = adapter
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.llMctj -> {
                val it = Intent(mContext, ActivityLocalPet::class.java)
                it.putExtra("viewFlag", 2)
                // The viewType extra is offset from viewflag, so a viewflag of 1 sends 3 and a
                // viewflag of 3 sends 5.
                it.putExtra("viewType", viewflag + 2)
                it.putExtra("showModel", showModel)
                startActivityForResult(it, 1000)
            }
            R.id.llYwq -> {
                val it = Intent(mContext, ActivityLocalYwqPet::class.java)
                // Unlike llMctj, this launch passes viewflag itself as viewFlag.
                it.putExtra("viewFlag", viewflag)
                it.putExtra("showModel", showModel)
                startActivityForResult(it, 1000)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * The three requests run in no fixed order, and each binds only its own section of the screen.
     */
    override fun loadData() {
        super.loadData()
        loadingData()
    }

    /**
     * 加载首页数据
     * 包括轮播图数据
     */
    private fun loadingData() {
        // 加载轮播图
        loadingBanner()

        // 加载分类和推荐数据
        loadingCategoryData()
        // 加载推荐商品信息
        loadingRecommendGoods()
    }

    // 加载轮播图相关
    private fun loadingBanner() {
        var request = BannerListRequest()
        request.token = token
        // With the default dataFlag of 11, a viewflag of 1 requests banner class 12 and a viewflag
        // of 3 requests class 14.
        request.classfy = viewflag + dataFlag
        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, BannerListResult::class.java)
                // Any status other than "ok" is dropped without a message; only transport failures
                // reach the fail branch and show a toast.
                if (result.status.equals("ok")) {
                    // An "ok" reply without data leaves the banner unbound.
                    result.data?.let { bindingBannerToView(it) }
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * 给轮播图实例化对象
     */
    fun bindingBannerToView(datas: List<BannerListEntity>) {
        // Each call builds a new adapter with the page dots container and replaces the adapter the
        // pager had before.
        val bannerAdapter = BannerIndexAdapter(vpBanner, mContext, llBannerPoints)
        bannerAdapter.setDatas(datas)
        vpBanner.adapter = bannerAdapter
    }

    /**
     * 加载分类数据和推荐数据
     */
    private fun loadingCategoryData() {
        var request = PetShopIndexRequest()
        request.token = token
        // When showModel is 1, every location field is sent blank; for other values the request's
        // own defaults are kept.
        if (showModel == 1) {
            request.provicne = ""
            request.province = ""
            request.city = ""
            request.longitude = ""
            request.latitude = ""
        }
        request.type = viewflag
        http {
            url = ServiceUrl.petShopIndexUrl
            httpType = HttpType.POST
            body = request.parameters // 请求参数
            success {
                val result = Gson().fromJson(it, PetShopIndexResult::class.java)
                if (result.status.equals("ok")) {
                    // The data field may be null, in which case bindingDataToView does nothing.
                    bindingDataToView(result.data)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * 绑定分类数据
     * 绑定商品推荐数据
     * 绑定团购数据
     */
    fun bindingDataToView(data: LocalPetEntity?) {
        if (data != null) {
            // Categories are appended without clearing the list first, so each later load adds to
            // the grid. The two lists below are cleared before they are refilled.
            classifyAdapter.items.addAll(data!!.petCategory!!)
            classifyAdapter.notifyDataSetChanged()

            // Clearing and refilling the same list keeps the adapter's reference valid before
            // notifyDataSetChanged.
            itemDatas.clear()
            itemDatas.addAll(data!!.recommendPets!!)
            itemAdapter.notifyDataSetChanged()

            ywqDatas.clear()
            ywqDatas.addAll(data!!.groupBuys!!)
            ywqAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 加载推荐商品
     */
    private fun loadingRecommendGoods() {
        val request = ProductRecommondRequest()
        request.token = token
        // The type is offset from viewflag, so a viewflag of 1 requests type 9.
        request.type = viewflag + 8
        if (showModel == 1) {
            request.province = ""
            request.city = ""
            request.longitude = ""
            request.latitude = ""
        }
        http {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ProductRecommondResult::class.java)
                if (result.status.equals("ok")) {
                    // Unlike the banner handler, this one does not check data for null before
                    // using it.
                    bindingRecommendToAdapter(result.data!!)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * 绑定商品推荐数据
     */
    fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        // New items are appended to the existing ones, so a repeated load adds a second copy
        // rather than replacing the first.
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
    }
}
