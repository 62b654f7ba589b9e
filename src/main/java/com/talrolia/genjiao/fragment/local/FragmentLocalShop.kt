/*
 * Builds the local-services home tab: a scrolling page with a banner, one advert, a category grid,
 * five recommendation grids and a nearby-store list, each filled by its own POST request. The
 * loaders parse the JSON reply with Gson and act only when status is "ok", then hand the payload
 * to a matching bind method. The bind methods refill lists that the adapters hold, or swap the
 * banner adapter. Loading runs from loadData and again each time the tab becomes visible to the
 * user. The store list also waits on a runtime permission check. Clicks on sections, grid items
 * and the advert open other activities, passing the ids and built URLs they need.
 */
package com.talrolia.genjiao.fragment.local

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getLocationCity
import com.talrolia.common.utils.getLocationLatitude
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.local.ActivityLocalActivity
import com.talrolia.genjiao.activity.local.ActivityLocalAssemble
import com.talrolia.genjiao.activity.local.ActivityLocalPet
import com.talrolia.genjiao.activity.local.ActivityLocalSearch
import com.talrolia.genjiao.activity.local.ActivityLocalService
import com.talrolia.genjiao.activity.local.ActivityLocalShop
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.local.ActivityMyLocation
import com.talrolia.genjiao.activity.shop.ActivityLivingThings
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.local.LocalCategoryAdapter
import com.talrolia.genjiao.adapter.local.PreferentialAdapter
import com.talrolia.genjiao.adapter.local.RecommendItemAdapter
import com.talrolia.genjiao.adapter.local.RecomondPetAdapter
import com.talrolia.genjiao.adapter.local.RecomondServiceAdapter
import com.talrolia.genjiao.adapter.local.StoreListAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.RecommendPetEntity
import com.talrolia.genjiao.http.localService.LocalIndexEntity
import com.talrolia.genjiao.http.localService.LocalIndexRequest
import com.talrolia.genjiao.http.localService.LocalIndexResult
import com.talrolia.genjiao.http.localService.PreferentialEntity
import com.talrolia.genjiao.http.localService.RecommendStoreEntity
import com.talrolia.genjiao.http.localService.RecomondService
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.http.localService.StoreListRequest
import com.talrolia.genjiao.http.localService.StoreListResult
import com.talrolia.genjiao.http.platform.AdvertiseListEntity
import com.talrolia.genjiao.http.platform.AdvertiseListRequest
import com.talrolia.genjiao.http.platform.AdvertiseListResult
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import com.talrolia.genjiao.http.platform.ClassfyEntity
import com.talrolia.genjiao.http.platform.LocalClassfyListRequest
import com.talrolia.genjiao.http.platform.LocalClassfyListResult
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import com.talrolia.genjiao.utils.CustomLinearLayoutManager

import com.talrolia.common.http.DataResult

import kotlinx.android.synthetic.main.fragment_local_shop.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.px2dp
import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

/**
 * Tab fragment whose views are reached through the synthetic fields of fragment_local_shop.
 * initWidgets must run before any bind method, because every adapter here is a lateinit created
 * there, and a bind method run first would throw on the adapter that is not yet set.
 */
class FragmentLocalShop : SrtBaseFragment() {


    /**
     * Category grid adapter. It keeps its own item list, which bindingClassifyToAdapter replaces
     * in place.
     */
    lateinit var classifyAdapter: LocalCategoryAdapter
    lateinit var yyAdapter: RecommendItemAdapter
    lateinit var dptjAdapter: RecommendItemAdapter
    lateinit var ptAdapter: PreferentialAdapter
    lateinit var fwyxAdapter: RecomondServiceAdapter
    lateinit var petAdapter: RecomondPetAdapter
    lateinit var storeAdapter: StoreListAdapter


    var page = 1

    var storePage = 1

    var viewFlag = 1

