package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.local.ActivityLocalPet
import com.talrolia.genjiao.activity.local.ActivityLocalPetList
import com.talrolia.genjiao.activity.local.ActivityLocalYwqPet
import com.talrolia.genjiao.activity.shop.ActivityAllClassify
import com.talrolia.genjiao.activity.shop.ActivityLivingThings
import com.talrolia.genjiao.activity.shop.ActivitySearch
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopInfo
import com.talrolia.genjiao.fragment.shop.FragmentLivingThings
import com.talrolia.genjiao.fragment.shop.FragmentShopActivity
import com.talrolia.genjiao.fragment.shop.FragmentShopBews
import com.talrolia.genjiao.fragment.shop.FragmentShopGoods
import com.talrolia.genjiao.fragment.shop.FragmentShopRecommend
import com.talrolia.genjiao.http.account.MemberInfoEntity
import com.talrolia.genjiao.model.ViewImagesEntity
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
import org.robolectric.annotation.Config

/** The online-store and live-pet jobs SHOP-15 … SHOP-21, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall phone: every row of the short lists here is on screen
class ShopStoreJobsTest : JobTest() {

    /** The coupons of store 3001. */
    private val storeCoupons = setOf("3001", "3002")

    /**
     * The app under test, cast to the program's own App class so tests can reach its members.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** The texts a user can see under [v], in screen order. */
    private fun texts(v: View): List<String> = when {
        // A hidden view adds nothing, and neither do its children. Off-screen tabs and collapsed
        // parts therefore never match. The check comes before the type checks, so a hidden
        // TextView is left out too.
        !v.isShown -> emptyList()
        // Buttons and EditTexts are TextViews too, so their labels count. An empty text is listed
        // as "".
        v is TextView -> listOf(v.text.toString())
        // Children are visited depth-first in index order; that order is what "screen order" means
        // here.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches a whole text exactly, not a part of one.
     */
    private fun View.shows(text: String) = text in texts(this)
    private fun Activity.shows(text: String) = window.decorView.shows(text)
    private fun Fragment.shows(text: String) = requireView().shows(text)

    /** The shown texts under [v] that are among [names], in screen order. */
    private fun View.order(vararg names: String) = texts(this).filter { it in names }

    /** The view under [root] that shows [text]. */
    private fun find(root: View, text: String): View? = when {
        // isShown also checks every ancestor, so a text inside a hidden group is never found. The
        // first match depth-first wins, so the texts looked up must be unique on the screen.
        root is TextView && root.text.toString() == text && root.isShown -> root
        // Searches the children in index order and returns the first match found under any of
        // them.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps what a user taps to pick the item showing [text]: the nearest view around it that takes taps. */
    private fun tapText(root: View, text: String) {
        // Fails with the missing text named, rather than with a null further on.
        var v: View? = find(root, text) ?: throw AssertionError("\"$text\" is not shown")
        // Climbs from the text to its first ancestor with a click listener. If none has one, v
        // ends null and the !! below throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // Taps the row or button found above, not the text itself.
        tap(v!!)
    }

    /** The [id] view of the list row that shows [text]. */
    private fun <V : View> inRow(root: View, text: String, id: Int): V {
        // Fails with the missing text named, rather than with a null further on.
        var v: View? = find(root, text) ?: throw AssertionError("\"$text\" is not shown")
        // findViewById also looks at the view itself and its descendants, so the first ancestor
        // holding an [id] view is the row that shows the text.
        while (v != null && v.findViewById<V>(id) == null) v = v.parent as? View
        // By now v holds an [id] view, unless the climb ran out of parents; then the !! throws.
        return v!!.findViewById(id)
    }

    /** The popup the screen showed last, laid out as on a phone screen. */
    private fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.also {
        // Until it is measured and laid out, the popup's content has no size, and list views in it
        // make no rows. find() and tapText() would then see nothing. The width is fixed at 1080
        // and the height is at most 1920.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        // Takes the measured height, so a short popup is not stretched to the full screen.
        it.layout(0, 0, 1080, it.measuredHeight)
    }

    /**
     * Builds the screen from an explicit intent and takes it through setup(), so it is created,
     * started and resumed.
     */
    private fun <A : Activity> start(type: Class<A>, vararg extras: Pair<String, Any>): A =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply {
            // Int values go in as Int extras; everything else goes in as its string form. So
            // "flag" to 1 is read with getIntExtra, and "storeId" to "3001" with getStringExtra.
            extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
        }).setup().get()

    /** The screen [from] asked for, checked to be of [type]. */
    private fun next(from: Activity, type: Class<*>): Intent = shadowOf(from).nextStartedActivity.also {
        // Compares class names, so a wrong screen fails here with both names in the message.
        assertEquals(type.name, it.component?.className)
    }

    /** Starts the screen [from] asked for, as the system would. */
    override fun <A : Activity> opened(from: Activity, type: Class<A>): A =
        Robolectric.buildActivity(type, next(from, type)).setup().get()

    /**
     * Waits for the store's name, so every test starts on a page already filled from the server.
     */
    private fun shopHome(): ActivityShopHome = start(ActivityShopHome::class.java, "storeId" to "3001").also { home ->
        settle { home.view<TextView>(R.id.tvName).text == "喵趣猫咪生活馆" }
    }

    /**
     * The follow button; its text reads "关注" or "已关注".
     */
    private fun ActivityShopHome.followButton() = view<Button>(R.id.btnStatus)

    /**
     * Shows the counts and lists held on the server's side for store 3001.
     */
    @Test
    fun shop15_visitAnOnlineStore() {
        val token = signIn()
        val home = shopHome()
        // These counts are the stored figures for store 3001, shown as the server sends them.
        assertEquals("25人关注", home.view<TextView>(R.id.tvGzn).text.toString())
        assertEquals("4.9", home.view<TextView>(R.id.tvSpNum).text.toString())
        // Recommended tab: the store's picks and its coupon strip.
        val recommend = home.fragment<FragmentShopRecommend>()
        // Waits until both the picks and the coupon strip are shown before reading the order.
        settle { recommend.shows("猫抓板 瓦楞纸") && recommend.shows("满99.0可用") }
        // Only two of the three names come back: the third product is not among the store's picks.
        assertEquals(listOf("猫抓板 瓦楞纸", "全价冻干猫粮 1.5kg"), recommend.requireView().order("猫抓板 瓦楞纸", "全价冻干猫粮 1.5kg", "逗猫棒 羽毛款"))
        // All goods, then sorted by price: cheapest first.
        home.click(R.id.llFw)
        val goods = home.fragment<FragmentShopGoods>()
        settle { goods.shows("猫咪航空箱") }
        // Taps the price sort on the goods tab.
        goods.click(R.id.llJg)
        val byPrice = listOf("逗猫棒 羽毛款", "猫抓板 瓦楞纸", "猫咪航空箱", "全价冻干猫粮 1.5kg", "智能饮水机")
        // Compares the whole order, since the list first shows up unsorted and only the sorted
        // reply gives this order.
        settle { goods.requireView().order(*byPrice.toTypedArray()) == byPrice }
        // The price sort goes to the server as classfy "4".
        assertEquals("4", server.received["/business/storeProduct"]!!["classfy"])
        // New arrivals, newest day first; a product opens its goods page.
        home.click(R.id.llHc)
        val news = home.fragment<FragmentShopBews>()
        settle { news.shows("2026-12-08 上新") }
        // Newest day first: 12-08 comes before 11-20.
        assertEquals(listOf("2026-12-08 上新", "2026-11-20 上新"), news.requireView().order("2026-12-08 上新", "2026-11-20 上新"))
        tapText(news.requireView(), "智能饮水机")
        // The goods page URL ends in token/product id/2/1.
        assertTrue(next(home, ActivityGoodsWebView::class.java).getStringExtra("url")!!.endsWith("/goods/Gcommdity/$token/3004/2/1"))
        // In-store search and the profile with its licence shown full screen.
        home.click(R.id.llSearch)
        assertEquals("3001", next(home, ActivitySearch::class.java).getStringExtra("storeid"))
        home.click(R.id.llShopName)
        val info = opened(home, ActivityShopInfo::class.java)
        settle { info.view<TextView>(R.id.tvGg).text == "满99包邮，周三上新" }
        assertEquals("09:00-22:00", info.view<TextView>(R.id.tvOpenTime).text.toString())
        info.click(R.id.ivImg2)
        @Suppress("UNCHECKED_CAST")
        val images = next(info, ActivityViewImages::class.java).getSerializableExtra("datas") as ArrayList<ViewImagesEntity>
        // The licence is the only image handed to the viewer.
        assertEquals(listOf("/uploads/license-3001.jpg"), images.map { it.imgUrl })
    }

    @Test
    fun shop16_followAndUnfollowAStore() {
        signIn()
        val home = shopHome()
        assertEquals("关注", home.followButton().text.toString())
        // Follows the store while signed in.
        home.click(R.id.btnStatus)
        settle { home.followButton().text == "已关注" }
        assertEquals("26人关注", home.view<TextView>(R.id.tvGzn).text.toString())
        assertEquals("关注成功", lastToast())
        // Exactly one follow row for store 3001, held by member "1".
        assertEquals(listOf("1" to "3001"), server.table("storeFollows").filter { it["storeid"] == "3001" }.map { it["mid"] to it["storeid"] })
        // A follow goes out as type "1"; the unfollow below goes out as type "2".
        assertEquals(listOf("3001", "1", "1"), server.received["/member/memberStoreAdd"]!!.let { listOf(it["merchantid"], it["type"], it["flag"]) })
        // The store's profile shows what the server now holds; unfollowing there undoes it.
        home.click(R.id.llShopName)
        val info = opened(home, ActivityShopInfo::class.java)
        // The profile loads its own state from the server, so it must already read "已关注".
        settle { info.view<Button>(R.id.btnStatus).text == "已关注" }
        assertEquals("26人关注", info.view<TextView>(R.id.tvGzn).text.toString())
        info.click(R.id.btnStatus)
        settle { info.view<Button>(R.id.btnStatus).text == "关注" }
        assertEquals("25人关注", info.view<TextView>(R.id.tvGzn).text.toString())
        assertEquals("2", server.received["/member/memberStoreAdd"]!!["type"])
        assertTrue(server.table("storeFollows").none { it["storeid"] == "3001" })
        // The stored follower count drops back from 26 to 25 on the server, not only on screen.
        assertEquals(25, (server.table("stores").first { it["id"] == "3001" }["fousenum"] as Number).toInt())
    }

    @Test
    fun shop17_claimAnOnlineStoreCoupon() {
        signIn()
        // A coupon-centre coupon of this store is claimed in the coupon centre, not listed with the store's own.
        server.table("coupons").add(mutableMapOf("couponid" to "2009", "storeid" to "3001", "couponname" to "喵趣领券中心券"))
        val home = shopHome()
        val recommend = home.fragment<FragmentShopRecommend>()
        settle { recommend.shows("满99.0可用") }
        recommend.click(R.id.llCoupon) // the coupon strip jumps to the coupons tab
        val coupons = home.fragment<FragmentShopActivity>()
        settle { coupons.shows("喵趣满减券") && coupons.shows("喵趣新客券") }
        // Checks the adapter's data, not only the screen, so an extra row fails even if it is
        // scrolled away.
        assertEquals(listOf("喵趣满减券", "喵趣新客券"), coupons.datas.map { it.name })
        // The claim button of that coupon's row; the same view is watched for its new text.
        val claim = inRow<TextView>(coupons.requireView(), "喵趣满减券", R.id.btnGo)
        tap(claim)
        settle { claim.text == "已领取" }
        assertEquals("领取成功", lastToast())
        // The filter on storeCoupons leaves out coupon 2009, so only claims of the store's own
        // coupons count.
        assertEquals(listOf("1" to "3001"), server.table("memberCoupons").filter { it["couponid"] in storeCoupons }.map { it["mid"] to it["couponid"] })
        assertEquals("1", server.received["/member/addCoupon"]!!["type"])
        // Back in the store later, the claimed coupon stays claimed.
        val again = shopHome()
        again.click(R.id.llHd)
        val later = again.fragment<FragmentShopActivity>()
        settle { later.shows("已领取") }
        // The claimed coupon keeps its place first, and the unclaimed one stays "立即领取".
        assertEquals(listOf("已领取", "立即领取"), later.requireView().order("已领取", "立即领取"))
    }

    @Test
    fun shop18_contactCustomerService() {
        val token = signIn()
        // The round trip through Gson turns the stub's member map into a MemberInfoEntity, the
        // same way a JSON reply is parsed.
        app.member = Gson().fromJson(Gson().toJson(member("1")), MemberInfoEntity::class.java) // as the launch loads it
        val home = shopHome()
        home.click(R.id.ivMore)
        // The customer-service entry only exists in the popup that ivMore opens.
        tap(popup().findViewById(R.id.llKf))
        val intent = next(home, ActivityWebView::class.java)
        assertEquals("联系客服", intent.getStringExtra("title"))
        // The token goes in as visitorid and the member's name percent-encoded; avatar is left
        // empty.
        val url = "https://im.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID&visitorid=$token&visitorname=%E5%B0%8F%E6%A9%98&avatar="
        assertEquals(url, intent.getStringExtra("url"))
        val chat = Robolectric.buildActivity(ActivityWebView::class.java, intent).setup().get()
        // The chat screen loads that same URL into its inner WebView.
        assertEquals(url, shadowOf(chat.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView).lastLoadedUrl)
    }

    @Test
    fun shop19_browseLivePetsBySpecies() {
        val token = signIn()
        val page = start(ActivityLivingThings::class.java, "flag" to 1)
        // Both species tabs are added at once; viewflag picks the cat one.
        val cats = page.supportFragmentManager.fragments.filterIsInstance<FragmentLivingThings>().first { it.viewflag == 1 }
        settle { cats.shows("英国短毛猫") && cats.shows("布偶猫 赛级种猫") && cats.shows("布偶猫一窝亲 三只") && cats.shows("猫咪航空箱") }
        assertTrue(cats.shows("布偶猫") && cats.shows("全部") && cats.shows("英短蓝猫 幼崽") && cats.shows("猫咪实木小窝"))
        // No dog breeds and no aquarium goods on the cat tab.
        assertFalse(cats.shows("柯基") || cats.shows("观赏鱼缸套装 60cm"))
        assertTrue(cats.shows("15800.0")) // the nest's group price
        // A breed opens its pets, "全部" every breed of the species, a featured pet its page.
        val grid = cats.view<GridView>(R.id.gvData)
        // Grid position 0 is a breed and opens its pet list. Position 2 opens every breed of the
        // species.
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        assertEquals("11", next(page, ActivityLocalPetList::class.java).getStringExtra("typeid"))
        grid.performItemClick(grid.getChildAt(2), 2, 2)
        assertEquals(1, next(page, ActivityAllClassify::class.java).getIntExtra("flag", 0))
        tapText(cats.requireView(), "布偶猫 赛级种猫")
        assertTrue(next(page, ActivityGoodsWebView::class.java).getStringExtra("url")!!.endsWith("/locpet/Locommdity/$token/3103/2/1"))
        cats.click(R.id.llMctj)
        assertEquals(3, next(page, ActivityLocalPet::class.java).getIntExtra("viewType", 0))
        cats.click(R.id.llYwq)
        assertEquals(1, next(page, ActivityLocalYwqPet::class.java).getIntExtra("viewFlag", 0))
        // The dog tab shows the dog breeds and pets.
        page.click(R.id.tvDog)
        // The dog tab's own fragment, picked by its viewflag.
        val dogs = page.supportFragmentManager.fragments.filterIsInstance<FragmentLivingThings>().first { it.viewflag == 2 }
        settle { dogs.shows("柯基 三色 幼犬") }
        assertTrue(dogs.shows("金毛寻回犬") && !dogs.shows("布偶猫"))
        // Made anew (the phone turned): the species pages come back as they were.
        val turned = Robolectric.buildActivity(ActivityLivingThings::class.java, page.intent).setup()
        settleCalls()
        assertTrue(turned.recreate().get().supportFragmentManager.fragments.filterIsInstance<FragmentLivingThings>().any { it.viewflag == 1 })
    }

    @Test
    fun shop20_findPetsForSaleByBreedWithFilters() {
        val token = signIn()
        // Opens the list for breed 11; showModel is passed as 1.
        val list = start(ActivityLocalPetList::class.java, "typeid" to "11", "showModel" to 1)
        val rv = list.view<View>(R.id.rvData)
        val ragdolls = arrayOf("布偶猫 海双色 妹妹", "布偶猫 蓝双色 弟弟", "布偶猫 赛级种猫")
        // Waits for all three ragdoll rows before any order is checked.
        settle { rv.order(*ragdolls).size == 3 }
        assertFalse(list.shows("英短蓝猫 幼崽"))
        // Price sort, cheapest first.
        list.click(R.id.llJg)
        settle { rv.order(*ragdolls) == listOf("布偶猫 蓝双色 弟弟", "布偶猫 海双色 妹妹", "布偶猫 赛级种猫") }
        // The price sort goes out here as type "5", where the store goods used "4".
        assertEquals("5", server.received["/localService/petListByType"]!!["type"])
        // Filter: vaccinated, from 5000; the empty max price goes as "0".
        list.click(R.id.llSx)
        val filter = popup()
        tapText(filter, "已接种")
        filter.findViewById<EditText>(R.id.etMinPrice).type("5000")
        tap(filter.findViewById(R.id.tvOk))
        settle { rv.order(*ragdolls) == listOf("布偶猫 海双色 妹妹", "布偶猫 赛级种猫") }
        val sent = server.received["/localService/petListByType"]!!
        // 已接种 goes out as vaccin "2". The empty max price goes out as "0", and the price sort "5"
        // is kept with the filter.
        assertEquals(listOf("2", "5000", "0", "5"), listOf(sent["vaccin"], sent["minprice"], sent["maxprice"], sent["type"]))
        tapText(rv, "布偶猫 赛级种猫") // pettype 1: a pet page
        // A pet row opens a /pet/ page, unlike the /locpet/ URL used for a featured pet.
        assertTrue(next(list, ActivityGoodsWebView::class.java).getStringExtra("url")!!.endsWith("/pet/Pcommdity/$token/3103/2/1"))
        // Featured cats (from the live-pet page), graded 赛级 only.
        val featured = start(ActivityLocalPet::class.java, "viewFlag" to 2, "viewType" to 3, "showModel" to 1)
        val frv = featured.view<View>(R.id.rvData)
        settle { frv.shows("英短蓝猫 幼崽") && frv.shows("布偶猫 海双色 妹妹") }
        // The featured list holds cats only, and not every cat: the 弟弟 ragdoll is left out.
        assertFalse(frv.shows("布偶猫 蓝双色 弟弟") || frv.shows("柯基 三色 幼犬"))
        featured.click(R.id.llSx)
        val grade = popup()
        tapText(grade, "赛级")
        tap(grade.findViewById(R.id.tvOk))
        val cats = arrayOf("布偶猫 海双色 妹妹", "布偶猫 赛级种猫", "英短蓝猫 幼崽")
        settle { frv.order(*cats) == listOf("布偶猫 赛级种猫") }
        assertEquals(listOf("布偶猫 赛级种猫"), frv.order(*cats))
        // The 赛级 grade goes out as lever "3".
        assertEquals("3", server.received["/business/petShopList"]!!["lever"])
        tapText(frv, "布偶猫 赛级种猫")
        assertTrue(next(featured, ActivityGoodsWebView::class.java).getStringExtra("url")!!.endsWith("/pet/Pcommdity/$token/3103/2/1"))
    }

    @Test
    fun shop21_browseNestsAndAquariumGoods() {
        val token = signIn()
        val cats = start(ActivityLocalYwqPet::class.java, "viewFlag" to 1, "showModel" to 1)
        settle { cats.shows("布偶猫一窝亲 三只") && cats.shows("猫咪实木小窝") }
        assertTrue(cats.shows("3人拼团"))
        assertFalse(cats.shows("观赏鱼缸套装 60cm"))
        tapText(cats.window.decorView, "布偶猫一窝亲 三只")
        val goods = next(cats, ActivityGoodsWebView::class.java)
        assertEquals("布偶猫一窝亲 三只", goods.getStringExtra("title"))
        assertTrue(goods.getStringExtra("url")!!.endsWith("/nestpet/Ncommdity/$token/3201/2/1"))
        val others = start(ActivityLocalYwqPet::class.java, "viewFlag" to 3, "showModel" to 1)
        settle { others.shows("观赏鱼缸套装 60cm") }
        assertFalse(others.shows("猫咪实木小窝"))
    }

    @Test
    fun storeFollowAndCoupons_needSignInAndShowTheServersRefusal() {
        // Signed out: following opens the login screen and sends nothing; a claim is refused by the server.
        val home = shopHome()
        // Signed out: this must open the login screen rather than send a follow.
        home.click(R.id.btnStatus)
        next(home, ActivityLoginOrRegister::class.java)
        home.click(R.id.llHd)
        val coupons = home.fragment<FragmentShopActivity>()
        settle { coupons.shows("喵趣满减券") }
        // The follow tap sent nothing to the server.
        assertNull(server.received["/member/memberStoreAdd"])
        tap(inRow(coupons.requireView(), "喵趣满减券", R.id.btnGo)) // the coupon row checks for an empty token only
        settle { lastToast() == "请先登录" }
        // The refused claim left no row for the store's coupons.
        assertTrue(server.table("memberCoupons").none { it["couponid"] in storeCoupons })
        // Signed in, but the store was followed elsewhere since the page loaded: the server's refusal is shown.
        signIn()
        val page = shopHome()
        // Added after the page has loaded, so the page still shows "关注" when tapped.
        server.table("storeFollows").add(mutableMapOf("mid" to "1", "storeid" to "3001", "flag" to 1))
        page.click(R.id.btnStatus)
        settle { lastToast() == "您已关注该店铺" }
        // On the server's refusal the button keeps its old text.
        assertEquals("关注", page.followButton().text.toString())
    }
}
