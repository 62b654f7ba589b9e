/*
 * Drives the shop's deal screens and its H5 goods page under Robolectric. The tests check the
 * lists against the server's tables and check the request fields the server recorded in
 * server.received. Every activity starts through start, which records its controller so
 * closeScreens can tear all of them down after each test. opened is overridden to start the very
 * intent the previous screen sent, so extras travel as the app set them. Lists are read through
 * shown, which waits until the rows are in and any footer says loading is over. The goods page's
 * JavaScript interface comes from the shadow WebView through bridge and is called on a separate
 * thread by onBridgeThread, as a page's script would call it.
 */
package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityService
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.fragment.cart.FragmentShoppingCart
import com.talrolia.genjiao.fragment.shop.FragmentHome
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.local.ActivityLocalShopLocation
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.shop.ActivityAssemble
import com.talrolia.genjiao.activity.shop.ActivityAssembleFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityBrand
import com.talrolia.genjiao.activity.shop.ActivityBrandInfo
import com.talrolia.genjiao.activity.shop.ActivityCouponCentre
import com.talrolia.genjiao.activity.shop.ActivityFactoryParcel
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityOemTailList
import com.talrolia.genjiao.activity.shop.ActivityShopFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.genjiao.model.OrderStoreModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The shop's deal jobs SHOP-8 … SHOP-14: deal lists, brands, zones, the coupon centre, the goods page and sharing. */
@RunWith(RobolectricTestRunner::class)
class ShopDealsJobsTest : JobTest() {

    /**
     * This holds the controllers of every screen started with start, in start order.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Each recorded screen is paused, stopped and destroyed after every test, in the order it was
     * started.
     */
    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    /**
     * The controller is recorded before the activity is returned, so closeScreens also reaches
     * screens a test never uses again.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /** Starts the screen [from] asked for, as the system would. */
    override fun <A : Activity> opened(from: Activity, type: Class<A>): A = start(type, next(from, type))