    var datas = ArrayList<DataResult>()
    /**
     * Backing lists passed to the adapters in initWidgets. The bind methods clear and refill these
     * same instances, so assigning a new list to one of these fields would leave its adapter
     * showing the old one.
     */
    var storeDatas = ArrayList<StoreListEntity>()
    var yyDatas = ArrayList<RecommendStoreEntity>()
    var dptjDatas = ArrayList<RecommendStoreEntity>()
    var ptDatas = ArrayList<PreferentialEntity>()
    var fwyxDatas = ArrayList<RecomondService>()
    var petDatas = ArrayList<RecommendPetEntity>()

    /**
     * Sends clicks on the section headers, the advert, the message and search entries, the
     * back-to-top button and the location label to onWidgetsClick. It also attaches the scroll and
     * category-grid listeners. Any exception here is printed and the remaining setup is skipped.
     */
    override fun setListener() {
        click(
            llHzyy,
            llDptj,
            llFypt,
            llFwyx,
            llMctj,
            llAds,
            clMsgs,
            llSs,
            ivUp,
            llLocalion
        )

        try {

            nsvData.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val titleHeight = 200

                // Scroll offsets arrive in pixels and are turned into dp, so the thresholds below
                // mean the same distance at every screen density.
                val py2dp = px2dp(scrollY.toFloat())

                // The back-to-top button shows only after the page has scrolled more than 300 dp.
                if (py2dp > 300) {
                    ivUp.visibility = View.VISIBLE
                } else {
                    ivUp.visibility = View.GONE
                }
                // the header background fades in over the first titleHeight dp of scrolling
                if (py2dp <= titleHeight) {
                    // Worked example: a scroll of 100 dp gives scale 100 / 200.0 = 0.5, so alpha
                    // is (255 * 0.5).toInt() = 127 and the header is half-opaque white. At 0 dp
                    // the alpha is 0, and at 200 dp or more it is fully opaque.
                    val scale = py2dp / titleHeight.toDouble()
                    val magic = (255 * scale).toInt()
                    if (py2dp >= titleHeight) {
                        llHead.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    } else {
                        llHead.setBackgroundColor(Color.argb(magic, 255, 255, 255))
                    }
                } else {
                    if (py2dp >= titleHeight) {
                        llHead.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    } else if (py2dp == 0) {
                        llHead.setBackgroundColor(Color.argb(0, 255, 255, 255))
                    }
                }

            })
            // Routes a tap on a category by the entity's numeric type. A null entity, or a type
            // outside 1 to 8, does nothing.
            gvData.setOnItemClickListener { parent, view, position, id ->
                val entity = classifyAdapter.getModel(position)
                entity?.apply {
                    when (type) {
                        1 -> startActivityForResult(
                            Intent(
                                mContext!!,
                                ActivityLivingThings::class.java
                            ).apply {
                                // Type 1 opens ActivityLivingThings with flag 2.
                                putExtra("flag", 2)
                            },
                            1000
                        )
                        // Types 2 to 7 all open ActivityLocalService, and the category's own type
                        // is passed on as the flag, so that screen receives which of the six was
                        // tapped.
                        2, 3, 4, 5, 6, 7 -> startActivityForResult(
                            Intent(
                                mContext!!,
                                ActivityLocalService::class.java
                            ).apply {
                                putExtra("flag", entity!!.type)
                            },
                            1000
                        )
                        // Type 8 opens ActivityLocalActivity with no extras.
                        8 -> startActivityForResult(
                            Intent(
                                mContext!!,
                                ActivityLocalActivity::class.java
                            ), 1000
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers this fragment on the event bus so studentEventBus can receive messages. It then
     * pairs each RecyclerView with a layout manager and an adapter over its backing list. rvData1
     * to rvData4 use three-column grids, rvData5 uses four columns and rvData6 is a vertical list.
     * If an exception is thrown part way through, the adapters after that point stay unset.
     */
    override fun initWidgets() {
        try {
            registerEventBus()

            classifyAdapter = LocalCategoryAdapter(mContext!!)
            gvData.adapter = classifyAdapter

            val linearLayoutManager = CustomLinearLayoutManager(mContext!!)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            rvData6.layoutManager = linearLayoutManager

            storeAdapter = StoreListAdapter(mContext!!, storeDatas)

            // A tap on a store row passes only its position, and skinActivity looks the store up
            // in storeDatas.
            storeAdapter.setOnItemClickListener { adapter, view, position ->
                skinActivity(position)
            }
            rvData6.adapter = storeAdapter

            val girdLayoutManager1 = CustomGradLayoutManager(mContext!!, 3)
            girdLayoutManager1.orientation = RecyclerView.VERTICAL
            rvData1.layoutManager = girdLayoutManager1

            yyAdapter = RecommendItemAdapter(mContext!!, yyDatas)

            // Both store-recommendation grids open the store home page by id. The !! throws if the
            // server sent an item without an id.
            yyAdapter.onItemClickListener = object : RecommendItemAdapter.OnItemClickListener {
                override fun onItemClick(data: RecommendStoreEntity) {
                    skinStoreActivity(data.id!!)
                }
            }
            rvData1.adapter = yyAdapter

            val girdLayoutManager2 = CustomGradLayoutManager(mContext!!, 3)
            girdLayoutManager2.orientation = RecyclerView.VERTICAL
            rvData2.layoutManager = girdLayoutManager2

            dptjAdapter = RecommendItemAdapter(mContext!!, dptjDatas)
            dptjAdapter.onItemClickListener = object : RecommendItemAdapter.OnItemClickListener {
                override fun onItemClick(data: RecommendStoreEntity) {
                    skinStoreActivity(data.id!!)
                }
            }
            rvData2.adapter = dptjAdapter


            val girdLayoutManager3 = CustomGradLayoutManager(mContext!!, 3)
            girdLayoutManager3.orientation = RecyclerView.VERTICAL
            rvData3.layoutManager = girdLayoutManager3

            ptAdapter = PreferentialAdapter(mContext!!, ptDatas)

            // Opens the product web view. The title and image come from the item, and the URL is
            // the locbuassInfoUrl template filled with the current token first and the product id
            // second.
            ptAdapter.onItemClickListener = object : PreferentialAdapter.OnItemClickListener {
                override fun onItemClick(data: PreferentialEntity) {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityGoodsWebView::class.java
                        ).apply {
                            putExtra("title", data.name)
                            putExtra("image", data.image)
                            putExtra(
                                "url", ServiceUrl.locbuassInfoUrl.format(
                                    getToken(),
                                    data.productid
                                )
                            )
                        }, 1000
                    )
                }
            }
            rvData3.adapter = ptAdapter


            val girdLayoutManager4 = CustomGradLayoutManager(mContext!!, 3)
            girdLayoutManager4.orientation = RecyclerView.VERTICAL
            rvData4.layoutManager = girdLayoutManager4

            fwyxAdapter = RecomondServiceAdapter(mContext!!, fwyxDatas)

            // Same pattern as the grid above, but the URL is built from the service's id, not a
            // product id. The !! on data throws if the adapter passes a null item.
            fwyxAdapter.onItemClickListener = object : RecomondServiceAdapter.OnItemClickListener {
                override fun onItemClick(data: RecomondService?) {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityGoodsWebView::class.java
                        ).apply {
                            putExtra("title", data!!.name)
                            putExtra("image", data.image)
                            putExtra(
                                "url", ServiceUrl.locserviceInfoUrl.format(
                                    getToken(),
                                    data.id
                                )
                            )
                        }, 1000
                    )
                }
            }

            rvData4.adapter = fwyxAdapter


            val girdLayoutManager5 = CustomGradLayoutManager(mContext!!, 4)
            girdLayoutManager5.orientation = RecyclerView.VERTICAL
            rvData5.layoutManager = girdLayoutManager5

            petAdapter = RecomondPetAdapter(mContext!!, petDatas)

            // Pet items use the locpetInfoUrl template with the token and the pet's productid.
            petAdapter.onItemClickListener = object : RecomondPetAdapter.OnItemClickListener {
                override fun onItemClick(data: RecommendPetEntity) {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityGoodsWebView::class.java
                        ).apply {
                            putExtra("title", data.name)
                            putExtra("image", data.image)
                            putExtra(
                                "url", ServiceUrl.locpetInfoUrl.format(
                                    getToken(),
                                    data.productid
                                )
                            )
                        }, 1000
                    )
                }
            }

