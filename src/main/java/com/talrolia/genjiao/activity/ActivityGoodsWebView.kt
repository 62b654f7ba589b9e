/*
 * Shows a product or activity web page in an X5 WebView and lets the page's script drive native
 * navigation through a bridge object registered as \$App. initWidgets reads the title, image and
 * url extras, sets up the view and its clients, registers the bridge and only then loads the url.
 * Bridge calls open order, store, login, message and location screens with request code 1000, and
 * the page's hideLoading call is handed to a main-thread Handler. The chrome client holds pending
 * file-upload callbacks. The activity's onActivityResult forwards every result to it and reloads
 * pages whose url contains rush, locbuass or seckill.
 */
package com.talrolia.genjiao.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.view.animation.AlphaAnimation
import android.webkit.JavascriptInterface

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.local.ActivityLocalAssembleFillinOrder
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.local.ActivityLocalShopLocation
import com.talrolia.genjiao.activity.local.ActivityPetFillinOrder
import com.talrolia.genjiao.activity.local.ActivityServiceFillinOrder
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.shop.ActivityAssembleFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityShopFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.talrolia.genjiao.utils.AndroidBug5497Workaround
import com.talrolia.genjiao.utils.AndroidBugSpcWorkaround
import com.talrolia.shop.pop.ShopMoePopWindow
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File

