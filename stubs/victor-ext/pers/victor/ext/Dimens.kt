// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// dp/px conversions by the app context's display density, rounded to the nearest pixel or dp.
// Each pair below has one JVM signature, so one member of each carries a @JvmName.
package pers.victor.ext

private val density: Float
    get() = Ext.ctx.resources.displayMetrics.density

fun dp2px(dp: Number): Int = (dp.toFloat() * density + 0.5f).toInt()

@JvmName("numberDp2px")
fun Number.dp2px(): Int = dp2px(this)

fun px2dp(px: Number): Int = (px.toFloat() / density + 0.5f).toInt()

@JvmName("numberPx2dp")
fun Number.px2dp(): Int = px2dp(this)

val Int.dp: Int
    get() = dp2px(this)

@JvmName("intGetDp")
fun Int.getDp(): Int = dp2px(this)
