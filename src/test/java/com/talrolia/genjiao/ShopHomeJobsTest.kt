/*
 * Drives the shop-browsing screens under Robolectric: each test signs in, starts a screen with
 * start, passes settle a condition over what should be on screen, then checks the texts shown, the
 * intents the screen queued and the request parameters that server recorded. start keeps every
 * ActivityController in started so that closeScreens can pause, stop and destroy them after each
 * test. The view helpers walk the view tree depth-first, read only shown TextViews, and tap the
 * nearest ancestor that has a click listener. next takes the next queued intent from the screen's
 * shadow and checks its target class.
 */
package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talrolia.common.utils.shopKeywords
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.shop.ActivityBrandInfo
import com.talrolia.genjiao.activity.shop.ActivityCatHome
import com.talrolia.genjiao.activity.shop.ActivityGoodsClassify
import com.talrolia.genjiao.activity.shop.ActivityGoodsInfo
import com.talrolia.genjiao.activity.shop.ActivitySearch
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.activity.shop.ActivityTimeSeckill
import com.talrolia.genjiao.dialog.AdsWelcomDialog
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyCat
import com.talrolia.genjiao.fragment.shop.FragmentGoodsClassifyDog
import com.talrolia.genjiao.fragment.shop.FragmentHome
import com.talrolia.genjiao.http.platform.AdvertiseListEntity
import com.talrolia.genjiao.http.platform.BannerListEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The shop-browsing jobs SHOP-1 … SHOP-7, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShopHomeJobsTest : JobTest() {

    /**
     * Every controller built by start is added here, in start order, and closeScreens walks the
     * whole list after each test, so a screen built with Robolectric directly would not be closed
     * by it.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Starts a screen with the intent the app sends for it. */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup()
            .also { started += it }.get()

    /** Closes the screens, which stops their countdown and banner timers. */
    @After
    fun closeScreens() = started.forEach { it.pause().stop().destroy() }

    /** The screen [from] asked for: its intent, after checking its class. */
    private fun next(from: Activity, type: Class<*>): Intent {
        // nextStartedActivity removes the intent from the shadow's queue, so successive calls
        // return the started screens in order. A test that lets a screen start something during
        // loading clears the queue first, so that this call sees the intent from the tap.
        val intent = shadowOf(from).nextStartedActivity
        // The check compares fully qualified class names. An intent with no component gives null
        // here and fails the assertion.
        assertEquals(type.name, intent.component?.className)
        // The intent is returned so that callers can check its extras; getIntExtra falls back to
        // the default 0 when an extra is missing.
        return intent
    }

    /**
     * Pre-order and depth-first: the view comes first, then each child's subtree in index order.
     * For example, a LinearLayout holding two TextViews gives [layout, first, second], which is
     * why texts() returns screen order for simple layouts.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** The texts a user can see under this view. */
    private fun View.texts(): List<String> = all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * This only searches the activity's own decor view, and a dialog has its own window, so the
     * welcome pop-up is looked up through ShadowDialog instead.
     */
    private fun Activity.shows(text: String) = text in window.decorView.texts()

    private fun View.shows(text: String) = text in texts()

    /**
     * requireView throws IllegalStateException if the fragment has no view yet, so this is only
     * called after the fragment is attached and created.
     */
    private fun Fragment.shows(text: String) = requireView().shows(text)

    /** Taps the text the user sees, that is the nearest view around it that takes taps. */
    private fun View.tapText(text: String) {
        // Only a shown TextView whose whole text equals the argument matches, and the first match
        // in pre-order wins. If none matches, first throws NoSuchElementException, so the test
        // fails at the tap rather than later.
        var v: View = all().first { it is TextView && it.isShown && it.text.toString() == text }
        // The loop climbs until a view has a click listener, for example from a title TextView up
        // to its row's root. If no ancestor has one, the cast of a non-View or null parent throws
        // instead of ending the loop.
        while (!v.hasOnClickListeners()) v = v.parent as View
        // tap receives the clickable ancestor, not the text view itself, just as a user's touch
        // would land on the row.
        tap(v)
    }

    /** Taps the banner page showing this banner. */
    private fun ViewPager.tapBanner(title: String) = tap(all().first { (it.tag as? BannerListEntity)?.title == title })

    /** The rows' texts of a list, in order. */
    private fun RecyclerView.column(id: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * getChildAt takes an index among attached children, so the position matches the adapter
     * position only while the grid shows its first item at the top. Both the position and the id
     * passed are the same number.
     */
    private fun GridView.tapItem(position: Int) {
        performItemClick(getChildAt(position), position, position.toLong())
        // The condition holds at once, so this call only gives settle its single pass after the
        // click.
        settle { true }
    }

    /**
     * Builds the goods-page URL a screen is expected to send, from the server's base URL and the
     * item id. For example, goodsH5("101") gives "<baseUrl>/#/goods/Gcommdity/token-1/101/2/1",
     * and flash-sale goods pass "seckill/Secommdity" as the type.
     */
    private fun goodsH5(id: String, type: String = "goods/Gcommdity") = "${server.baseUrl}/#/$type/token-1/$id/2/1"

    @Test
    fun shop1_browseTheShopHomePage() {
        // signIn runs before the screen starts, because the screen reads the sign-in state while
        // it loads.
        signIn()
        val main = start(MainActivity::class.java)
        val home = main.fragment<FragmentHome>()
        // A lambda rather than a value, so each call queries the dialogs shown at that moment; a
        // pop-up that appears after loading is still found.
        val popUp = { ShadowDialog.getShownDialogs().filterIsInstance<AdsWelcomDialog>().firstOrNull() }
        // The condition names one piece from each part of the page (recommended goods, the grid,
        // the pop-up and the last list), so that all the later assertions read loaded data.
        settle { home.shows("皇家幼猫粮 2kg") && home.shows("猫咪用品") && popUp() != null && home.shows("静音鱼缸过滤器") }

        assertEquals(2, home.view<ViewPager>(R.id.vpBanner).adapter!!.count)
        assertEquals("新人专享券", (home.view<View>(R.id.llAds).tag as AdvertiseListEntity).title)
        assertEquals("首单立减20元", popUp()!!.ads!!.title)
        assertTrue(popUp()!!.isShowing)
        for (name in listOf("宠币", "领券中心", "猫咪用品", "狗狗用品")) assertTrue(name, home.view<GridView>(R.id.gvData).shows(name))
        assertEquals("今日秒杀", home.view<TextView>(R.id.tvTc).text.toString())
        // Accepts any countdown whose hour field is 1 and whose next field is 0 to 2, so time
        // passing while the test runs does not break the match.
        assertTrue(home.view<TextView>(R.id.tvXsms).text.matches(Regex("1:[0-2]:\\d+")))
        for (name in listOf("布偶猫 幼崽", "麦富迪成犬粮 10kg", "猫咪体内外驱虫滴剂", "宠物除臭沐浴露")) assertTrue(name, home.shows(name))
        assertEquals(View.VISIBLE, home.view<View>(R.id.llBrands).visibility)
        assertEquals(View.VISIBLE, home.view<View>(R.id.llGjjx).visibility)
        // column reads only the rows that are currently attached, so this expects all four rows to
        // be laid out.
        assertEquals(listOf("皇家幼猫粮 2kg", "麦富迪成犬粮 10kg", "猫咪体内外驱虫滴剂", "静音鱼缸过滤器"),
            home.view<RecyclerView>(R.id.rvData6).column(R.id.tvTitle1))

        // From here: a channel of the category grid, the flash sale, a themed goods list, search.
        shadowOf(main).clearNextStartedActivities()
        // The third grid item, which is the cat-supplies channel, should open ActivityCatHome with
        // flag 1 and 4 columns.
        home.view<GridView>(R.id.gvData).tapItem(2)
        val channel = next(main, ActivityCatHome::class.java)
        assertEquals(listOf(1, 4, "猫咪用品"), listOf(channel.getIntExtra("flag", 0), channel.getIntExtra("numColumns", 0), channel.getStringExtra("title")))
        home.click(R.id.llXsms)
        next(main, ActivityTimeSeckill::class.java)
        home.click(R.id.llJxzl)
        val theme = next(main, ActivityGoodsInfo::class.java)
        // categoryId is sent as the string "0" while viewFlag is an Int, so each extra is read
        // with its own getter.
        assertEquals(listOf("精选主粮", "0", 6), listOf(theme.getStringExtra("title"), theme.getStringExtra("categoryId"), theme.getIntExtra("viewFlag", 0)))
        home.click(R.id.llSs)
        next(main, ActivitySearch::class.java)
    }

    @Test
    fun shop2_followBannersAndAdvertsToTheirTargets() {
        signIn()
        val main = start(MainActivity::class.java)
        val home = main.fragment<FragmentHome>()
        val popUp = { ShadowDialog.getShownDialogs().filterIsInstance<AdsWelcomDialog>().firstOrNull() }
        // Waits for both banner pages, the ad strip's tag and the pop-up, because each of them is
        // tapped below.
        settle { home.view<ViewPager>(R.id.vpBanner).adapter?.count == 2 && home.view<View>(R.id.llAds).tag != null && popUp() != null }
        // Drops the intents queued while loading, so the next call to next returns the banner's
        // target.
        shadowOf(main).clearNextStartedActivities()

        // A goods banner, the ad strip and the pop-up ad open their goods pages.
        home.view<ViewPager>(R.id.vpBanner).tapBanner("品牌狗粮日")
        var page = next(main, ActivityGoodsWebView::class.java)
        assertEquals(listOf("品牌狗粮日", goodsH5("102")), listOf(page.getStringExtra("title"), page.getStringExtra("url")))
        home.click(R.id.llAds)
        page = next(main, ActivityGoodsWebView::class.java)
        assertEquals(listOf("新人专享券", goodsH5("101")), listOf(page.getStringExtra("title"), page.getStringExtra("url")))
        // The pop-up's image area opens the same goods page as the ad strip, but with the pop-up
        // ad's own title.
        tap(popUp()!!.findViewById(R.id.llPhoto))
        page = next(main, ActivityGoodsWebView::class.java)
        assertEquals(listOf("首单立减20元", goodsH5("101")), listOf(page.getStringExtra("title"), page.getStringExtra("url")))

        // A channel's banners: one promotes an online store, one a web page.
        val cat = start(ActivityCatHome::class.java, Intent().putExtra("title", "猫咪用品").putExtra("flag", 1).putExtra("numColumns", 4))
        val banners = cat.view<ViewPager>(R.id.vpBanner)
        settle { banners.adapter?.count == 2 }
        banners.tapBanner("猫咪用品节")
        // A store banner carries the store id as a String extra named storeId.
        assertEquals("1", next(cat, ActivityShopHome::class.java).getStringExtra("storeId"))
        banners.tapBanner("新手养猫指南")
        page = next(cat, ActivityWebView::class.java)
        assertEquals("https://wshop.shop-service.example/#/guide/cat", page.getStringExtra("url"))

        // A category's banner on the platform category screen.
        val classify = start(ActivityGoodsClassify::class.java)
        val catTab = classify.fragment<FragmentGoodsClassifyCat>()
        // banner is read directly from the fragment; it becomes non-null only once the category's
        // banner has loaded.
        settle { catTab.banner != null }
        catTab.click(R.id.ivBanner)
        page = next(classify, ActivityGoodsWebView::class.java)
        assertEquals(listOf("幼猫粮专场", goodsH5("1101")), listOf(page.getStringExtra("title"), page.getStringExtra("url")))
    }

    @Test
    fun shop3_searchGoodsByKeyword() {
        signIn()
        // The search history is kept in this shared property, and setting it before the screen
        // starts means the screen shows "狗粮" as earlier history.
        shopKeywords = "狗粮"
        // Opened from online store 1 (ActivityShopHome passes its storeid): the search stays in that store.
        val search = start(ActivitySearch::class.java, Intent().putExtra("storeid", "1"))
        val hot = search.view<View>(R.id.lvRm)
        // The condition covers the hot words, the store list and the recommended goods, which are
        // the three lists the assertions below read.
        settle { hot.shows("猫砂") && search.shows("萌宠官方旗舰店") && search.shows("幼猫羊奶糕 400g") }
        assertEquals(listOf("幼猫", "猫砂"), hot.texts())
        assertEquals(listOf("狗粮"), search.view<View>(R.id.lvLs).texts())
        assertTrue(search.shows("汪星人用品专营店"))
        assertTrue(search.shows("1200粉丝"))
        assertEquals(listOf("宠物智能饮水机", "渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"), search.view<RecyclerView>(R.id.rvData6).column(R.id.tvTitle1))

        val keyword = search.view<EditText>(R.id.etKeyword)
        val results = search.view<RecyclerView>(R.id.rvDatag)
        keyword.type("幼猫")
        // Calls the editor action with the IME search action, as the keyboard's search key would,
        // which starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { results.column(R.id.tvTitle) == listOf("渴望幼猫粮 1.8kg", "皇家幼猫粮 2kg") }
        assertEquals(listOf("渴望幼猫粮 1.8kg", "皇家幼猫粮 2kg"), results.column(R.id.tvTitle))
        // getValue throws if the path was never requested. The word, the store id passed in the
        // intent and the first page of 10 items are all checked here.
        assertEquals(listOf("幼猫", "1", "1", "10"), server.received.getValue("/business/productSearch").let {
            listOf(it["word"], it["storeid"], it["page"], it["amount"])
        })
        // The new word is appended after the older one, separated by ";". For example, "狗粮"
        // followed by a search for "幼猫" gives "狗粮;幼猫".
        assertEquals("狗粮;幼猫", shopKeywords)

        results.tapText("皇家幼猫粮 2kg")
        assertEquals(goodsH5("101"), next(search, ActivityGoodsWebView::class.java).getStringExtra("url"))

        // Clearing the word brings the hints back; a hot word searches at once.
        keyword.type("")
        // Clearing the field shows the hot-word list again.
        assertTrue(hot.isShown)
        // The history shows the oldest word first, in the same order as shopKeywords.
        assertEquals(listOf("狗粮", "幼猫"), search.view<View>(R.id.lvLs).texts())
        hot.tapText("猫砂")
        settle { results.column(R.id.tvTitle) == listOf("德国进口豆腐猫砂", "绿茶豆腐猫砂 6L") }
        assertEquals(listOf("德国进口豆腐猫砂", "绿茶豆腐猫砂 6L"), results.column(R.id.tvTitle))
        // Tapping a hot word also puts it into the keyword field.
        assertEquals("猫砂", keyword.text.toString())

        // Another word on the same screen starts again at page 1, without the first word's rows.
        keyword.type("幼猫")
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { results.column(R.id.tvTitle) == listOf("渴望幼猫粮 1.8kg", "皇家幼猫粮 2kg") }
        assertEquals(listOf("渴望幼猫粮 1.8kg", "皇家幼猫粮 2kg"), results.column(R.id.tvTitle))
        // The recorded page is "1" again, so starting a new word resets paging rather than asking
        // for the next page.
        assertEquals("1", server.received.getValue("/business/productSearch")["page"])

        keyword.type("")
        // With the field empty, tvQk clears the history, both in the shared property and in the
        // list on screen.
        search.click(R.id.tvQk)
        assertEquals("", shopKeywords)
        assertEquals(emptyList<String>(), search.view<View>(R.id.lvLs).texts())
    }

    @Test
    fun shop4_browseGoodsByPlatformCategory() {
        signIn()
        val classify = start(ActivityGoodsClassify::class.java)
        val catTab = classify.fragment<FragmentGoodsClassifyCat>()
        settle { catTab.requireView().shows("成猫粮") }
        assertTrue(catTab.requireView().shows("猫砂猫厕"))
        assertTrue(catTab.requireView().shows("幼猫粮"))
        // brandrDatas is read directly from the fragment; it should hold the brands of the first
        // category in server order.
        assertEquals(listOf(1, 2), catTab.brandrDatas.map { it.brandid })

        catTab.requireView().tapText("猫砂猫厕")
        settle { catTab.requireView().shows("豆腐猫砂") }
        // Once the second category is picked, the first category's sub-categories ("幼猫粮") are no
        // longer shown.
        assertFalse(catTab.requireView().shows("幼猫粮"))
        catTab.requireView().tapText("豆腐猫砂")
        var list = next(classify, ActivityGoodsInfo::class.java)
        // A sub-category opens its list at level 2 with viewFlag 1, while the dog tab below sends
        // viewFlag 2.
        assertEquals(listOf("豆腐猫砂", "1021", 2, 1), listOf(list.getStringExtra("title"), list.getStringExtra("categoryId"),
            list.getIntExtra("level", 0), list.getIntExtra("viewFlag", 0)))
        // The first llGoods1 in the brand list is the first brand, 皇家, with id 1.
        tap(catTab.view<RecyclerView>(R.id.rvData2).all().first { it.id == R.id.llGoods1 })
        val brand = next(classify, ActivityBrandInfo::class.java)
        assertEquals(listOf("皇家", 1), listOf(brand.getStringExtra("title"), brand.getIntExtra("brandId", 0)))

        classify.click(R.id.tvDog)
        val dogTab = classify.fragment<FragmentGoodsClassifyDog>()
        settle { dogTab.requireView().shows("幼犬粮") }
        // The dog tab's label is selected once that tab is shown.
        assertTrue(classify.view<TextView>(R.id.tvDog).isSelected)
        assertTrue(dogTab.requireView().shows("狗狗主粮"))
        dogTab.requireView().tapText("幼犬粮")
        list = next(classify, ActivityGoodsInfo::class.java)
        assertEquals(listOf("1031", 2), listOf(list.getStringExtra("categoryId"), list.getIntExtra("viewFlag", 0)))
    }

    @Test
    fun shop5_seeAGoodsListSortedAndFiltered() {
        signIn()
        // As a channel's category opens it: level 1, so its sub-categories come as tabs.
        val list = start(ActivityGoodsInfo::class.java, Intent().putExtra("title", "猫咪主粮").putExtra("categoryId", "1001")
            .putExtra("level", 1).putExtra("viewFlag", 1))
        val rows = list.view<RecyclerView>(R.id.rvData)
        fun titles() = rows.column(R.id.tvTitle)
        // Passes settle the exact list it waits for and returns the titles actually shown, so an
        // assertion on the result reports the real order if it differs.
        fun showsNext(vararg names: String): List<String> {
            settle { titles() == names.toList() }
            return titles()
        }
        assertEquals(listOf("渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"), showsNext("渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"))
        // Opening at level 1 fills llNav2 with that category's sub-categories as tabs.
        assertEquals(listOf("幼猫粮", "成猫粮"), list.view<View>(R.id.llNav2).texts())
        assertEquals("猫咪主粮", list.view<TextView>(R.id.tvTitle).text.toString())
        assertTrue(list.shows("210条评价"))
        assertTrue(list.shows("萌宠官方旗舰店"))

        list.view<View>(R.id.llNav2).tapText("成猫粮")
        assertEquals(listOf("网易严选成猫粮 2kg"), showsNext("网易严选成猫粮 2kg"))
        list.view<View>(R.id.llNav2).tapText("幼猫粮")
        showsNext("渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g")

        list.click(R.id.llXl) // sales
        assertEquals(listOf("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"), showsNext("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"))
        // The first price tap sorts from low to high, and a second tap on the same header reverses
        // the order.
        list.click(R.id.llJg) // price, low to high
        assertEquals(listOf("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"), showsNext("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"))
        list.click(R.id.llJg) // then high to low
        assertEquals(listOf("渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"), showsNext("渴望幼猫粮 1.8kg", "幼猫羊奶糕 400g"))
        // After the second price tap, searchtype is sent as "6".
        assertEquals("6", server.received.getValue("/business/productListBytype")["searchtype"])
        list.click(R.id.llZh)
        // The sort menu opens as a popup window, so its views are reached through the application
        // shadow's latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.llXp)) // 新品
        assertEquals(listOf("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"), showsNext("幼猫羊奶糕 400g", "渴望幼猫粮 1.8kg"))
        assertEquals("新品", list.view<TextView>(R.id.tvZh).text.toString())

        // Filter: the tag 国产 and a lowest price; the empty highest price goes as "0".
        list.click(R.id.llSx)
        val screen = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        settle { screen.findViewById<View>(R.id.rvLables).shows("国产") }
        assertEquals(listOf("进口", "国产"), screen.findViewById<View>(R.id.rvLables).texts())
        screen.findViewById<View>(R.id.rvLables).tapText("国产")
        screen.findViewById<EditText>(R.id.etMinPrice).setText("40")
        tap(screen.findViewById(R.id.tvOk))
        assertEquals(listOf("幼猫羊奶糕 400g"), showsNext("幼猫羊奶糕 400g"))
        val sent = server.received.getValue("/business/productListBytype")
        // typeid is the selected sub-category tab and flagid is the tag's text. The empty highest
        // price is sent as "0", and searchtype "2" comes from the 新品 sort picked before.
        assertEquals(listOf("1011", "1", "国产", "40", "0", "2"),
            listOf(sent["typeid"], sent["type"], sent["flagid"], sent["minprice"], sent["maxprice"], sent["searchtype"]))
        // Opening the filter also requests its tag list, with category "1".
        assertEquals("1", server.received.getValue("/business/findSearchKey")["category"])

        rows.tapText("幼猫羊奶糕 400g")
        assertEquals(goodsH5("1103"), next(list, ActivityGoodsWebView::class.java).getStringExtra("url"))
    }

    /** Lists opened at level 2 or for a theme have no sub-category tabs; the aquarium and exotic flags swap types. */
    @Test
    fun shop5_themedAndSubCategoryListsLoadAtOnce() {
        signIn()
        val theme = start(ActivityGoodsInfo::class.java, Intent().putExtra("title", "精选主粮").putExtra("categoryId", "0")
            .putExtra("level", 2).putExtra("viewFlag", 6))
        val rows = theme.view<RecyclerView>(R.id.rvData)
        settle { rows.column(R.id.tvTitle).size == 2 }
        assertEquals(listOf("渴望幼猫粮 1.8kg", "网易严选成猫粮 2kg"), rows.column(R.id.tvTitle))
        // At level 2 the sub-category tab bar is hidden.
        assertEquals(View.GONE, theme.view<View>(R.id.hsvNav).visibility)
        // With viewFlag 6 the request's type is "6" and typeid is the categoryId passed in, "0".
        assertEquals(listOf("0", "6"), server.received.getValue("/business/productListBytype").let { listOf(it["typeid"], it["type"]) })

        // FragmentGoodsClassifyShui opens its sub-categories with viewFlag 3: asked for as type 4 (aquarium).
        val water = start(ActivityGoodsInfo::class.java, Intent().putExtra("title", "水族过滤器").putExtra("categoryId", "1051")
            .putExtra("level", 2).putExtra("viewFlag", 3))
        val waterRows = water.view<RecyclerView>(R.id.rvData)
        settle { waterRows.column(R.id.tvTitle).isNotEmpty() }
        assertEquals(listOf("外挂式水族过滤器"), waterRows.column(R.id.tvTitle))
        // viewFlag 3 is sent as type "4".
        assertEquals(listOf("1051", "4"), server.received.getValue("/business/productListBytype").let { listOf(it["typeid"], it["type"]) })
        // At level 2 the sub-category list is never requested, so no parameters are recorded for
        // that path.
        assertEquals(null, server.received["/business/petCategoryList"])
    }

    @Test
    fun shop6_browseAPetSuppliesChannel() {
        signIn()
        val cat = start(ActivityCatHome::class.java, Intent().putExtra("title", "猫咪用品").putExtra("flag", 1).putExtra("numColumns", 4))
        val grid = cat.view<GridView>(R.id.gvData)
        val recommended = cat.view<RecyclerView>(R.id.rvData2)
        settle { grid.shows("猫砂猫厕") && recommended.column(R.id.tvTitle1).size == 2 }
        assertEquals(listOf("猫咪主粮", "猫砂猫厕"), grid.texts())
        assertEquals(listOf("渴望幼猫粮 1.8kg", "网易严选成猫粮 2kg"), recommended.column(R.id.tvTitle1))
        assertEquals(2, cat.view<ViewPager>(R.id.vpBanner).adapter!!.count)
        assertTrue(cat.view<ViewPager>(R.id.vpBrand).adapter!!.count > 0)
        // 4 recommended goods at 3 a page need 2 pages: 3 on the first and 1 on the second.
        assertEquals(2, cat.view<ViewPager>(R.id.vpChome).adapter!!.count) // 4 goods, 3 a page
        // The channel opened with flag 1 asks for banners with classfy "8", pets with type "1" and
        // recommendations with type "5".
        assertEquals(listOf("8", "1", "5"), listOf(server.received.getValue("/platform/bannerList")["classfy"],
            server.received.getValue("/business/petInfoList")["type"], server.received.getValue("/business/recommendList")["type"]))

        // The second grid item opens its category at level 1 with viewFlag 1, so its
        // sub-categories come as tabs.
        grid.tapItem(1)
        val list = next(cat, ActivityGoodsInfo::class.java)
        assertEquals(listOf("猫砂猫厕", "1002", 1, 1), listOf(list.getStringExtra("title"), list.getStringExtra("categoryId"),
            list.getIntExtra("level", 0), list.getIntExtra("viewFlag", 0)))
        recommended.tapText("网易严选成猫粮 2kg")
        assertEquals(goodsH5("1102"), next(cat, ActivityGoodsWebView::class.java).getStringExtra("url"))
        cat.click(R.id.llSs)
        next(cat, ActivitySearch::class.java)
    }

    @Test
    fun shop7_browseFlashSales() {
        signIn()
        val sale = start(ActivityTimeSeckill::class.java)
        val rows = sale.view<RecyclerView>(R.id.rvData)
        // Waits for both rows and for the hour field, because the countdown is filled in
        // separately from the list.
        settle { rows.column(R.id.tvName).size == 2 && sale.view<TextView>(R.id.tvHr).text.toString() == "1" }
        // Each session shows its time followed by its state, so the texts alternate between time
        // and state.
        assertEquals(listOf("10:00", "已结束", "14:00", "抢购中", "20:00", "即将开始"), sale.view<View>(R.id.llNav).texts())
        assertEquals(listOf("渴望幼猫粮 1.8kg", "猫咪体内外驱虫滴剂"), rows.column(R.id.tvName))
        // Prices show as doubles, for example "129.0".
        assertEquals(listOf("129.0", "39.0"), rows.column(R.id.tvPrice1))
        assertEquals(listOf("抢购", "已售馨"), rows.column(R.id.btnFun1))
        assertEquals("已抢35%", rows.column(R.id.tvInfo)[0])
        // Opening the screen asks for the goods of session 1002, the one shown as 抢购中.
        assertEquals("1002", server.received.getValue("/business/productByKill")["systemid"])
        // 3725 s is 1 h 2 min 5 s, so the hour field shows "1".
        assertEquals("1", sale.view<TextView>(R.id.tvHr).text.toString()) // 3725 s left: over an hour

        sale.view<View>(R.id.llNav).tapText("20:00")
        settle { rows.column(R.id.tvName) == listOf("绿茶豆腐猫砂 6L") }
        assertEquals(listOf("绿茶豆腐猫砂 6L"), rows.column(R.id.tvName))
        // Tapping the 20:00 session asks for systemid "1003", and its single row replaces the
        // earlier two.
        assertEquals("1003", server.received.getValue("/business/productByKill")["systemid"])
        rows.tapText("绿茶豆腐猫砂 6L")
        val page = next(sale, ActivityGoodsWebView::class.java)
        // Flash-sale goods open with the seckill path in place of the goods path, and the goods
        // name as the title.
        assertEquals(listOf("绿茶豆腐猫砂 6L", goodsH5("1104", "seckill/Secommdity")), listOf(page.getStringExtra("title"), page.getStringExtra("url")))
    }
}
