/*
 * Covers the personal-centre screens: pet-coin sign-in, tasks and history, coupons, service cards,
 * favourites, followed stores, footprints, account security and cache clearing. Screens come from
 * start, which builds and sets up an activity with no intent, or from opened, given the launching
 * screen and the expected class. Each list is read through rows, which settles on an exact item
 * count and asserts it, so a wrong count fails there rather than as a null view holder. Member
 * rows and server tables are edited before a screen opens to set up a case, and read afterwards to
 * check what was stored or deleted.
 */
package com.talrolia.genjiao

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.personal.ActivityAccountSecurity
import com.talrolia.genjiao.activity.personal.ActivityCollectionGoods
import com.talrolia.genjiao.activity.personal.ActivityFollowShop
import com.talrolia.genjiao.activity.personal.ActivityMyCoupon
import com.talrolia.genjiao.activity.personal.ActivityMyFootprint
import com.talrolia.genjiao.activity.personal.ActivityMyPetcoin
import com.talrolia.genjiao.activity.personal.ActivityMyServiceCard
import com.talrolia.genjiao.activity.personal.ActivityPersonalInfo
import com.talrolia.genjiao.activity.personal.ActivityPetcoinDetailed
import com.talrolia.genjiao.activity.personal.ActivityServiceCardRecord
import com.talrolia.genjiao.activity.personal.ActivityServiceInfo
import com.talrolia.genjiao.activity.personal.ActivitySetting
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.fragment.personal.FragmentMyServiceCard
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate

/** The personal-centre jobs ME-14 … ME-23: pet coins, coupons, service cards, favourites, stores, footprints, settings. */
@RunWith(RobolectricTestRunner::class)
class PersonalListsJobsTest : JobTest() {

    /**
     * No intent is passed, so this suits only screens that need no extras; screens that do are
     * reached through opened.
     */
    private fun <A : Activity> start(type: Class<A>): A = Robolectric.buildActivity(type).setup().get()

