/*
 * Exercises the local (同城) screens under Robolectric: the local tab, service and store lists,
 * search, store pages, maps, coupons, group buys and the order-and-pay screens. Screens are built
 * with open and kept in opened for teardown; an intent the app started is read with next and
 * rebuilt by the opened overload after its target is checked. Purchases begin on the H5 page's
 * JavaScript bridge through fromPage, then go through pay, which answers the pay-way and password
 * dialogs. Assertions check the screens' lists, the parameters the server received (through sent)
 * and the rows it stored, including member balances and claimed coupons.
 */
package com.talrolia.genjiao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.talrolia.common.utils.localShopKeywords
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.local.ActivityLocalActivity
import com.talrolia.genjiao.activity.local.ActivityLocalAssemble
import com.talrolia.genjiao.activity.local.ActivityLocalAssembleFillinOrder
import com.talrolia.genjiao.activity.local.ActivityLocalSearch
import com.talrolia.genjiao.activity.local.ActivityLocalService
import com.talrolia.genjiao.activity.local.ActivityLocalShop
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.local.ActivityLocalShopInfo
import com.talrolia.genjiao.activity.local.ActivityLocalShopLocation
import com.talrolia.genjiao.activity.local.ActivityMyLocation
import com.talrolia.genjiao.activity.local.ActivityPetFillinOrder
import com.talrolia.genjiao.activity.local.ActivityServiceFillinOrder
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivityMyServiceCard
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedMapDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.fragment.local.FragmentLocalShop
import com.talrolia.genjiao.fragment.local.FragmentLocalShopActivity
import com.talrolia.genjiao.fragment.local.FragmentLocalShopPet
import com.talrolia.genjiao.fragment.local.FragmentLocalShopRecommend
import com.talrolia.genjiao.fragment.local.FragmentLocalShopService
import com.talrolia.genjiao.fragment.personal.FragmentMyServiceCard
import com.talrolia.genjiao.http.localService.StoreListEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The local (同城) jobs LOC-1 … LOC-13: the local tab, services, stores, coupons, group buys and local orders. */
@RunWith(RobolectricTestRunner::class)
class LocalJobsTest : JobTest() {

