/*
 * Runs the app's `http { }` calls against an in-process HttpServer on a free loopback port. It
 * checks the request fields sent, the multipart uploads, the success and fail callbacks, and that
 * destroying an activity cancels its call. `handle` records each request's body and Content-Type
 * by path, and replies from a fixed table. The tests start a call, then use `settle` to pump the
 * main looper until a callback has set its variable. Only after that do they read what the server
 * recorded.
 */
package com.talrolia.genjiao

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.talrolia.common.Common
import com.talrolia.common.http.FailureBean
import com.talrolia.common.http.http
import com.talrolia.common.utils.setMid
import com.talrolia.common.utils.setToken
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.PwdLoginRequest
import com.talrolia.genjiao.http.account.PwdLoginResult
import com.talrolia.genjiao.http.businessBehavior.ShopAddCar
import com.talrolia.genjiao.http.businessBehavior.ShopCarOrderRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The app's HTTP engine (`http { }`) as the screens call it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class HttpEngineTest {

    private lateinit var server: HttpServer
    /**
     * Keyed by path and filled on the server's thread, so a later request to the same path
     * replaces an earlier one. Read only after `settle` has seen a callback.
     */
    private val bodies = mutableMapOf<String, ByteArray>()
    private val contentTypes = mutableMapOf<String, String>()
    /**
     * Holds the `/slow` handler until a test or tearDown counts it down. JUnit builds a new
     * instance per test, so each test gets fresh latches.
     */
    private val release = CountDownLatch(1)
    private val arrived = CountDownLatch(1)

    @Before
    fun setUp() {
        Common.with(RuntimeEnvironment.getApplication())
        // Port 0 takes any free port, and a backlog of 0 keeps the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> handle(ex) }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        // The four host properties are set here and cleared in tearDown, so no test sees another
        // test's server.
        listOf("api", "lapi", "wshop", "share").forEach { System.setProperty("genjiao.host.$it", base) }
    }

    @After
    fun tearDown() {
        // Frees a `/slow` handler still waiting, so it replies at once instead of blocking for up
        // to 10 s.
        release.countDown()
        server.stop(0)
        listOf("api", "lapi", "wshop", "share").forEach { System.clearProperty("genjiao.host.$it") }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        bodies[path] = ex.requestBody.readBytes()
        contentTypes[path] = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val (code, reply) = when {
            // `arrived` is counted down before the wait, so the test knows the call is in flight
            // while its reply is held back.
            path.endsWith("/slow") -> { arrived.countDown(); release.await(10, TimeUnit.SECONDS); 200 to "late" }
            path == "/account/pwdLogin" -> 200 to """{"status":"ok","code":"200","msg":"登录成功","data":{"mid":"7","token":"t7"}}"""
            else -> 500 to "boom"
        }
        val bytes = reply.toByteArray()
        // The length is the byte count, not the string length: the Chinese `msg` takes more UTF-8
        // bytes than characters.
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Decodes a url-encoded body into a map. Every pair must contain `=`, and `limit = 2` keeps
     * any later `=` inside the value.
     */
    private fun form(path: String): Map<String, String> =
        String(bodies.getValue(path)).split("&").associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    /** Waits for the worker thread's post, then runs the main looper as the app's would. */
    private fun settle(until: () -> Boolean) {
        // On a timeout the loop just ends, and the assertions that follow report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun postSendsTheRequestFieldsAndSuccessRunsOnTheMainThread() {
        setMid("7")
        // The stored token is expected among the posted fields, which the `token` assertion below
        // checks.
        setToken("t7")
        val request = PwdLoginRequest().apply { phone = "13800000000"; pwd = "secret"; phonetype = 1 }
        var result: PwdLoginResult? = null
        var onMain = false
        Any().http {
            url = ServiceUrl.pwdLoginUrl
            body = request.parameters
            success {
                onMain = Looper.myLooper() == Looper.getMainLooper()
                result = Gson().fromJson(it, PwdLoginResult::class.java)
            }
        }
        settle { result != null }

        assertTrue(onMain)
        assertEquals("t7", result!!.data!!.token)
        val fields = form("/account/pwdLogin")
        assertEquals("13800000000", fields["phone"])
        assertEquals("secret", fields["pwd"])
        assertEquals("1", fields["phonetype"])
        assertEquals("t7", fields["token"])
        assertEquals(fields["latitude"], fields["dimension"])
    }

    @Test
    fun nestedListsAndMapsAreSentAsJson() {
        val request = ShopCarOrderRequest().apply { shopcar.add(ShopAddCar().apply { storeId = "s1" }) }
        var failed: FailureBean? = null
        Any().http {
            url = ServiceUrl.shopCarOrderUrl
            body = request.parameters
            // The server answers this path with 500, so `fail` ends the wait, and the test checks
            // the recorded body instead.
            fail { failed = it }
        }
        settle { failed != null }

        val path = ServiceUrl.shopCarOrderUrl.substringAfter(server.address.port.toString())
        // `shopcar` arrives as JSON text, which Gson reads as a list of maps.
        val stores = Gson().fromJson(form(path)["shopcar"], List::class.java)
        assertEquals("s1", (stores[0] as Map<*, *>)["storeId"])
    }

    @Test
    fun httpErrorAndRefusedConnectionReachFail() {
        var httpError: FailureBean? = null
        Any().http {
            // `/account/nothing` falls through to the handler's 500 branch.
            url = ServiceUrl.pwdLoginUrl.replace("pwdLogin", "nothing")
            fail { httpError = it }
        }
        // The socket is closed as soon as its port is read, so nothing listens there and the
        // connection is refused.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        var refused: FailureBean? = null
        var succeeded = false
        Any().http {
            url = "http://127.0.0.1:$closedPort/account/pwdLogin"
            success { succeeded = true }
            fail { refused = it }
        }
        settle { httpError != null && refused != null }

        assertEquals(500, httpError!!.errorCode)
        // A refused connection reports -999, while an HTTP error reports its status code.
        assertEquals(-999, refused!!.errorCode)
        assertFalse(succeeded)
    }

    @Test
    fun leavingTheActivityCancelsItsCalls() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var delivered: String? = null
        var failed: FailureBean? = null
        controller.get().http {
            url = ServiceUrl.pwdLoginUrl.replace("pwdLogin", "slow")
            success { delivered = it }
            fail { failed = it }
        }
        // Lets any work posted during the call's start run before the test waits for the server to
        // see the request.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(arrived.await(10, TimeUnit.SECONDS))

        // The activity is destroyed while its reply is held back. The release, sleep and idle then
        // give a late reply every chance to arrive and be delivered.
        controller.pause().stop().destroy()
        release.countDown()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(delivered)
        assertNull(failed)
    }

    @Test
    fun uploadSendsTheFileUnderItsFieldName() {
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var failed: FailureBean? = null
        Any().http {
            url = ServiceUrl.uploadImageUrl
            filePath = file.path
            fileName = "file"
            fail { failed = it }
        }
        // The upload path also gets a 500, so `fail` signals that the request was sent.
        settle { failed != null }

        assertTrue(contentTypes.getValue("/common/uploadImage").startsWith("multipart/form-data"))
        // ISO-8859-1 maps each byte to one char, so the raw file bytes survive for the `contains`
        // check.
        val sent = String(bodies.getValue("/common/uploadImage"), Charsets.ISO_8859_1)
        assertTrue(sent.contains("name=\"file\"; filename=\"${file.name}\""))
        assertTrue(sent.contains(String(byteArrayOf(1, 2, 3, 4), Charsets.ISO_8859_1)))
    }
}
