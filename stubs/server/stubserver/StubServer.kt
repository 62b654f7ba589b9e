// Stand-in for the app's backend, which can't be had: a small working HTTP server on 127.0.0.1 with an
// in-memory store seeded from seed.json beside this file, answering the endpoints the app calls in the
// envelope its Result classes parse. Used by the tests and the start launcher.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

typealias Row = MutableMap<String, Any?>

/** One request as a handler sees it: its form fields, its files (multipart), and the member its token names (if any). */
class Call(val path: String, val fields: Map<String, String>, val member: Row?, val files: Map<String, Upload> = emptyMap()) {
    fun str(name: String) = fields[name] ?: ""
    fun int(name: String) = fields[name]?.toDoubleOrNull()?.toInt() ?: 0
}

/** What a handler answers: the app's envelope {"status","code","msg","data"}. */
class Reply(val status: String, val msg: String, val data: Any?, val code: String = if (status == "ok") "200" else "400")

/** A file sent in a multipart request: its file name and content. */
class Upload(val name: String, val bytes: ByteArray)

fun ok(data: Any? = null, msg: String = "成功") = Reply("ok", msg, data)
fun refuse(msg: String) = Reply("error", msg, null)

class StubServer(seed: File = File("stubs/server/seed.json")) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val handlers = mutableMapOf<String, (Call) -> Reply>()

    /** The store: one list of rows per table, as seed.json gives them. */
    val tables: MutableMap<String, MutableList<Row>> =
        gson.fromJson(seed.readText(), object : TypeToken<MutableMap<String, MutableList<Row>>>() {}.type)

    /** The fields of the last request to each path: what the app last sent there. */
    val received: MutableMap<String, Map<String, String>> = java.util.concurrent.ConcurrentHashMap()

    /** SMS codes sent, by phone number: what the user would read on the phone. */
    val codes = mutableMapOf<String, String>()

    /** Files kept by /common/uploadImage, by the name under /uploads/ that the server answers with. */
    val uploads = mutableMapOf<String, ByteArray>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> answer(ex) }
        accountApi()
        memberApi()
        messageApi()
        shopApi(); shopHomeApi(); shopDealsApi(); shopStoreApi(); localApi(); communityApi(); communityJobsApi(); petApi(); petJobsApi(); cartApi()
        orderPayApi(); orderApi(); localJobsApi()
        personalApi(); walletApi()
    }

    fun table(name: String): MutableList<Row> = tables.getOrPut(name) { mutableListOf() }

    fun handle(path: String, handler: (Call) -> Reply) {
        handlers[path] = handler
    }

    /** Puts [handler] before the path's handler so far (two areas share the path): the calls it leaves (null) go on to that one. */
    fun handleFirst(path: String, handler: (Call) -> Reply?) {
        val before = handlers.getValue(path)
        handlers[path] = { c -> handler(c) ?: before(c) }
    }

    /** Next id for a table: one more than the largest numeric id in it. */
    fun nextId(name: String, key: String): String =
        ((table(name).mapNotNull { it[key]?.toString()?.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()

    /** Starts serving and points the app's hosts (ServiceUrl's genjiao.host.* setting) at this server. */
    fun start(): StubServer {
        server.start()
        listOf("api", "lapi", "wshop", "share").forEach { System.setProperty("genjiao.host.$it", baseUrl) }
        return this
    }

    fun stop() {
        server.stop(0)
        listOf("api", "lapi", "wshop", "share").forEach { System.clearProperty("genjiao.host.$it") }
    }

    private fun answer(ex: HttpExchange) {
        val path = ex.requestURI.path
        uploads[path.removePrefix("/uploads/")]?.takeIf { path.startsWith("/uploads/") }?.let { kept ->
            ex.sendResponseHeaders(200, kept.size.toLong())
            ex.responseBody.use { it.write(kept) }
            return
        }
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val body = ex.requestBody.readBytes()
        val files = mutableMapOf<String, Upload>()
        val fields = parseForm(ex.requestURI.rawQuery) +
            if (type.startsWith("multipart/form-data")) parseMultipart(type, body, files) else parseForm(String(body))
        received[path] = fields
        val handler = handlers[path]
        val bytes = if (handler == null) {
            ex.sendResponseHeaders(404, -1)
            ex.close()
            return
        } else {
            val token = fields["token"] ?: ""
            val member = table("members").firstOrNull { token != "" && it["token"] == token }
            val reply = synchronized(this) { handler(Call(path, fields, member, files)) }
            gson.toJson(mapOf("status" to reply.status, "code" to reply.code, "msg" to reply.msg, "data" to reply.data))
                .toByteArray()
        }
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The text parts of a multipart body as fields; its file parts go into [files]. */
    private fun parseMultipart(type: String, body: ByteArray, files: MutableMap<String, Upload>): Map<String, String> {
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        val text = String(body, Charsets.ISO_8859_1) // one char per byte, so file bytes survive
        val fields = mutableMapOf<String, String>()
        text.split(boundary).drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName != null) files[name] = Upload(fileName, content) else fields[name] = String(content, Charsets.UTF_8)
        }
        return fields
    }

    private fun parseForm(text: String?): Map<String, String> =
        if (text.isNullOrEmpty()) emptyMap() else text.split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}