import kotlinx.android.synthetic.main.activity_goods_web_view.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityGoodsWebView : SrtBaseActivity() {
    /**
     * Checked by the handler to decide whether the ivZw placeholder image is animated.
     */
    var inLoading = true
    lateinit var requestManager: RequestManager
    lateinit var share: SharedPreferences
    /**
     * Initial page url from the extras. shouldOverrideUrlLoading compares link hosts against it,
     * and onActivityResult searches it to decide whether to reload.
     */
    var url = ""

    override fun bindLayout(): Int {
        return R.layout.activity_goods_web_view
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        window.setFormat(PixelFormat.TRANSLUCENT)

        AndroidBug5497Workaround.assistActivity(this)
        AndroidBugSpcWorkaround.assistActivity(clLayer)
        // The chrome client needs this reference before the page asks for a file, because goCamera
        // and openFileChooseProcess launch their screens through mActivity!!.
        chromeClient.mActivity = this
        wvView.webChromeClient = chromeClient
        wvView.webViewClient = webClient

        // The same title extra goes to both the window title and the toolbar text.
        super.setTitle(getStringExtra("title"))
        tvTitle.text = getStringExtra("title")
        val image = getStringExtra("image")
        // A non-empty image extra is drawn into ivZw, with a placeholder drawable shown while the
        // request loads. An empty string skips Glide entirely.
        if (image != "") {
            Glide.with(this@ActivityGoodsWebView).load(image).placeholder(R.drawable.bt8008).into(ivZw)
        }
        // llZw is hidden here, and again at full page progress and on handler message 1000, so
        // none of these paths ever shows it.
        llZw.visibility  = View.GONE

        url = getStringExtra("url")
        wvView.settings.javaScriptEnabled = true
        wvView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        wvView.settings.setAllowUniversalAccessFromFileURLs(false)
        wvView.settings.setGeolocationEnabled(true)
        wvView.settings.setAllowFileAccess(true)

        // The null check covers a view without the X5 extension, and the catch keeps a failing
        // invokeMiscMethod call from stopping setup before the page loads.
        try {
            if (wvView.x5WebViewExtension != null) {
                val bundle = Bundle()
                bundle.putBoolean("standardFullScreen", false)// true表示标准全屏，false表示X5全屏；不设置默认false，
                bundle.putBoolean("supportLiteWnd", false)// false：关闭小窗；true：开启小窗；不设置默认true，
                bundle.putInt("DefaultVideoScreen", 2)// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
                wvView.x5WebViewExtension.invokeMiscMethod("setVideoParams", bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered before loadUrl so the page's script finds the bridge under the name \$App
        // from its first run. Only the methods marked @JavascriptInterface are reachable from the
        // page.
        wvView.addJavascriptInterface(JsJavaBridge(this@ActivityGoodsWebView, wvView), "\$App")

        wvView.isDrawingCacheEnabled = true
        wvView.loadUrl(url)
    }

    /**
     * Only posts message 1000 instead of touching views, so the bridge's request is applied on the
     * handler's looper.
     */
    fun hideLoading(){
        handler.sendEmptyMessage(1000)
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to the main
     * looper and handleMessage runs on the UI thread.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1000 -> {
                    // While inLoading is true, ivZw is run through fadeIn with alpha 1 to 0 over
                    // 1000 ms. fadeIn does nothing if ivZw is already visible.
                    if (inLoading) {
                        fadeIn(ivZw, 1F, 0F, 1000)
                    } else {
                        inLoading = false
                    }
                    llZw.visibility  = View.GONE
                }
            }
        }
    }


    override fun initData() {
        super.initData()
    }

    override fun setListener() {
        super.setListener()
        // These three views route their taps to onWidgetsClick.
        click(ivBack, ivShare, ivMoe)
    }

    override fun onWidgetsClick(v: View) {
        when (v.getId()) {
            R.id.ivBack -> {
                finish()
            }
            R.id.ivMoe -> {
                // The popup reports the chosen item as an int. 1 posts event 3001 labelled 首页 and
                // closes this page, 2 opens customer service, and 3 opens the message centre. Any
                // other value is ignored.
                ShopMoePopWindow(this, { value ->
                    when (value) {
                        1 -> {
                            EventBus.getDefault().post(EventBusModel(3001, "首页"))
                            finish()
                        }
                        2 -> {
                            val string = Intent(this, ActivityService::class.java)
                            string.putExtra("title", "联系客服")
                            // The service url grows from optional parts. A token other than empty
                            // or "login" adds visitorid, and a non-null member adds visitorname
                            // and avatar. For example, token abc with no member gives the base url
                            // plus &visitorid=abc.
                            var url = "https://im.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
                            if (getToken() != "" && getToken() != "login") {
                                url += "&visitorid=${getToken()}"
                            }
                            if (app!!.member != null){
                                url += "&visitorname=${app!!.member!!.nickname}"
                            }
                            if (app!!.member != null){
                                url += "&avatar=${app!!.member!!.headimg}"
                            }
                            string.putExtra("url", url)
                            // The finished url is set both as the url extra and as the intent
                            // data, with the VIEW action.
                            string.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(url)
                            string.data = contentUrl
                            startActivity(string)
                        }
                        3 -> {
                            val string = Intent(this, ActivityMessageCentre::class.java)
                            startActivity(string)
                        }
                        else -> {

                        }
                    }
                }).showAsDropDown(ivMoe)
            }
            R.id.ivShare -> {
                ShareDialog(this,{
                    share(it)
                }).show()
            }
        }
    }

    /**
     * 供网页 JS 调用的原生接口
     */
    class JsJavaBridge(activity: ActivityGoodsWebView, webView: WebView) {
        /**
         * Both references are set once in init from the constructor arguments, and every bridge
         * method uses the activity to start screens.
         */
        lateinit var activity: ActivityGoodsWebView

        lateinit var webView: WebView

        init {
            this.activity = activity
            this.webView = webView
        }

        /**
         * 打开商品
         * type 1-普通商品 2-限时秒杀 3-限时抢购 4-宠物托运 5-同城宠物 6-同城服务 7-同城拼购 8-宠物领养 9-领优惠券
         */
        @JavascriptInterface
        fun openGoods(goodsId: String, goodsName: String, goodsImage: String, token: String, type: Int) {
            // Opens another instance of this activity for the chosen item, passing the name and
            // image as its title and placeholder. The url comes from the ServiceUrl format string
            // picked by type, filled with the stored getToken() value and goodsId. The token
            // argument is not used. A type outside 1 to 9 adds no url extra.
            val intentGoodinfo = Intent(activity, ActivityGoodsWebView::class.java)
            intentGoodinfo.putExtra("title", goodsName)
            intentGoodinfo.putExtra("image", goodsImage)
            when (type) {
                1 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, getToken(), goodsId))
                }
                2 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.seckillInfoUrl, getToken(), goodsId))
                }
                3 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.rushInfoUrl, getToken(), goodsId))
                }
                4 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.pePetInfoUrl, getToken(), goodsId))
                }
                5 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, getToken(), goodsId))
                }
                6 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, getToken(), goodsId))
                }
                7 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.locbuassInfoUrl, getToken(), goodsId))
                }
                8 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.nestpetInfoUrl, getToken(), goodsId))
                }
                9 -> {
                    intentGoodinfo.putExtra("url", String.format(ServiceUrl.discoutInfoUrl, getToken(), goodsId))
                }
            }
            activity.startActivityForResult(intentGoodinfo, 1000)
        }

        /**
         * 打开店铺
         *         //  shopType 店铺类型 1-快购店铺 2-同城店铺
         */
        @JavascriptInterface
        fun openStore(storeId: String, token: String, shopType: Int) {
            // shopType 1 opens ActivityShopHome and 2 opens ActivityLocalShopHome, both with
            // storeId. Any other value starts nothing.
            when (shopType) {
                1 -> {
                    val intent = Intent(activity, ActivityShopHome::class.java)
                    intent.putExtra("storeId", storeId)
                    activity.startActivityForResult(intent, 1000)
                }
                2 -> {
                    val intent = Intent(activity, ActivityLocalShopHome::class.java)
                    intent.putExtra("storeId", storeId)
                    activity.startActivityForResult(intent, 1000)
                }
                else -> {

                }
            }
        }

        /**
         * 打开分享
         */
        @JavascriptInterface
        fun openShare(goodsId: String, token: String) {
            // Only shows goodsId as a toast. openMyCollection and openGoodsViews do the same.
            toast(goodsId)
        }

        /**
         * 购物车页面
         */
        @JavascriptInterface
        fun openShopingCart(goodsId: String, token: String) {
            // An empty or "login" token counts as logged out: this page is closed and the login
            // screen is started. Otherwise the page closes and event 3004 is posted on the default
            // EventBus.
            if (token == "" || token == "login") {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3004,"打开购物车"))
            }
        }

        /**
         * 立即购买
         */
        @JavascriptInterface
        fun buyNow(storeId: String, storeName: String, goodsId: String, goodsName: String, unitsId: String, unitsName: String, unitsImg: String, price: String, goodsNum: Int, goodsFlag: Int, fees: String, token: String) {
            // Does nothing unless isLogin() is true. It builds an order list with one store and
            // one product. A storeName of "undefined" or empty becomes store 个人 with an empty
            // storeId.
            if (activity.isLogin()) {
                val data = ArrayList<OrderStoreModel>()
                val datas = OrderStoreModel()
                datas.storeId = storeId
                datas.storeName = storeName
                if (storeName == "undefined" || storeName == "") {
                    datas.storeId = ""
                    datas.storeName = "个人"
                }
                datas.fees = fees
                val datasProduct = OrderProductMdoel()
                datasProduct.amount = goodsNum
                // goodsFlag 9 expects three comma-separated prices. For example, "30,25,20" gives
                // price 30.0, price1 25.0, price2 20.0 and type 2. Any other count of parts leaves
                // the prices unset. Other flags parse a single price with type 1. A non-numeric
                // price throws NumberFormatException.
                when (goodsFlag) {
                    9 -> {
                        var spc = price.split(',')
                        if (spc.size == 3) {
                            datasProduct.price = spc[0].toDouble()
                            datasProduct.price1 = spc[1].toDouble()
                            datasProduct.price2 = spc[2].toDouble()
                        }
                        datasProduct.type = 2
                    }
                    else -> {
                        datasProduct.price = price.toDouble()
                        datasProduct.type = 1
                    }
                }
                datasProduct.productid = goodsId
                datasProduct.productname = goodsName
                datasProduct.unitname = unitsName
                datasProduct.unitid = unitsId
                datasProduct.productimg = unitsImg
                datas.products.add(datasProduct)
                data.add(datas)
                // Flags 1, 2 and 9 go to the shop order form, with token passed as activityid only
                // for 2 and 9. Flags 4 and 5 go to the pet form, 6 to the service form, and 8 to
                // the pet form with token as activityid. Flags 3, 7 and any others start nothing.
                when (goodsFlag) {
                    1, 2, 9 -> {
                        val intent = Intent(activity, ActivityShopFillinOrder::class.java)
                        intent.putExtra("data", data)
                        intent.putExtra("goodsFlag", goodsFlag)
                        if (goodsFlag == 2 || goodsFlag == 9) {
                            intent.putExtra("activityid", token)
                        } else {
                            intent.putExtra("activityid", "")
                        }
                        activity.startActivityForResult(intent, 1000)
                    }
                    4, 5 -> {
                        val intent = Intent(activity, ActivityPetFillinOrder::class.java)
                        intent.putExtra("data", data)
                        intent.putExtra("goodsFlag", goodsFlag)
                        if(goodsFlag == 8){
                            intent.putExtra("activityid", token)
                        } else {
                            intent.putExtra("activityid", "")
                        }
                        activity.startActivityForResult(intent, 1000)
                    }
                    6 -> {
                        val intent = Intent(activity, ActivityServiceFillinOrder::class.java)
                        intent.putExtra("data", data)
                        intent.putExtra("goodsFlag", goodsFlag)
                        activity.startActivityForResult(intent, 1000)
                    }
                    8 -> {
                        val intent = Intent(activity, ActivityPetFillinOrder::class.java)
                        intent.putExtra("data", data)
                        intent.putExtra("goodsFlag", goodsFlag)
                        intent.putExtra("activityid", token)
                        activity.startActivityForResult(intent, 1000)
                    }
                }
            }
        }

        @JavascriptInterface
        fun buyNowRush(storeId: String, storeName: String, goodsId: String, goodsName: String, unitsId: String, unitsName: String, unitsImg: String,
                       price: String, goodsNum: Int, goodsFlag: Int, fees: String, token: String, person:String, headImgs:String, limitnum:Int,orderid:String) {
            // Uses the same login gate and store fallback as buyNow, but always with a single
            // price and type 1. It adds a stock limit and the group fields person, headImgs and
            // orderid.
            if (activity.isLogin()) {
                val data = ArrayList<OrderStoreModel>()
                val datas = OrderStoreModel()
                datas.storeId = storeId
                datas.storeName = storeName
                if (storeName == "undefined" || storeName == "") {
                    datas.storeId = ""
                    datas.storeName = "个人"
                }
                // goodsFlag 3 sets storeType 1 and later uses the shop assemble form. Any other
                // flag gets storeType 2 and the local assemble form.
                if (goodsFlag == 3){
                    datas.storeType = 1
                } else {
                    datas.storeType = 2
                }
                datas.fees = fees
                val datasProduct = OrderProductMdoel()
                datasProduct.amount = goodsNum
                datasProduct.price = price.toDouble()
                datasProduct.type = 1
                datasProduct.productid = goodsId
                datasProduct.productname = goodsName
                datasProduct.unitname = unitsName
                datasProduct.stock = limitnum
                // A limitnum of 0 is stored as stock 99999, while any other value is kept, so 5
                // stays 5.
                if (datasProduct.stock == 0) {
                    datasProduct.stock = 99999
                }
                datasProduct.unitid = unitsId
                datasProduct.productimg = unitsImg
                datas.products.add(datasProduct)
                data.add(datas)
                if (goodsFlag == 3){
                    val intent = Intent(activity, ActivityAssembleFillinOrder::class.java)
                    intent.putExtra("data", data)
                    intent.putExtra("goodsFlag", goodsFlag)
                    intent.putExtra("activityid", token)
                    intent.putExtra("person", person)
                    intent.putExtra("headImgs", headImgs)
                    intent.putExtra("orderid", orderid)
                    activity.startActivityForResult(intent, 1000)
                } else {
                    val intent = Intent(activity, ActivityLocalAssembleFillinOrder::class.java)
                    intent.putExtra("data", data)
                    intent.putExtra("goodsFlag", goodsFlag)
                    intent.putExtra("activityid", token)
                    intent.putExtra("person", person)
                    intent.putExtra("headImgs", headImgs)
                    intent.putExtra("orderid", orderid)
                    activity.startActivityForResult(intent, 1000)
                }
            }
        }

        /**
         * 打开消息中心
         */
        @JavascriptInterface
        fun openMessage(goodsId: String, token: String) {
            // Both branches close this page before starting the next screen. An empty or "login"
            // token opens login, and any other token opens the message centre.
            if (token == "" || token == "login") {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                val intent = Intent(activity, ActivityMessageCentre::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        /**
         * 打开首页
         */
        @JavascriptInterface
        fun openIndex(goodsId: String, token: String) {
            // Uses the same logged-out check. A logged-in call closes the page and posts event
            // 3001 labelled 首页, the same event the popup's first item sends.
            if (token == "" || token == "login") {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
            }
        }

        /**
         * 收藏
         */
        @JavascriptInterface
        fun openMyCollection(goodsId: String, token: String) {
            toast(goodsId)
        }

        @JavascriptInterface
        fun openGoodsViews(goodsId: String, token: String) {
            toast(goodsId)
        }

        /**
         * 联系客服
         */
        @JavascriptInterface
        fun openService(goodsId: String, storeId: String, phone: String) {
            // The phone argument is passed as the url extra of the service screen. goodsId and
            // storeId are not used.
            val intent = Intent(activity, ActivityService::class.java)
            intent.putExtra("title", "联系客服")
            intent.putExtra("url", phone)
            activity.startActivityForResult(intent, 1000)
        }

        /***
         * 打开我的订单
         */
        @JavascriptInterface
        fun openOrder(type: String) {
            // Opens the order list only when isLogin() is true. The type argument is not used.
            if (activity.isLogin()) {
                val intent = Intent(activity, ActivityMyOrder::class.java)
                activity.startActivityForResult(intent, 1000)
            }
        }

        @JavascriptInterface
        fun openShopLocation(
                storeid: String,
                storname: String,
                address: String,
                longitude: String,
                latitude: String
        ) {
            // Packs the store fields, with coordinates kept as strings, into a StoreListEntity. It
            // is sent whole as the data extra to the location screen.
            var model = StoreListEntity()
            model.id = storeid
            model.name = storname
            model.address = address
            model.latitude = latitude
            model.longitude = longitude

            val intent = Intent(activity, ActivityLocalShopLocation::class.java)
            intent.putExtra("data", model)
            activity.startActivityForResult(intent, 1000)
        }

        /**
         *打开登入页
         */
        @JavascriptInterface
        fun openLogin() {
            // Checks the stored token, not an argument. Only an empty or "login" token closes this
            // page and opens login; any other token does nothing.
            if (getToken() == "" || getToken() == "login") {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        @JavascriptInterface
        fun hideLoading() {
            activity.hideLoading()
        }
    }

    /**
     * Held with the anonymous object's own type, which Kotlin keeps for a private property. That
     * lets initWidgets set mActivity and lets onActivityResult call the object's onActivityResult.
     */
    private val chromeClient =
            object : WebChromeClient() {
                var mActivity: Activity? = null
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // At 100 percent progress the llZw overlay is hidden. Both inLoading branches
                    // leave its value as it was.
                    if (newProgress == 100) {
                        if (inLoading) {
                        } else {
                            inLoading = false
                        }
                        llZw.visibility  = View.GONE
                    }
                }

                // These overloads are not overrides. They take the single-uri callback form, store
                // it in uploadFile and open the image picker.
                fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String) {
                    this.uploadFile = uploadFile
                    openFileChooseProcess()
                }

                fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
                    uploadFile = uploadMsgs
                    openFileChooseProcess()
                }

                // Stores the multi-uri callback, then opens the camera when the page requests
                // capture and the picker otherwise. Returning true means the callback will be
                // answered later, which onActivityResult does on OK or cancel. A null
                // fileChooserParams throws at the first line.
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                    fileChooserParams!!.getAcceptTypes()
                    uploadFiles = filePathCallback
                    val capture = fileChooserParams.isCaptureEnabled()
                    if (capture) {
                        //                如果有调用相机则去调用相机
                        goCamera()
                    } else {
                        openFileChooseProcess()
                    }
                    return true
                }

                // Each kind keeps at most one pending callback, so a new chooser request replaces
                // an older one. imagesUrl keeps the camera output uri for the result step.
                private var uploadFile: ValueCallback<Uri>? = null
                private var uploadFiles: ValueCallback<Array<Uri>>? = null
                private var imagesUrl: Uri? = null
                // Shared by the camera and the picker so both results go through the same branch
                // of onActivityResult.
                private val CHOOSE_REQUEST_CODE = 0x9001
                private fun goCamera() {
                    val timeStamp = System.currentTimeMillis()
                    // The output file is named by the current time in milliseconds and placed in
                    // the root of external storage.
                    val fileName = Environment.getExternalStorageDirectory().path + "/" + timeStamp + ".jpg"
                    val photoFile = File(fileName)
                    val selfIntent = Intent("android.media.action.IMAGE_CAPTURE")
                    if (Build.VERSION.SDK_INT >= 24) {
                        selfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        imagesUrl = FileProvider.getUriForFile(mActivity!!, "com.talrolia.genjiao" + ".fileprovider", photoFile)
                    } else {
                        imagesUrl = Uri.fromFile(photoFile)
                    }
                    selfIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagesUrl)
                    mActivity!!.startActivityForResult(selfIntent, CHOOSE_REQUEST_CODE)
                }

                fun openFileChooseProcess() {
                    // Accepts any openable image content, offered through a system chooser titled
                    // Choose.
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.addCategory(Intent.CATEGORY_OPENABLE)
                    i.type = "image/*"
                    mActivity!!.startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE)
                }

                // Receives every result the activity gets. On OK with CHOOSE_REQUEST_CODE, each
                // pending callback gets the returned uri, or imagesUrl when the intent carries
                // none, then is cleared so it answers only once. On cancel both callbacks get
                // null. Any other result code, or OK with another request code, leaves the
                // callbacks pending.
                fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == CHOOSE_REQUEST_CODE) {
                            if (null != uploadFile) {
                                val result = if (data == null || data.data == null || resultCode != Activity.RESULT_OK) imagesUrl else data.data
                                uploadFile!!.onReceiveValue(result)
                                uploadFile = null
                            }
                            if (null != uploadFiles) {
                                val result = data?.data ?: imagesUrl
                                // The array form wraps the single uri. If neither the intent nor
                                // imagesUrl gives one, it receives null.
                                uploadFiles!!.onReceiveValue(if (result != null) arrayOf(result) else null)
                                uploadFiles = null
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        if (uploadFile != null) {
                            uploadFile!!.onReceiveValue(null)
                            uploadFile = null
                        }
                        if (uploadFiles != null) {
                            uploadFiles!!.onReceiveValue(null)
                            uploadFiles = null
                        }
                    }
                }
            }

    private val webClient: com.tencent.smtt.sdk.WebViewClient =
            object : com.tencent.smtt.sdk.WebViewClient() {
                // tel: links open through ACTION_VIEW. A link whose host differs from the first
                // page's host is handed to an outside app, and an exception from a missing handler
                // is only printed. Same-host links load in this view. Returning true on every path
                // keeps the view from loading the url itself. A null url throws.
                override fun shouldOverrideUrlLoading(view: com.tencent.smtt.sdk.WebView?, url: String?): Boolean {
                    if (url!!.startsWith("tel:")){
                        val call = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(call)
                        return true
                    }
                    if (Uri.parse(url).host != Uri.parse(this@ActivityGoodsWebView.url).host) {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    }
                    wvView.loadUrl(url)
                    return true
                }

                // This overload keeps the library default and adds none of the host routing above.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

    /**
     * Runs only when the view is not already visible: it makes the view visible and animates alpha
     * from startAlpha to endAlpha. With the handler's 1 to 0 over 1000 ms, ivZw appears and then
     * fades out. Visibility is not reset afterwards.
     */
    private fun fadeIn(view: View,startAlpha: Float,endAlpha: Float,duration: Long) {
        if (view.getVisibility () == View.VISIBLE) return
        view.setVisibility (View.VISIBLE)
        val animation = AlphaAnimation (startAlpha, endAlpha)
        animation.duration = duration
        view.startAnimation (animation)
    }

    /**
     * Forwarded first so pending upload callbacks are answered no matter which screen returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        chromeClient.onActivityResult(requestCode, resultCode, data)
        //抢购、拼购、秒杀页面返回时重新加载
        if (url.contains("rush") || url.contains("locbuass") || url.contains("seckill")){
            wvView.reload()
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
