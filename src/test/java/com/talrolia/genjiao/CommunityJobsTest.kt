/*
 * Drives the community screens under Robolectric and checks both what they show and what the
 * server received or stored. Most tests sign in and call community(), which opens MainActivity,
 * waits for the member (and usually the pets), then switches to the community tab; the rest open
 * their screen directly. Tests then act through clicks and taps, and settle repeats its condition
 * until it holds. A screen the app starts is read from its opener's shadow and rebuilt by opened,
 * and every controller goes into launched so closeScreens can destroy it after the test. Row and
 * text lookups skip views that are not shown, so rows of hidden tabs never match.
 */
package com.talrolia.genjiao

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talrolia.common.utils.getPetId
import com.talrolia.common.utils.setPetId
import com.talrolia.common.widget.wheel.WheelItemView
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.community.ActivityCommunityCollection
import com.talrolia.genjiao.activity.community.ActivityCommunityFans
import com.talrolia.genjiao.activity.community.ActivityCommunityFollow
import com.talrolia.genjiao.activity.community.ActivityPetHomePage
import com.talrolia.genjiao.activity.community.ActivityPublishTopic
import com.talrolia.genjiao.activity.personal.ActivityMyLovePet
import com.talrolia.genjiao.fragment.community.FragmentHappyPet
import com.talrolia.genjiao.fragment.community.FragmentHappyRanking
import com.talrolia.genjiao.fragment.community.FragmentMyActivity
import com.talrolia.genjiao.fragment.community.FragmentMyCollectionPetArchives
import com.talrolia.genjiao.fragment.community.FragmentMyCollectionTopic
import com.talrolia.genjiao.fragment.community.FragmentMyPetArchives
import com.talrolia.genjiao.fragment.community.FragmentMyTopic
import com.talrolia.genjiao.fragment.community.FragmentPolularScience
import com.talrolia.genjiao.fragment.community.FragmentTopic
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.model.ViewImagesEntity
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import com.talrolia.genjiao.fragment.community.FragmentActivity as FragmentActivities

