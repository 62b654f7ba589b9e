/*
 * Hosts the app's five main tabs in a ViewPager, driven either by the bottom-bar clicks or by
 * EventBus actions 3001 to 3005, and keeps each tab's text and icon selection in step with the
 * page shown. On start it resumes JPush and sets the member alias, then checks permissions before
 * starting a one-shot AMap location fix and initialising TurboAgent. It also posts four kinds of
 * requests whose results fill collections on `app`: member info, the pet list and four pet-type
 * lists. Location fixes are written to the shared location values and announced with action 7000.
 * Member and pet refreshes are announced with 2100 and 2011. The OAID delivered by MdidSdkHelper
 * is stored into `imei`.
 */
package com.talrolia.genjiao.activity

import android.Manifest
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.google.gson.Gson
import com.kwai.monitor.log.OAIDListener
import com.kwai.monitor.log.TurboAgent
import com.kwai.monitor.log.TurboConfig
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.imei
import com.talrolia.common.utils.isFirst
import com.talrolia.common.utils.locationCity
import com.talrolia.common.utils.locationLatitude
import com.talrolia.common.utils.locationLongitude
import com.talrolia.common.utils.locationProvince
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.setIsFirst
import com.talrolia.common.utils.token
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.dialog.MemberXieyiDialog
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.cart.FragmentShoppingCart
import com.talrolia.genjiao.fragment.community.FragmentCommunity
import com.talrolia.genjiao.fragment.local.FragmentLocalShop
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.talrolia.genjiao.fragment.shop.FragmentHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ObtainMemberInfoRequest
import com.talrolia.genjiao.http.account.ObtainMemberInfoResult
import com.talrolia.genjiao.http.pet.PetListRequest
import com.talrolia.genjiao.http.pet.PetListResult
import com.talrolia.genjiao.http.pet.PetTypeRequest
import com.talrolia.genjiao.http.pet.PetTypeResult
import com.talrolia.genjiao.utils.AndroidBugSpcWorkaround
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.victor.ext.toast
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : SrtBaseActivity(), LocationSource,
    AMapLocationListener, IIdentifierListener {
    lateinit var amap: AMap

    /**
     * Receives the listener passed to activate and is set back to null by deactivate.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Created on the first call to loadingLocation and reused by later calls. deactivate stops it,
     * destroys it and nulls it, so the next loadingLocation builds a fresh one.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a difference above 2000 ms and shows the toast.
     */
    var exitTime = 0L


    /**
     * List order fixes the page indices used by setCurrentItem. Home is 0, local shop 1, community
     * 2, cart 3 and personal 4. Reordering this list would misalign every tab mapping in
     * onWidgetsClick and studentEventBus.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(
            FragmentHome(),
            FragmentLocalShop(),
            FragmentCommunity(),
            FragmentShoppingCart(),
            FragmentPersonal()
        )
    }

    override fun bindLayout(): Int = R.layout.activity_main
    override fun invasionStatusBar(): Boolean = true

    /**
     * Registers an OAID listener with an empty body and starts MdidSdkHelper, which reports back
     * through OnSupport. A launch intent carrying extra "vf" equal to 2200 opens the message
     * centre with request code 1000, the same as the EventBus action 2200.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TurboAgent.registerOAIDListener(this, object: OAIDListener{
            override fun OnOAIDValid(oaid: String) {
            }

        })
        // Passing `this` as the IIdentifierListener is what routes the identifier result into
        // OnSupport.
        MdidSdkHelper.InitSdk(applicationContext, true,this)
        try {
            // The default of 0 means an intent without the extra never opens the message centre.
            if (intent.getIntExtra("vf", 0) == 2200) {
                startActivityForResult(Intent(this, ActivityMessageCentre::class.java), 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the location client before the superclass tears the activity down.
     */
    override fun onDestroy() {
        try {
            mlocationClient?.onDestroy()
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * The TurboAgent call has its own try, so a failure there is logged and super.onResume still
     * runs. It pairs with the page-pause report in onPause.
     */
    override fun onResume() {
        try {
            TurboAgent.onPageResume(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onResume()
    }

    /**
     * Mirrors onResume: the page-pause report is guarded separately so super.onPause is always
     * reached.
     */
    override fun onPause() {
        try {
            TurboAgent.onPagePause(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)

    }

    /**
     * Registers this activity on EventBus so studentEventBus starts receiving events. It then sets
     * up the pager and, on first run, shows the agreement dialog.
     */
    override fun initWidgets() {
        super.initWidgets()
        try {
            registerEventBus()

            window.setFormat(PixelFormat.TRANSLUCENT)
            AndroidBugSpcWorkaround.assistActivity(clLayer)

            // The limit counts retained pages on each side of the current one. With five pages the
            // farthest is 4 away, so a limit of 5 keeps every fragment alive while switching tabs.
            vpMain.offscreenPageLimit = 5
            // Reading `fragments` here is what first creates the five fragment instances.
            val adapter = ViewPagerAdapter(fragments = fragments, fm = supportFragmentManager)
            vpMain.adapter = adapter

            // The first-run flag is cleared only when the dialog callback reports 1. Any other
            // value leaves it set, so the dialog appears again on the next launch.
            if (isFirst()) {
                val tipToast = MemberXieyiDialog(this@MainActivity,
                    callback = {
                        if (it == 1) {
                            setIsFirst(false)
                        }
                    })
                tipToast.show()


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Routes all five tab containers to onWidgetsClick through click(). It then sets the initial
     * state: home tab selected and page 0 shown.
     */
    override fun setListener() {
        super.setListener()
        try {
            click(llHome)
            click(llLocal)
            click(llCommunity)
            click(llCart)
            click(llPersonal)
            tvHome.also {
                it.isSelected = true
            }
            ivHome.also {
                it.isSelected = true
            }
            // The false argument switches pages without the scroll animation; every tab switch in
            // this activity does the same.
            vpMain.setCurrentItem(0, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the selected state on all ten tab views, then selects the pair matching the clicked
     * container and jumps to its page. For example, tapping llCart shows page 3 and highlights
     * tvCart and ivCart. A view id outside the five containers leaves every tab unselected and the
     * page unchanged.
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        try {
            tvHome.also {
                it.isSelected = false
            }
            ivHome.also {
                it.isSelected = false
            }
            tvLocal.also {
                it.isSelected = false
            }
            ivLocal.also {
                it.isSelected = false
            }
            tvCommunity.also {
                it.isSelected = false
            }
            ivCommunity.also {
                it.isSelected = false
            }
            tvCart.also {
                it.isSelected = false
            }
            ivCart.also {
                it.isSelected = false
            }
            tvPersonal.also {
                it.isSelected = false
            }
            ivPersonal.also {
                it.isSelected = false
            }

            when (v.id) {
                R.id.llHome -> {
                    vpMain.setCurrentItem(0, false)
                    tvHome.also {
                        it.isSelected = true
                    }
                    ivHome.also {
                        it.isSelected = true
                    }
                }
                R.id.llLocal -> {
                    vpMain.setCurrentItem(1, false)
                    tvLocal.also {
                        it.isSelected = true
                    }
                    ivLocal.also {
                        it.isSelected = true
                    }
                }
                R.id.llCommunity -> {
                    vpMain.setCurrentItem(2, false)
                    tvCommunity.also {
                        it.isSelected = true
                    }
                    ivCommunity.also {
                        it.isSelected = true
                    }
                }
                R.id.llCart -> {
                    vpMain.setCurrentItem(3, false)
                    tvCart.also {
                        it.isSelected = true
                    }
                    ivCart.also {
                        it.isSelected = true
                    }
                }
                R.id.llPersonal -> {
                    vpMain.setCurrentItem(4, false)
                    tvPersonal.also {
                        it.isSelected = true
                    }
                    ivPersonal.also {
                        it.isSelected = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread because several branches change views. Actions 2000 and 2001 reload
     * member info and pets, 2010 reloads pets only, and 2200 opens the message centre for result
     * 1000. Actions 3001 to 3005 select tabs 0 to 4. Any other action, including 2011, 2100 and
     * 7000 that this activity posts itself, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        try {
            when (msg.action) {

                2000, 2001 -> {
                    loadingData()
                    loadingPetData()
                }
                2010 -> {
                    loadingPetData()
                }
                2200 -> {
                    startActivityForResult(
                        Intent(this, ActivityMessageCentre::class.java), 1000
                    )
                }

                // Same reset-then-select pattern as onWidgetsClick, keyed by action code instead
                // of view id. For example, 3004 maps to page 3, the cart.
                3001, 3002, 3003, 3004, 3005 -> {


                    tvHome.also {
                        it.isSelected = false
                    }
                    ivHome.also {
                        it.isSelected = false
                    }
                    tvLocal.also {
                        it.isSelected = false
                    }
                    ivLocal.also {
                        it.isSelected = false
                    }
                    tvCommunity.also {
                        it.isSelected = false
                    }
                    ivCommunity.also {
                        it.isSelected = false
                    }
                    tvCart.also {
                        it.isSelected = false
                    }
                    ivCart.also {
                        it.isSelected = false
                    }
                    tvPersonal.also {
                        it.isSelected = false
                    }
                    ivPersonal.also {
                        it.isSelected = false
                    }


                    when (msg.action) {
                        3001 -> {
                            vpMain.setCurrentItem(0, false)
                            tvHome.also {
                                it.isSelected = true
                            }
                            ivHome.also {
                                it.isSelected = true
                            }
                        }
                        3002 -> {
                            vpMain.setCurrentItem(1, false)
                            tvLocal.also {
                                it.isSelected = true
                            }
                            ivLocal.also {
                                it.isSelected = true
                            }
                        }
                        3003 -> {
                            vpMain.setCurrentItem(2, false)
                            tvCommunity.also {
                                it.isSelected = true
                            }
                            ivCommunity.also {
                                it.isSelected = true
                            }
                        }
                        3004 -> {
                            vpMain.setCurrentItem(3, false)
                            tvCart.also {
                                it.isSelected = true
                            }
                            ivCart.also {
                                it.isSelected = true
                            }
                        }
                        3005 -> {
                            vpMain.setCurrentItem(4, false)
                            tvPersonal.also {
                                it.isSelected = true
                            }
                            ivPersonal.also {
                                it.isSelected = true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order of work: resume push, register the alias, start the permission and location flow, then
     * start member, pet-list and pet-type loading. The network loads are started whether or not
     * the permissions are granted.
     */
    override fun initData() {
        super.initData()
        try {
            JPushInterface.resumePush(applicationContext)
            // An empty member id skips alias registration.
            if (mid != "") {
                JPushInterface.setAlias(this, 1, mid)
            }

            checkLocation()
            loadingData()
            loadingPetData()
            cacheData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //获取权限
    fun checkLocation() {
        try {
            // Every listed permission must already be held for the location and TurboAgent start
            // to run at once. Otherwise a single request with code 3000 is made, and
            // onRequestPermissionsResult handles the answer.
            var permissions = arrayOf(

                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.LOCATION_HARDWARE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_STATE
            )
            // hasPermissions returns true only when all of the listed permissions are granted.
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                loadingLocation()

                // TurboAgent is initialised before onAppActive is reported.
                // onRequestPermissionsResult repeats the same configuration for the path where
                // permissions had to be requested.
                TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(this)
                        .setAppId("69110")
                        .setAppName("genjiaowang")
                        .setAppChannel("genjiaowang_ks")
                        .setEnableDebug(true).build()
                )
                TurboAgent.onAppActive()
            } else {
                // Request code 3000 is the only code onRequestPermissionsResult acts on.
                EasyPermissions.requestPermissions(
                    this,
                    "授权能后方可使用，谢谢。", 3000, *permissions
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks READ_PHONE_STATE on its own. When granted, it queries TelephonyManager and
     * initialises TurboAgent without calling onAppActive. Otherwise it requests the permission
     * with code 3100, which onRequestPermissionsResult passes only to the superclass.
     */
    fun checkImei() {
        try {


            var permissions = arrayOf(

                Manifest.permission.READ_PHONE_STATE

            )
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                val manager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                manager.getImei(1)

                TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(this)
                        .setAppId("69110")
                        .setAppName("genjiaowang")
                        .setAppChannel("genjiaowang_ks")
                        .setEnableDebug(true).build()
                )
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "授权能后方可使用，谢谢。", 3100, *permissions
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始定位。
     */
    private fun loadingLocation() {
        // On the first call it builds a client for one high-accuracy fix with this activity as the
        // listener. Later calls restart the existing client with its stored option. Because the
        // option requests a single fix, each call yields at most one onLocationChanged callback.
        try {
            if (mlocationClient == null) {
                mlocationClient = AMapLocationClient(this)
                mLocationOption = AMapLocationClientOption()
                //设置定位监听
                mlocationClient!!.setLocationListener(this)
                //设置单次定位
                mLocationOption!!.setOnceLocation(true)
                //单次定位最新结果
                mLocationOption!!.setOnceLocationLatest(true)
                //设置为高精度定位模式
                mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                //设置定位参数
                mlocationClient!!.setLocationOption(mLocationOption)
                //启动定位
                mlocationClient!!.startLocation()
            } else {
                // Reuses the client and its already-applied option, so no new listener or option
                // is set.
                mlocationClient!!.startLocation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the token with pettype 0 to the pet-list URL. On status "ok" it replaces app.pets and
     * posts 2011; null data counts as an empty list, so the pets are simply cleared. Any other
     * status changes nothing. A request failure shows its message as a toast.
     */
    private fun loadingPetData() {
        try {
            val request = PetListRequest().also {
                // A null token throws here, and the outer catch logs it, so no request is sent.
                it.token = token!!
                it.pettype = 0

            }
            http {
                url = ServiceUrl.petListUrl
                httpType = HttpType.POST
                body = request.parameters

                success { text ->
                    val result = Gson().fromJson(text, PetListResult::class.java)
                    if (result.status == "ok") {
                        // Clearing before adding lets repeated reloads (actions 2000, 2001, 2010)
                        // replace the list rather than append duplicates.
                        app!!.pets.clear()
                        app!!.pets.addAll(result.data.orEmpty())
                        EventBus.getDefault().post(EventBusModel(2011, ""))
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Loads member info for the token and, on status "ok", stores it on app.member and posts
     * action 2100. Failures are silent. It is called from initData, from events 2000 and 2001, and
     * from onActivityResult.
     */
    private fun loadingData() {
        try {
            val request = ObtainMemberInfoRequest().also {
                it.token = token!!

            }
            http {
                url = ServiceUrl.obtainMemberInfoUrl
                httpType = HttpType.POST
                body = request.parameters

                success { text ->
                    val result = Gson().fromJson(text, ObtainMemberInfoResult::class.java)
                    if (result.status == "ok") {
                        // If app is null, the assignment is skipped but action 2100 is still
                        // posted.
                        app?.member = result.data
                        EventBus.getDefault().post(EventBusModel(2100, "登录成功"))
                    }
                }

                fail {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends four requests to the same pet-type URL, differing only in type. Type 1 fills catTypes,
     * 2 fills dogTypes, 3 fills petTypes and 0 fills allTypes. Each success with status "ok"
     * clears its list before adding, so reloads do not stack entries. Each failure shows its
     * message as a toast.
     */
    private fun cacheData() {
        try {
            val request = PetTypeRequest().also {
                it.token = token!!
                // A null token or mid throws while the first request is built, before any request
                // is sent. In that case none of the four lists is refreshed.
                it.mid = mid!!
                it.type = 1
            }
            http {
                url = ServiceUrl.petTypeUrl
                httpType = HttpType.POST
                body = request.parameters

                success { text ->
                    val result = Gson().fromJson(text, PetTypeResult::class.java)
                    if (result.status == "ok") {

                        app?.catTypes!!.clear()
                        app?.catTypes!!.addAll(result.data!!)

                    }
                }

                fail {
                    toast(it.msg)
                }
            }
            val request2 = PetTypeRequest().also {
                it.token = token!!
                it.mid = mid!!
                it.type = 2
            }
            http {
                url = ServiceUrl.petTypeUrl
                httpType = HttpType.POST
                body = request2.parameters

                success { text ->
                    val result = Gson().fromJson(text, PetTypeResult::class.java)
                    if (result.status == "ok") {
                        app?.dogTypes!!.clear()
                        app?.dogTypes!!.addAll(result.data!!)
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
            val request3 = PetTypeRequest().also {
                it.token = token!!
                it.mid = mid!!
                it.type = 3
            }
            http {
                url = ServiceUrl.petTypeUrl
                httpType = HttpType.POST
                body = request3.parameters

                success { text ->
                    val result = Gson().fromJson(text, PetTypeResult::class.java)
                    if (result.status == "ok") {
                        app?.petTypes!!.clear()
                        app?.petTypes!!.addAll(result.data!!)
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
            val request4 = PetTypeRequest().also {
                it.token = token!!
                it.mid = mid!!
                it.type = 0
            }
            http {
                url = ServiceUrl.petTypeUrl
                httpType = HttpType.POST
                body = request4.parameters

                success { text ->
                    val result = Gson().fromJson(text, PetTypeResult::class.java)
                    if (result.status == "ok") {
                        app?.allTypes!!.clear()
                        app?.allTypes!!.addAll(result.data!!)
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the message centre launch (request 1000) finishing with result code 2000 reloads member
     * info; every other pairing is ignored.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            try {
                loadingData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Acts only on code 3000 from checkLocation. It runs the same location and TurboAgent start as
     * that method's granted branch once the permission dialog returns, whatever grantResults
     * holds.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 3000) {
            try {
                loadingLocation()

                TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(this)
                        .setAppId("69110")
                        .setAppName("genjiaowang")
                        .setAppChannel("genjiaowang_ks")
                        .setEnableDebug(true).build()
                )
                TurboAgent.onAppActive()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Consumes back presses. Back only finishes the activity when a second press comes within
     * 2000 ms of the first; any other key is handed to the superclass. A null
     * event throws inside the try and is handed to the superclass instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    // Worked example with exitTime 0: a press at 10000 ms gives 10000 > 2000, so
                    // the toast shows and exitTime becomes 10000. A press at 11500 gives 1500, so
                    // the activity finishes. A press at 12500 instead gives 2500 and shows the
                    // toast again. A gap of exactly 2000 also finishes.
                    if (System
                            .currentTimeMillis() - exitTime > 2000
                    ) {
                        Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show()
                        exitTime = System.currentTimeMillis()
                    } else {
                        finish()
                    }
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 方法必须重写
     */
    override fun deactivate() {
        // Clears the listener, then stops and destroys the client. Nulling the field makes the
        // next loadingLocation build a new client.
        try {
            mListener = null
            if (mlocationClient != null) {
                mlocationClient!!.stopLocation()
                mlocationClient!!.onDestroy()
            }
            mlocationClient = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 激活定位,方法必须重写
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // Only stores the listener; location updates are started by loadingLocation, not here.
        mListener = listener
    }

    /**
     * 定位回调函数
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // A null fix is ignored. Otherwise province, city and the coordinates, converted with
        // Double.toString (for example 116.4 becomes "116.4"), overwrite the shared location
        // values before action 7000 is posted.
        if (aMapLocation != null) {
            try {
                locationProvince = aMapLocation.province
                locationCity = aMapLocation.city
                locationLongitude = aMapLocation.longitude.toString()
                locationLatitude = aMapLocation.latitude.toString()
                EventBus.getDefault().post(EventBusModel(7000, ""))


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Callback from MdidSdkHelper.InitSdk in onCreate. A null supplier leaves imei unchanged.
     * Otherwise the OAID is written into imei whatever the support flag says.
     */
    override fun OnSupport(support: Boolean, idSupplier: IdSupplier?) {
        if (idSupplier == null) {
            return
        }
        val oaid = idSupplier.oaid
        val vaid = idSupplier.vaid
        val aaid = idSupplier.aaid
        imei = oaid
    }
}
