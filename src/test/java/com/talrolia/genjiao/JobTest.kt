package com.talrolia.genjiao

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.talrolia.common.utils.setMid
import com.talrolia.common.utils.setToken
import com.talrolia.genjiao.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.a as WeChatChecksum
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Base of the job tests: a fresh backend stand-in per test, the app's hosts pointed at it. */
abstract class JobTest {

    lateinit var server: StubServer

    /** The screens the test has created and not closed. */
    private val open = mutableListOf<Activity>()

    @Before
    fun startServer() {
        server = StubServer().start()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // open is kept by these callbacks, so stopServer knows which screens are still alive.
            override fun onActivityCreated(activity: Activity, state: Bundle?) { open += activity }
            override fun onActivityDestroyed(activity: Activity) { open -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
    }

    /**
     * The screens still open are closed, so their timers stop with the test, and the test's calls are answered before
     * the server goes, so no reply reaches the next test; their handling, left on the main looper, goes with the test.
     */
    @After
    fun stopServer() {
        // Newest screen first. runCatching keeps one failing onDestroy from stopping the rest and
        // the server shutdown.
        open.reversed().forEach { runCatching { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) } }
        val end = System.currentTimeMillis() + 10_000
        // Waits at most 10 s; a call still out after that is cut off by server.stop().
        while (callsOut() > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        server.stop()
    }

    /** Runs the main looper until [done] holds (replies arrive on OkHttp's threads), for 10 s at most. */
    fun settle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 10_000
        // do-while runs idle() at least once, so settle { true } still drains the looper once.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The app's HTTP engine (com.talrolia.common.http), whose client the whole app shares. */
    private val engine = Class.forName("com.talrolia.common.http.HttpClientKt").getDeclaredField("client")
        .apply { isAccessible = true }.get(null) as OkHttpClient

    /**
     * Runs the main looper until every call the screens started has been answered and its reply handled: a step
     * waits for this before it changes what those replies touch (the server's rows, App.member, the stored token).
     */
    fun settleCalls() = settle { callsOut() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

    /**
     * A queued call, one waiting for a free slot on the dispatcher, counts as out too.
     */
    private fun callsOut() = engine.dispatcher.runningCallsCount() + engine.dispatcher.queuedCallsCount()

    /** Signs the seeded member in as a previous login would have left it. */
    fun signIn(mid: String = "1"): String {
        val token = "token-$mid"
        // The member's row and the app's store get the same token, so the calls the app signs
        // match the row.
        server.table("members").first { it["mid"] == mid }["token"] = token
        setMid(mid)
        setToken(token)
        return token
    }

    fun member(mid: String) = server.table("members").first { it["mid"] == mid }

    /** Starts the screen [from] asked for, as the system would; a test class that keeps its screens overrides it. */
    protected open fun <A : Activity> opened(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        // Fails if the screen that was started is not a [type].
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * WeChat answers a payment as it does: it starts the app's WXPayEntryActivity with its token, its signed content
     * and the response in the extras, then the screens handle what that activity posts.
     */
    fun weChatAnswers(errCode: Int) {
        val content = "weixin://sendresp?appid=wxstub"
        // This version goes into the checksum below together with the content.
        val version = 0x27000d00
        val fromWeChat = Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
            .putExtras(Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) })
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, version)
            .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CHECK_SUM, WeChatChecksum.a(content, version, "com.tencent.mm"))
        Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat).setup()
        // Drains the main looper once, running what WXPayEntryActivity posted.
        settle { true }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Throws if no fragment of type F is attached.
     */
    inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first()

    fun <V : View> Activity.view(id: Int): V = findViewById(id)

    fun <V : View> Fragment.view(id: Int): V = requireView().findViewById(id)

    fun TextView.type(text: String) = setText(text)

    private var lastTap = 0L

    /** Taps a view as a user would: the screens drop a tap that comes less than 500 ms after the last one. */
    fun tap(v: View) {
        // Waits until 600 ms after the last tap. For example, a tap 200 ms after the last sleeps
        // 400 ms, which keeps it clear of the 500 ms drop.
        val wait = lastTap + 600 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        v.performClick()
        lastTap = System.currentTimeMillis()
    }

    fun Fragment.click(id: Int) = tap(view(id))

    fun Activity.click(id: Int) = tap(view(id))
}
