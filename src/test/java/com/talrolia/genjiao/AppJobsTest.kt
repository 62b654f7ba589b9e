/*
 * Robolectric tests that drive the app shell from its launcher entry. Each test starts
 * MainActivity through launch(), which records the controller so closeScreens can tear every
 * screen down after the test. texts() walks the visible view tree and gathers what TextViews
 * display, and shows() asks a fragment's view whether a string is among them. Tests wait with
 * settle on a condition before asserting it, using the inherited server, signIn, click and toast
 * helpers.
 */
package com.talrolia.genjiao

import android.Manifest
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.utils.locationCity
import com.talrolia.common.utils.locationLatitude
import com.talrolia.common.utils.locationLongitude
import com.talrolia.common.utils.locationProvince
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.dialog.MemberXieyiDialog
import com.talrolia.genjiao.fragment.cart.FragmentShoppingCart
import com.talrolia.genjiao.fragment.community.FragmentCommunity
import com.talrolia.genjiao.fragment.local.FragmentLocalShop
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.talrolia.genjiao.fragment.shop.FragmentHome
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app-shell jobs APP-1 … APP-4: the launcher screen, its five tabs, the agreement, the location fix, leaving. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest : JobTest() {

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** Starts MainActivity from the intent the launcher sends for this app. */
    private fun launch(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest gives no launcher activity for the
        // package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks that the launcher entry points at MainActivity, so a wrong entry fails here
        // rather than later on an unexpected screen.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start and resume, so its fragments and first
        // requests are under way when this returns.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }
    }

    /** Closes the screens, which stops the home tab's seckill timer and the location client. */
    @After
    fun closeScreens() = launched.forEach { it.pause().stop().destroy() }

    /** The texts a user can see under [v]. */
    private fun texts(v: View): List<String> = when {
        // isShown is false when this view or any ancestor is hidden, so text in hidden subtrees
        // never counts.
        !v.isShown -> emptyList()
        // Buttons and EditTexts are TextViews, so their labels and contents count too.
        v is TextView -> listOf(v.text.toString())
        // Depth-first, in child order, so duplicates are kept.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * requireView throws if the fragment has no view yet, so call this only after the tab has been
     * created.
     */
    private fun Fragment.shows(text: String) = text in texts(requireView())

    /**
     * The shown-dialogs list still holds dialogs that were dismissed later, which app2 relies on
     * when it counts them.
     */
    private fun xieyiDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<MemberXieyiDialog>()

    @Test
    fun app1_moveBetweenTheFiveSections() {
        signIn()
        val main = launch().get()
        val pager = main.view<ViewPager>(R.id.vpMain)
        val home = main.fragment<FragmentHome>()
        // Waits for the goods to arrive before checking that the pager starts on page 0.
        settle { home.shows("皇家幼猫粮 2kg") }
        assertEquals(0, pager.currentItem)
        assertTrue(home.shows("今日秒杀"))
        // Put a line in the cart on the server: the cart tab reloads it when it is opened.
        server.table("cart").add(mutableMapOf("mid" to "1", "productid" to "105", "unitid" to "1", "unitname" to "标准款",
            "amount" to 1, "type" to 1))

        // Ordered by pager index, from the home tab at 0 to the personal tab at 4.
        val labels = listOf(R.id.tvHome, R.id.tvLocal, R.id.tvCommunity, R.id.tvCart, R.id.tvPersonal)
        val tabs = listOf(
            Triple(R.id.llLocal, main.fragment<FragmentLocalShop>(), "青岛爱宠之家"),
            Triple(R.id.llCommunity, main.fragment<FragmentCommunity>(), "柯基第一次下海，开心坏了"),
            Triple(R.id.llCart, main.fragment<FragmentShoppingCart>(), "静音鱼缸过滤器"),
            Triple(R.id.llPersonal, main.fragment<FragmentPersonal>(), "小橘"),
            Triple(R.id.llHome, home, "皇家幼猫粮 2kg"))
        tabs.forEachIndexed { i, (tab, page, text) ->
            val index = (i + 1) % 5
            main.click(tab)
            settle { page.shows(text) }
            assertEquals(index, pager.currentItem)
            assertTrue(page.userVisibleHint)
            assertTrue(text, page.shows(text))
            // Exactly one label is selected, the one for the current page; for example, index 3
            // expects [false, false, false, true, false].
            assertEquals(labels.map { it == labels[index] }, labels.map { main.view<TextView>(it).isSelected })
        }
        assertTrue(main.fragment<FragmentShoppingCart>().shows("萌宠官方旗舰店"))

        // Another screen's "go shopping" (e.g. ActivityFollowShop's 去逛逛) posts 3001: back to the home tab.
        main.click(R.id.llPersonal)
        // Posted while the personal tab is open, so that moving to page 0 can only come from this
        // event.
        EventBus.getDefault().post(EventBusModel(3001, "首页"))
        settle { pager.currentItem == 0 }
        assertEquals(0, pager.currentItem)
        assertTrue(main.view<TextView>(R.id.tvHome).isSelected)
        assertFalse(main.view<TextView>(R.id.tvPersonal).isSelected)
    }

    @Test
    fun app2_acceptTheAgreementOnFirstLaunchOnly() {
        launch()
        // single() also asserts that the first launch shows exactly one agreement dialog.
        val declined = xieyiDialogs().single()
        assertTrue(declined.isShowing)
        tap(declined.findViewById<Button>(R.id.btnCancle)!!)
        assertFalse(declined.isShowing)

        launch()
        // last(), because the list still holds the declined dialog.
        val agreed = xieyiDialogs().last()
        // A new dialog instance, so declining did not record the agreement.
        assertTrue(agreed !== declined && agreed.isShowing)
        tap(agreed.findViewById<Button>(R.id.btnOk)!!)
        assertFalse(agreed.isShowing)

        launch()
        // Still two, so the launch after accepting showed no new dialog.
        assertEquals(2, xieyiDialogs().size)
    }

    @Test
    fun app3_aLocationFixReachesEveryRequest() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_PHONE_STATE)
        val main = launch().get()
        val local = main.fragment<FragmentLocalShop>()
        // Before any fix, the local tab lists the default stores at a distance of 0.0Km.
        settle { local.shows("距您 0.0Km") && local.shows("宠物洗澡美容") } // no fix yet: Qingdao by default
        assertTrue(local.shows("青岛爱宠之家"))
        assertFalse(local.shows("泉城萌宠馆"))

        // The one AMap fix the app asked for arrives: the user is in Jinan.
        main.onLocationChanged(AMapLocation("gps").apply {
            province = "山东省"; city = "济南市"; latitude = 36.6512; longitude = 117.1201
        })
        // The fix is stored as strings, so the coordinates compare as "36.6512" rather than as
        // doubles.
        assertEquals(listOf("山东省", "济南市", "36.6512", "117.1201"),
            listOf(locationProvince, locationCity, locationLatitude, locationLongitude))
        // The city label updates before the tab is ever opened.
        settle { local.view<TextView>(R.id.tvCity).text == "济南市" } // the 7000 event reached the local tab
        assertEquals("济南市", local.view<TextView>(R.id.tvCity).text)

        main.click(R.id.llLocal)
        settle { local.shows("泉城萌宠馆") && local.shows("距您 9.0Km") && !local.shows("青岛爱宠之家") }
        assertTrue(local.shows("泉城萌宠馆"))
        assertTrue(local.shows("距您 9.0Km"))
        assertFalse(local.shows("青岛爱宠之家"))
        // getValue throws if storeList was never requested; the recorded parameters must carry the
        // new fix.
        val sent = server.received.getValue("/localService/storeList")
        assertEquals(listOf("山东省", "济南市", "36.6512", "117.1201"),
            listOf(sent["province"], sent["city"], sent["latitude"], sent["longitude"]))
    }

    @Test
    fun app4_pressBackTwiceToLeave() {
        val main = launch().get()
        // Sends only the key-down event.
        fun back() = main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

        back()
        assertEquals("再按一次退出程序", lastToast())
        assertFalse(main.isFinishing)
        // Waits 2.1 s. The assertions below require a press this far after the first to count as a
        // first press again.
        Thread.sleep(2100)
        // Clears earlier toasts, so lastToast reports only the toast from the next press.
        ShadowToast.reset()
        back() // too late: only asks again
        assertEquals("再按一次退出程序", lastToast())
        assertFalse(main.isFinishing)
        // An immediate second press finishes the activity.
        back()
        assertTrue(main.isFinishing)
    }
}
