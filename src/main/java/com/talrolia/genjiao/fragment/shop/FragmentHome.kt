/*
 * Drives the shop home screen: it loads banners, ads, a welcome ad, category tiles, the home
 * sections and recommended goods, shows them, and opens a matching screen when something is
 * tapped. Each private loading method builds a request that carries getToken(). It wraps that
 * request in a Ref.ObjectRef, pairs it with this fragment in a request builder, and hands the
 * builder to http. A public binding method that takes the matching entity type writes such a
 * result into views or into the lists behind the adapters. The adapters are created in setListener
 * and initWidgets and must exist before any binding runs. Tapped tiles carry their entity in the
 * view tag, which binding sets and onWidgetsClick reads, while a Timer posts once a second to a
 * Handler that counts down the time shown in tvXsms.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.widget.SrtGridView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.local.ActivityLocalPet
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.personal.ActivityMyPetcoin
import com.talrolia.genjiao.activity.shop.ActivityAssemble
import com.talrolia.genjiao.activity.shop.ActivityBrand
import com.talrolia.genjiao.activity.shop.ActivityCatHome
import com.talrolia.genjiao.activity.shop.ActivityCouponCentre
import com.talrolia.genjiao.activity.shop.ActivityFactoryParcel
import com.talrolia.genjiao.activity.shop.ActivityGoodsClassify
import com.talrolia.genjiao.activity.shop.ActivityGoodsInfo
import com.talrolia.genjiao.activity.shop.ActivityLivingThings
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityOemTailList
import com.talrolia.genjiao.activity.shop.ActivitySearch
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.activity.shop.ActivityTimeSeckill
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.adapter.shop.BrandIndexAdapter
import com.talrolia.genjiao.adapter.shop.IndexClassifyAdapter
import com.talrolia.genjiao.adapter.shop.ProductIndexAdapter
import com.talrolia.genjiao.adapter.shop.RecomendProductIndexAdapter
import com.talrolia.genjiao.dialog.AdsWelcomDialog
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.FightGoodEntity
import com.talrolia.genjiao.http.business.HotProductEntity
import com.talrolia.genjiao.http.business.ProductIndexEntity
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ShopIndexEntity
import com.talrolia.genjiao.http.business.ShopIndexRequest
import com.talrolia.genjiao.http.platform.AdvertiseListEntity
import com.talrolia.genjiao.http.platform.AdvertiseListRequest
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.ClassfyEntity
import com.talrolia.genjiao.http.platform.ShopClassfyListRequest
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import com.talrolia.genjiao.utils.CustomLinearLayoutManager

import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A SrtBaseFragment whose overridden hooks (setListener, initWidgets, loadData,
 * setUserVisibleHint, onDestroy) start the loading and wiring. Most methods wrap their whole body
 * in try/catch and only print the stack trace, so a failure part-way leaves the screen as far as
 * it got, with no message to the user.
 */
class FragmentHome : SrtBaseFragment() {

    /**
     * Adapter for rvData6, assigned in initWidgets. bindingRecommendToAdapter needs it, so a
     * recommendation result that arrives before initWidgets throws on this lateinit and is caught.
     */
    lateinit var adapter: RecomendGoodsAdapter
    /**
     * Passed to RecomendGoodsAdapter in initWidgets; bindingRecommendToAdapter adds to this list
     * and then notifies the adapter.
     */
    var datas = ArrayList<ProductRecomend>()
    /**
     * Assigned at the end of setListener. The grid's click listener reads models from it through
     * getModel, and bindingClassifyToAdapter replaces its items.
     */
    lateinit var classifyAdapter: IndexClassifyAdapter
    /**
     * Non-null only while the countdown runs: bindingIndexToView creates it once, and onDestroy
     * cancels it and sets it back to null.
     */
    var mTimer1: Timer? = null//定时器
    /**
     * Task scheduled on mTimer1. Together with mTimer1, the null check in bindingIndexToView keeps
     * a reload of index data from starting a second timer.
     */
    var mTask1: TimerTask? = null

    //宠物专区
    lateinit var petAdapter: ProductIndexAdapter
    /**
     * Backing list for petAdapter on rvData1, refilled from recommendPet; the llPet section is
     * hidden while the list is empty.
     */
    var petDatas = ArrayList<ProductIndexEntity>()

    //猫狗用品
    lateinit var doggoodsAdapter: ProductIndexAdapter
    /**
     * Backing list for doggoodsAdapter on rvData2; the other section lists below follow the same
     * clear, refill and hide-when-empty rule in bindingIndexToView.
     */
    var doggoodsDatas = ArrayList<ProductIndexEntity>()

    //医疗保健
    lateinit var medicialsAdapter: ProductIndexAdapter
    var medicialsDatas = ArrayList<ProductIndexEntity>()

    //洗护用品
    lateinit var washsAdapter: ProductIndexAdapter
    var washsDatas = ArrayList<ProductIndexEntity>()

    //水族用品
    lateinit var watersAdapter: ProductIndexAdapter
    var watersDatas = ArrayList<ProductIndexEntity>()

