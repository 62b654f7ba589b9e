// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// the app context holder, the activity list, click, inflate and findColor.
package pers.victor.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/** Holds the Application every helper in this package works with; set once from the app's start. */
object Ext {
    private var app: Application? = null

    internal val ctx: Context
        get() = app ?: throw IllegalStateException("Ext.with(application) has not been called")

    fun with(app: Application) {
        this.app = app
    }
}

/** The live activities, in the order they were created. */
object ActivityMgr {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        val all = activities.toList()
        activities.clear()
        all.forEach { if (!it.isFinishing) it.finish() }
    }
}

fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

fun inflate(@LayoutRes id: Int): View = LayoutInflater.from(Ext.ctx).inflate(id, null)

fun findColor(@ColorRes id: Int): Int = ContextCompat.getColor(Ext.ctx, id)
