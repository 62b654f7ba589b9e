/*
 * Shows one store on an AMap map view and lets the user navigate to it in an external map app. The
 * store arrives as a serializable "data" extra. initWidgets fills in the name and address, adds a
 * fixed marker at the store's coordinates and turns on the my-location layer, with this activity
 * as its LocationSource. activate builds a one-shot, high-accuracy location client,
 * onLocationChanged passes its successful fixes to the map, and deactivate tears the client down.
 * The map view needs each activity lifecycle call passed on to it.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.dialog.SelectedMapDialog
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.utils.MapUtil
import kotlinx.android.synthetic.main.activity_local_shop_location.*
import pers.victor.ext.toast

class ActivityLocalShopLocation : SrtBaseActivity(), LocationSource,
                             AMapLocationListener {

    /**
     * Created only in activate and set back to null in deactivate, so the location button does
     * nothing while it is null.
     */
    var mlocationClient: AMapLocationClient? = null
    /**
     * Listener the map hands over in activate; fixes are forwarded only while it is set.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Assigned from mvMap.map in initWidgets; reading it before that throws.
     */
    lateinit var amap : AMap

    /**
     * Null when the screen is opened without a "data" extra, as skinActivity does; every use
     * checks for null first.
     */
    var storeData : StoreListEntity? = null


    override fun bindLayout(): Int {
        return R.layout.activity_local_shop_location
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the saved bundle to the map view; the pause, resume, save and destroy overrides
        // below pass their calls on in the same way.
        mvMap.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mvMap.onDestroy()
        // The ?. call skips this when deactivate has already destroyed the client and set it to
        // null.
        mlocationClient?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mvMap.onPause()
    }

    override fun onResume() {
        super.onResume()
        mvMap.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvMap.onSaveInstanceState(outState)
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("商家地图位置")
        storeData = intent.getSerializableExtra("data") as StoreListEntity?
        if(storeData!=null){
            tvShopName.text = storeData!!.name
            tvAdress.text  = storeData!!.province+storeData!!.city+storeData!!.area+storeData!!.address
        }
        amap = mvMap.map
        if(storeData != null && "" != storeData!!.latitude){
            var jinDu = storeData!!.latitude.toDouble()
            var weiDu = storeData!!.longitude.toDouble()
            var mLatlng = LatLng(jinDu,weiDu)
            //添加到屏幕中心
            var mMarkerOption = MarkerOptions()
            mMarkerOption.position(mLatlng)

            mMarkerOption.draggable(false)
            mMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,R.mipmap.bit_23)))
            amap.addMarker(mMarkerOption)

            amap.moveCamera(CameraUpdateFactory.changeLatLng(mLatlng))
        }


        // Zoom is applied after centering, so the camera ends at level 12 over the store, or over
        // the map's default center when there is no store.
        amap.moveCamera(CameraUpdateFactory.zoomTo(12f))
        amap.setLocationSource(this)
        amap.isMyLocationEnabled = true
        amap.setMyLocationType(1)
        //定位样式
        val myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.interval(2000);
        amap.setMyLocationStyle(myLocationStyle)
        amap.setMyLocationEnabled(true);
        myLocationStyle.myLocationType(4)
        myLocationStyle.showMyLocation(false)
        // Each my-location update moves the camera to the device, so after a fix the view leaves
        // the store marker.
        amap.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(p0: Location?) {
                // A null location throws here.
                var lat = p0!!.latitude;
                var lon = p0.longitude

                val mLatlng = LatLng(lat, lon)
                amap.moveCamera(CameraUpdateFactory.changeLatLng(mLatlng))



            }

        })
    }

    override fun setListener() {
        super.setListener()
        click(
            llBack ,
            ivLocation,
            ivNav

                )
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llBack -> {
                finish()
            }
            R.id.ivLocation->{
               // Does nothing until activate has created the client. Because the client is set to
               // locate once, each press asks for one new fix.
               mlocationClient?.startLocation()
            }
            //导航
            R.id.ivNav ->{
                // The callback's type picks the app: 1 and 2 are handled, and any other value does
                // nothing. Apps are found by package name. If the app is installed but the store
                // is null or its latitude is empty, nothing happens and no message is shown.
                SelectedMapDialog(this) { type ->
                        when(type){
                            1 ->{      //高德地图
                                if(MapUtil.checkMapAppsIsExist(this@ActivityLocalShopLocation, "com.autonavi.minimap")){

                                    if (storeData!=null){
                                        if (storeData!!.latitude != ""){
                                            MapUtil.openGaoDe(this@ActivityLocalShopLocation,storeData!!.latitude.toDouble(), storeData!!.longitude.toDouble())
                                        }
                                    }


                                }else{
                                    "你还未安装高德地图".toast()
                                }
                            }
                            2 ->{      //百度地图
                                if(MapUtil.checkMapAppsIsExist(this@ActivityLocalShopLocation, "com.baidu.BaiduMap")){
                                    if (storeData!=null){
                                        if (storeData!!.latitude != ""){
                                            MapUtil.openBaidu(this@ActivityLocalShopLocation,storeData!!.latitude.toDouble(), storeData!!.longitude.toDouble())
                                        }
                                    }

                                }else{
                                    "你还未安装百度地图".toast()
                                }
                            }
                        }
                                                   }.show()

            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {
    }

    /**
     * The position argument is not used. The started screen has no "data" extra, so its
     * initWidgets shows no store details and places no marker.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityLocalShopLocation::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // loadingData runs again only for request 1000 when the result code is 2000.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    /**
     * Runs when the map turns its location source off. It drops the listener, then stops and
     * destroys the client, so the next activate builds a new one.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * Stores the newest listener on each call but builds the client only once. It only configures
     * the client: locating starts when the ivLocation button calls startLocation.
     */
    override fun activate(p0: LocationSource.OnLocationChangedListener?) {
        mListener = p0
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            mlocationClient!!.setLocationListener(this)
            mLocationOption!!.setOnceLocation(true)
            mLocationOption!!.setOnceLocationLatest(true)
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            mlocationClient!!.setLocationOption(mLocationOption)
        }
    }

    /**
     * Only fixes with errorCode 0 reach the map; failed or null fixes are dropped without notice.
     */
    override fun onLocationChanged(p0: AMapLocation?) {
        if (mListener != null && p0 != null) {
            if (p0.errorCode == 0) {
                mListener!!.onLocationChanged(p0)
            }
        }
    }


}
