package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talrolia.common.utils.getAccount
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.activity.ActivityWebContent
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.local.ActivityShopImages
import com.talrolia.genjiao.activity.personal.ActivitySetting
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.genjiao.model.ViewImagesEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The web page jobs WEB-1 … WEB-10: the pages' addresses on the backend stand-in's host, and what the pages call. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest : JobTest() {

    @Test
    fun web1_readAnArticleOrAgreement() {
        val setting = Robolectric.buildActivity(ActivitySetting::class.java).setup().get()
        for ((entry, title, code) in listOf(Triple(R.id.llGyWm, "关于我们", "10001"),
                Triple(R.id.llZcxy, "注册协议", "10002"), Triple(R.id.llYszc, "隐私政策", "10003"))) {
            setting.click(entry)
            val page = openPage(shadowOf(setting).nextStartedActivity)
            assertEquals(title, page.view<TextView>(R.id.tvTitle).text.toString())
            assertEquals("${server.baseUrl}/#/Article/$code/1", loadedUrl(page))
            // The back button finishes the page, so the next round starts again from the settings
            // screen.
            page.click(R.id.ivBack)
            assertTrue(page.isFinishing)
        }

        // “phone number unavailable” help: the article named by its action code.
        val help = Robolectric.buildActivity(ActivityWebContent::class.java,
            Intent().putExtra("title", "手机号不可用").putExtra("action", "10001")).setup().get()
        assertEquals("手机号不可用", help.view<TextView>(R.id.tvTitle).text.toString())
        // This screen's wvView is a platform WebView, so its shadow is read directly, not through
        // innerWebView.
        assertEquals("${server.baseUrl}/#/Article/10001/1", shadowOf(help.view<android.webkit.WebView>(R.id.wvView)).lastLoadedUrl)
    }

    @Test
    fun web2_seeMyMemberLevel() {
        val token = signIn()
        val page = personalPage(R.id.llGrade, "等级")
        // Token routes put the signed-in token in the path, here after Garde.
        assertEquals("${server.baseUrl}/#/Garde/$token", loadedUrl(page))
    }

    @Test
    fun web3_readMemberBenefits() {
        signIn()
        val page = personalPage(R.id.llMember, "会员权益")
        assertEquals("${server.baseUrl}/#/Article/10015/1", loadedUrl(page))
    }

    @Test
    fun web4_usePlatformServices() {
        val token = signIn()
        val page = personalPage(R.id.llPtfw, "平台服务")
        // This route adds a fixed 123 after the token.
        assertEquals("${server.baseUrl}/#/PlatformServices/$token/123", loadedUrl(page))
    }

    @Test
    fun web5_applyToOpenAStore() {
        signIn()
        val (main, personal) = personalCentre()
        // The user has allowed what the page needs (camera, phone, Wi-Fi, storage).
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.CALL_PHONE, android.Manifest.permission.CHANGE_WIFI_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        personal.click(R.id.llSjrz)
        val page = openPage(shadowOf(main).nextStartedActivity)
        assertEquals("商家入驻", page.view<TextView>(R.id.tvTitle).text.toString())
        // This route is addressed by the account from getAccount, not by the token.
        assertEquals("${server.baseUrl}/#/HelloWorld/${getAccount()}", loadedUrl(page))
    }

    @Test
    fun web6_inviteFriends() {
        val token = signIn()
        val page = personalPage(R.id.llTjHy, "推荐好友")
        assertEquals("${server.baseUrl}/#/Invent/$token", loadedUrl(page))

        // The page's share button calls the bridge from the WebView's own thread.
        val bridge = shadowOf(webView(page)).getJavascriptInterface("\$App") as ActivityWebView.JsJavaBridge
        // The bridge call runs on a separate thread named JavaBridge, so the dialog is checked
        // only after settle finds it as the newest dialog.
        onBridgeThread { bridge.openShare("", token) }
        settle { ShadowDialog.getLatestDialog() is ShareDialog }
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareDialog && share.isShowing)
        // The share dialog's WeChat entry is visible.
        assertEquals(View.VISIBLE, share.findViewById<LinearLayout>(R.id.llWx).visibility)
    }

    @Test
    fun web7_manageMyPetsHealth() {
        val token = signIn()
        val page = personalPage(R.id.llYmsq, "健康管理")
        assertEquals("${server.baseUrl}/#/Management/$token/2", loadedUrl(page))
    }

    @Test
    fun web8_sendFeedback() {
        val token = signIn()
        val setting = Robolectric.buildActivity(ActivitySetting::class.java).setup().get()
        setting.click(R.id.llFeedback)
        val page = openPage(shadowOf(setting).nextStartedActivity)
        assertEquals("意见反馈", page.view<TextView>(R.id.tvTitle).text.toString())
        assertEquals("${server.baseUrl}/#/FunctionalFeedback/$token", loadedUrl(page))
    }

    @Test
    fun web9_uploadAPhotoOrCallANumberFromAWebPage() {
        val token = signIn()
        // This intent has no component; openPage accepts it as an ActivityWebView intent and
        // builds that screen from it.
        val page = openPage(Intent().putExtra("title", "意见反馈").putExtra("url", "${server.baseUrl}/#/FunctionalFeedback/$token"))
        val web = shadowOf(webView(page))
        // Collects what the page's callback receives; it is reset to null before each chooser so a
        // value left from an earlier step cannot pass.
        var chosen: Array<Uri>? = null

        // <input type=file>: the system image chooser, and the picked image goes back to the page.
        web.webChromeClient.onShowFileChooser(webView(page), { chosen = it }, fileInput(capture = false))
        // Without capture the screen starts a chooser for a result, wrapping a GET_CONTENT intent
        // for images.
        val choose = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, choose.intent.action)
        val get = choose.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, get.action)
        assertEquals("image/*", get.type)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked content URI in the result data reaches the callback as a one-element array.
        shadowOf(page).receiveResult(choose.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), chosen?.toList())

        // <input type=file capture>: the camera writes to a file shared through the app's FileProvider.
        chosen = null
        // With capture on, the screen starts the camera instead, with an output URI under the
        // app's FileProvider authority.
        web.webChromeClient.onShowFileChooser(webView(page), { chosen = it }, fileInput(capture = true))
        val camera = shadowOf(page).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.talrolia.genjiao.fileprovider", output.authority)
        // A null result intent still delivers the output URI.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(output), chosen?.toList())
        // Many camera apps answer with an empty intent: the photo still goes back.
        chosen = null
        web.webChromeClient.onShowFileChooser(webView(page), { chosen = it }, fileInput(capture = true))
        val again = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(again.intent, Activity.RESULT_OK, Intent())
        // The expected URI is this second capture's own output URI, not the first one.
        assertEquals(listOf(again.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)), chosen?.toList())

        // tel: links open the dialler; other links load in place.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView(page), "tel:4006661234"))
        // Returning true means the client handled the tel: link itself, by starting a VIEW intent
        // with that URI.
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals(Uri.parse("tel:4006661234"), dial.data)
        // Any other address is loaded into the same WebView, which lastLoadedUrl then shows.
        web.webViewClient.shouldOverrideUrlLoading(webView(page), "${server.baseUrl}/#/Article/10001/1")
        assertEquals("${server.baseUrl}/#/Article/10001/1", web.lastLoadedUrl)
    }

    @Test
    fun web10_viewPicturesFullScreen() {
        // Three images; tapping the second image cell of the first row opens the viewer at index
        // 1.
        val images = arrayListOf(ViewImagesEntity("${server.baseUrl}/img/licence.png"),
            ViewImagesEntity("${server.baseUrl}/img/front.png"), ViewImagesEntity("${server.baseUrl}/img/inside.png"))
        val shop = Robolectric.buildActivity(ActivityShopImages::class.java, Intent().putExtra("datas", images)).setup().get()
        // The list gets a fixed size so its first row exists before it is tapped.
        val row = layOut(shop.view(R.id.rvData)).getChildAt(0)
        tap(row.findViewById<LinearLayout>(R.id.llImg2))
        val open = shadowOf(shop).nextStartedActivityForResult
        assertEquals(ActivityViewImages::class.java.name, open.intent.component!!.className)
        assertEquals(1, open.intent.getIntExtra("position", -1))

        val viewer = Robolectric.buildActivity(ActivityViewImages::class.java, open.intent).setup().get()
        val pager = viewer.view<ViewPager>(R.id.vpData)
        assertEquals(3, pager.adapter!!.count)
        // The pager starts at the position extra, and the counter is one-based: index 1 of 3 reads
        // 2/3.
        assertEquals(1, pager.currentItem)
        assertEquals("2/3", viewer.view<TextView>(R.id.tvViewNum).text.toString())
        // Moving the pager to index 2 updates the counter to 3/3.
        pager.currentItem = 2
        assertEquals("3/3", viewer.view<TextView>(R.id.tvViewNum).text.toString())
        viewer.click(R.id.ivBack)
        assertTrue(viewer.isFinishing)
    }

    /** The personal centre as MainActivity shows it. */
    private fun personalCentre(): Pair<MainActivity, FragmentPersonal> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the app has loaded the member, so the personal centre's entries are tapped
        // only after that.
        settle { main.app?.member != null }
        return main to main.fragment()
    }

    /** Taps a personal-centre entry and opens the page it starts, with [title] in its bar. */
    private fun personalPage(entry: Int, title: String): ActivityWebView {
        val (main, personal) = personalCentre()
        personal.click(entry)
        val page = openPage(shadowOf(main).nextStartedActivity)
        assertEquals(title, page.view<TextView>(R.id.tvTitle).text.toString())
        return page
    }

    private fun openPage(intent: Intent): ActivityWebView {
        // An intent with no component falls back to ActivityWebView's own name, so the check
        // passes for intents built by hand.
        assertEquals(ActivityWebView::class.java.name, intent.component?.className ?: ActivityWebView::class.java.name)
        return Robolectric.buildActivity(ActivityWebView::class.java, intent).setup().get()
    }

    /**
     * The platform WebView inside the Tencent view; its shadow records loads, clients and
     * JavaScript interfaces.
     */
    private fun webView(page: Activity) = page.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView

    private fun loadedUrl(page: Activity): String = shadowOf(webView(page)).lastLoadedUrl

    /** Runs [block] off the main thread, as a WebView runs the page's calls into a JavaScript interface. */
    private fun onBridgeThread(block: () -> Unit) {
        // An error thrown on the thread is kept and rethrown after join, so a failure inside block
        // still fails the test on the test thread.
        var error: Throwable? = null
        val thread = Thread({ try { block() } catch (e: Throwable) { error = e } }, "JavaBridge")
        thread.start()
        // join makes the call finish before the test goes on.
        thread.join()
        error?.let { throw it }
    }

    /**
     * Chooser parameters with single-file open mode, images only and capture as asked;
     * createIntent returns a plain GET_CONTENT intent.
     */
    private fun fileInput(capture: Boolean) = object : android.webkit.WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = capture
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    private fun layOut(list: RecyclerView): RecyclerView {
        // Exact specs give the list a definite 480 by 1600 size, so layout binds rows at that
        // width.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        return list
    }
}
