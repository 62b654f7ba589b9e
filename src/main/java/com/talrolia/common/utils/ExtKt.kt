/*
 * Shared helpers: image loading into an ImageView through Glide, JSON conversion with Gson,
 * posting to the default EventBus, logging through Logger, reading the app version name and taking
 * a file name from a path.
 */
package com.talrolia.common.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger
import com.talrolia.common.Common
import com.talrolia.common.R
import org.greenrobot.eventbus.EventBus

/**
 * Loads url with center crop, full disk caching and a cross-fade, showing holder while loading and
 * error on failure; isCircleCrop adds a circle crop to opts before the load.
 */
fun ImageView.url(url: String, isCircleCrop: Boolean = false, holder: Int = R.color.colorPrimary, error: Int = R.drawable.bg_home_video_placeholder) {
    val opts = RequestOptions.placeholderOf(holder).error(error).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
    if (isCircleCrop) {
        opts.circleCrop()
    }
    Glide.with(this.context).load(url).apply(opts).transition(DrawableTransitionOptions.withCrossFade()).into(this)
}


fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

fun log(tag: String, log: Any?) {
    Logger.t(tag).i(log.toString())
}

fun log(log: Any?) {
    // Logs under Logger's default tag, with "Tag: " put in front of the message.
    Logger.i("Tag: $log")
}

fun json(json: Any?) {
    Logger.json(json.toString())
}

fun err(error: Any?) {
    Logger.e(error.toString())
}

/**
 * T::class.java carries no type arguments, so T should be a plain class; a generic type such as
 * List<Foo> loses its element type.
 */
inline fun <reified T> parseObject(json:String?):T {
    val gson = Gson()
    val t = gson.fromJson<T>(json, T::class.java)
    return t
}

/**
 * json must be a JSON array or asJsonArray throws; each element is converted to T on its own.
 */
inline fun <reified T> parseObjectToList(json:String):List<T> {
    var list= ArrayList<T>()
    val parser = JsonParser()
    val jsonElement = parser.parse(json)
    val jsonArray = jsonElement.asJsonArray
    for (ele in jsonArray){
        val gson = Gson()
        val t = gson.fromJson<T>(ele, T::class.java)
        list.add(t)
    }
    return list
}

fun versionName():String {
    val packageManager = Common.context.packageManager
    var packInfo: PackageInfo? = null
    // Returned unchanged when the package info cannot be found.
    var version: String = "1.0"
    try {
        packInfo = packageManager.getPackageInfo(Common.context.packageName, 0)
        version = packInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return version
}

/**
 * Returns the text after the last slash: "img/a.png" gives "a.png", "img/" gives an empty string,
 * and a string with no slash throws IllegalArgumentException.
 */
fun String.getFileName():String {
    if (this.lastIndexOf("/")<0) throw IllegalArgumentException("不是文件")
    return this.substring(this.lastIndexOf("/")+1,this.length)
}