    /** The next screen [from] asked for, checked to be a [type]. */
    private fun next(from: Activity, type: Class<*>): Intent {
        // This takes the intent off the queue. If nothing was started, the null class name fails
        // the assertion.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** The rows of a list once laid out on a tall screen (the load-more footer left out). */
    private fun rows(list: RecyclerView): List<View> {
        // Exact specs of 720×6000 give the list room to lay out every row up to 6000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 6000)
        // Laid-out children that are themselves TextViews are treated as footers and dropped. Only
        // attached children are read, unlike the adapter positions PetJobsTest uses.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it !is TextView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits until the list shows [n] rows and asks for no further page (a footer says there is none), and gives them. */
    private fun shown(list: RecyclerView, n: Int): List<View> {
        // The wait needs n rows and every footer TextView reading "没有更多了". all() is true with no
        // footer, so a list without one passes on the row count alone.
        settle { rows(list).size == n && (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TextView>()
            .all { it.text.toString() == "没有更多了" } }
        // The count is asserted again so a wait that gives up still fails here.
        return rows(list).also { assertEquals(n, it.size) }
    }

    /** Taps the tab at [index] of a tab strip. */
    private fun tab(strip: ViewGroup, index: Int) = tap(strip.getChildAt(index))

    /**
     * For example, kind "goods/Gcommdity", token t and id 2022 give
     * baseUrl/#/goods/Gcommdity/t/2022/2/1.
     */
    private fun goodsUrl(kind: String, token: String, id: String) = "${server.baseUrl}/#/$kind/$token/$id/2/1"

    @Test
    fun shop8_browseGroupBuyDeals() {
        val token = signIn()
        val deals = start(ActivityAssemble::class.java)
        val list = deals.view<RecyclerView>(R.id.rvData)
        // 精选: every group-buy item.
        val all = server.table("goods").count { (it["groupprice"] as? Number)?.toDouble() ?: 0.0 > 0 }
        shown(list, all)

        // Tab index 2 must send typeid "2"; the wait needs both that request and the single
        // matching row.
        tab(deals.view(R.id.llNav), 2) // 狗狗用品
        settle { server.received["/business/productListByGroup"]?.get("typeid") == "2" && rows(list).size == 1 }
        val row = shown(list, 1)[0]
        assertEquals("狗狗牵引绳", row.text(R.id.tvTitle1))
        assertEquals("29.0", row.text(R.id.tvPrice1))
        assertEquals("3人拼", row.text(R.id.tvPrn1))
        assertEquals("已拼12件", row.text(R.id.tvypn1))

        tap(row)
        val page = next(deals, ActivityGoodsWebView::class.java)
        assertEquals("狗狗牵引绳", page.getStringExtra("title"))
        // Group-buy items open under the rush/Rcommdity path with the signed-in token.
        assertEquals("${server.baseUrl}/#/rush/Rcommdity/$token/2002/2/1", page.getStringExtra("url"))
    }

    @Test
    fun shop9_browseFactoryDeals() {
        val token = signIn()
        val deals = start(ActivityFactoryParcel::class.java)
        val list = deals.view<RecyclerView>(R.id.rvData)
        shown(list, 3)
        // The banner request for this screen carries classfy "6".
        assertEquals("6", server.received["/platform/bannerList"]?.get("classfy"))
        settle { deals.view<ViewPager>(R.id.vpBanner).adapter != null }

        tab(deals.view(R.id.llNav), 4) // 水族用品
        // The factory list filters on type, not typeid, and tab index 4 sends "4".
        settle { server.received["/business/factoryList"]?.get("type") == "4" && rows(list).size == 1 }
        val row = shown(list, 1)[0]
        assertEquals("鱼缸LED水族灯", row.text(R.id.tvTitle))
        // Each price line joins the group size and the unit price into one string.
        assertEquals("2拼单价79.0元", row.text(R.id.tvPrice2))
        assertEquals("3拼单价75.0元", row.text(R.id.tvPrice3))

        tap(row)
        // Factory items open under the discout/Dcommdity path.
        assertEquals("${server.baseUrl}/#/discout/Dcommdity/$token/2013/2/1",
            next(deals, ActivityGoodsWebView::class.java).getStringExtra("url"))
    }

    @Test
    fun shop10_browseBrandsAndABrandsGoods() {
        val token = signIn()
        val street = start(ActivityBrand::class.java)
        val list = street.view<RecyclerView>(R.id.rvData)
        // The first tab shows every row of the brands table.
        shown(list, server.table("brands").size)

        tab(street.view(R.id.llNav), 1) // 猫咪用品: 网易严选, three of its four goods shown
        settle { server.received["/business/shopBrandList"]?.get("typeid") == "1" && rows(list).size == 1 }
        val brand = shown(list, 1)[0]
        assertEquals(listOf("￥79.0", "￥39.0", "￥45.0"),
            listOf(R.id.tvGoods1Price1, R.id.tvGoods2Price1, R.id.tvGoods3Price1).map { brand.text(it) })

        // The brand's logo, not the row itself, opens the brand page.
        tap(brand.findViewById(R.id.ivBrand))
        val goods = opened(street, ActivityBrandInfo::class.java)
        assertEquals("网易严选", goods.view<TextView>(R.id.tvTitle).text.toString())
        val rows = shown(goods.view(R.id.rvData), 4)
        // productListByBrand carries the brand id in its typeid field.
        assertEquals("2001", server.received["/business/productListByBrand"]?.get("typeid"))
        assertEquals(listOf("严选全价猫粮 1.8kg", "严选冻干猫零食", "严选混合猫砂", "严选四季猫窝"), rows.map { it.text(R.id.tvTitle) })
        assertEquals("86条评价", rows[0].text(R.id.tvHp))

        tap(rows[1])
        assertEquals(goodsUrl("goods/Gcommdity", token, "2022"), next(goods, ActivityGoodsWebView::class.java).getStringExtra("url"))

        // The home page's brand carousel opens a brand's page with that brand's goods.
        val main = start(MainActivity::class.java)
        val home = main.fragment<FragmentHome>()
        settle { home.view<ViewPager>(R.id.vpBrand).adapter != null }
        // Anything the main screen started while loading is cleared, so next() finds the brand
        // page.
        shadowOf(main).clearNextStartedActivities()
        home.click(R.id.llBrand1)
        val royal = opened(main, ActivityBrandInfo::class.java)
        assertEquals("皇家", royal.view<TextView>(R.id.tvTitle).text.toString())
        shown(royal.view(R.id.rvData), 4)
        // This brand page asked for brand "1".
        assertEquals("1", server.received["/business/productListByBrand"]?.get("typeid"))
    }

    @Test
    fun shop11_browseSpecialZones() {
        val token = signIn()
        // The home grid's 进口专区 entry.
        val zone = start(ActivityOemTailList::class.java,
            Intent().putExtra("title", "进口专区").putExtra("flag", 7).putExtra("category", 2))
        assertEquals("进口专区", zone.view<TextView>(R.id.tvTitle).text.toString())
        val list = zone.view<RecyclerView>(R.id.rvData)
        shown(list, 3)
        // This zone's banner request carries classfy "7".
        assertEquals("7", server.received["/platform/bannerList"]?.get("classfy"))

        // llTitle3 sends sort type "3", and the wait ends when the cheapest item comes first.
        zone.click(R.id.llTitle3) // 价格: cheapest first
        settle { server.received["/business/productList"]?.get("type") == "3" && rows(list).firstOrNull()?.text(R.id.tvTitle) == "德国进口豆腐猫砂" }
        assertEquals(listOf("德国进口豆腐猫砂", "静音鱼缸过滤器", "日本进口猫罐头 24罐"), shown(list, 3).map { it.text(R.id.tvTitle) })
        zone.click(R.id.llTitle1) // 销量: best-selling first
        settle { server.received["/business/productList"]?.get("type") == "1" && rows(list).firstOrNull()?.text(R.id.tvTitle) == "日本进口猫罐头 24罐" }
        assertEquals(listOf("日本进口猫罐头 24罐", "德国进口豆腐猫砂", "静音鱼缸过滤器"), shown(list, 3).map { it.text(R.id.tvTitle) })

        // After the sales sort, the third row is goods 105.
        tap(shown(list, 3)[2])
        assertEquals(goodsUrl("goods/Gcommdity", token, "105"), next(zone, ActivityGoodsWebView::class.java).getStringExtra("url"))

        // 代工尾单 shows the stock left.
        val tail = start(ActivityOemTailList::class.java,
            Intent().putExtra("title", "代工尾单").putExtra("flag", 5).putExtra("category", 1))
        // The tail-stock zone shows its stock in tvCollectionPop.
        val tails = shown(tail.view(R.id.rvData), 2)
        assertEquals("库存：6", tails.first { it.text(R.id.tvTitle) == "代工尾单 加厚狗窝" }.text(R.id.tvCollectionPop))
    }

    @Test
    fun shop12_claimCouponsInTheCouponCentre() {
        val token = signIn()
        val centre = start(ActivityCouponCentre::class.java)
        val list = centre.view<RecyclerView>(R.id.rvData)
        // 精选: the recommended coupon on its own, then the others two by two.
        val rows = shown(list, 3)
        assertEquals("萌宠官方旗舰店猫粮券", rows[0].text(R.id.tvName))
        assertEquals("满99可用", rows[0].text(R.id.tvYh1))
        val claim = rows[0].findViewById<Button>(R.id.btnGo)
        assertEquals("立即领取", claim.text.toString())

        // A claim adds a memberCoupons row for member 1 and coupon 2001 and turns the button into
        // "去使用".
        tap(claim)
        settle { lastToast() == "领取成功" }
        assertTrue(server.table("memberCoupons").any { it["mid"] == "1" && it["couponid"] == "2001" })
        settle { rows(list)[0].findViewById<Button>(R.id.btnGo).text.toString() == "去使用" }

        // Claimed: the button goes to the coupon's store; a goods tile opens its page.
        tap(rows(list)[0].findViewById(R.id.btnGo))
        // The claimed coupon's button opens its store, store "1".
        assertEquals("1", next(centre, ActivityShopHome::class.java).getStringExtra("storeId"))
        // Goods tiles in the coupon centre open ActivityWebView, not ActivityGoodsWebView.
        tap(rows(list)[0].findViewById(R.id.llGoods2))
        assertEquals(goodsUrl("goods/Gcommdity", token, "103"), next(centre, ActivityWebView::class.java).getStringExtra("url"))

        // 狗狗用品: two coupons side by side; the one all taken is refused.
        tab(centre.view(R.id.llNav), 2)
        settle { server.received["/business/couponListByType"]?.get("typeid") == "2" && rows(list).size == 1 }
        val pair = shown(list, 1)[0]
        assertEquals("满199可用", pair.text(R.id.tvMj))
        assertEquals("满39可用", pair.text(R.id.tvMj3))
        // btnGo3 belongs to a coupon with none left, so its claim is refused with a toast.
        tap(pair.findViewById(R.id.btnGo3))
        settle { lastToast() == "优惠券已领完" }
        tap(pair.findViewById(R.id.btnGo2))
        settle { lastToast() == "领取成功" }
        settle { rows(list)[0].findViewById<Button>(R.id.btnGo2).text.toString() == "已领取" }

        // Coming back, the server shows what this member has claimed.
        val again = start(ActivityCouponCentre::class.java)
        shown(again.view(R.id.rvData), 3)
        tab(again.view(R.id.llNav), 2)
        settle { rows(again.view(R.id.rvData)).firstOrNull()?.findViewById<Button>(R.id.btnGo2)?.text?.toString() == "已领取" }
        assertEquals("立即领取", rows(again.view(R.id.rvData))[0].findViewById<Button>(R.id.btnGo3).text.toString())
    }

    @Test
    fun shop12_claimingNeedsALogin() {
        // Without signIn, a claim opens the login screen, and the server never receives
        // /member/addCoupon.
        val centre = start(ActivityCouponCentre::class.java)
        val row = shown(centre.view(R.id.rvData), 3)[0]
        tap(row.findViewById(R.id.btnGo))
        next(centre, ActivityLoginOrRegister::class.java)
        assertNull(server.received["/member/addCoupon"])
    }

    @Test
    fun shop13_lookAtAGoodsPageAndActOnIt() {
        val token = signIn()
        // A zone item opens its goods page on the H5 host.
        val zone = start(ActivityOemTailList::class.java,
            Intent().putExtra("title", "智能专区").putExtra("flag", 15).putExtra("category", 3))
        val item = shown(zone.view(R.id.rvData), 2).first { it.text(R.id.tvTitle) == "智能自动喂食器" }
        tap(item)
        val intent = next(zone, ActivityGoodsWebView::class.java)
        // The page starts from the intent the zone sent, so title and URL are the app's own.
        val page = start(ActivityGoodsWebView::class.java, intent)
        assertEquals("智能自动喂食器", page.view<TextView>(R.id.tvTitle).text.toString())
        // The URL is read from the inner WebView the page wraps.
        assertEquals(goodsUrl("goods/Gcommdity", token, "2034"), shadowOf(webView(page)).lastLoadedUrl)
        // ⋯ → 联系客服 opens one chat screen.
        page.click(R.id.ivMoe)
        tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById(R.id.llKf))
        next(page, ActivityService::class.java)
        // The menu's 联系客服 starts the chat once, with no second screen queued.
        assertNull(shadowOf(page).nextStartedActivity)

        val app = bridge(page)
        // buyNow opens the shop order form with a single store and product built from its
        // arguments: amount 2, price "299.0", unit 7 "白色". goodsFlag is 1 and activityid is empty.
        onBridgeThread { app.buyNow("2", "汪星人用品专营店", "2034", "智能自动喂食器", "7", "白色", "", "299.0", 2, 1, "0", token) }
        val buy = next(page, ActivityShopFillinOrder::class.java)
        assertEquals(1, buy.getIntExtra("goodsFlag", 0))
        assertEquals("", buy.getStringExtra("activityid"))
        @Suppress("UNCHECKED_CAST")
        val store = (buy.getSerializableExtra("data") as List<OrderStoreModel>).single()
        assertEquals("2" to "汪星人用品专营店", store.storeId to store.storeName)
        with(store.products.single()) { assertEquals(listOf("2034", "7", "白色", "2", "299.0"), listOf(productid, unitid, unitname, "$amount", "$price")) }

        // buyNowRush opens the group-buy order form carrying activityid "55", and its product
        // shows stock 99999.
        onBridgeThread { app.buyNowRush("1", "萌宠官方旗舰店", "2001", "猫爬架 小型", "3", "标准", "", "79.0", 1, 3, "0", "55", "2", "", 0, "") }
        val group = next(page, ActivityAssembleFillinOrder::class.java)
        assertEquals("55", group.getStringExtra("activityid"))
        @Suppress("UNCHECKED_CAST")
        val groupStore = (group.getSerializableExtra("data") as List<OrderStoreModel>).single()
        assertEquals(99999, groupStore.products.single().stock)

        // openStore's last argument chooses the screen: 1 opens the shop home and 2 the local shop
        // home.
        onBridgeThread { app.openStore("1", token, 1) }
        assertEquals("1", next(page, ActivityShopHome::class.java).getStringExtra("storeId"))
        onBridgeThread { app.openStore("4", token, 2) }
        assertEquals("4", next(page, ActivityLocalShopHome::class.java).getStringExtra("storeId"))
        onBridgeThread { app.openGoods("2035", "智能循环饮水机", "", token, 1) }
        assertEquals(goodsUrl("goods/Gcommdity", token, "2035"), next(page, ActivityGoodsWebView::class.java).getStringExtra("url"))
        // openService passes 联系客服 as the title and the phone string as the url extra.
        onBridgeThread { app.openService("2034", "2", "4008001002") }
        with(next(page, ActivityService::class.java)) {
            assertEquals("联系客服" to "4008001002", getStringExtra("title") to getStringExtra("url"))
            // The chat page can call the app too.
            val chat = start(ActivityService::class.java, this).view<android.webkit.WebView>(R.id.wvView)
            // The chat screen registers its own "$App" interface, an ActivityService.JsJavaBridge.
            assertTrue(shadowOf(chat).getJavascriptInterface("\$App") is ActivityService.JsJavaBridge)
        }
        onBridgeThread { app.openOrder("0") }
        next(page, ActivityMyOrder::class.java)
        onBridgeThread { app.openShopLocation("4", "崂山宠物医院", "海尔路180号", "120.4686", "36.1073") }
        // openShopLocation packs its five arguments into a StoreListEntity in that order.
        with(next(page, ActivityLocalShopLocation::class.java).getSerializableExtra("data") as StoreListEntity) {
            assertEquals(listOf("4", "崂山宠物医院", "海尔路180号", "120.4686", "36.1073"), listOf(id, name, address, longitude, latitude))
        }
        // What the page does itself on the API host: collect the goods and add it to the cart.
        assertTrue(pagePost("/member/productCollect", "token" to token, "productid" to "2034", "type" to "1").contains("收藏成功"))
        assertTrue(server.table("collections").any { it["mid"] == "1" && it["productid"] == "2034" })
        // openMyCollection shows the product id as a toast.
        onBridgeThread { app.openMyCollection("2034", token) }
        settle { lastToast() == "2034" }
        assertTrue(pagePost("/businessBehavior/addShopCar", "token" to token, "productid" to "2034", "unitid" to "7",
            "amount" to "2", "type" to "1").contains("加入购物车成功"))
        // The cart row keeps the amount as the Number 2.
        assertEquals(2, server.table("cart").single { it["mid"] == "1" && it["productid"] == "2034" }["amount"])

        // Messages and the cart leave the page; the cart tab shows what was added.
        onBridgeThread { app.openMessage("2034", token) }
        // openMessage opens the message centre and finishes the goods page.
        next(page, ActivityMessageCentre::class.java)
        assertTrue(page.isFinishing)
        // The main screen is started first so that openShopingCart has a main screen to switch to
        // tab 3.
        val main = start(MainActivity::class.java)
        val cartPage = start(ActivityGoodsWebView::class.java, intent)
        onBridgeThread { bridge(cartPage).openShopingCart("2034", token) }
        val cart = main.fragment<FragmentShoppingCart>()
        // The wait needs both the cart tab selected and the product's title visible in the cart.
        settle { main.view<ViewPager>(R.id.vpMain).currentItem == 3 && "智能自动喂食器" in texts(cart.requireView()) }
        assertTrue(cartPage.isFinishing)
        assertEquals(3, main.view<ViewPager>(R.id.vpMain).currentItem)
        assertTrue("智能自动喂食器" in texts(cart.requireView()))
    }

    @Test
    fun shop13_signedOutTheGoodsPageAsksForALogin() {
        // The URL carries an empty token, as for a signed-out user.
        val page = start(ActivityGoodsWebView::class.java,
            Intent().putExtra("title", "智能自动喂食器").putExtra("url", goodsUrl("goods/Gcommdity", "", "2034")))
        // Signed out, buyNow opens the login screen instead of an order form.
        onBridgeThread { bridge(page).buyNow("2", "汪星人用品专营店", "2034", "智能自动喂食器", "7", "白色", "", "299.0", 1, 1, "0", "") }
        next(page, ActivityLoginOrRegister::class.java)
        onBridgeThread { bridge(page).openIndex("2034", "") }
        next(page, ActivityLoginOrRegister::class.java)
        // openIndex also sends a signed-out user to login, and it finishes the page.
        assertTrue(page.isFinishing)
        val other = start(ActivityGoodsWebView::class.java, Intent().putExtra("url", goodsUrl("goods/Gcommdity", "", "2034")))
        onBridgeThread { bridge(other).openLogin() }
        next(other, ActivityLoginOrRegister::class.java)
    }

    @Test
    fun shop14_shareAProductStoreOrPage() {
        val token = signIn()
        val page = start(ActivityGoodsWebView::class.java,
            Intent().putExtra("title", "智能自动喂食器").putExtra("url", goodsUrl("goods/Gcommdity", token, "2034")))
        page.click(R.id.ivShare)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ShareDialog && dialog.isShowing)

        // This makes the next share report success.
        ShareAction.answerNextWithResult(true)
        // The WeChat button closes the dialog, requests a share image with the token and shares to
        // SHARE_MEDIA.WEIXIN.
        tap(dialog.findViewById<LinearLayout>(R.id.llWx))
        assertTrue(!dialog.isShowing)
        settle { lastToast() == "分享成功" }
        assertEquals(token, server.received["/common/createShareImg"]?.get("token"))
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform())
    }

