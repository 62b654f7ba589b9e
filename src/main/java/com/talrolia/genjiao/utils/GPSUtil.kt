package com.talrolia.genjiao.utils

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Coordinate conversion for the map links: the app's positions are GCJ-02 (AMap), Baidu wants BD-09.
 */
object GPSUtil {

    private const val X_PI = Math.PI * 3000.0 / 180.0

    /**
     * GCJ-02 to BD-09. Returns [latitude, longitude].
     */
    fun gcj02_To_Bd09(lat: Double, lon: Double): DoubleArray {
        // The arguments come in as (lat, lon) and the result goes out as [lat, lon]. Swapping
        // either order gives a wrong point with no error.
        val x = lon
        val y = lat
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        val bdLon = z * cos(theta) + 0.0065
        val bdLat = z * sin(theta) + 0.006
        return doubleArrayOf(bdLat, bdLon)
    }
}
