// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// reads and writes of the app's default SharedPreferences file.
package pers.victor.ext

import android.content.Context
import android.content.SharedPreferences

private val sp: SharedPreferences
    get() = Ext.ctx.getSharedPreferences(Ext.ctx.packageName + "_preferences", Context.MODE_PRIVATE)

fun spGetString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

fun spSetString(key: String, value: String) = sp.edit().putString(key, value).apply()

fun spGetInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

fun spSetInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

fun spGetBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

fun spSetBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
