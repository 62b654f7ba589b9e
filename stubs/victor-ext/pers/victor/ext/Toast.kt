// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// toasts, shown on the main thread whichever thread asks.
package pers.victor.ext

import android.os.Handler
import android.os.Looper
import android.widget.Toast

fun toast(msg: Any?, isShort: Boolean = true) {
    val text = msg.toString()
    val duration = if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
    val show = { Toast.makeText(Ext.ctx, text, duration).show() }
    val main = Looper.getMainLooper()
    if (Looper.myLooper() == main) show() else Handler(main).post { show() }
}

fun String?.toast(isShort: Boolean = true) = toast(this, isShort)