            rvData5.adapter = petAdapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread because it writes to a TextView. Action 7000 refreshes the city
     * label from the stored location, and every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        try {
            when (msg.action) {
                7000 -> {
                    tvCity.text = getLocationCity()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles every view registered through click in setListener. The section headers open their
     * list screens with request code 1000. Some of them also pass a flag: 3 for llDptj, 2 for
     * llHzyy, and type 0, viewFlag 2 and viewType 2 for llMctj.
     */
    override fun onWidgetsClick(v: View) {
        try {
            when (v.id) {
                R.id.ivUp -> {
                    // A zero-velocity fling is issued first so that a fling still running from the
                    // user's swipe does not carry on against the scroll back to the top.
                    nsvData.fling(0)
                    nsvData.smoothScrollTo(0, 0)
                }
                // The location screen opens with plain startActivity, so no result comes back to
                // this fragment.
                R.id.llLocalion -> {
                    startActivity(
                        Intent(
                            activity,
                            ActivityMyLocation::class.java
                        )
                    )
                }
                R.id.clMsgs -> startActivityForResult(
                    Intent(
                        activity,
                        ActivityMessageCentre::class.java
                    ), 1000
                )
                R.id.llSs -> startActivityForResult(
                    Intent(
                        activity,
                        ActivityLocalSearch::class.java
                    ), 1000
                )
                // The advert view carries the first advert as its tag, set by bindingAdsToView. A
                // null tag, such as before the adverts load or after an empty reply, makes the tap
                // do nothing.
                R.id.llAds -> {
                    if (v.tag != null) {
                        val entity = v.tag as AdvertiseListEntity
                        // The advert type decides how entity.url is read. Types 1, 3, 4 and 6
                        // treat it as an id for a URL template. Types 2 and 5 treat it as a store
                        // id. Type 7 treats it as a full URL for ActivityWebView. Any other type
                        // does nothing.
                        when (entity.type) {
                            1 -> startActivity(
                                Intent(
                                    context,
                                    ActivityGoodsWebView::class.java
                                ).apply {
                                    putExtra("title", entity.title)
                                    putExtra(
                                        "url",
                                        ServiceUrl.goodsInfoUrl.format(getToken(), entity.url)
                                    )
                                })
                            // Type 2 opens ActivityShopHome, while type 5 below opens
                            // ActivityLocalShopHome. Both pass the same storeId extra.
                            2 -> startActivity(
                                Intent(
                                    context,
                                    ActivityShopHome::class.java
                                ).apply {
                                    putExtra("storeId", entity.url)
                                })
                            3 -> startActivity(
                                Intent(
                                    context,
                                    ActivityGoodsWebView::class.java
                                ).apply {
                                    putExtra("title", entity.title)
                                    putExtra(
                                        "url",
                                        ServiceUrl.locserviceInfoUrl.format(getToken(), entity.url)
                                    )
                                })
                            4 -> startActivity(
                                Intent(
                                    context,
                                    ActivityGoodsWebView::class.java
                                ).apply {
                                    putExtra("title", entity.title)
                                    putExtra(
                                        "url",
                                        ServiceUrl.locpetInfoUrl.format(getToken(), entity.url)
                                    )
                                })
                            5 -> startActivity(
                                Intent(
                                    context,
                                    ActivityLocalShopHome::class.java
                                ).apply {
                                    putExtra("storeId", entity.url)
                                })
                            6 -> startActivity(
                                Intent(
                                    context,
                                    ActivityGoodsWebView::class.java
                                ).apply {
                                    putExtra("title", entity.title)
                                    putExtra(
                                        "url",
                                        ServiceUrl.pePetInfoUrl.format(getToken(), entity.url)
                                    )
                                })
                            7 -> startActivity(
                                Intent(
                                    context,
                                    ActivityWebView::class.java
                                ).apply {
                                    putExtra("title", entity.title)
                                    putExtra("url", entity.url)
                                })
                        }
                    }
                }
                R.id.llDptj -> startActivityForResult(
                    Intent(
                        activity,
                        ActivityLocalShop::class.java
                    ).apply {
                        putExtra("flag", 3)
                    }, 1000
                )
                R.id.llHzyy -> startActivityForResult(
                    Intent(
                        activity,
                        ActivityLocalShop::class.java
                    ).apply {
                        putExtra("flag", 2)
                    }, 1000
                )
                R.id.llFypt -> {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityLocalAssemble::class.java
                        ), 1000
                    )
                }
                R.id.llFwyx -> {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityLocalService::class.java
                        ), 1000
                    )
                }
                R.id.llMctj -> {
                    startActivityForResult(
                        Intent(
                            activity,
                            ActivityLocalPet::class.java
                        ).apply {
                            putExtra("type", 0)
                            putExtra("viewFlag", 2)
                            putExtra("viewType", 2)
                        }, 1000
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each time the tab becomes visible, it reruns the location check and all four section
     * loaders. The store list is reloaded only through checkLocation, so it refreshes here only
     * when the permissions are already granted.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                checkLocation()
                loadingBanner()
                loadingAds()
                loadingClassifyData()
                loadingIndexData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * All six permissions must be held before the store list loads. Otherwise they are requested
     * with request code 3000, and onRequestPermissionsResult continues the flow.
     */
    fun checkLocation() {
        try {
            val perms = arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.LOCATION_HARDWARE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (EasyPermissions.hasPermissions(mContext!!, *perms)) {
                loadingStoreList()
            } else {
                // The rationale text is shown by EasyPermissions when the user has denied before.
                // Request code 3000 must match the check in onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    this@FragmentLocalShop, "授权能后方可使用，谢谢。",
                    3000, *perms
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Before the fragment is torn down, it calls startBnnder on the current banner adapter, the
     * same step bindingBannerToView performs when it discards an adapter.
     */
    override fun onDestroy() {
        try {
            if (vpBanner != null) {
                if (vpBanner.adapter != null) {
                    if (vpBanner.adapter is BannerIndexAdapter) {
                        var bannerAdapter = vpBanner.adapter as BannerIndexAdapter
                        bannerAdapter.startBnnder()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * The first load path. It calls super first and then loadingData, and an exception in either
     * is printed, not passed on.
     */
    override fun loadData() {
        try {
            super.loadData()

            loadingData()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadingData() {
        try {

            // The city label is set before the requests start, so it shows at once even though the
            // network replies arrive later.
            tvCity.text = getLocationCity()

            loadingBanner()
            loadingAds()
            loadingClassifyData()
            loadingIndexData()
            // Unlike checkLocation, this path loads the store list without checking permissions.
            loadingStoreList()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Banner and advert requests both send classfy 2, which picks the list for this tab. A failure
     * shows the server's message as a toast.
     */
    private fun loadingBanner() {
        try {
            val request = BannerListRequest()
            request.token = getToken()
            request.classfy = 2
            http {
                url = ServiceUrl.bannerListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val data = Gson().fromJson(it, BannerListResult::class.java)
                    // A null data list on an "ok" reply is skipped, so the old banner stays in
                    // place.
                    if (data.status == "ok") data.data?.let { bindingBannerToView(it) }
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new banner adapter for every reply, not reusing the old one. First it calls
     * startBnnder on any BannerIndexAdapter already attached, then it attaches the new adapter,
     * wiring it to the view pager and the dot-indicator container.
     */
    private fun bindingBannerToView(datas: List<BannerListEntity>) {
        try {
            if (vpBanner.adapter is BannerIndexAdapter) {
                var bannerAdapter = vpBanner.adapter as BannerIndexAdapter
                bannerAdapter.startBnnder()
            }
            val adapter = BannerIndexAdapter(vpBanner, mContext!!, llBannerPoints)
            adapter.setDatas(datas)
            vpBanner.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadingAds() {
        try {
            val request = AdvertiseListRequest()
            request.token = getToken()
            request.classfy = 2
            http {
                url = ServiceUrl.advertiseListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val data = Gson().fromJson(it, AdvertiseListResult::class.java)
                    // Here, unlike the banner, a null data list on an "ok" reply throws at the !!.
                    if (data.status == "ok") bindingAdsToView(data.data!!)
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first advert is used. It becomes the tag read by the llAds click and its image
     * loads into ivAds, with a placeholder shown while loading.
     */
    private fun bindingAdsToView(data: List<AdvertiseListEntity>) {
        try {
            if (data != null && data.size > 0) {
                llAds.tag = data!![0]
                Glide.with(mContext!!).load(data!![0].image).placeholder(R.mipmap.bit_24)
                    .into(ivAds)
            } else {
                // An empty list clears the tag so taps do nothing, but ivAds keeps whatever image
                // it already had.
                llAds.tag = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun loadingClassifyData() {
        try {
            val request = LocalClassfyListRequest()
            request.token = getToken()
            http {
                url = ServiceUrl.localClassfyListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val data = Gson().fromJson(it, LocalClassfyListResult::class.java)
                    if (data.status == "ok") bindingClassifyToAdapter(data.data!!)
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty list leaves the current categories in place, so a blank reply never empties the
     * grid.
     */
    private fun bindingClassifyToAdapter(datas: List<ClassfyEntity>) {
        try {
            if (datas != null && datas.size > 0) {
                classifyAdapter.items.clear()
                classifyAdapter.items.addAll(datas)
                classifyAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loadingIndexData() {
        try {
            val request = LocalIndexRequest()
            request.token = getToken()
            http {
                url = ServiceUrl.localIndexUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val data = Gson().fromJson(it, LocalIndexResult::class.java)
                    if (data.status == "ok") bindingIndexData(data.data)
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the five recommendation grids in a fixed order. If a section is null, its !! throws
     * and the catch ends the method. Sections already filled keep their new data, and those after
     * it keep their old contents.
     */
    private fun bindingIndexData(data: LocalIndexEntity?) {
        if (data != null) {
            try {
                yyDatas.clear()
                yyDatas.addAll(data.hospital!!)
                yyAdapter.notifyDataSetChanged()

                dptjDatas.clear()
                dptjDatas.addAll(data.recomondstore!!)
                dptjAdapter.notifyDataSetChanged()

                ptDatas.clear()
                ptDatas.addAll(data.groupBuy!!)
                ptAdapter.notifyDataSetChanged()

                fwyxDatas.clear()
                fwyxDatas.addAll(data.recomondService!!)
                fwyxAdapter.notifyDataSetChanged()

                petDatas.clear()
                petDatas.addAll(data.recommendPet!!)
                petAdapter.notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Asks for 100 stores of type 0 on page storePage and sends the stored latitude as dimension.
     * A successful reply replaces the whole list.
     */
    private fun loadingStoreList() {
        try {
            val request = StoreListRequest()
            request.token = getToken()
            request.page = storePage
            request.amount = 100
            request.type = 0
            request.dimension = getLocationLatitude()
            http {
                url = ServiceUrl.storefListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val data = Gson().fromJson(it, StoreListResult::class.java)
                    if (data.status == "ok") bindingStoreList(data.data)
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list is ignored, so the old stores stay shown. An empty list clears them.
     */
    private fun bindingStoreList(datas: List<StoreListEntity>?) {
        if (datas != null) {
            try {
                storeDatas.clear()
                storeDatas.addAll(datas)
                storeAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks up the tapped store by adapter position. A position beyond storeDatas throws
     * IndexOutOfBoundsException, which is caught and printed, and no screen opens.
     */
    fun skinActivity(position: Int) {
        try {
            val entity = storeDatas[position]
            startActivityForResult(
                Intent(
                    activity,
                    ActivityLocalShopHome::class.java
                ).apply {
                    putExtra("storeId", entity.id)
                }, 1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by both store-recommendation grids. It opens the store home page for the given id
     * with request code 1000.
     */
    fun skinStoreActivity(storeId: String) {
        try {
            startActivityForResult(
                Intent(
                    activity,
                    ActivityLocalShopHome::class.java
                ).apply {
                    putExtra("storeId", storeId)
                }, 1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For request code 3000 the store list is reloaded once the permission dialog closes.
     * grantResults is not inspected, so the reload happens whether the user granted or denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3000) {
            try {
                loadingStoreList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Supplies the layout that the synthetic view fields in this class are bound to.
     */
    override fun bindLayout(): Int = R.layout.fragment_local_shop

}
