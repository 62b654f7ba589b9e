/*
 * Shows the device's position on an AMap map view and lets the user open an external navigation
 * app toward the store coordinates. The activity is the map's own location source: the map calls
 * activate, which builds a one-shot, high-accuracy AMapLocationClient, and each successful fix
 * goes back through onLocationChanged to the map's listener, which draws the location dot. The
 * client and the map listener are shared state that is created in activate and cleared in
 * deactivate. The MapView lifecycle callbacks are forwarded from the matching activity callbacks.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.dialog.SelectedMapDialog
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.utils.MapUtil
import kotlinx.android.synthetic.main.activity_my_location.*

import pers.victor.ext.toast

/**
 * 我的所在位置页面
 */
class ActivityMyLocation : SrtBaseActivity(), LocationSource, AMapLocationListener {

    /**
     * Assigned in initWidgets; because it is lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amap: AMap
    /**
     * The map hands this in through activate and it is cleared in deactivate, so onLocationChanged
     * forwards fixes only while the location layer is active.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Created lazily in activate and set back to null in deactivate, so the next activate builds a
     * fresh client; while it is null, the relocate button does nothing.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    var storeData: StoreListEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mvMap.onCreate(savedInstanceState)
    }

    /**
     * The map view is released first, then any live location client, and only then the base
     * activity.
     */
    override fun onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mvMap.onDestroy()
        // The client is null if the map never called activate or if deactivate already released
        // it.
        if (mlocationClient != null) {
            mlocationClient!!.onDestroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mvMap.onPause()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mvMap.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mvMap.onSaveInstanceState(outState)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_location;
    }

    override fun invasionStatusBar(): Boolean {
        return true;
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商家地图位置");

        amap = mvMap.map;
        // The zoom is fixed at 12 before any fix arrives; later camera moves change only the
        // centre, so this zoom is kept.
        amap.moveCamera(CameraUpdateFactory.zoomTo(12f))


        // Registering this activity as the source means that enabling the location layer makes the
        // map call activate.
        amap.setLocationSource(this)// 设置定位监听
        amap.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        amap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE)// 设置定位模式

        // 自定义系统定位小蓝点
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        amap.setMyLocationStyle(myLocationStyle)
        amap.isMyLocationEnabled = true;// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        myLocationStyle.myLocationType(4);
        myLocationStyle.showMyLocation(true);

        // Each reported position recentres the camera without a zoom change, so the view follows
        // the user at the zoom set above.
        amap.setOnMyLocationChangeListener {

            val lat = it.latitude;
            val lon = it.longitude;

            val latLng1 = LatLng(lat, lon);
            amap.moveCamera(CameraUpdateFactory.changeLatLng(latLng1))
        }


    }

    override fun setListener() {
        super.setListener()
        // Only these two views are registered, so onWidgetsClick receives clicks from them.
        click(llBack, ivLocation)
    }


    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // Because the client was built with isOnceLocation set, each tap runs one more single
            // fix on the existing client.
            R.id.ivLocation -> mlocationClient?.startLocation();
            // The dialog reports the user's choice as an int: 1 opens Gaode and 2 opens Baidu, and
            // any other value is ignored.
            R.id.llMap -> SelectedMapDialog(this, {
                when (it) {
                    1 -> {
                        // 高德
                        if (MapUtil.checkMapAppsIsExist(this, "com.autonavi.minimap")) {
                            // Both map branches do nothing while storeData is unset; its
                            // coordinates must parse as numbers, or the conversion throws.
                            storeData?.let { MapUtil.openGaoDe(this, it.latitude.toDouble(), it.longitude.toDouble()) };
                        } else {
                            "你还未安装高德地图".toast();
                        }
                    }
                    // Mirrors the Gaode branch: the app's presence is checked by package name
                    // before launching, and a toast is shown if it is missing.
                    2 -> {
                        // 百度
                        if (MapUtil.checkMapAppsIsExist(this, "com.baidu.BaiduMap")) {
                            storeData?.let { MapUtil.openBaidu(this, it.latitude.toDouble(), it.longitude.toDouble()) };
                        } else {
                            "你还未安装百度地图".toast();
                        }
                    }
                }
            }).show();
            R.id.llBack -> finish();
        }
    }


    override fun initData() {
        super.initData();
        loadingData()
    }

    private fun loadingData() {
    }


    private fun bindingDataToView(data: DataResult) {
    }


    /**
     * Only request 1000 with result 2000 triggers a reload; every other pair is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> when (resultCode) {
                2000 -> {
                    loadingData()
                }
            }
        }
    }

    /**
     * Starts a new instance of this same activity with request code 1000, so its result comes back
     * through onActivityResult.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityMyLocation::class.java), 1000)
    }

    /**
     * The map calls this when the location layer is switched off. It stops and releases the
     * client, and nulls the reference so a later activate starts cleanly.
     */
    override fun deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * The listener is always replaced, but a client is built and started only when none exists, so
     * repeated activate calls do not stack clients.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        mListener = onLocationChangedListener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient!!.setLocationListener(this)

            //设置为只定位一次，调用该方法后，无论 setOnceLocationLatest(boolean b)接口设置是否为true，都是精确定位。
            mLocationOption!!.isOnceLocation = true
            //设置为true，设置 setOnceLocation(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。
            // 设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。
            // 如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
            mLocationOption!!.isOnceLocationLatest = true
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
            //在定位结束后，在合适的生命周期调用onDestroy()方法

            mlocationClient!!.startLocation();

        }
    }

    /**
     * A null location or a non-zero error code is dropped without notice, so the location dot
     * keeps its last position.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                mListener!!.onLocationChanged(aMapLocation);// 显示系统小蓝点
            }
        }
    }
}