    /**
     * Passes each tappable header and section view to click; onWidgetsClick branches on these same
     * ids. Then it attaches the scroll listener and the category grid listener, and finally
     * creates classifyAdapter. The grid listener reads classifyAdapter only when an item is
     * tapped, so assigning the adapter after setting the listener is enough.
     */
    override fun setListener() {
        //顶部消息
        click(requireView().findViewById<ConstraintLayout>(R.id.clMsgs))
        //搜索
        click(requireView().findViewById<LinearLayout>(R.id.llSs))
        //分类
        click(requireView().findViewById<LinearLayout>(R.id.llFl))
        //图片广告
        click(requireView().findViewById<LinearLayout>(R.id.llAds))
        //限时秒杀
        click(requireView().findViewById<LinearLayout>(R.id.llXsms))
        //特惠拼团
        click(requireView().findViewById<LinearLayout>(R.id.llThpt))
        //厂家拼货
        click(requireView().findViewById<LinearLayout>(R.id.llCjph))
        //爆款商品
        click(requireView().findViewById<LinearLayout>(R.id.llBkyp))
        //品牌列表
        click(requireView().findViewById<LinearLayout>(R.id.llpplb))
        //本地宠物
        click(requireView().findViewById<LinearLayout>(R.id.llMctj))
        //精选主粮
        click(requireView().findViewById<LinearLayout>(R.id.llJxzl))
        //医疗保健
        click(requireView().findViewById<LinearLayout>(R.id.llylbj))
        //洗护用品
        click(requireView().findViewById<LinearLayout>(R.id.llxhyp))
        //水族用品
        click(requireView().findViewById<LinearLayout>(R.id.llszyp))
        //返回顶部
        click(requireView().findViewById<ImageView>(R.id.ivUp))
        //厂家拼货
        click(requireView().findViewById<LinearLayout>(R.id.llCjph1))
        // Both factory tiles share one branch in onWidgetsClick. That branch opens a product page
        // from the tile's tag, or the factory list screen when the tag is null.
        click(requireView().findViewById<LinearLayout>(R.id.llCjph2))
        //爆款商品
        click(requireView().findViewById<LinearLayout>(R.id.llBkyp1))
        // Both hot tiles share one branch in onWidgetsClick, which reads a HotProductEntity from
        // the tag or falls back to the discount list.
        click(requireView().findViewById<LinearLayout>(R.id.llBkyp2))
        // Uses the vertical scroll offset to toggle the back-to-top button and to fade in a white
        // background on llHead.
        requireView().findViewById<NestedScrollView>(R.id.nsvData).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                try {
                    // Converts scrollY from pixels to dp with pers.victor.ext.px2dp and truncates
                    // it to Int, so the 200 and 300 thresholds below are in dp and do not depend
                    // on screen density.
                    var px2dp = pers.victor.ext.px2dp(scrollY.toFloat()).toInt();
                    // The back-to-top button appears only beyond 300 dp; at exactly 300 dp it
                    // stays hidden.
                    if (px2dp > 300) {
                        requireView().findViewById<ImageView>(R.id.ivUp).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivUp).visibility = View.GONE
                    }
                    if (px2dp <= 200) {
                        // Alpha rises linearly from 0 to 255 over the first 200 dp. At 100 dp, 100
                        // / 200 * 255 = 127.5, which truncates to 127, giving a half-transparent
                        // white header; at 0 dp the alpha is 0.
                        val progress: Int = (px2dp.toDouble() / 200 * 255).toInt()
                        // Inside the at-most-200 block, only a value of exactly 200 reaches this
                        // branch, and it gives fully opaque white.
                        if (px2dp >= 200) {
                            requireView().findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 255, 255, 255))
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(progress, 255, 255, 255))
                        }
                    } else {
                        // Past 200 dp the header stays fully opaque white.
                        if (px2dp >= 200) {
                            requireView().findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(255, 255, 255, 255))
                        } else if (px2dp == 0) {
                            requireView().findViewById<LinearLayout>(R.id.llHead).setBackgroundColor(Color.argb(0, 255, 255, 255))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        //商品分类点击事件
        requireView().findViewById<SrtGridView>(R.id.gvData).onItemClickListener = object : AdapterView.OnItemClickListener {
            // Opens a screen chosen by the tapped category's type. A position for which getModel
            // returns null does nothing, and so does any type outside 1 to 10.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    var model = classifyAdapter.getModel(position)
                    if (model != null) {
                        when (model.type) {
                            //宠币
                            1 -> {
                                // Type 1 opens the pet-coin screen only when isLogin() returns
                                // true; otherwise the tap does nothing here.
                                if (isLogin()) {
                                    startActivityForResult((Intent(requireActivity(), ActivityMyPetcoin::class.java)), 1000)
                                }
                            }
                            //领取优惠券
                            2 -> {
                                startActivityForResult((Intent(requireActivity(), ActivityCouponCentre::class.java)), 1000)
                            }
                            //代工尾单
                            3 -> {
                                // Types 3, 4 and 5 all open ActivityOemTailList and differ only in
                                // the title string, the int flag (5, 7, 15) and the int category
                                // (1, 2, 3).
                                var intent = Intent(mContext, ActivityOemTailList::class.java)
                                intent.putExtra("title", "代工尾单")
                                intent.putExtra("flag", 5)//尾单
                                intent.putExtra("category", 1)
                                startActivityForResult(intent, 1000)
                            }
                            //进口专区
                            4 -> {
                                var intent = Intent(mContext, ActivityOemTailList::class.java)
                                intent.putExtra("title", "进口专区")
                                intent.putExtra("flag", 7)//进口专区
                                intent.putExtra("category", 2)
                                startActivityForResult(intent, 1000)

                            }
                            //智能专区
                            5 -> {
                                var intent = Intent(mContext, ActivityOemTailList::class.java)
                                intent.putExtra("title", "智能专区")
                                intent.putExtra("flag", 15)//智能专区
                                intent.putExtra("category", 3)
                                startActivityForResult(intent, 1000)

                            }
                            //猫咪用品
                            6 -> {
                                // Types 6 to 9 share ActivityCatHome with int flags 1, 2, 4 and 3;
                                // type 9 asks for 5 columns and the others for 4.
                                var intent = Intent(mContext, ActivityCatHome::class.java)
                                intent.putExtra("title", "猫咪用品")
                                intent.putExtra("flag", 1)
                                intent.putExtra("numColumns", 4)
                                startActivityForResult(intent, 1000)

                            }
                            //狗狗用品
                            7 -> {
                                var intent = Intent(mContext, ActivityCatHome::class.java)
                                intent.putExtra("title", "狗狗用品")
                                intent.putExtra("flag", 2)
                                intent.putExtra("numColumns", 4)
                                startActivityForResult(intent, 1000)

                            }
                            //水族用品
                            8 -> {
                                var intent = Intent(mContext, ActivityCatHome::class.java)
                                intent.putExtra("title", "水族用品")
                                intent.putExtra("flag", 4)
                                intent.putExtra("numColumns", 4)
                                startActivityForResult(intent, 1000)

                            }
                            //奇宠用品
                            9 -> {
                                var intent = Intent(mContext, ActivityCatHome::class.java)
                                intent.putExtra("title", "奇宠用品")
                                intent.putExtra("flag", 3)
                                intent.putExtra("numColumns", 5)
                                startActivityForResult(intent, 1000)
                            }
                            //活体
                            10 -> {
                                // Type 10 passes only a flag of 1 to ActivityLivingThings.
                                var intent = Intent(mContext, ActivityLivingThings::class.java)
                                intent.putExtra("flag", 1)
                                startActivityForResult(intent, 1000)

                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        // Created after the listener above is set; its items start out as whatever the adapter
        // holds until bindingClassifyToAdapter fills them.
        classifyAdapter = IndexClassifyAdapter(mContext);
        requireView().findViewById<SrtGridView>(R.id.gvData).adapter = classifyAdapter
    }

    /**
     * Registers with the event bus so that studentEventBus can receive posts. Then it wires six
     * RecyclerViews: rvData6 as a two-column grid of recommended goods, and rvData1 to rvData5 as
     * vertical lists for the home sections. Each adapter is built on its backing list field and
     * given a click callback that ends in skinActivity.
     */
    override fun initWidgets() {
        try {
            //事件管理中心
            registerEventBus();
            // CustomGradLayoutManager with a span count of 2, so recommended goods show two per
            // row.
            var linearLayoutManager = CustomGradLayoutManager(mContext, 2)
            requireView().findViewById<RecyclerView>(R.id.rvData6).layoutManager = linearLayoutManager
            adapter = RecomendGoodsAdapter(mContext, datas);
            adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductRecomend) {
                    skinActivity(data)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData6).adapter = adapter

            var linearLayoutManager1 = CustomLinearLayoutManager(mContext)
            linearLayoutManager1.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.rvData1).layoutManager = linearLayoutManager1
            petAdapter = ProductIndexAdapter(mContext, petDatas);
            petAdapter.onItemClickListener = object : ProductIndexAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductIndexEntity?) {
                    // Pet items use skinActivity type 2, which builds the local-pet URL; the four
                    // other sections pass type 1, which builds the goods URL.
                    skinActivity(data, 2)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData1).adapter = petAdapter

            var linearLayoutManager2 = CustomLinearLayoutManager(mContext)
            linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.rvData2).layoutManager = linearLayoutManager2
            doggoodsAdapter = ProductIndexAdapter(mContext, doggoodsDatas);
            doggoodsAdapter.onItemClickListener = object : ProductIndexAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductIndexEntity?) {
                    skinActivity(data, 1)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData2).adapter = doggoodsAdapter


            var linearLayoutManager3 = CustomLinearLayoutManager(mContext)
            linearLayoutManager3.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.rvData3).layoutManager = linearLayoutManager3
            medicialsAdapter = ProductIndexAdapter(mContext, medicialsDatas);
            medicialsAdapter.onItemClickListener = object : ProductIndexAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductIndexEntity?) {
                    skinActivity(data, 1)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData3).adapter = medicialsAdapter


            var linearLayoutManager4 = CustomLinearLayoutManager(mContext)
            linearLayoutManager4.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.rvData4).layoutManager = linearLayoutManager4
            washsAdapter = ProductIndexAdapter(mContext, washsDatas);
            washsAdapter.onItemClickListener = object : ProductIndexAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductIndexEntity?) {
                    skinActivity(data, 1)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData4).adapter = washsAdapter

            var linearLayoutManager5 = CustomLinearLayoutManager(mContext)
            linearLayoutManager5.orientation = LinearLayoutManager.VERTICAL
            requireView().findViewById<RecyclerView>(R.id.rvData5).layoutManager = linearLayoutManager5
            watersAdapter = ProductIndexAdapter(mContext, watersDatas);
            watersAdapter.onItemClickListener = object : ProductIndexAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductIndexEntity?) {
                    skinActivity(data, 1)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData5).adapter = watersAdapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Branches on the id of a view registered in setListener. Plain entries open their screen with
     * no extras. Data-bearing tiles read the entity that bindingIndexToView or bindingAdsToView
     * stored in their tag. All launches in this fragment use request code 1000, and any exception,
     * such as a failed tag cast, is caught, so the tap simply does nothing.
     */
    override fun onWidgetsClick(v: View) {
        try {
            when (v.id) {
                //消息
                R.id.clMsgs -> {
                    // The message centre opens only when isLogin() returns true.
                    if (isLogin()) {
                        startActivityForResult((Intent(requireActivity(), ActivityMessageCentre::class.java)), 1000)
                    }
                }
                //搜索
                R.id.llSs -> {
                    startActivityForResult((Intent(requireActivity(), ActivitySearch::class.java)), 1000)
                }
                //限时秒杀
                R.id.llXsms -> {
                    startActivityForResult((Intent(requireActivity(), ActivityTimeSeckill::class.java)), 1000)
                }
                //分类
                R.id.llFl -> {
                    startActivityForResult((Intent(requireActivity(), ActivityGoodsClassify::class.java)), 1000)
                }
                //厂家拼货
                R.id.llCjph -> {
                    startActivityForResult((Intent(requireActivity(), ActivityFactoryParcel::class.java)), 1000)
                }
                //品牌列表
                R.id.llpplb -> {
                    startActivityForResult((Intent(requireActivity(), ActivityBrand::class.java)), 1000)
                }
                //拼团
                R.id.llThpt -> {
                    startActivityForResult((Intent(requireActivity(), ActivityAssemble::class.java)), 1000)
                }
                //返回顶部
                R.id.ivUp -> {
                    requireView().findViewById<NestedScrollView>(R.id.nsvData).fling(0);
                    requireView().findViewById<NestedScrollView>(R.id.nsvData).smoothScrollTo(0, 0);
                }
                //本地宠物
                R.id.llMctj -> {
                    // typeid is put as the String "0", while viewFlag and viewType are ints. The
                    // receiving screen must read each with the matching Intent getter, or it gets
                    // null or the default value.
                    val intent = Intent(mContext, ActivityLocalPet::class.java)
                    intent.putExtra("typeid", "0")
                    intent.putExtra("viewFlag", 2)
                    intent.putExtra("viewType", 1)
                    startActivityForResult(intent, 1000)
                }
                //精选主粮
                R.id.llJxzl -> {
                    // The four ActivityGoodsInfo entries below differ only in title and viewFlag
                    // (6 to 9); categoryId is always the String "0" and level the int 2.
                    val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                    intent.putExtra("title", "精选主粮")
                    intent.putExtra("categoryId", "0")
                    intent.putExtra("level", 2)
                    intent.putExtra("viewFlag", 6)//精选主粮
                    startActivityForResult(intent, 1000)
                }
                //医疗保健
                R.id.llylbj -> {
                    val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                    intent.putExtra("title", "医疗保健")
                    intent.putExtra("categoryId", "0")
                    intent.putExtra("level", 2)
                    intent.putExtra("viewFlag", 7)//医疗保健
                    startActivityForResult(intent, 1000)
                }
                //洗护用品
                R.id.llxhyp -> {
                    val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                    intent.putExtra("title", "洗护用品")
                    intent.putExtra("categoryId", "0")
                    intent.putExtra("level", 2)
                    intent.putExtra("viewFlag", 8)//洗护用品
                    startActivityForResult(intent, 1000)
                }
                //水族用品
                R.id.llszyp -> {
                    val intent = Intent(mContext, ActivityGoodsInfo::class.java)
                    intent.putExtra("title", "水族用品")
                    intent.putExtra("categoryId", "0")
                    intent.putExtra("level", 2)
                    intent.putExtra("viewFlag", 9)//水族用品
                    startActivityForResult(intent, 1000)
                }
                //厂家拼货
                R.id.llCjph1, R.id.llCjph2 -> {
                    // The tag is the FightGoodEntity that bindingIndexToView stored for this slot.
                    // A null tag means that slot had no item, so the factory list screen opens
                    // instead.
                    if (v.tag != null) {
                        var data = v.tag as FightGoodEntity
                        var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                        intent.putExtra("title", "厂家拼货")
                        intent.putExtra("image", data.image)
                        // discoutInfoUrl is a format string filled with the token first and the
                        // product id second; the result is passed to the web view as the url
                        // extra.
                        val url = String.format(ServiceUrl.discoutInfoUrl, getToken(), data.productid)
                        intent.putExtra("url", url)
                        startActivityForResult(intent, 1000)
                    } else {
                        startActivityForResult((Intent(requireActivity(), ActivityFactoryParcel::class.java)), 1000)
                    }
                }
                //爆款商品
                R.id.llBkyp -> {
                    var intent = Intent(mContext, ActivityGoodsInfo::class.java)
                    intent.putExtra("title", "折扣专区")
                    intent.putExtra("categoryId", "0")
                    intent.putExtra("level", 2)
                    intent.putExtra("viewFlag", 5)//折扣专区
                    startActivityForResult(intent, 1000)
                }
                //爆款商品
                R.id.llBkyp1, R.id.llBkyp2 -> {
                    if (v.tag != null) {
                        // The cast expects the HotProductEntity set by bindingIndexToView. Any
                        // other tag type throws ClassCastException, which the outer catch
                        // swallows.
                        var data = v.tag as HotProductEntity
                        var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                        intent.putExtra("title", "折扣专区")
                        intent.putExtra("image", data.image)
                        // Hot products format goodsInfoUrl, while the factory tiles above use
                        // discoutInfoUrl.
                        var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
                        intent.putExtra("url", url)
                        startActivityForResult(intent, 1000)
                    } else {
                        // With no product in the tag, this opens the same discount list, with the
                        // same extras, as the llBkyp entry.
                        var intent = Intent(mContext, ActivityGoodsInfo::class.java)
                        intent.putExtra("title", "折扣专区")
                        intent.putExtra("categoryId", "0")
                        intent.putExtra("level", 2)
                        intent.putExtra("viewFlag", 5)//折扣专区
                        startActivityForResult(intent, 1000)
                    }
                }
                //主广告图
                R.id.llAds -> {

                    // The is check makes the cast below unable to fail. bindingAdsToView sets this
                    // tag to the first ad, or to null when no ad came back.
                    if (requireView().findViewById<LinearLayout>(R.id.llAds).tag != null && requireView().findViewById<LinearLayout>(R.id.llAds).tag is AdvertiseListEntity) {
                        var data = requireView().findViewById<LinearLayout>(R.id.llAds).tag as AdvertiseListEntity
                        // The ad type decides how data.url is used. For types 1, 3, 4 and 6 it is
                        // the id in a page URL formatted after the token. For types 2 and 5 it is
                        // the storeId extra. For type 7 it is the page address itself. Any other
                        // type does nothing.
                        when (data.type) {
                            //商品详情
                            1 -> {
                                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                                intent.putExtra("title", data.title)
                                var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.url)
                                intent.putExtra("url", url)
                                startActivityForResult(intent, 1000)
                            }
                            //商铺详情
                            2 -> {
                                var intent = Intent(mContext, ActivityShopHome::class.java)
                                intent.putExtra("storeId", data.url)
                                startActivityForResult(intent, 1000)
                            }
                            //本地服务
                            3 -> {
                                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                                intent.putExtra("title", data.title)
                                var url = String.format(ServiceUrl.locserviceInfoUrl, getToken(), data.url)
                                intent.putExtra("url", url)
                                startActivityForResult(intent, 1000)
                            }
                            //本地宠物
                            4 -> {
                                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                                intent.putExtra("title", data.title)
                                var url = String.format(ServiceUrl.locpetInfoUrl, getToken(), data.url)
                                intent.putExtra("url", url)
                                startActivityForResult(intent, 1000)
                            }
                            //宠物门店
                            5 -> {
                                var intent = Intent(mContext, ActivityLocalShopHome::class.java)
                                intent.putExtra("storeId", data.url)
                                startActivityForResult(intent, 1000)
                            }
                            6 -> {
                                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                                intent.putExtra("title", data.title)
                                var url = String.format(ServiceUrl.pePetInfoUrl, getToken(), data.url)
                                intent.putExtra("url", url)
                                startActivityForResult(intent, 1000)
                            }
                            //网页
                            7 -> {
                                // Type 7 opens the generic ActivityWebView rather than the goods
                                // web view and passes data.url unchanged.
                                var intent = Intent(mContext, ActivityWebView::class.java)
                                intent.putExtra("title", data.title)
                                var url = data.url
                                intent.putExtra("url", url)
                                startActivityForResult(intent, 1000)
                            }
                        }


                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Each time the fragment becomes visible, this reloads the banners, the main ad, the
     * categories and the index data. The welcome-ad dialog and the recommended goods load only
     * through loadingData, so becoming visible neither shows the dialog again nor appends more
     * recommendations.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        try {
            if (isVisibleToUser) {
                //加载轮播图
                loadingBanner()
                //广告图
                loadingAds()
                //分类信息
                loadingClassifyData()
                //首页数据
                loadingIndexData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs the base class's load and then loadingData; the try keeps an exception from the base
     * call away from the caller.
     */
    override fun loadData() {
        try {
            super.loadData()
            loadingData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Starts all six loads one after another. Each loading method catches its own exceptions, so a
     * failure while building one request does not stop the ones after it.
     */
    private fun loadingData() {
        try {
            //加载轮播图
            loadingBanner()
            //广告图
            loadingAds()
            //加载首页广告
            loadingAds2()
            //分类信息
            loadingClassifyData()
            //首页数据
            loadingIndexData()
            //推荐商品
            loadingRecommendGoods()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requests the banner list with classfy 1; bindingBannerToView takes the resulting
     * BannerListEntity list.
     */
    private fun loadingBanner() {
        try {
            var requestData = BannerListRequest()
            requestData.token = getToken()
            requestData.classfy = 1
            // Wraps the request in a Ref.ObjectRef and passes it, with this fragment, to
            // BannerRequestBuilder, which goes to http. Every loading method below follows the
            // same pattern with its own builder.
            http(BannerRequestBuilder(this, Ref.ObjectRef<BannerListRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a new BannerIndexAdapter on each call instead of updating the one already attached.
     * The new adapter is given the ViewPager and the llBannerPoints container, and setDatas runs
     * before the adapter is attached to the pager.
     */
    fun bindingBannerToView(datas: List<BannerListEntity>) {
        try {
            if (requireView().findViewById<ViewPager>(R.id.vpBanner).adapter is BannerIndexAdapter) {
                (requireView().findViewById<ViewPager>(R.id.vpBanner).adapter as BannerIndexAdapter).startBnnder()
            }
            var adapter = BannerIndexAdapter(
                requireView().findViewById<ViewPager>(R.id.vpBanner),
                mContext,
                requireView().findViewById<LinearLayout>(R.id.llBannerPoints))
            adapter.setDatas(datas)
            requireView().findViewById<ViewPager>(R.id.vpBanner).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Main ad request with classfy 1. loadingAds2 uses the same request type but classfy 3 and
     * AdsRequestBuilder2.
     */
    private fun loadingAds() {
        try {
            var requestData = AdvertiseListRequest()
            requestData.token = getToken()
            requestData.classfy = 1
            http(AdsRequestBuilder(this, Ref.ObjectRef<AdvertiseListRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the first ad is shown and stored in the llAds tag for onWidgetsClick. A null or empty
     * list clears the tag, so a tap does nothing, while any earlier image stays in ivAds.
     */
    fun bindingAdsToView(data: List<AdvertiseListEntity>?) {
        try {
            if (data != null && data.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.llAds).tag = data.get(0)
                Glide.with(mContext)
                    .load(data.get(0).image)
                    .placeholder(R.mipmap.bit_24)
                    .into(requireView().findViewById<ImageView>(R.id.ivAds))
            }else{
                requireView().findViewById<LinearLayout>(R.id.llAds).tag = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Loads ads with classfy 3 for the welcome dialog; only loadingData calls it.
     */
    private fun loadingAds2() {
        try {
            var requestData = AdvertiseListRequest()
            requestData.token = getToken()
            requestData.classfy = 3
            http(AdsRequestBuilder2(this, Ref.ObjectRef<AdvertiseListRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a new AdsWelcomDialog with the first ad whenever a non-empty list arrives; null or
     * empty input shows nothing.
     */
    fun bindingAdsToView2(data: List<AdvertiseListEntity>?) {
        try {
            if (data != null) {
                if (data.size > 0) {
                    var dialog = AdsWelcomDialog(mContext)
                    dialog.setAdsData(data.get(0))
                    dialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Category request carrying only the token; bindingClassifyToAdapter takes the ClassfyEntity
     * list.
     */
    private fun loadingClassifyData() {
        try {
            var requestData = ShopClassfyListRequest()
            requestData.token = getToken()
            http(ClassifyRequestBuilder(this, Ref.ObjectRef<ShopClassfyListRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null or empty list leaves the current categories in place. Otherwise the adapter's items
     * are replaced, not merged, before it is notified.
     */
    fun bindingClassifyToAdapter(datas: List<ClassfyEntity>?) {
        try {
            if (datas != null && datas!!.size > 0) {
                classifyAdapter.items.clear()
                classifyAdapter.items.addAll(datas!!)
                classifyAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Index request carrying only the token; bindingIndexToView takes the resulting
     * ShopIndexEntity.
     */
    private fun loadingIndexData() {
        try {
            var requestData = ShopIndexRequest()
            requestData.token = getToken()
            http(IndexRequestBuilder(this, Ref.ObjectRef<ShopIndexRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancels the countdown Timer and its task before the fragment is destroyed; otherwise the
     * timer thread would keep posting to headl every second. Both fields are set to null, so the
     * guard in bindingIndexToView would create fresh ones.
     */
    override fun onDestroy() {
        try {
            if (mTimer1 != null) {
                mTimer1!!.cancel()
                mTimer1 = null
            }
            if (mTask1 != null) {
                mTask1!!.cancel()
                mTask1 = null
            }
            if (requireView().findViewById<ViewPager>(R.id.vpBanner) != null && requireView().findViewById<ViewPager>(R.id.vpBanner).adapter != null) {
                if (requireView().findViewById<ViewPager>(R.id.vpBanner).adapter is BannerIndexAdapter) {
                    (requireView().findViewById<ViewPager>(R.id.vpBanner).adapter as BannerIndexAdapter).startBnnder()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Seconds left on the countdown. bindingIndexToView sets it from kills.count, and headl
     * decrements it.
     */
    var time = 0;

    /**
     * Receives the once-a-second messages from mTask1. A Handler made with no arguments is bound
     * to the looper of the thread that constructs it, so view updates run there instead of on the
     * Timer's thread. The message's what value is not checked.
     */
    var headl: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // At 0 the time is not decremented or redrawn, so the text stays at its last value
                // while messages keep arriving.
                if (time > 0) {
                    time--;
                    // Splits seconds into hours, minutes and seconds with no zero padding. For
                    // example, 3725 gives miao 5, fen 3725 / 60 % 60 = 2 and shi 3725 / 3600 % 60
                    // = 1, shown as "1:2:5". Hours wrap at 60.
                    var miao = (time % 60).toString()
                    var fen = (time / 60 % 60).toString()
                    var shi = (time / 60 / 60 % 60).toString()
                    if (requireView().findViewById<TextView>(R.id.tvXsms) != null) {
                        requireView().findViewById<TextView>(R.id.tvXsms).setText(String.format("%s:%s:%s", shi, fen, miao))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Fills the home sections from one ShopIndexEntity: the countdown block, the group-buy images,
     * two factory tiles and two hot tiles whose tags feed onWidgetsClick, the five product lists,
     * and the brand and recommended pagers. All sections run in order inside one try, so a null
     * list read with !! throws, and the catch skips every section after it. A null argument
     * changes nothing.
     */
    fun bindingIndexToView(data: ShopIndexEntity?) {
        try {
            if (data != null) {
                if (data.kills != null) {
                    Glide.with(mContext)
                        .load(data.kills!!.proimg)
                        .into(requireView().findViewById<ImageView>(R.id.ivMs1))

                    Glide.with(mContext)
                        .load(data.kills!!.proimg2)
                        .into(requireView().findViewById<ImageView>(R.id.ivMs2))
                    requireView().findViewById<TextView>(R.id.tvTc).text = data.kills!!.title
                    // Resets the countdown on every index load; a timer that is already running
                    // keeps ticking and picks up the new value.
                    time = data.kills!!.count
                    var miao = (time % 60).toString()
                    var fen = (time / 60 % 60).toString()
                    var shi = (time / 60 / 60 % 60).toString()
                    requireView().findViewById<TextView>(R.id.tvXsms).text = String.format("%s:%s:%s", shi, fen, miao)
                    // The timer starts only once; later calls only reset time.
                    if (mTimer1 == null && mTask1 == null) {
                        mTimer1 = Timer()
                        mTask1 = object : TimerTask() {
                            override fun run() {
                                //使用handler发送消息
                                headl.sendEmptyMessage(1000)
                            }
                        }
                        // With no delay and a 1000 ms period, the first tick runs right away and
                        // decrements time, so the value written just above drops by one almost
                        // immediately.
                        mTimer1!!.schedule(mTask1, 0, 1000)//每1s执行一次mTask。
                    }
                }

                // Group-buy images are loaded only when groupbuys is present; otherwise the
                // previous images stay.
                if (data.groupbuys != null) {
                    Glide.with(mContext)
                        .load(data.groupbuys!!.proimg1)
                        .into(requireView().findViewById<ImageView>(R.id.ivPtImg1))
                    Glide.with(mContext)
                        .load(data.groupbuys!!.proimg2)
                        .into(requireView().findViewById<ImageView>(R.id.ivPtImg2))
                }

                // When fightgoods is null or empty, the whole block is skipped and both tags keep
                // whatever an earlier call set. A list with one item fills the first tile and sets
                // the llCjph2 tag to null, so that tile falls back to the list screen.
                if (data.fightgoods != null && data.fightgoods!!.size > 0) {
                    var datas = data.fightgoods!!
                    if (datas.size >= 1) {
                        Glide.with(mContext)
                            .load(datas.get(0).image)
                            .into(requireView().findViewById<ImageView>(R.id.ivCjphImg1))
                        requireView().findViewById<TextView>(R.id.tvCjphPrice1).text = "￥" + data.fightgoods!!.get(0).price.toString()
                        // Stores the FightGoodEntity itself as the tag for the llCjph1 branch of
                        // onWidgetsClick.
                        requireView().findViewById<LinearLayout>(R.id.llCjph1).tag = data.fightgoods!!.get(0)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llCjph1).tag = null
                    }
                    if (datas.size >= 2) {
                        Glide.with(mContext)
                            .load(data.fightgoods!!.get(1).image)
                            .into(requireView().findViewById<ImageView>(R.id.ivCjphImg2))
                        requireView().findViewById<TextView>(R.id.tvCjphPrice2).text = "￥" + data.fightgoods!!.get(1).price.toString()
                        requireView().findViewById<LinearLayout>(R.id.llCjph2).tag = data.fightgoods!!.get(1)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llCjph2).tag = null
                    }
                }
                // Same two-slot pattern as the factory tiles, storing HotProductEntity tags for
                // the llBkyp1 and llBkyp2 branch.
                if (data.hotproduct != null && data.hotproduct!!.size > 0) {
                    var datas = data.hotproduct!!
                    if (datas.size >= 1) {
                        Glide.with(mContext)
                            .load(datas.get(0).image)
                            .into(requireView().findViewById<ImageView>(R.id.ivPkypImg1))
                        requireView().findViewById<TextView>(R.id.tvPkypPrice1).text = "￥" + data.hotproduct!!.get(0).price.toString()
                        requireView().findViewById<LinearLayout>(R.id.llBkyp1).tag = data.hotproduct!!.get(0)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llBkyp1).tag = null
                    }
                    if (datas.size >= 2) {
                        Glide.with(mContext)
                            .load(data.hotproduct!!.get(1).image)
                            .into(requireView().findViewById<ImageView>(R.id.ivPkypImg2))
                        requireView().findViewById<TextView>(R.id.tvPkypPrice2).text = "￥" + data.hotproduct!!.get(1).price.toString()
                        requireView().findViewById<LinearLayout>(R.id.llBkyp2).tag = data.hotproduct!!.get(1)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llBkyp2).tag = null
                    }
                }

                // Each section list is cleared and refilled, and then its adapter is notified; the
                // section's container is hidden if the list ends up empty. recommendPet must not
                // be null, or the !! throws here and the remaining sections are skipped.
                petDatas.clear()
                petDatas.addAll(data.recommendPet!!)
                petAdapter.notifyDataSetChanged()
                if (petDatas.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llPet).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llPet).visibility = View.GONE
                }
                doggoodsDatas.clear()
                doggoodsDatas.addAll(data.doggoods!!)
                doggoodsAdapter.notifyDataSetChanged()
                if (doggoodsDatas.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.lldoggoods).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.lldoggoods).visibility = View.GONE
                }
                medicialsDatas.clear()
                medicialsDatas.addAll(data.medicials!!)
                medicialsAdapter.notifyDataSetChanged()
                if (medicialsDatas.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llmedicials).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llmedicials).visibility = View.GONE
                }
                washsDatas.clear()
                washsDatas.addAll(data.washs!!)
                washsAdapter.notifyDataSetChanged()
                if (washsDatas.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llwashs).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llwashs).visibility = View.GONE
                }
                watersDatas.clear()
                watersDatas.addAll(data.waters!!)
                watersAdapter.notifyDataSetChanged()
                if (watersDatas.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llwaters).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llwaters).visibility = View.GONE
                }

                // brands and recomendProduct are also read with !!. As with the banner, each call
                // builds a new pager adapter with its indicator container and attaches it after
                // setDatas.
                if (data.brands!!.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llBrands).visibility = View.VISIBLE
                    var adapter = BrandIndexAdapter(
                        requireView().findViewById<ViewPager>(R.id.vpBrand),
                        mContext,
                        requireView().findViewById<LinearLayout>(R.id.llBrandPoints))
                    adapter.setDatas(data.brands!!)
                    requireView().findViewById<ViewPager>(R.id.vpBrand).adapter = adapter
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llBrands).visibility = View.GONE
                }
                if (data.recomendProduct!!.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llGjjx).visibility = View.VISIBLE
                    var adapter = RecomendProductIndexAdapter(
                        requireView().findViewById<ViewPager>(R.id.vpGjjx),
                        mContext,
                        requireView().findViewById<LinearLayout>(R.id.llGjjxPoints))
                    adapter.setDatas(data.recomendProduct!!)
                    requireView().findViewById<ViewPager>(R.id.vpGjjx).adapter = adapter
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llGjjx).visibility = View.GONE
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests recommended goods with type 1; bindingRecommendToAdapter takes the ProductRecomend
     * list.
     */
    private fun loadingRecommendGoods() {
        try {
            var requestData = ProductRecommondRequest()
            requestData.token = getToken()
            requestData.type = 1
            http(RecommendRequestBuilder(this, Ref.ObjectRef<ProductRecommondRequest>().also { it.element = requestData }))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the received goods to datas rather than replacing them, so items from an earlier
     * call stay in the list.
     */
    fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        try {
            this.datas.addAll(datas.toList())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens a recommended product in ActivityGoodsWebView, with its name as the title, its image,
     * and goodsInfoUrl formatted with the token and product id. Null data does nothing.
     */
    fun skinActivity(data: ProductRecomend?) {
        try {
            if (data != null) {
                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                intent.putExtra("title", data.name)
                intent.putExtra("image", data.image)
                var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
                intent.putExtra("url", url)
                startActivityForResult(intent, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a section product in ActivityGoodsWebView with its image and name. Type 1 formats
     * goodsInfoUrl and type 2 formats locpetInfoUrl, both with the token and the product id. Any
     * other type still starts the web view but puts no url extra.
     */
    fun skinActivity(data: ProductIndexEntity?, type: Int) {
        try {
            if (data != null) {
                var intent = Intent(mContext, ActivityGoodsWebView::class.java)
                intent.putExtra("image", data.image)
                intent.putExtra("title", data.name)
                when (type) {
                    //商品webview
                    1 -> {
                        var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
                        intent.putExtra("url", url)
                    }
                    2 -> {
                        var url = String.format(ServiceUrl.locpetInfoUrl, getToken(), data.productid)
                        intent.putExtra("url", url)
                    }
                }
                startActivityForResult(intent, 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusModel once initWidgets has
     * called registerEventBus; only action 2100 is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun studentEventBus(msg: EventBusModel) {
        try {
            when (msg.action) {
                2100 -> {
                    bindingDataToView()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindingDataToView() {

    }

    /**
     * Returns fragment_home, the layout that holds every view this fragment looks up with
     * requireView().findViewById.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_home
    }
}