/** The community jobs COM-1 … COM-12, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp") // a tall screen: every row of the short seeded lists is laid out
class CommunityJobsTest : JobTest() {

    /**
     * A custom getter, so each access reads the application of the current test run rather than
     * one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Every controller built by start or opened, in build order; closeScreens walks it to pause,
     * stop and destroy them.
     */
    private val launched = mutableListOf<ActivityController<*>>()

    /**
     * Reversed, so a screen opened from another is torn down before the screen that opened it.
     */
    @After
    fun closeScreens() = launched.reversed().forEach { it.pause().stop().destroy() }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned;
     * the default intent targets the type itself with no extras.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()

    /** The main screen on its community tab, once the member and (when [pets]) the pets are loaded. */
    private fun community(pets: Boolean = true): MainActivity {
        val main = start(MainActivity::class.java)
        // Waits for the member and, unless pets is false, at least one pet. A member with no pets
        // would never meet the pet condition, which is why com8 passes pets = false.
        settle { app.member != null && (!pets || app.pets.isNotEmpty()) }
        main.click(R.id.llCommunity)
        // The condition is always true, so this call is made only for whatever settle runs before
        // it checks, here right after the tab switch.
        settle { true }
        // Drops the activities the main screen started while loading, so the next intent a test
        // reads was caused by its own tap.
        shadowOf(main).clearNextStartedActivities()
        return main
    }

    /** Starts the screen [from] asked for, as the system would. */
    override fun <A : Activity> opened(from: Activity, type: Class<A>): A {
        // Consumes the next intent recorded for from; reading it here means a later call sees the
        // one after it.
        val intent = shadowOf(from).nextStartedActivity
        // Fails when the app opened a different screen than the test expects.
        assertEquals(type.name, intent.component?.className)
        // Built from the captured intent itself, so its extras reach the new screen; it is
        // registered for teardown like those from start.
        return Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()
    }

    /** The web page [from] opened: its title and address. */
    private fun webPage(from: Activity): Pair<String?, String?> {
        // Consumes the next started intent, the same queue opened reads.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, intent.component?.className)
        // Returned as a pair so a test compares title and address with one assertEquals.
        return intent.getStringExtra("title") to intent.getStringExtra("url")
    }

    /**
     * Collects texts depth-first in child order. A view that is not shown (invisible, gone,
     * detached, or under such an ancestor) adds nothing, nor do its children.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        // Checked before ViewGroup, so Buttons and EditTexts count as text; views that are neither
        // add nothing.
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when every given text appears among the shown texts; order and extra texts are ignored,
     * and requireView throws if the fragment has no view yet.
     */
    private fun Fragment.shows(vararg text: String) = texts(requireView()).containsAll(text.toList())

    /** The rows of the list on screen, top to bottom. */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }.filter { it.isShown }

    /**
     * Matches a whole text exactly, not a substring. It throws NoSuchElementException when no
     * shown row has it, which is why callers settle first.
     */
    private fun RecyclerView.row(text: String): View = rows().first { text in texts(it) }

    /**
     * Rows without a view of that id are dropped, so the result can be shorter than rows().
     */
    private fun RecyclerView.shown(id: Int) = rows().mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    private fun confirmDialog() {
        // The right-hand button of the newest dialog, the one the tests tap to confirm.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(com.talrolia.common.R.id.tv_common_right))
    }

    /**
     * Grants these permissions to the application, so permission checks on them pass without a
     * prompt when the picker is opened.
     */
    private fun grantPhotos() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    /** A one-pixel PNG, its colour told by [n]. */
    private fun photo(n: Int) = File.createTempFile("photo$n", ".png").apply {
        // Removed when the JVM exits, not when the test ends.
        deleteOnExit()
        // The single pixel is n * 40, so files made with different n hold different bytes; com7
        // relies on that when it matches uploads by content.
        ImageIO.write(BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, n * 40) }, "png", this)
    }

    /** Taps the add cell of the publish screen and picks [files] in the system picker; waits for their uploads. */
    private fun ActivityPublishTopic.pickPhotos(vararg files: File) {
        // Granted before the tap, because the picker is opened from the tap itself.
        grantPhotos()
        // The click goes to the last cell, position adapter.count - 1, which is the add cell.
        view<GridView>(R.id.gvImages).performItemClick(null, adapter.count - 1, 0)
        val pick = shadowOf(this).nextStartedActivityForResult
        // The pick must be a GET_CONTENT request started for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val answer = Intent().apply {
            // The first file starts the ClipData (with an empty label); the rest are added as
            // items, so the answer carries every file at once as a multi-select would.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0]))
            files.drop(1).forEach { clipData!!.addItem(ClipData.Item(Uri.fromFile(it))) }
        }
        // The result is delivered against the same intent that was started, so it reaches the
        // waiting request.
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, answer)
        // Waits until as many items have imgFlag 2 as files were picked; the assertion after it
        // repeats the check, so a wait that gave up still fails here with both counts.
        settle { adapter.items.count { it.imgFlag == 2 } == files.size }
        assertEquals(files.size, adapter.items.count { it.imgFlag == 2 })
    }

    /** Opens 发布 on the community tab and picks option [id] (tvht topic, tvhlmc pet archive). */
    private fun MainActivity.publish(id: Int) {
        // Written out in full because this file does not import FragmentCommunity.
        fragment<com.talrolia.genjiao.fragment.community.FragmentCommunity>().click(R.id.tvPublic)
        // The option is tapped in the dialog that 发布 just opened.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(id))
    }

    @Test
    fun com1_browseTopics() {
        signIn()
        // Topic 1 carries two photos kept by the server.
        listOf("p1.png", "p2.png").forEachIndexed { i, name -> server.uploads[name] = byteArrayOf(i.toByte()) }
        // The topic keeps its photos as one comma-separated string of two server URLs; the grid
        // later shows exactly two cells for it.
        server.table("topics").first { it["id"] == "1" }["imgurl"] = "${server.baseUrl}/uploads/p1.png,${server.baseUrl}/uploads/p2.png"
        val main = community()
        val topics = main.fragment<FragmentTopic>()
        val list = topics.view<RecyclerView>(R.id.rvData)
        settle { list.shown(R.id.tvContent) == listOf("柯基第一次下海，开心坏了", "咪咪今天学会了握手") }
        assertEquals(listOf("柯基第一次下海，开心坏了", "咪咪今天学会了握手"), list.shown(R.id.tvContent)) // 推荐

        val tabs = mapOf(
            R.id.tvRm to listOf("柯基第一次下海，开心坏了", "求推荐杭州靠谱的宠物医院", "咪咪今天学会了握手", "阿福今天打了疫苗", "咪咪的新猫爬架"),
            R.id.tvZx to listOf("阿福今天打了疫苗", "咪咪的新猫爬架", "求推荐杭州靠谱的宠物医院", "咪咪今天学会了握手", "柯基第一次下海，开心坏了"),
            R.id.tvGz to listOf("柯基第一次下海，开心坏了", "求推荐杭州靠谱的宠物医院", "阿福今天打了疫苗"))
        // mapOf keeps insertion order, so the tabs are clicked as listed; each list is compared in
        // full, order included.
        tabs.forEach { (tab, expected) ->
            topics.click(tab)
            settle { list.shown(R.id.tvContent) == expected }
            assertEquals(expected, list.shown(R.id.tvContent))
        }
        // The parameters recorded for topicList carry flag 4 once all three tabs have been
        // clicked.
        assertEquals("4", server.received.getValue("/platform/topicList")["flag"])

        // Open a topic: its H5 page.
        tap(list.row("求推荐杭州靠谱的宠物医院"))
        // The expected address fills the ServiceUrl template with the token and 3, the id of the
        // tapped topic.
        assertEquals("话题详情" to String.format(ServiceUrl.topicInfoUrl, "token-1", "3"), webPage(main))

        // Its photos, full screen from the one tapped.
        val photos = list.row("柯基第一次下海，开心坏了").findViewById<GridView>(R.id.gvImgs)
        assertEquals(2, photos.adapter.count)
        // Position 1 is the second photo, so the viewer must open at position 1.
        photos.performItemClick(photos.getChildAt(1), 1, 1)
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(ActivityViewImages::class.java.name, viewer.component?.className)
        // The list comes back as a Serializable extra, so the cast to ArrayList<ViewImagesEntity>
        // cannot be checked for its element type.
        @Suppress("UNCHECKED_CAST")
        val images = viewer.getSerializableExtra("datas") as ArrayList<ViewImagesEntity>
        assertEquals(listOf("p1.png", "p2.png").map { "${server.baseUrl}/uploads/$it" }, images.map { it.imgUrl })
        // The default of -1 makes a missing position extra fail the check.
        assertEquals(1, viewer.getIntExtra("position", -1))
    }

    @Test
    fun com2_followOrUnfollowATopicAuthor() {
        signIn()
        val main = community()
        val list = main.fragment<FragmentTopic>().view<RecyclerView>(R.id.rvData)
        // Looked up afresh on each call, because the list may rebind its rows after a change and
        // an earlier reference could point at a reused view.
        fun button(text: String) = list.row(text).findViewById<Button>(R.id.btnFun1)
        // Two rows: the default tab before any other is clicked.
        settle { list.rows().size == 2 }
        assertEquals("已关注", button("柯基第一次下海，开心坏了").text.toString()) // its author 9 is followed
        assertEquals(View.INVISIBLE, button("咪咪今天学会了握手").visibility) // my own topic

        tap(button("柯基第一次下海，开心坏了"))
        // Unfollowing asks first; confirmDialog answers it.
        assertEquals("您确定要取消关注吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(com.talrolia.common.R.id.common_info).text.toString())
        confirmDialog()
        settle { lastToast() == "取消关注成功" }
        assertEquals("取消关注成功", lastToast())
        settle { button("柯基第一次下海，开心坏了").text.toString() == "关注" }
        assertEquals("关注", button("柯基第一次下海，开心坏了").text.toString())
        // Only fouseid and type are compared; any other parameters are not pinned.
        assertEquals(mapOf("fouseid" to "9", "type" to "2"), server.received.getValue("/member/memberFouce").filterKeys { it == "fouseid" || it == "type" })
        // The server no longer holds member 1 following member 9, so the change is not only on
        // screen.
        assertFalse(server.table("follows").any { it["mid"] == "1" && it["fid"] == "9" })

        // A second tap follows again through the same confirmation.
        tap(button("柯基第一次下海，开心坏了"))
        confirmDialog()
        settle { lastToast() == "关注成功" }
        settle { button("柯基第一次下海，开心坏了").text.toString() == "已关注" }
        assertEquals("已关注", button("柯基第一次下海，开心坏了").text.toString())
        assertTrue(server.table("follows").any { it["mid"] == "1" && it["fid"] == "9" })
    }

    @Test
    fun com3_browseHappyPetArchives() {
        signIn()
        val main = community()
        // The second section; the pager counts pages from 0, hence index 1.
        main.click(R.id.llAll2)
        assertEquals(1, main.view<ViewPager>(R.id.vpComment).currentItem)
        val happy = main.fragment<FragmentHappyPet>()
        val list = happy.view<RecyclerView>(R.id.rvData)
        settle { list.shown(R.id.tvTitle) == listOf("豆豆的海边日记", "咪咪的第一个生日") }
        assertEquals(listOf("豆豆的海边日记", "咪咪的第一个生日"), list.shown(R.id.tvTitle)) // 推荐
        // The scores, read from the same rows in the same order as the titles.
        assertEquals(listOf("200", "120"), list.shown(R.id.tvFen))
        settle { happy.view<LinearLayout>(R.id.llBannerPoints).childCount == 1 } // the one classfy-3 banner
        assertEquals(1, happy.view<LinearLayout>(R.id.llBannerPoints).childCount)

        // 关注: the posts of the people I follow; 咪咪的体检报告 is private and never listed.
        happy.click(R.id.tvGz)
        // 关注 lists two posts; the private one stays out.
        settle { list.shown(R.id.tvTitle) == listOf("豆豆的海边日记", "豆豆学会了坐下") }
        assertEquals(listOf("豆豆的海边日记", "豆豆学会了坐下"), list.shown(R.id.tvTitle))
        happy.click(R.id.tvZx)
        settle { list.shown(R.id.tvTitle) == listOf("豆豆学会了坐下", "咪咪的第一个生日", "豆豆的海边日记") }
        assertEquals(listOf("豆豆学会了坐下", "咪咪的第一个生日", "豆豆的海边日记"), list.shown(R.id.tvTitle))

        tap(list.row("豆豆学会了坐下"))
        assertEquals("爱宠档案" to String.format(ServiceUrl.lovePetInfoUrl, "token-1", "7001"), webPage(main))

        // The fragment's button moves MainActivity's pager, not a pager of its own, to page 2.
        happy.click(R.id.tvHlphb)
        settle { main.view<ViewPager>(R.id.vpComment).currentItem == 2 }
        assertEquals(2, main.view<ViewPager>(R.id.vpComment).currentItem)
    }

    @Test
    fun com4_viewTheHappyPetLeaderboard() {
        signIn()
        setPetId("302") // 旺财, the current pet
        val main = community()
        main.click(R.id.llAll2)
        main.fragment<FragmentHappyPet>().click(R.id.tvHlphb)
        val ranking = main.fragment<FragmentHappyRanking>()
        val list = ranking.view<RecyclerView>(R.id.rvData)
        val mine = ranking.view<TextView>(R.id.tvNum)
        // Waits for the own rank and all three rows together, since either may be set first.
        settle { mine.text.toString() == "3" && list.shown(R.id.tvTitle).size == 3 }
        assertEquals("3", mine.text.toString()) // 周榜
        assertEquals(listOf("豆豆", "咪咪", "旺财"), list.shown(R.id.tvTitle))
        assertEquals(listOf("200", "120", "80"), list.shown(R.id.tvNum))

        // Another period: both the own rank and the order of rows change.
        ranking.click(R.id.tvYb)
        settle { mine.text.toString() == "1" && list.shown(R.id.tvTitle).firstOrNull() == "旺财" }
        assertEquals("1", mine.text.toString())
        assertEquals(listOf("旺财", "咪咪", "豆豆"), list.shown(R.id.tvTitle))
        assertEquals(listOf("420", "300", "260"), list.shown(R.id.tvNum))
        // The pet id set at the start is the one the ranking request carries.
        assertEquals("302", server.received.getValue("/platform/happyRankList")["petid"])

        // On this fragment tvGz opens the rules page, so webPage reads that intent.
        ranking.click(R.id.tvGz)
        assertEquals("排名规则" to String.format(ServiceUrl.articleUrl, "10011"), webPage(main))
    }

    @Test
    fun com5_browseCommunityActivities() {
        signIn()
        val main = community()
        main.click(R.id.llAll3)
        assertEquals(3, main.view<ViewPager>(R.id.vpComment).currentItem)
        val list = main.fragment<FragmentActivities>().view<RecyclerView>(R.id.rvData)
        // The first two rows are read through the views ending in 1; take(2) limits that check to
        // them, and the third row is checked through its views ending in 2.
        settle { list.rows().size == 3 }
        assertEquals(listOf("晒宠大赛 第三季", "春季领养日"), list.shown(R.id.tvTitle1).take(2))
        assertEquals(listOf("进行中", "已结束"), list.shown(R.id.tvStatus1).take(2))
        val third = list.rows()[2]
        assertEquals(listOf("萌宠摄影课", "已有48人参与", "已结束"),
            listOf(R.id.tvTitle2, R.id.tvRenNum, R.id.tvStatus2).map { third.findViewById<TextView>(it).text.toString() })

        // The expected address is a literal, not built from a ServiceUrl template.
        tap(third)
        assertEquals("活动详情" to "https://wshop.shop-service.example/#/Activity/7001", webPage(main))
    }

    @Test
    fun com6_readPopularScienceArticles() {
        signIn()
        val main = community()
        main.click(R.id.llAll4)
        assertEquals(4, main.view<ViewPager>(R.id.vpComment).currentItem)
        val science = main.fragment<FragmentPolularScience>()
        val list = science.view<RecyclerView>(R.id.rvData)
        // The first category is shown at start, with its one article.
        settle { list.shown(R.id.tvTitle1) == listOf("幼猫一天喂几顿") }
        val nav = science.view<LinearLayout>(R.id.llNav)
        // Each nav cell's title, in child order.
        assertEquals(listOf("喂养", "健康"), (0 until nav.childCount).map { nav.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertEquals(listOf("幼猫一天喂几顿"), list.shown(R.id.tvTitle1))

        // The second category; its id 2 is then sent as tid.
        tap(nav.getChildAt(1))
        settle { list.shown(R.id.tvTitle1) == listOf("狗狗疫苗时间表") }
        assertEquals(listOf("狗狗疫苗时间表"), list.shown(R.id.tvTitle1))
        assertEquals("2", server.received.getValue("/platform/scienceList")["tid"])

        // Tapping the only row opens the science page for id 2.
        tap(list.rows()[0])
        assertEquals("科普详情" to String.format(ServiceUrl.scienceInfoUrl, "token-1", "2"), webPage(main))
    }

    @Test
    fun com7_publishATopic() {
        signIn()
        val main = community()
        main.publish(R.id.tvht)
        val publish = opened(main, ActivityPublishTopic::class.java)
        // The topic form hides the visibility row, while the archive form in com8 shows it.
        assertEquals(View.GONE, publish.view<View>(R.id.llViewFlag).visibility)
        val photos = arrayOf(photo(1), photo(2))
        publish.pickPhotos(*photos)
        publish.view<EditText>(R.id.etContent).type("咪咪晒太阳")
        // vFunction submits; settle waits until the screen is finishing.
        publish.click(R.id.vFunction)
        settle { publish.isFinishing }

        assertTrue(publish.isFinishing)
        assertEquals(200, shadowOf(publish).resultCode)
        assertEquals("发布成功", lastToast())
        val topic = server.table("topics").last()
        // The newest topic row holds the author, the name, the typed text and the current pet.
        assertEquals(listOf("1", "小橘", "咪咪晒太阳", "301"), listOf("customerid", "username", "content", "petid").map { topic[it] })
        val urls = topic["imgurl"].toString().split(",")
        // Compared as sets of byte lists: upload order is not fixed, and arrays have no content
        // equality.
        assertEquals(photos.map { it.readBytes().toList() }.toSet(), urls.map { URL(it).readBytes().toList() }.toSet())
    }

    @Test
    fun com8_publishAPetArchivePost() {
        signIn()
        val main = community()
        main.publish(R.id.tvhlmc)
        val publish = opened(main, ActivityPublishTopic::class.java)
        // The archive option passes viewflag 2, which shows the visibility row.
        assertEquals(2, publish.intent.getIntExtra("viewflag", 0))
        assertEquals(View.VISIBLE, publish.view<View>(R.id.llViewFlag).visibility)
        publish.click(R.id.llViewFlag)
        val who = ShadowDialog.getLatestDialog()
        // Index 1 of the wheel is the choice that reads 私密, as the label check after confirming
        // shows.
        who.findViewById<WheelItemView>(com.talrolia.common.R.id.wvItem).selectedIndex = 1
        confirmDialog()
        assertEquals("私密", publish.view<TextView>(R.id.tvViewFlag).text.toString())
        val picture = photo(3)
        publish.pickPhotos(picture)
        publish.view<EditText>(R.id.etContent).type("咪咪第一次洗澡")
        publish.click(R.id.vFunction)
        settle { publish.isFinishing }

        assertTrue(publish.isFinishing)
        assertEquals("发布成功", lastToast())
        val post = server.table("happyPets").last()
        // viewtype is stored as the number 2, the other fields as strings.
        assertEquals(listOf("301", "1", "咪咪第一次洗澡", 2), listOf("petid", "mid", "title", "viewtype").map { post[it] })
        // The uploaded image must be byte-identical to the picked file.
        assertArrayEquals(picture.readBytes(), URL(post["image"].toString()).readBytes())
    }

    @Test
    fun com8_checksBeforePublishing() {
        signIn("7003") // no pets
        val main = community(pets = false)
        // Waits until the pet list was requested, so the publish check sees the empty answer
        // rather than a load in flight.
        settle { server.received.containsKey("/pet/petList") }
        main.publish(R.id.tvhlmc)
        assertEquals("您当前没有宠物，请先添加爱宠", ShadowDialog.getLatestDialog().findViewById<TextView>(com.talrolia.common.R.id.common_info).text.toString())
        confirmDialog()
        // Confirming the dialog opens the my-pets screen.
        assertEquals(ActivityMyLovePet::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // The pet home page asks for a pet the same way.
        main.fragment<com.talrolia.genjiao.fragment.community.FragmentCommunity>().click(R.id.civHeadImage)
        assertEquals("您当前没有宠物，请先添加爱宠", ShadowDialog.getLatestDialog().findViewById<TextView>(com.talrolia.common.R.id.common_info).text.toString())

        // Both forms are started directly with viewflag 1 and 2, bypassing the publish dialog.
        for (viewflag in 1..2) {
            val publish = start(ActivityPublishTopic::class.java, Intent(app, ActivityPublishTopic::class.java).putExtra("viewflag", viewflag))
            publish.click(R.id.vFunction)
            // Empty content is refused before anything else is checked.
            assertEquals("内容不能为空", lastToast())
            publish.view<EditText>(R.id.etContent).type("没有照片")
            // Only the archive form (2) is submitted again after typing, and it is refused for
            // lacking a photo; form 1 is left unsubmitted.
            if (viewflag == 2) {
                publish.click(R.id.vFunction)
                assertEquals("最小上传一张爱宠照片", lastToast())
            }
        }
        // After pending work runs, neither publishing endpoint was ever called.
        settle { true }
        assertNull(server.received["/member/archivesAdd"])
        assertNull(server.received["/member/memberTopic"])
    }

    @Test
    fun com9_openMyPetsHomePage() {
        signIn()
        val main = community()
        main.fragment<com.talrolia.genjiao.fragment.community.FragmentCommunity>().click(R.id.civHeadImage)
        val home = opened(main, ActivityPetHomePage::class.java)
        // The pet name is awaited because the header fills in after the screen opens.
        settle { home.view<TextView>(R.id.tvPetName).text.toString() == "咪咪" }
        assertEquals(listOf("咪咪", "2", "3", "4"), listOf(R.id.tvPetName, R.id.tvFen, R.id.tvGz, R.id.tvCollectNum)
            .map { home.view<TextView>(it).text.toString() }) // name, fans, following, collections
        val topics = home.fragment<FragmentMyTopic>()
        settle { topics.shows("咪咪的新猫爬架") }
        assertTrue(topics.shows("咪咪的新猫爬架"))
        // The other topic seen on the community tab is not listed here.
        assertFalse(topics.shows("咪咪今天学会了握手"))

        home.click(R.id.llFun2)
        val archives = home.fragment<FragmentMyPetArchives>()
        settle { archives.shows("咪咪的体检报告", "咪咪的第一个生日") }
        assertEquals(listOf("咪咪的体检报告", "咪咪的第一个生日"), archives.view<RecyclerView>(R.id.rvData).shown(R.id.tvTitle))
        // Lets pending calls finish before page is read, so a late load cannot change it
        // afterwards.
        settleCalls()
        // Each list has loaded once and its next page is 2.
        assertEquals(listOf(2, 2), listOf(topics.page, archives.page))

        home.click(R.id.llFun3)
        val activities = home.fragment<FragmentMyActivity>()
        settle { activities.shows("晒宠大赛 第三季") }
        assertTrue(activities.shows("晒宠大赛 第三季"))

        // Switch to 旺财: the header and every tab follow.
        home.click(R.id.llPet)
        // The pet picker's list lives in the dialog, not in the screen.
        val pets = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvData)
        settle { pets.rows().size == 2 }
        // Picking a pet stores its id as the current pet and renames the header at once.
        tap(pets.row("旺财"))
        assertEquals("302", getPetId())
        assertEquals("旺财", home.view<TextView>(R.id.tvPetName).text.toString())
        // The activities tab reloads for the new pet: the new entry must appear and the old one
        // go.
        settle { activities.shows("萌宠摄影课") && !activities.shows("晒宠大赛 第三季") }
        assertTrue(activities.shows("萌宠摄影课"))
        assertFalse(activities.shows("晒宠大赛 第三季"))

        // The following count opens the follow list.
        home.click(R.id.llGz)
        assertEquals(ActivityCommunityFollow::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun com10_seeAndManageWhoIFollow() {
        signIn()
        // Opened directly, without going through the community tab.
        val follow = start(ActivityCommunityFollow::class.java)
        val list = follow.view<RecyclerView>(R.id.rvData)
        settle { list.rows().size == 3 }
        assertEquals(listOf("豆豆家长", "阿福爸爸", "新来的铲屎官"), list.shown(R.id.tvName))
        assertEquals("1人关注", list.row("豆豆家长").findViewById<TextView>(R.id.tvGzrs).text.toString())
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.btnFun1, R.id.btnFun2).map { list.row("阿福爸爸").findViewById<View>(it).visibility }) // both ways

        // Unfollowing here also asks first, and the row leaves the list once confirmed.
        tap(list.row("豆豆家长").findViewById(R.id.btnFun1))
        confirmDialog()
        settle { list.shown(R.id.tvName) == listOf("阿福爸爸", "新来的铲屎官") }
        assertEquals(listOf("阿福爸爸", "新来的铲屎官"), list.shown(R.id.tvName))
        assertEquals("取消关注成功", lastToast())
        // The follow is gone on the server too.
        assertFalse(server.table("follows").any { it["mid"] == "1" && it["fid"] == "9" })

        // Someone who follows nobody is shown recommended topics instead.
        signIn("7003")
        // The first screen stays open until teardown; this one belongs to the second sign-in.
        val empty = start(ActivityCommunityFollow::class.java)
        // Waits for both the hint and the two recommended rows.
        settle { empty.view<View>(R.id.svHint).isShown && empty.view<RecyclerView>(R.id.rvData3).rows().size == 2 }
        assertTrue(empty.view<View>(R.id.svHint).isShown)
        assertEquals(listOf("柯基第一次下海，开心坏了", "咪咪今天学会了握手"), empty.view<RecyclerView>(R.id.rvData3).shown(R.id.tvContent))
        // Its follow button goes back to the community to find people (result 4000).
        empty.click(R.id.btnFollow)
        // The follow button finishes the screen with result 4000.
        assertTrue(empty.isFinishing)
        assertEquals(4000, shadowOf(empty).resultCode)
    }

    @Test
    fun com11_seeMyFansAndFollowBack() {
        signIn()
        val fans = start(ActivityCommunityFans::class.java)
        val list = fans.view<RecyclerView>(R.id.rvData)
        settle { list.rows().size == 2 }
        assertEquals(listOf("奶糖妈妈", "阿福爸爸"), list.shown(R.id.tvName))
        // Ids of the shown buttons in a row, always in the order btnFun1, btnFun2.
        fun shownButtons(name: String) = listOf(R.id.btnFun1, R.id.btnFun2).filter { list.row(name).findViewById<View>(it).isShown }
        assertEquals(listOf(R.id.btnFun2), shownButtons("阿福爸爸")) // I follow back already
        assertEquals(listOf(R.id.btnFun1), shownButtons("奶糖妈妈"))
        assertEquals("关注", list.row("奶糖妈妈").findViewById<TextView>(R.id.btnFun1).text.toString())

        // Following back sends at once: no dialog is answered before the toast.
        tap(list.row("奶糖妈妈").findViewById(R.id.btnFun1))
        settle { lastToast() == "关注成功" }
        assertEquals("关注成功", lastToast())
        // Following sends type 1, where the unfollow in com2 sent 2.
        assertEquals("1", server.received.getValue("/member/memberFouce")["type"])
        // Member 1 now follows member 7001 on the server.
        assertTrue(server.table("follows").any { it["mid"] == "1" && it["fid"] == "7001" })
        settle { shownButtons("奶糖妈妈") == listOf(R.id.btnFun2) }
        assertEquals(listOf(R.id.btnFun2), shownButtons("奶糖妈妈"))
    }

    @Test
    fun com12_seeMyCommunityCollections() {
        signIn()
        val collection = start(ActivityCommunityCollection::class.java)
        val topics = collection.fragment<FragmentMyCollectionTopic>().view<RecyclerView>(R.id.rvData)
        // Waits for two topics in the collected list.
        settle { topics.shown(R.id.tvContent).size == 2 }
        assertEquals(listOf("求推荐杭州靠谱的宠物医院", "柯基第一次下海，开心坏了"), topics.shown(R.id.tvContent))
        // The recommended list, loaded beside it, leaves the main list's next page at 2.
        settleCalls()
        assertEquals(2, collection.fragment<FragmentMyCollectionTopic>().page)
        tap(topics.row("柯基第一次下海，开心坏了"))
        assertEquals("话题详情" to String.format(ServiceUrl.topicInfoUrl, "token-1", "1"), webPage(collection))

        // Switches to the collected pet archives.
        collection.click(R.id.tvPet)
        val archives = collection.fragment<FragmentMyCollectionPetArchives>()
        val list = archives.view<RecyclerView>(R.id.rvData)
        settle { archives.shows("豆豆学会了坐下", "豆豆的海边日记") }
        assertEquals(listOf("豆豆学会了坐下", "豆豆的海边日记"), list.shown(R.id.tvTitle))
        // Switching tabs reloads both lists from the first page, so neither skips ahead.
        settleCalls()
        assertEquals(listOf(2, 2), listOf(collection.fragment<FragmentMyCollectionTopic>().page, archives.page))
        tap(list.row("豆豆的海边日记"))
        // The archive id 1 goes into the love-pet template with the token.
        assertEquals("爱宠档案" to String.format(ServiceUrl.lovePetInfoUrl, "token-1", "1"), webPage(collection))
    }
}