    /** The texts a user can see under [v]. */
    private fun texts(v: View): List<String> = when {
        // A hidden view adds nothing, and neither do its children. Buttons count because they are
        // TextViews.
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A form POST to the backend, as the H5 page's own script sends it; gives the reply's body. */
    private fun pagePost(path: String, vararg fields: Pair<String, String>): String {
        // Keys go into the body as they are and values are URL-encoded in UTF-8. For example,
        // ("productid", "2034") becomes productid=2034.
        val connection = java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(fields.joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        // If the reply has an error status, getting the input stream throws, and the test fails
        // there.
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /**
     * shadowOf is applied to the WebView that innerWebView returns, not to the wrapper view.
     */
    private fun webView(page: Activity) = page.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView

    private fun bridge(page: Activity) =
        shadowOf(webView(page)).getJavascriptInterface("\$App") as ActivityGoodsWebView.JsJavaBridge

    /** Runs [block] off the main thread, as a WebView runs the page's calls into a JavaScript interface. */
    private fun onBridgeThread(block: () -> Unit) {
        // A failure in the block is caught on the other thread, kept here, and rethrown on the
        // test thread after join.
        var error: Throwable? = null
        val thread = Thread({ try { block() } catch (e: Throwable) { error = e } }, "JavaBridge")
        thread.start()
        thread.join()
        error?.let { throw it }
        // This settle call comes after the thread has finished.
        settle { true }
    }
}
