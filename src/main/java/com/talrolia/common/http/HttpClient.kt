package com.talrolia.common.http

import android.app.Dialog
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

private val client = OkHttpClient()
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs the request that [init] describes. The receiver is the caller: when it is (or belongs to) an
 * activity, the call is tagged with the activity's name and a LifecycleFragment is attached to it, so
 * that leaving the activity cancels its calls. success and fail are called on the main thread.
 */
fun Any.http(init: Http.() -> Unit) {
    val http = Http().apply(init)
    val activity = findActivity(this)
    val tag = activity?.let {
        LifecycleFragment.attachIfNeed(it)
        it.javaClass.canonicalName
    }
    client.newCall(buildRequest(http, tag)).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (!call.isCanceled()) deliver(call) { http.fail?.invoke(FailureBean(msg = e.message ?: "")) }
        }

        override fun onResponse(call: Call, response: Response) {
            val text = try {
                response.use { it.body?.string() ?: "" }
            } catch (e: IOException) {
                if (!call.isCanceled()) deliver(call) { http.fail?.invoke(FailureBean(msg = e.message ?: "")) }
                return
            }
            if (response.isSuccessful) {
                deliver(call) { http.success?.invoke(text) }
            } else {
                deliver(call) { http.fail?.invoke(FailureBean(response.code, response.message)) }
            }
        }
    })
}

/** Cancels every pending call tagged with this name (an activity's canonical name). */
fun String.httpCancel() {
    val calls = client.dispatcher.queuedCalls() + client.dispatcher.runningCalls()
    calls.filter { it.request().tag() == this }.forEach { it.cancel() }
}

private fun deliver(call: Call, block: () -> Unit) {
    mainHandler.post { if (!call.isCanceled()) block() }
}

private fun findActivity(caller: Any?): FragmentActivity? = when (caller) {
    is FragmentActivity -> caller
    is Fragment -> caller.activity
    is Dialog -> caller.ownerActivity as? FragmentActivity ?: findActivity(caller.context)
    is View -> findActivity(caller.context)
    is ContextWrapper -> findActivity(caller.baseContext)
    else -> null
}

private fun buildRequest(http: Http, tag: String?): Request {
    val fields = http.body.orEmpty().map { (k, v) -> k.toString() to fieldValue(v) }
    val builder = Request.Builder().tag(tag)
    val path = http.filePath
    if (path != null) {
        val file = File(path)
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        fields.forEach { (k, v) -> multipart.addFormDataPart(k, v) }
        multipart.addFormDataPart(http.fileName, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        return builder.url(http.url).post(multipart.build()).build()
    }
    if (http.httpType == HttpType.GET) {
        val url = http.url.toHttpUrl().newBuilder()
        fields.forEach { (k, v) -> url.addQueryParameter(k, v) }
        return builder.url(url.build()).get().build()
    }
    val form = FormBody.Builder()
    fields.forEach { (k, v) -> form.add(k, v) }
    val body: RequestBody = form.build()
    builder.url(http.url)
    return when (http.httpType) {
        HttpType.PUT -> builder.put(body)
        HttpType.DELETE -> builder.delete(body)
        else -> builder.post(body)
    }.build()
}

/** Plain values go as text; lists, maps and objects as JSON. */
private fun fieldValue(value: Any?): String = when (value) {
    null -> ""
    is String, is Number, is Boolean, is Char -> value.toString()
    else -> Gson().toJson(value)
}