    /** The rows of a list once it holds [count] items, laid out so that their views exist. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // The count must match exactly, so a footer row has to be included in count wherever a
        // list shows one.
        settle { list.adapter!!.itemCount == count }
        assertEquals(count, list.adapter!!.itemCount)
        // A 1080 x 4000 layout binds view holders for every requested row; without it
        // findViewHolderForAdapterPosition returns null and !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Taps the right-hand button of the latest dialog, using the id from the common module's R
     * class.
     */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById<View>(com.talrolia.common.R.id.tv_common_right))

    @Test
    fun me14_signInAndClaimStreakReward() {
        signIn()
        // Signed yesterday with a streak of 2, so signing today makes a streak of 3 and crosses
        // the three-day reward.
        member("1").putAll(mapOf("signdate" to LocalDate.now().minusDays(1).toString(), "signdays" to 2))
        val coins = start(ActivityMyPetcoin::class.java)
        // The balance starts at 30 coins.
        settle { coins.view<TextView>(R.id.tvCon).text == "30" }
        assertEquals("签到", coins.view<TextView>(R.id.tvSing).text.toString())
        assertEquals("已领取", coins.view<TextView>(R.id.tvLingqu1).text.toString()) // flag 0 (3 days not reached) reads so
        // Not selected, matching the reward being out of reach yet.
        assertFalse(coins.view<TextView>(R.id.tvLingqu1).isSelected)

        coins.click(R.id.llSing)
        settle { coins.view<TextView>(R.id.tvSing).text == "已签到" }
        assertEquals("签到成功", lastToast())
        // Signing in adds one coin: 30 + 1 = 31.
        assertEquals("31", coins.view<TextView>(R.id.tvCon).text.toString())
        assertEquals("已连续签到3天，继续加油！", coins.view<TextView>(R.id.tvSignday).text.toString())
        // With the streak at 3 days the first reward becomes claimable.
        assertEquals("领取", coins.view<TextView>(R.id.tvLingqu1).text.toString())

        coins.click(R.id.tvLingqu1)
        // Claiming the reward adds five: 31 + 5 = 36, which the member row on the server must also
        // hold.
        settle { coins.view<TextView>(R.id.tvCon).text == "36" }
        assertEquals("已领取", coins.view<TextView>(R.id.tvLingqu1).text.toString())
        assertEquals(36, (member("1")["coin"] as Number).toInt())

        // Signed already and the second reward out of reach: the taps send nothing.
        server.received.clear()
        coins.click(R.id.llSing)
        coins.click(R.id.tvLingqu2)
        // settle without a condition lets any queued work run before the absence of a request is
        // checked.
        settle()
        assertNull(server.received["/member/memberSign"])
    }

    @Test
    fun me15_doPetCoinTasks() {
        signIn()
        val coins = start(ActivityMyPetcoin::class.java)
        // Six task rows are expected.
        val tasks = rows(coins.view(R.id.rvData), 6)
        assertEquals("去完成", tasks[0].text(R.id.tvLingqu)) // no head image yet
        assertEquals("领取", tasks[1].text(R.id.tvLingqu)) // both passwords set

        tap(tasks[1].findViewById(R.id.tvLingqu))
        // tasks[1] is the same bound view, so its label is read again after the claim.
        settle { tasks[1].text(R.id.tvLingqu) == "已领取" }
        assertEquals("领取成功", lastToast())
        // The password task pays five coins: 30 + 5 = 35, and its id 2 is recorded as claimed.
        settle { coins.view<TextView>(R.id.tvCon).text == "35" }
        assertEquals(listOf(2), (member("1")["claimedTasks"] as List<*>).map { (it as Number).toInt() })

        tap(tasks[0].findViewById(R.id.tvLingqu))
        // An unfinished task opens the personal info screen instead of claiming.
        assertEquals(ActivityPersonalInfo::class.java.name, shadowOf(coins).nextStartedActivity.component?.className)
    }

    @Test
    fun me16_seePetCoinHistory() {
        signIn()
        val coins = start(ActivityMyPetcoin::class.java)
        coins.click(R.id.llCoinInfo)
        val history = opened(coins, ActivityPetcoinDetailed::class.java)
        val lines = rows(history.view(R.id.rvData), 3)
        // The first row is a month header; entries follow with signed amounts.
        assertEquals("2026-11", lines[0].text(R.id.tvTime))
        assertEquals("每日签到", lines[1].text(R.id.tvName))
        assertEquals("+1", lines[1].text(R.id.tvPrice))
        assertEquals("-10", lines[2].text(R.id.tvPrice))
    }

    @Test
    fun me17_seeMyCoupons() {
        signIn()
        val coupons = start(ActivityMyCoupon::class.java)
        val unused = rows(coupons.view(R.id.rvData), 1)
        // The tab label carries the count of unused coupons.
        assertEquals("待使用(1)", coupons.view<TextView>(R.id.tvDsy).text.toString())
        assertEquals("旗舰店满100减10", unused[0].text(R.id.tvTitle))
        assertEquals("满100可用", unused[0].text(R.id.tvInfo))

        // Using a coupon opens its store's home with storeId "1".
        tap(unused[0].findViewById(R.id.btnOk))
        val store = shadowOf(coupons).nextStartedActivity
        assertEquals(ActivityShopHome::class.java.name, store.component?.className)
        assertEquals("1", store.getStringExtra("storeId"))

        coupons.click(R.id.tvYsx)
        // Coupons in the expired and used tabs show their title in tvTitle2.
        assertEquals("爱宠之家洗护券", rows(coupons.view(R.id.rvData), 1)[0].text(R.id.tvTitle2))
        coupons.click(R.id.tvYsy)
        assertEquals("旗舰店满50减5", rows(coupons.view(R.id.rvData), 1)[0].text(R.id.tvTitle2))
    }

    @Test
    fun me18_seeServiceCardAndItsUse() {
        val token = signIn()
        val cards = start(ActivityMyServiceCard::class.java)
        // The card list sits inside a fragment of the service-card screen, so the fragment's view
        // is searched.
        val card = rows(cards.fragment<FragmentMyServiceCard>().view(R.id.rvData), 1)[0]
        assertEquals("青岛爱宠之家", card.text(R.id.tvShopName))
        assertEquals("8", card.text(R.id.tvNum))

        tap(card)
        val page = opened(cards, ActivityServiceInfo::class.java)
        // The card page URL joins the server base, the session token and card id 9101.
        assertEquals("${server.baseUrl}/#/SeriveCradInfor/$token/9101", page.intent.getStringExtra("url"))
        page.click(R.id.vFunction)
        val record = opened(page, ActivityServiceCardRecord::class.java)
        assertEquals("9101", record.intent.getStringExtra("serviceId"))
        // Only the row count is checked here; the rows' text is not read.
        rows(record.view(R.id.rvData), 3) // the card, then its two uses
        // The usage list is requested with the card id sent as orderid.
        assertEquals("9101", server.received["/platform/consumList"]!!["orderid"])
    }

    @Test
    fun me19_removeFavourite() {
        signIn()
        val favourites = start(ActivityCollectionGoods::class.java)
        val goods = rows(favourites.view(R.id.rvData), 3) // two goods and the load-more footer
        assertEquals("皇家幼猫粮 2kg", goods[0].text(R.id.tvTitle))
        assertEquals("萌宠官方旗舰店", goods[0].text(R.id.tvShopName))

        tap(goods[0])
        val page = shadowOf(favourites).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, page.component?.className)
        // The product URL must carry the token and product 101 path segments.
        assertTrue(page.getStringExtra("url")!!.contains("/token-1/101/"))

        favourites.click(R.id.vFunction) // 管理
        // In manage mode tapping a row selects it rather than opening the product page.
        tap(goods[0])
        favourites.click(R.id.tvRemove)
        confirm()
        // Three rows drop to two: one product removed, the footer kept.
        settle { favourites.view<RecyclerView>(R.id.rvData).adapter!!.itemCount == 2 }
        assertEquals("删除成功", lastToast())
        // Member 1's remaining favourites are products 103 and 201.
        assertEquals(listOf("103", "201"), server.table("collections").filter { it["mid"] == "1" }.map { it["productid"] })
    }

    @Test
    fun me20_unfollowStore() {
        signIn()
        val stores = start(ActivityFollowShop::class.java)
        val online = rows(stores.view(R.id.rvData), 2)
        assertEquals("萌宠官方旗舰店", online[0].text(R.id.tvShopName))
        assertEquals("1200人关注", online[0].text(R.id.tvHd))

        stores.click(R.id.vFunction)
        // Selects the second followed store for removal.
        tap(online[1])
        stores.click(R.id.tvRemove)
        confirm()
        settle { stores.view<RecyclerView>(R.id.rvData).adapter!!.itemCount == 1 }
        // Stores 1 and 3 remain followed.
        assertEquals(listOf("1", "3"), server.table("storeFollows").map { it["storeid"] })

        // The local tab lists followed local stores separately.
        stores.click(R.id.tvLocal)
        assertEquals("青岛爱宠之家", rows(stores.view(R.id.rvData), 1)[0].text(R.id.tvShopName))
    }

    @Test
    fun me21_clearFootprints() {
        signIn()
        val foots = start(ActivityMyFootprint::class.java)
        val lines = rows(foots.view(R.id.rvData), 6) // two days, newest first, each with its items; the footer
        assertEquals("2026-12-11", lines[0].text(R.id.tvDate))
        assertEquals("麦富迪成犬粮 10kg", lines[1].text(R.id.tvName))
        assertEquals("2026-12-10", lines[3].text(R.id.tvDate))

        foots.click(R.id.vFunction)
        tap(lines[1])
        // Both items of the newer day are selected.
        tap(lines[2])
        foots.click(R.id.tvRemove)
        confirm()
        // Six rows drop to three: removing both items of the newer day also removes its date
        // header, leaving the older date, its item and the footer.
        settle { foots.view<RecyclerView>(R.id.rvData).adapter!!.itemCount == 3 }
        // Only footprint 101 is left on the server.
        assertEquals(listOf("101"), server.table("foots").map { it["id"] })
    }

    @Test
    fun me19to21_removingWithNothingSelectedIsRefused() {
        signIn()
        // Each manageable list is paired with the toast its remove button must show when nothing
        // is selected.
        listOf(ActivityCollectionGoods::class.java to "请先选择要删除的商品", ActivityFollowShop::class.java to "请先选择要删除的店铺",
            ActivityMyFootprint::class.java to "请先选择要删除的足迹").forEach { (type, message) ->
            val screen = start(type)
            // Waits for content so that the manage toggle has a list to act on.
            settle { screen.view<RecyclerView>(R.id.rvData).adapter!!.itemCount > 0 }
            screen.click(R.id.vFunction)
            screen.click(R.id.tvRemove)
            assertEquals(message, lastToast())
        }
        // Every table still holds its 3 seeded rows, so no refused removal deleted anything.
        assertEquals(3, server.table("collections").count { it["mid"] == "1" })
        assertEquals(3, server.table("storeFollows").size)
        assertEquals(3, server.table("foots").size)
    }

    @Test
    fun me22_openAccountSecurityFromSettings() {
        // Opened before signIn, so account security must send the guest to the login screen.
        val guest = start(ActivitySetting::class.java)
        guest.click(R.id.llAccountSecurity)
        assertEquals(ActivityLoginOrRegister::class.java.name, shadowOf(guest).nextStartedActivity.component?.className)

        signIn()
        val setting = start(ActivitySetting::class.java)
        setting.click(R.id.llAccountSecurity)
        val security = opened(setting, ActivityAccountSecurity::class.java)
        // The security screen fills its labels asynchronously; settle waits until the pay-password
        // label has text.
        settle { security.view<TextView>(R.id.tvPayPwd).text.isNotEmpty() }
        assertEquals("已设置", security.view<TextView>(R.id.tvPayPwd).text.toString())
        assertEquals("已设置", security.view<TextView>(R.id.tvPhone).text.toString())
    }

    @Test
    fun me23_clearCache() {
        signIn()
        // 300 x 1024 = 307200 bytes is about 0.29 MiB, which the settings screen shows as 0.3M.
        File(RuntimeEnvironment.getApplication().cacheDir, "img.cache").writeBytes(ByteArray(300 * 1024))
        val setting = start(ActivitySetting::class.java)
        assertEquals("0.3M", setting.view<TextView>(R.id.tvCatech).text.toString())

        setting.click(R.id.llqlhc)
        confirm()
        // Clearing deletes the file from the cache directory and resets the size label.
        assertFalse(File(setting.cacheDir, "img.cache").exists())
        assertEquals("清除成功", lastToast())
        assertEquals("0MB", setting.view<TextView>(R.id.tvCatech).text.toString())
    }
}