    /**
     * Every controller built by open, in build order; closeScreens destroys each after the test.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Closes the screens (the tab's and maps' location clients, the home tab's timer). */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Builds with an empty Intent unless one is given, so only the extras a test passes reach the
     * screen.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    /** Starts the screen the app asked for with [intent], checking it is a [type]. */
    private fun <A : Activity> opened(intent: Intent, type: Class<A>): A {
        // The !! throws when the intent has no component, so an implicit intent fails here, not
        // later.
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent)
    }

    /**
     * Consumes the next intent recorded for from; each call reads a different one.
     */
    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** The member coupons claimed from the local stores' coupons. */
    private fun localClaims() = server.table("memberCoupons").filter { r -> server.table("localCoupons").any { it["id"] == r["couponid"] } }

    /** The local tab as MainActivity shows it once its sections have loaded. */
    private fun localTab(): Pair<MainActivity, FragmentLocalShop> {
        // Granted up front so permission checks for these pass without a prompt when the tab and
        // its location client start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = open(MainActivity::class.java)
        // Switches MainActivity to the local tab.
        main.click(R.id.llLocal)
        val local = main.fragment<FragmentLocalShop>()
        // Waits for the store list, the service list and the category adapter only; the other
        // sections that loc1 checks are not awaited here.
        settle { local.storeDatas.isNotEmpty() && local.fwyxDatas.isNotEmpty() && local.classifyAdapter.items.isNotEmpty() }
        return main to local
    }

    /**
     * Unlike the one in CommunityJobsTest, this collects texts whether or not a view is shown.
     */
    private fun texts(v: View): List<String> = when {
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measures and lays the list out at 480 by 4000 pixels, so the adapter binds its rows; without
     * a layout pass findViewHolderForAdapterPosition finds no holder.
     */
    private fun layOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // The 4000-pixel height leaves room for every row of the short lists here.
        list.layout(0, 0, 480, 4000)
        return list
    }

    /** Taps row [i] of a list as the user would. */
    private fun tapRow(list: RecyclerView, i: Int) = tap(layOut(list).findViewHolderForAdapterPosition(i)!!.itemView)

    /**
     * The bound row at adapter position i; the !! throws if that row did not fit in the layout.
     */
    private fun row(list: RecyclerView, i: Int): View = layOut(list).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Sets the word, then fires the search IME action on the field, as the keyboard's search key
     * would; the screen's editor listener starts the search.
     */
    private fun submit(field: EditText, word: String) {
        field.setText(word)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * filterIsInstance keeps only dialogs of type D and last() takes the newest; it throws
     * NoSuchElementException when none was shown.
     */
    private inline fun <reified D> dialog(): D = ShadowDialog.getShownDialogs().filterIsInstance<D>().last()

    /**
     * The values of the given keys, in order, from the parameters recorded for path; getValue
     * throws if the path was never called, and a missing key gives null.
     */
    private fun sent(path: String, vararg keys: String) = keys.map { server.received.getValue(path)[it] }

    @Test
    fun loc1_browseTheLocalTab() {
        signIn()
        val (main, local) = localTab()
        // The category grid's four entries, in order.
        assertEquals(listOf("活体", "洗护美容", "宠物寄养", "门店活动"), local.classifyAdapter.items.map { it.name })
        assertEquals(listOf("崂山宠物医院"), local.yyDatas.map { it.name })
        assertEquals(listOf("青岛爱宠之家"), local.dptjDatas.map { it.name })
        assertEquals(listOf("猫咪精致洗护", "猫咪日托寄养"), local.ptDatas.map { it.name })
        assertTrue(local.fwyxDatas.map { it.name }.containsAll(listOf("宠物洗澡美容", "猫咪精致洗护", "猫三联疫苗接种")))
        // Stores in list order; row 1 (崂山宠物医院) is the one tapped below.
        assertEquals(listOf("青岛爱宠之家", "崂山宠物医院"), local.storeDatas.map { it.name })
        // The local banners (classfy 2); the community tab asks for its own meanwhile.
        settle { (local.view<ViewPager>(R.id.vpBanner).adapter as? BannerIndexAdapter)?.items?.isNotEmpty() == true }
        assertEquals(listOf("同城洗护8折"), (local.view<ViewPager>(R.id.vpBanner).adapter as BannerIndexAdapter).items.map { it.title })

        // A service category opens its list; the activities category the promotions; a store its page.
        val grid = local.view<GridView>(R.id.gvData)
        // getView builds a cell for position 1 to pass as the clicked view; the grid's own
        // children are not needed.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 0)
        next(main).let {
            assertEquals(ActivityLocalService::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("flag", 0))
        }
        // Position 3, the activities category, opens the promotions screen instead of a service
        // list.
        grid.performItemClick(grid.adapter.getView(3, null, grid), 3, 0)
        assertEquals(ActivityLocalActivity::class.java.name, next(main).component!!.className)
        // Row 1 of the store list opens its store page with id 4.
        tapRow(local.view(R.id.rvData6), 1)
        next(main).let {
            assertEquals(ActivityLocalShopHome::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("storeId"))
        }
        // The first goods cell of the group-buy row opens an H5 page.
        tap(row(local.view(R.id.rvData3), 0).findViewById(R.id.llGoods1))
        // The address carries the server base URL, the token and the service id 6001 in its path.
        assertEquals("${server.baseUrl}/#/locbuass/Asecommdity/token-1/6001/2/1", next(main).getStringExtra("url"))
        // The hospital shortcut opens the service list with flag 2.
        local.click(R.id.llHzyy)
        assertEquals(2, next(main).getIntExtra("flag", 0))
        local.click(R.id.llSs)
        assertEquals(ActivityLocalSearch::class.java.name, next(main).component!!.className)
    }

    @Test
    fun loc2_seeWhereIAmOnAMap() {
        // No sign-in: the map screen needs only the permissions localTab grants.
        val (main, local) = localTab()
        local.click(R.id.llLocalion)
        val map = opened(next(main), ActivityMyLocation::class.java)
        assertTrue(map.amap.isMyLocationEnabled)
        assertEquals(12f, map.amap.cameraPosition.zoom)

        // Fixes are handed straight to the screen's listener; the first one centres the camera on
        // it.
        map.onLocationChanged(AMapLocation("gps").apply { latitude = 36.0671; longitude = 120.3826 })
        assertEquals(LatLng(36.0671, 120.3826), map.amap.cameraPosition.target)
        assertEquals(36.0671, map.amap.myLocation.latitude, 0.0)

        // The user walks on and asks to re-centre: the next fix moves the map there.
        map.click(R.id.ivLocation)
        // After ivLocation the next fix moves the camera again.
        map.onLocationChanged(AMapLocation("gps").apply { latitude = 36.07; longitude = 120.39 })
        assertEquals(LatLng(36.07, 120.39), map.amap.cameraPosition.target)
        map.click(R.id.llBack)
        assertTrue(map.isFinishing)
    }

    @Test
    fun loc3_browseLocalServicesByCategorySortedAndFiltered() {
        // Flag 2 is the value the grid's second cell passed in loc1.
        val list = open(ActivityLocalService::class.java, Intent().putExtra("flag", 2))
        fun names() = list.datas.map { it.name }
        val all = listOf("猫咪精致洗护", "狗狗SPA洗澡", "大型犬美容造型")
        settle { names() == all }
        assertEquals(all, names()) // Jinan's 泉城宠物洗浴 is not in the caller's city
        assertEquals("青岛爱宠之家", list.datas[0].storename)

        // llJg sorts by price; the second click reverses the order of the first.
        list.click(R.id.llJg)
        settle { names() == listOf("狗狗SPA洗澡", "猫咪精致洗护", "大型犬美容造型") }
        assertEquals(listOf("狗狗SPA洗澡", "猫咪精致洗护", "大型犬美容造型"), names())
        list.click(R.id.llJg)
        settle { names() == listOf("大型犬美容造型", "猫咪精致洗护", "狗狗SPA洗澡") }
        assertEquals(listOf("大型犬美容造型", "猫咪精致洗护", "狗狗SPA洗澡"), names())
        list.click(R.id.llXl)
        // llXl sorts by sales; the wait also requires the request to carry flag 3, since list and
        // request are checked together.
        settle { names() == listOf("狗狗SPA洗澡", "猫咪精致洗护", "大型犬美容造型") && sent("/localService/serviceListByType", "flag")[0] == "3" }
        assertEquals("3", sent("/localService/serviceListByType", "flag")[0])

        // Filter: the tag 上门服务 and at most ¥100.
        val pop = list.screenPop
        // The popup's tags load after it is created, so their count is awaited.
        settle { pop.datas.size == 2 }
        assertEquals(listOf("上门服务", "到店服务"), pop.datas.map { it.name })
        // Row 0 is the tag 上门服务.
        tapRow(pop.contentView.findViewById(R.id.rvLables), 0)
        pop.contentView.findViewById<EditText>(R.id.etMaxPrice).setText("100")
        // tvOk applies the tag and the price cap, and the list reloads with both.
        tap(pop.contentView.findViewById(R.id.tvOk))
        settle { names() == listOf("猫咪精致洗护") }
        assertEquals(listOf("猫咪精致洗护"), names())
        // type stays 2 from the intent; the tag is sent by its name and the cap as typed.
        assertEquals(listOf("2", "上门服务", "100"), sent("/localService/serviceListByType", "type", "flagid", "maxprice"))

        // Row 0 opens the goods H5 page.
        tapRow(list.view(R.id.rvData), 0)
        val page = next(list)
        assertEquals(ActivityGoodsWebView::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("url")!!.startsWith("${server.baseUrl}/#/locservice/Scommdity/"))
        // Only the fixed prefix and suffix are checked; the middle of the address is not pinned.
        assertTrue(page.getStringExtra("url")!!.endsWith("/6001/2/1"))
    }

    @Test
    fun loc4_searchLocalServices() {
        // Clears the saved search word, so the screen opens with no history from an earlier test.
        localShopKeywords = ""
        val search = open(ActivityLocalSearch::class.java)
        // Waits for the recommended shops, the hot words and the default goods together.
        settle { search.shopRecomends.isNotEmpty() && search.rmLables.isNotEmpty() && search.datas.isNotEmpty() }
        assertEquals(listOf("青岛爱宠之家", "崂山宠物医院"), search.shopRecomends.map { it.name })
        // Two shops leave the third slot empty: a tap on it does nothing; the first opens its shop.
        val shops = row(search.view(R.id.rvData3), 0)
        // The empty third slot and its follow button must start nothing, so next(search) below
        // reads the intent from the first cell.
        tap(shops.findViewById(R.id.clGoods3))
        tap(shops.findViewById(R.id.btnGz3))
        tap(shops.findViewById(R.id.clGoods1))
        assertEquals(ActivityLocalShopHome::class.java.name, next(search).component!!.className)
        assertEquals(listOf("洗护", "寄养"), search.rmLables.map { it.name })
        assertEquals(listOf("宠物智能饮水机", "渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"), search.datas.map { it.name })

        // Submitting runs the search for 洗澡.
        submit(search.view(R.id.etKeyword), "洗澡")
        settle { search.datasGoods.isNotEmpty() }
        assertEquals(setOf("狗狗SPA洗澡", "宠物洗澡美容"), search.datasGoods.map { it.name }.toSet())
        // The results list is made visible once there are results.
        assertEquals(View.VISIBLE, search.view<View>(R.id.srlData).visibility)
        // The word is saved in localShopKeywords, where the next screen finds its history.
        assertEquals("洗澡", localShopKeywords)
        tapRow(search.view(R.id.rvDatag), 0)
        assertTrue(next(search).getStringExtra("url")!!.contains("/locservice/Scommdity/"))

        // Next time the word is in the history; a hot word searches at once.
        val again = open(ActivityLocalSearch::class.java)
        // A new screen: its history comes from localShopKeywords, not from the first screen's
        // state.
        settle { again.rmLables.isNotEmpty() }
        assertEquals(View.VISIBLE, again.view<View>(R.id.svHint).visibility)
        assertEquals(listOf("洗澡"), texts(again.view(R.id.lvLs)))
        // Child 1 of the hot-word list is the second label, 寄养.
        tap(again.view<ViewGroup>(R.id.lvRm).getChildAt(1))
        settle { again.datasGoods.isNotEmpty() }
        assertEquals("寄养", again.view<EditText>(R.id.etKeyword).text.toString())
        assertEquals(listOf("猫咪日托寄养"), again.datasGoods.map { it.name })

        // Another word on the same screen starts again at page 1, without the first word's rows.
        submit(again.view(R.id.etKeyword), "洗澡")
        settle { again.datasGoods.size == 2 }
        assertEquals(setOf("狗狗SPA洗澡", "宠物洗澡美容"), again.datasGoods.map { it.name }.toSet())
        // word and page are read from the parameters recorded for the search request.
        assertEquals(listOf("洗澡", "1"), sent("/business/serviceSearch", "word", "page"))
    }

    @Test
    fun loc5_browseListsOfNearbyStores() {
        // Type 3 and type 2 each list one store; the loop runs the same steps for both.
        for ((flag, name) in listOf(3 to "青岛爱宠之家", 2 to "崂山宠物医院")) {
            val shops = open(ActivityLocalShop::class.java, Intent().putExtra("flag", flag))
            settle { shops.datas.isNotEmpty() }
            assertEquals(listOf(name), shops.datas.map { it.name })
            assertEquals(listOf("$flag", "10"), sent("/localService/storeList", "type", "amount"))
            val rowTexts = texts(row(shops.view(R.id.rvData), 0))
            // The row's texts are the failure message, so a mismatch shows what the row held.
            assertTrue(rowTexts.toString(), name in rowTexts)
            tapRow(shops.view(R.id.rvData), 0)
            val home = next(shops)
            assertEquals(ActivityLocalShopHome::class.java.name, home.component!!.className)
            // Store ids 3 and 4 belong to the two stores.
            assertEquals(if (flag == 3) "3" else "4", home.getStringExtra("storeId"))
        }
    }

    /** The local store 青岛爱宠之家's page with its header and its four tabs loaded. */
    private fun storePage(): ActivityLocalShopHome {
        // Opened with store id 3.
        val home = open(ActivityLocalShopHome::class.java, Intent().putExtra("storeId", "3"))
        // Waits for the header, all four tabs and at least one coupon view, so a test can read any
        // of them at once.
        settle {
            home.storeData != null && home.fragment<FragmentLocalShopRecommend>().datas.isNotEmpty() &&
                home.fragment<FragmentLocalShopService>().datas.isNotEmpty() && home.fragment<FragmentLocalShopPet>().datas.isNotEmpty() &&
                home.fragment<FragmentLocalShopActivity>().datas.isNotEmpty() && home.view<ViewGroup>(R.id.llCoupon).childCount > 0
        }
        return home
    }

    @Test
    fun loc6_visitALocalStore() {
        val home = storePage()
        assertEquals("青岛爱宠之家", home.view<TextView>(R.id.tvName).text.toString())
        assertEquals("260人关注", home.view<TextView>(R.id.tvGzn).text.toString())
        assertEquals("山东省青岛市市南区香港中路10号", home.view<TextView>(R.id.tvAddress).text.toString())
        // The activities strip is visible for this store.
        assertEquals(View.VISIBLE, home.view<View>(R.id.llGjhd).visibility)
        // Coupon amounts and thresholds are checked as a set of texts, in any order.
        assertTrue(texts(home.view(R.id.llCoupon)).containsAll(listOf("10", "满80可用", "5", "满30可用")))
        assertEquals(listOf("宠物洗澡美容", "猫咪精致洗护", "狗狗SPA洗澡", "大型犬美容造型", "猫咪日托寄养", "布偶猫 幼崽"),
            home.fragment<FragmentLocalShopRecommend>().datas.map { it.name })
        assertEquals(5, home.fragment<FragmentLocalShopService>().datas.size)
        assertEquals(listOf("布偶猫 幼崽"), home.fragment<FragmentLocalShopPet>().datas.map { it.title })

        // Tabs are fragments shown and hidden in place, so the switch is checked through isHidden.
        home.click(R.id.llFw)
        settle { !home.fragment<FragmentLocalShopService>().isHidden }
        assertFalse(home.fragment<FragmentLocalShopService>().isHidden)
        assertTrue(home.fragment<FragmentLocalShopRecommend>().isHidden)
        home.click(R.id.ivTel)
        // The phone icon starts ACTION_VIEW with the store's tel: URI, not a direct call.
        next(home).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(Uri.parse("tel:053280001003"), it.data) }
        home.click(R.id.llShopName)
        next(home).let {
            assertEquals(ActivityLocalShopInfo::class.java.name, it.component!!.className)
            // The info screen takes storeid in lower case, while the home page takes storeId.
            assertEquals("3", it.getStringExtra("storeid"))
        }

        // In-store search keeps to this store.
        home.click(R.id.llSearch)
        val search = opened(next(home), ActivityLocalSearch::class.java)
        submit(search.view(R.id.etKeyword), "洗")
        settle { search.datasGoods.isNotEmpty() }
        // In-store search sends the store id 3 with the word.
        assertEquals("3", sent("/business/serviceSearch", "storeid")[0])
        // Only this store's matches for 洗, in the order they are shown.
        assertEquals(listOf("宠物洗澡美容", "猫咪精致洗护", "狗狗SPA洗澡"), search.datasGoods.map { it.name })
    }

    @Test
    fun loc7_findTheWayToAStore() {
        val home = storePage()
        home.click(R.id.llShopLocation)
        val intent = next(home)
        // The store travels as a Serializable StoreListEntity under the key data.
        assertEquals("3", (intent.getSerializableExtra("data") as StoreListEntity).id)
        val map = opened(intent, ActivityLocalShopLocation::class.java)
        assertEquals("青岛爱宠之家", map.view<TextView>(R.id.tvShopName).text.toString())
        assertEquals("山东省青岛市市南区香港中路10号", map.view<TextView>(R.id.tvAdress).text.toString())
        val shop = LatLng(36.0671, 120.3826)
        // The map holds exactly one marker, at the store.
        assertEquals(listOf(shop), map.amap.mapScreenMarkers.map { it.position })
        assertEquals(shop, map.amap.cameraPosition.target)

        // With no map app installed, each choice only shows a toast.
        map.click(R.id.ivNav)
        tap(dialog<SelectedMapDialog>().findViewById(R.id.tvGaode)!!)
        assertEquals("你还未安装高德地图", lastToast())
        map.click(R.id.ivNav)
        tap(dialog<SelectedMapDialog>().findViewById(R.id.tvBaidu)!!)
        assertEquals("你还未安装百度地图", lastToast())

        // Registers a package of that name with the package manager, so the first choice now
        // starts a navigation intent aimed at it.
        shadowOf(map.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        map.click(R.id.ivNav)
        tap(dialog<SelectedMapDialog>().findViewById(R.id.tvGaode)!!)
        val navi = next(map)
        assertEquals("com.autonavi.minimap", navi.`package`)
        // The store's coordinates appear in the intent's URI.
        assertTrue(navi.data.toString(), navi.data.toString().contains("lat=36.0671&lon=120.3826"))
    }

    @Test
    fun loc8_claimALocalStoreCoupon() {
        signIn()
        val home = storePage()
        home.click(R.id.llHd)
        val tab = home.fragment<FragmentLocalShopActivity>()
        settle { !tab.isHidden }
        assertFalse(tab.isHidden)
        // The first activity row holds the claim button.
        val button = row(tab.view(R.id.rvData), 0).findViewById<TextView>(R.id.btnGo)
        assertEquals("立即领取", button.text.toString())
        tap(button)
        settle { button.text == "已领取" }
        assertEquals("领取成功", lastToast())
        assertEquals("已领取", button.text.toString())
        // Member 1 holds exactly one local claim, for coupon 6001.
        assertEquals(listOf("6001"), localClaims().filter { it["mid"] == "1" }.map { it["couponid"] })
        assertEquals("2", sent("/member/addCoupon", "type")[0])

        // Already claimed: a second tap sends nothing; the page shows it claimed when opened again.
        server.received.remove("/member/addCoupon")
        // The button now reads 已领取, and a tap sends no request.
        tap(button)
        assertFalse("/member/addCoupon" in server.received)
        val again = storePage()
        // The claim persists: a page built fresh from the server shows state 1 for 6001.
        assertEquals(1, again.fragment<FragmentLocalShopActivity>().datas.first { it.id == "6001" }.state)
    }

    @Test
    fun loc8_claimingNeedsALogin() {
        // No sign-in, so the claim is refused with a login prompt.
        val home = storePage()
        home.click(R.id.llHd)
        tap(row(home.fragment<FragmentLocalShopActivity>().view(R.id.rvData), 0).findViewById(R.id.btnGo))
        settle { lastToast() == "请先登录" }
        assertEquals("请先登录", lastToast())
        // Nothing was stored for any member.
        assertTrue(localClaims().isEmpty())
    }

    @Test
    fun loc9_browseLocalPromotions() {
        signIn()
        val promos = open(ActivityLocalActivity::class.java)
        settle { promos.datas.isNotEmpty() }
        assertEquals(listOf("青岛爱宠之家", "崂山宠物医院"), promos.datas.map { it.name })
        // Each store's coupons are nested in its own entry.
        assertEquals(listOf("洗护满减券", "新客立减券"), promos.datas[0].coupons!!.map { it.title })
        val list = promos.view<RecyclerView>(R.id.rvData)
        val hospital = row(list, 1)
        // The hospital row shows its name, its coupon and the coupon's threshold.
        assertTrue(texts(hospital).containsAll(listOf("崂山宠物医院", "疫苗接种券", "满100可用")))

        // Claim the hospital's coupon from the list, then open the store.
        val button = layOut(hospital.findViewById(R.id.rvData)).getChildAt(0).findViewById<TextView>(R.id.btnGo)
        // The store row holds its own coupon list, which layOut binds before its first child is
        // read.
        tap(button)
        settle { button.text == "已领取" }
        assertEquals("领取成功", lastToast())
        // The only local claim is the hospital's coupon 6003.
        assertEquals(listOf("6003"), localClaims().map { it["couponid"] })
        // Tapping the row itself, not the coupon, opens the store page.
        tapRow(list, 1)
        next(promos).let {
            assertEquals(ActivityLocalShopHome::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("storeId"))
        }
    }

    @Test
    fun loc10_browseLocalGroupBuys() {
        val groups = open(ActivityLocalAssemble::class.java)
        settle { groups.datas.isNotEmpty() }
        // Each category entry exposes a title view and a tap area.
        assertEquals(listOf("洗护美容", "宠物寄养"), groups.categoryDatas.map { it.tvTitle.text.toString() })
        assertEquals(listOf("猫咪精致洗护"), groups.datas.map { it.name })
        // Price and group size appear among the first row's texts.
        assertTrue(texts(row(groups.view(R.id.rvData), 0)).containsAll(listOf("69.0", "3人拼")))

        // The second category reloads the list and sends typeid 3.
        tap(groups.categoryDatas[1].llFun)
        settle { groups.datas.map { it.name } == listOf("猫咪日托寄养") }
        assertEquals("3", sent("/localService/serviceListByGroup", "typeid")[0])
        tapRow(groups.view(R.id.rvData), 0)
        val page = next(groups)
        assertEquals(ActivityGoodsWebView::class.java.name, page.component!!.className)
        // The group-buy goods page carries the service id 6004 in its address.
        assertTrue(page.getStringExtra("url")!!.contains("/6004/"))
    }

    /** The H5 page's `$App` bridge called as the page would (from its own thread); the screen it starts. */
    private fun fromPage(call: (ActivityGoodsWebView.JsJavaBridge) -> Unit): Intent {
        // Only the page's bridge is used, so the route in the URL is arbitrary.
        val page = open(ActivityGoodsWebView::class.java, Intent().putExtra("title", "详情").putExtra("url", "${server.baseUrl}/#/x"))
        // innerWebView is the platform WebView inside the SDK's view; its shadow holds the
        // interfaces added to it.
        val web = page.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView
        // The object registered under the name $App, cast to the screen's bridge class.
        val bridge = shadowOf(web).getJavascriptInterface("\$App") as ActivityGoodsWebView.JsJavaBridge
        var error: Throwable? = null
        // Runs the call on a separate thread named JavaBridge, as calls from a page arrive off the
        // main thread; join waits for it to end.
        Thread({ try { call(bridge) } catch (e: Throwable) { error = e } }, "JavaBridge").apply { start(); join() }
        // Rethrows here what the thread caught, so a failure fails the test instead of being lost
        // on the other thread.
        error?.let { throw it }
        // The bridge starts the order screen for a result; that intent is returned for opened to
        // check and build.
        return shadowOf(page).nextStartedActivityForResult.intent
    }

    /** Taps 去支付, picks the way to pay (1 balance, 2 WeChat, 3 Alipay) and, for the balance, types [pwd]. */
    private fun pay(order: Activity, way: Int, pwd: String = "666666") {
        // tvQzf is the 去支付 button.
        order.click(R.id.tvQzf)
        val choose = dialog<SelectedOrderPayDialog>()
        // way 1 to 3 picks one of the three rows by index; any other value throws
        // IndexOutOfBoundsException.
        tap(choose.findViewById(listOf(R.id.llQb, R.id.llWxPay, R.id.llAlipay)[way - 1])!!)
        tap(choose.findViewById(R.id.tvOk)!!)
        // Only the balance asks for a password.
        if (way == 1) {
            val password = dialog<PayPwdDialog>()
            password.findViewById<EditText>(R.id.etPayPwd)!!.setText(pwd)
            tap(password.findViewById(R.id.tvOk)!!)
        }
    }

    /** Signs in and lets MainActivity load the member, as the app holds it when a page sends the user to pay. */
    private fun signInAndLoad(): String {
        // The token is returned because the bridge calls take it as an argument.
        val token = signIn()
        val main = open(MainActivity::class.java)
        // Waits until MainActivity's app holds the member.
        settle { main.app?.member != null }
        return token
    }

    @Test
    fun loc11_bookAndPayForALocalService() {
        val token = signInAndLoad()
        // Gives member 1 an unused claim of coupon 6001, so the order has a coupon to offer.
        server.table("memberCoupons").add(mutableMapOf("mid" to "1", "couponid" to "6001", "type" to 2, "used" to 0))
        // The page's buyNow call for service 6001 at 88 in store 3, carrying the token.
        val intent = fromPage { it.buyNow("3", "青岛爱宠之家", "6001", "猫咪精致洗护", "", "", "", "88", 1, 6, "", token) }
        val order = opened(intent, ActivityServiceFillinOrder::class.java)
        settle { order.data != null }
        // A service order has no address row.
        assertEquals(View.GONE, order.view<View>(R.id.llAddress).visibility)
        assertEquals("有可用券，请选择", order.view<TextView>(R.id.tvCount).text.toString())

        order.click(R.id.llCount)
        // Picks the first coupon in the dialog.
        tapRow(dialog<SelectedCouponDialog>().findViewById(R.id.rvCoupon)!!, 0)
        settle { order.coupon != null }
        // The coupon takes 10 off: 88 - 10 = 78.00.
        assertEquals("去支付 ￥78.00", order.view<TextView>(R.id.tvQzf).text.toString())

        pay(order, 1)
        settle { order.isFinishing }
        val cards = opened(next(order), ActivityMyServiceCard::class.java)
        val stored = server.table("localOrders").single()
        // Stored as a service order for 6001 costing 78.0, in state 2.
        assertEquals(listOf("service", "6001", 78.0, 2), listOf(stored["kind"], stored["itemid"], stored["cost"], stored["state"]))
        // The balance drops by 78, from 128.5 to 50.5.
        assertEquals(50.5, member("1")["money"])
        // The claim is marked used.
        assertEquals(1, localClaims().single()["used"])
        // The booking is a service card to use (after the seeded one) and a paid order in the list.
        val list = cards.fragment<FragmentMyServiceCard>().view<RecyclerView>(R.id.rvData)
        // The seeded card plus this booking make two rows, the new one at position 1.
        settle { list.adapter!!.itemCount == 2 }
        assertTrue(texts(row(list, 1)).containsAll(listOf("青岛爱宠之家", "猫咪精致洗护", "1")))
        // The order list is opened with viewflag 3, the value the order screens in loc12 and loc13
        // also pass.
        val orders = open(ActivityMyOrder::class.java, Intent().putExtra("viewflag", 3))
        settle { orders.datas.any { it.orderid == stored["orderid"] } }
        assertEquals(listOf("猫咪精致洗护"), orders.datas.filter { it.orderid == stored["orderid"] }.map { it.productname })
    }

    @Test
    fun loc11_aWrongPasswordOrAnUnpaidAlipayOrder() {
        val token = signInAndLoad()
        // A lambda, so each call opens a fresh page and order screen.
        val book = { fromPage { it.buyNow("3", "青岛爱宠之家", "6002", "狗狗SPA洗澡", "", "", "", "58", 1, 6, "", token) } }
        val order = opened(book(), ActivityServiceFillinOrder::class.java)
        settle { order.data != null }
        // The wrong password 123123 replaces the default.
        pay(order, 1, "123123")
        settle { lastToast() == "支付密码错误" }
        assertEquals("支付密码错误", lastToast())
        // No order was stored.
        assertTrue(server.table("localOrders").isEmpty())
        // The balance stays at 128.5.
        assertEquals(128.5, member("1")["money"])

        // Alipay not completed: the order made for it is cancelled through shopPayFail.
        val again = opened(book(), ActivityServiceFillinOrder::class.java)
        settle { again.data != null }
        // Way 3 is the third pay row; no answer is queued for PayTask here, unlike loc13.
        pay(again, 3)
        // Waits for the toast and for the stored order to reach state 6 together.
        settle { lastToast() == "支付宝支付失败" && server.table("localOrders").singleOrNull()?.get("state") == 6 }
        assertEquals("支付宝支付失败", lastToast())
        val stored = server.table("localOrders").single()
        assertEquals(6, stored["state"])
        // The order string handed to PayTask carries the stored order number.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=${stored["orderno"]}"))
        // shopPayFail receives the order id under the key orderno, with type 2.
        assertEquals(listOf(stored["orderid"], "2"), sent("/pay/shopPayFail", "orderno", "type"))
    }

    @Test
    fun loc12_startOrJoinALocalGroupBuyAndPay() {
        signInAndLoad()
        // buyNowRush with an empty last argument starts a new group.
        val start = opened(fromPage {
            it.buyNowRush("3", "青岛爱宠之家", "6001", "猫咪精致洗护", "", "", "", "69", 1, 7, "包邮", "act-1", "3", "", 0, "")
        }, ActivityLocalAssembleFillinOrder::class.java)
        // Waits for both the goods data and the default address.
        settle { start.fsdata != null && start.address != null }
        assertEquals("香港中路10号", start.view<TextView>(R.id.tvAddress).text.toString())
        // The address row opens the address list to pick from.
        start.click(R.id.llAddress)
        // The address row asks ActivityAddressManager, with flag 2, for a result under request
        // code 1001.
        val pick = shadowOf(start).nextStartedActivityForResult
        assertEquals(listOf(ActivityAddressManager::class.java.name, 2, 1001),
            listOf(pick.intent.component!!.className, pick.intent.getIntExtra("flag", 0), pick.requestCode))
        assertEquals("待支付", start.view<TextView>(R.id.tvStatus1).text.toString())
        assertEquals(View.VISIBLE, start.view<View>(R.id.fl3).visibility)
        // Paid from the balance with the default password.
        pay(start, 1)
        settle { start.isFinishing }
        val orders = opened(next(start), ActivityMyOrder::class.java)
        assertEquals(3, orders.intent.getIntExtra("viewflag", 0))
        val group = server.table("localOrders").single()
        // A new group's groupid is its own order id.
        assertEquals(listOf("group", 69.0, 2, group["orderid"]), listOf(group["kind"], group["cost"], group["state"], group["groupid"]))
        // Starting a group sends type 1; joining sends 2 below.
        assertEquals("1", sent("/businessBehavior/serviceProductOrder", "type")[0])
        // 128.5 - 69 = 59.5.
        assertEquals(59.5, member("1")["money"])
        // Its order page shows the store, the buyer, the payment and the invoice as an online order's does.
        settle { orders.datas.any { it.orderid == group["orderid"] } }
        // The row index is found by order id, since the list may hold other orders.
        tapRow(orders.view(R.id.rvData), orders.datas.indexOfFirst { it.orderid == group["orderid"] })
        val info = opened(next(orders), ActivityShopOrderInfo::class.java)
        settle { info.data != null }
        assertEquals(listOf("青岛爱宠之家", "李梅13800000001", "余额", "不开发票"),
            listOf(R.id.tvShopName, R.id.tvName, R.id.tvPayType, R.id.tvInvoiceType).map { info.view<TextView>(it).text.toString() })

        // Joining one's own group is refused with the server's message.
        val join = opened(fromPage {
            // The same call with the group's order id as its last argument joins that group.
            it.buyNowRush("3", "青岛爱宠之家", "6001", "猫咪精致洗护", "", "", "", "69", 1, 7, "包邮", "act-1", "3", "", 0, group["orderid"].toString())
        }, ActivityLocalAssembleFillinOrder::class.java)
        settle { join.fsdata != null && join.address != null }
        pay(join, 1)
        settle { lastToast() == "您已参加该拼团" }
        // The join request carried type 2 and the group id.
        assertEquals(listOf("2", group["orderid"]), sent("/businessBehavior/serviceProductOrder", "type", "groupid"))
        // No second order was stored.
        assertEquals(1, server.table("localOrders").size)
    }

    @Test
    fun loc13_buyAPetAndPay() {
        val token = signInAndLoad()
        // The pet purchase: item 106 at 3800 in store 3.
        val order = opened(fromPage { it.buyNow("3", "青岛爱宠之家", "106", "布偶猫 幼崽", "", "", "", "3800", 1, 4, "", token) },
            ActivityPetFillinOrder::class.java)
        settle { order.fsdata != null && order.address != null }
        // A tap on the pet's amount button recounts the order and opens no other screen.
        shadowOf(order).clearNextStartedActivities()
        // ivJian is tapped at quantity 1; the screen must start nothing and keep the total.
        tap(row(order.view(R.id.rvData), 0).findViewById(R.id.ivJian))
        assertNull(shadowOf(order).nextStartedActivity)
        assertEquals("去支付 ￥3800.00", order.view<TextView>(R.id.tvQzf).text.toString())
        order.click(R.id.tvQzf)
        tap(dialog<SelectedOrderPayDialog>().findViewById(R.id.tvOk)!!)
        // Paying before a delivery method is chosen is refused with a toast.
        assertEquals("请选择运费方式", lastToast())

        order.click(R.id.llYf)
        val choose = dialog<ItemDialog>()
        // Wheel index 0 is 同城配送 at 20, so the total becomes 3800 + 20 = 3820.00.
        choose.findViewById<com.talrolia.common.widget.wheel.WheelItemView>(R.id.wvItem)!!.selectedIndex = 0
        tap(choose.findViewById(R.id.tv_common_right)!!)
        assertEquals("同城配送--20元", order.view<TextView>(R.id.tvYf).text.toString())
        assertEquals("去支付 ￥3820.00", order.view<TextView>(R.id.tvQzf).text.toString())

        // Queues the answer the next PayTask call returns; with it the screen finishes and the
        // order is stored.
        PayTask.answerNextWith(mapOf("resultStatus" to "9000", "result" to "", "memo" to ""))
        pay(order, 3)
        settle { order.isFinishing }
        next(order).let {
            assertEquals(ActivityMyOrder::class.java.name, it.component!!.className)
            assertEquals(3, it.getIntExtra("viewflag", 0))
        }
        val stored = server.table("localOrders").single()
        assertEquals(listOf("pet", "106", 3820.0, 1, "同城配送", 1),
            listOf(stored["kind"], stored["itemid"], stored["cost"], stored["pettype"], stored["deliver"], stored["state"]))
        // The aliPay request carried type 3 and the stored order id.
        assertEquals(listOf("3", stored["orderid"]), sent("/pay/aliPay", "type", "orderid"))

        // A nest offer (goodsFlag 8) paid from the balance: a paid order in the list the app opens.
        settleCalls()
        // Lets the first order's pending calls finish, then sets the balance to 1000 to cover 168
        // plus delivery.
        member("1")["money"] = 1000.0
        // Empty store fields and goods flag 8 still lead to the pet order screen.
        val nest = opened(fromPage { it.buyNow("", "", "3202", "猫咪实木小窝", "", "", "", "168", 1, 8, "", token) }, ActivityPetFillinOrder::class.java)
        settle { nest.fsdata != null && nest.address != null }
        nest.click(R.id.llYf)
        dialog<ItemDialog>().findViewById<com.talrolia.common.widget.wheel.WheelItemView>(R.id.wvItem)!!.selectedIndex = 0
        tap(dialog<ItemDialog>().findViewById(R.id.tv_common_right)!!)
        pay(nest, 1)
        settle { nest.isFinishing }
        val orders = opened(next(nest), ActivityMyOrder::class.java)
        settle { orders.datas.any { it.productname == "猫咪实木小窝" } }
        // Paid from the balance, the nest order shows state 2 in the list.
        assertEquals(listOf(2), orders.datas.filter { it.productname == "猫咪实木小窝" }.map { it.state })
    }
}
