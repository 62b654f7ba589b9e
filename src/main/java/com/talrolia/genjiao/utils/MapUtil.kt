/*
 * Opens third-party map apps at a coordinate by building a URI intent for each app: Gaode through
 * a navi URI tied to its package, Baidu through a geocoder URI, and Tencent through a drive route
 * plan. Tencent first checks whether it is installed with checkMapAppsIsExist, and if it is absent
 * shows a toast and opens its app-market page.
 */
package com.talrolia.genjiao.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Toast
import com.amap.api.maps.model.MarkerOptions
import com.talrolia.genjiao.R
import java.net.URISyntaxException

object MapUtil {

    const val TENCENT_PACKAGENAME = "com.tencent.map"
    const val GAODE_PKG = "com.autonavi.minimap"
    const val BAIDU_PKG = "com.baidu.BaiduMap"

    /**
     * Latitude and longitude go into the URI unchanged, and dev=0 is passed as a query parameter.
     */
    fun openGaoDe(context: Context, latitude: Double, longitude: Double) {
        val mapIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("androidamap://navi?sourceApplication=跟脚网&lat=$latitude&lon=$longitude&dev=0")
        )
        // Setting the package means only the Gaode app can resolve this intent.
        mapIntent.setPackage(GAODE_PKG)
        context.startActivity(mapIntent)
    }

    fun openBaidu(context: Context, latitude: Double, longitude: Double) {
        val intent = Intent()
        // ds holds two values from GPSUtil.gcj02_To_Bd09, used as latitude and then longitude in
        // the location parameter.
        val ds = GPSUtil.gcj02_To_Bd09(latitude, longitude)

        intent.data = Uri.parse("baidumap://map/geocoder?location=${ds[0]},${ds[1]}")
        context.startActivity(intent)
    }

    fun tencentGuide(context: Context, markerOption: MarkerOptions) {
        val ds = GPSUtil.gcj02_To_Bd09(markerOption.position.latitude, markerOption.position.longitude)

        // from and fromcoord are left empty, so only the destination is given; policy=1 is sent as
        // the route option.
        val mLoc = "routeplan?type=drive&from=&fromcoord=&to=&tocoord=" + ds[0] + "," + ds[1] + "&policy=1"
        // The referer is taken from the app_name string resource.
        val url = "qqmap://map/$mLoc&referer=${
            context.resources.getString(
                R.string.app_name
            )
        }"
        val ginf: Intent

        if (checkMapAppsIsExist(context, TENCENT_PACKAGENAME)) {
            try {
                ginf = Intent.parseUri(url, 0)
                context.startActivity(ginf)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show()
            val uri = Uri.parse("market://details?id=$TENCENT_PACKAGENAME")
            ginf = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(ginf)
        }
    }

    /**
     * Returns true only when getPackageInfo succeeds. Any exception, including a missing package,
     * prints its stack trace and gives false.
     */
    fun checkMapAppsIsExist(context: Context, packagename: String?): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            packageInfo = null
        }

        return packageInfo != null
    }
}
