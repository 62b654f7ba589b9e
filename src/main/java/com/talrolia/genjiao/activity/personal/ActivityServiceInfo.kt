/*
 * Shows a service detail web page in a Tencent X5 WebView and links the page to native screens.
 * initWidgets reads the storeId, serviceId, id and url extras and remembers the url's host. It
 * then loads the page and registers JsJavaBridge as "$App", so page scripts can open goods,
 * stores, order forms, login, messages and a store map. webChromeClient shows or hides the loading
 * dialog as the page loads and serves image picker and camera requests; their results come back
 * through the activity's onActivityResult. webClient sends tel: links and links to other http(s)
 * hosts out of the WebView and loads all other links in place.
 */
package com.talrolia.genjiao.activity.personal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.talrolia.common.base.EventBusModel
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.local.ActivityLocalShopLocation
import com.talrolia.genjiao.activity.local.ActivityPetFillinOrder
import com.talrolia.genjiao.activity.local.ActivityServiceFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityShopFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.StoreListEntity
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.talrolia.genjiao.utils.AndroidBug5497Workaround
import com.talrolia.genjiao.utils.AndroidBugSpcWorkaround
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_service_info.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class ActivityServiceInfo : HeadBaseActivity() {
    /**
     * Filled from intent extras in initWidgets; of the three, only id is passed on, as the
     * serviceId extra of the consumption record screen.
     */
    var storeId = ""
    var serviceId = ""
    var id = ""
    /**
     * Host of the starting url. webClient compares each followed link against it; if the url has
     * no host this is null, so every http(s) link with a host opens outside.
     */
    private var pageHost: String? = null
    override fun initWidgets() {
        super.initWidgets()
        AndroidBug5497Workaround.assistActivity(this)
        AndroidBugSpcWorkaround.assistActivity(findViewById<ConstraintLayout>(R.id.clLayer))
        super.setTitle("服务详情")
        // goCamera and openFileChooseProcess dereference mActivity with !!, so it must be set here
        // before the page can request a file.
        webChromeClient.mActivity = this
        wvView.webChromeClient = webChromeClient
        wvView.webViewClient = webClient
        setFunctionVisibility(true)
        setFunctionTitle("消费记录")
        storeId = getStringExtra("storeId")
        serviceId = getStringExtra("serviceId")
        id = getStringExtra("id")
        val url = getStringExtra("url")
        // Captured before loading, so webClient has a host to compare against for every link the
        // page follows.
        pageHost = Uri.parse(url).host
        wvView.loadUrl(getStringExtra("url"))
        val settings = wvView.settings
        settings.javaScriptEnabled = true
        settings.allowUniversalAccessFromFileURLs = true
        settings.setGeolocationEnabled(true)//允许使用定位服务
        // The dollar sign is escaped so Kotlin does not read it as a string template; page scripts
        // call the bridge as $App.methodName(...).
        wvView!!.addJavascriptInterface(JsJavaBridge(this, wvView), "\$App") //添加js监听 这样html就能调用客户端

    }

    override fun initData() {
        super.initData()
    }

    override fun setListener() {
        super.setListener()
    }

    /**
     * Back first walks the WebView's history and closes the screen only when there is no page to
     * return to.
     */
    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ibLeft -> {
                if (wvView.canGoBack()) {
                    wvView.goBack()
                } else {
                    finish()
                }
            }

            // Request code 1000 is shared with every bridge launch; those results also pass
            // through webChromeClient.onActivityResult.
            R.id.vFunction -> {
                var intent = Intent(this, ActivityServiceCardRecord::class.java)
                intent.putExtra("serviceId", id)
                startActivityForResult(intent, 1000)
            }
        }
    }

    /**
     * Every result goes to the chrome client first. On RESULT_OK it acts only for
     * CHOOSE_REQUEST_CODE. On RESULT_CANCELED it does not check the request code, so a cancelled
     * result from any screen clears the pending upload callbacks with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webChromeClient.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Holds the state of at most one pending upload per callback type, between opening a picker or
     * the camera and receiving its result.
     */
    private val webChromeClient = object : WebChromeClient() {
        // Request code for both the camera and the picker, kept apart from the 1000 used for the
        // other screens.
        private val CHOOSE_REQUEST_CODE = 0x9001

        // uploadFile is set by the single-Uri openFileChooser overloads and uploadFiles by
        // onShowFileChooser. imagesUrl is the camera's target file, used as the result when the
        // returned Intent carries no Uri.
        private var uploadFile: ValueCallback<Uri>? = null
        private var uploadFiles: ValueCallback<Array<Uri>>? = null
        private var imagesUrl: Uri? = null

        var mActivity: Activity? = null
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The dialog is shown on every progress report below 100 and dismissed once the page
            // reports 100.
            if (newProgress == 100) {
                dismissLoadingDialog()
            } else {
                showLoadingDialog()
            }
        }

        fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String) {
            this.uploadFile = uploadFile
            openFileChooseProcess()
        }

        fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
            uploadFile = uploadMsgs
            openFileChooseProcess()
        }


        // Returning true means the result will be delivered through filePathCallback, which
        // onActivityResult later does. The capture flag sends the request to the camera; otherwise
        // the image picker opens.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?,
        ): Boolean {
            val acceptTypes: Array<String> = fileChooserParams!!.getAcceptTypes()
            this.uploadFiles = filePathCallback
            // 判断是否是拍照
            if (fileChooserParams.isCaptureEnabled) {
                goCamera() //若是拍照，则通过相机拍照
            } else {
                openFileChooseProcess()
            }
            return true
        }

        /**
         * 调用相机拍照
         */
        private fun goCamera() {
            // Names the photo after the current time in milliseconds, e.g. <storage
            // root>/<millis>.jpg, so each capture gets a new file.
            val out: File = File(
                Environment.getExternalStorageDirectory().getPath().toString() + "/" + System.currentTimeMillis() + ".jpg")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0以上
                imagesUrl = FileProvider.getUriForFile(
                    mActivity!!,
                    "com.talrolia.genjiao.fileprovider",
                    out
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else { //7.0以下
                imagesUrl = Uri.fromFile(out)
            }

            // 更改系统默认输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagesUrl)
            mActivity!!.startActivityForResult(intent, CHOOSE_REQUEST_CODE) // 跳转到相机，返回拍照结果
        }

        fun openFileChooseProcess() {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            // The chooser wrapper lets the user pick the app; the selection returns under the same
            // request code as the camera.
            mActivity!!.startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE)
        }

        // Trace: the camera returns OK with null data, so imagesUrl is delivered; as an array of
        // one for uploadFiles. A gallery pick returns data.data instead. Result codes other than
        // OK and CANCELED leave both callbacks pending.
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == RESULT_OK) {
                if (requestCode == CHOOSE_REQUEST_CODE) {
                    if (uploadFile != null) {
                        val result = if (data == null || data.data == null || resultCode != RESULT_OK) imagesUrl else data.data
                        uploadFile!!.onReceiveValue(result)
                        // Each callback is cleared after one delivery, so a later result is not
                        // sent to it a second time.
                        uploadFile = null
                    }
                    if (uploadFiles != null) {
                        var result =
                            if (data == null || data.data == null) imagesUrl else data.data
                        // A missing Uri is delivered as null rather than as an empty array.
                        uploadFiles!!.onReceiveValue(if (result != null) arrayOf<Uri>(result) else null)
                        uploadFiles = null
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, each pending callback receives null, telling the page that nothing
                // was chosen.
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

    private val webClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Phone links are handed to whatever app handles ACTION_VIEW for tel:, and the WebView
            // does not load them.
            if (url!!.startsWith("tel:")) {
                val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true;

            }
            val target = Uri.parse(url)
            // A link on the same host as the starting page, or with a scheme other than http or
            // https, falls through and is loaded in the WebView. An http(s) link to any other host
            // opens in an external app.
            if ((target.scheme == "http" || target.scheme == "https") && target.host != pageHost) {
                startActivity(Intent(Intent.ACTION_VIEW, target))
                return true
            }
            wvView.loadUrl(url!!)
            return true
        }

        // This overload leaves handling to the base class, so the tel: and host checks above apply
        // only when the engine calls the string overload.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    class JsJavaBridge(activity: ActivityServiceInfo, webView: WebView) {
        lateinit var activity: ActivityServiceInfo
        lateinit var webView: WebView

        init {
            this.activity = activity
            this.webView = webView
        }

        @JavascriptInterface
        fun openGoods(
            goodsId: String,
            goodsName: String,
            token: String,
            type: Int,
        ) {
            // Opens another instance of this same screen. initWidgets reads the "url" extra built
            // here from a ServiceUrl template, filled with the stored token and goodsId.
            var intent = Intent(activity, ActivityServiceInfo::class.java)
            intent.putExtra("title", goodsName)
            // Each type from 1 to 9 picks one template; any other type starts the screen with no
            // "url" extra.
            when (type) {
                1 -> {
                    val goodsInfoUrl: String = String.format(ServiceUrl.goodsInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", goodsInfoUrl)
                }
                2 -> {
                    val seckillInfoUrl: String = String.format(ServiceUrl.seckillInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", seckillInfoUrl)
                }
                3 -> {
                    val rushInfoUrl = String.format(ServiceUrl.rushInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", rushInfoUrl)
                }
                4 -> {
                    val pePetInfoUrl = String.format(ServiceUrl.pePetInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", pePetInfoUrl)
                }
                5 -> {
                    val locpetInfoUrl: String = String.format(ServiceUrl.locpetInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", locpetInfoUrl)
                }
                6 -> {
                    val locserviceInfoUrl: String = String.format(ServiceUrl.locserviceInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", locserviceInfoUrl)
                }
                7 -> {
                    val locbuassInfoUrl: String = String.format(ServiceUrl.locbuassInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", locbuassInfoUrl)
                }
                8 -> {
                    val nestpetInfoUrl: String = String.format(ServiceUrl.nestpetInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", nestpetInfoUrl)
                }
                9 -> {
                    val discoutInfoUrl: String = String.format(ServiceUrl.discoutInfoUrl, getToken(), goodsId)
                    intent.putExtra("url", discoutInfoUrl)
                }
            }
            activity.startActivityForResult(intent, 1000)
        }


        @JavascriptInterface
        fun openStore(storeId: String, token: String, shopType: Int) {
            // Type 1 opens the online shop home and type 2 the local shop home; other values open
            // nothing.
            if (shopType == 1) {
                var intent = Intent(activity, ActivityShopHome::class.java)
                intent.putExtra("storeId", storeId)
                activity.startActivityForResult(intent, 1000)
            } else if (shopType == 2) {
                var intent = Intent(activity, ActivityLocalShopHome::class.java)
                intent.putExtra("storeId", storeId)
                activity.startActivityForResult(intent, 1000)
            }
        }


        @JavascriptInterface
        fun openShopingCart(goodsId: String, token: String) {
            // An empty token or the literal "login" counts as signed out. When signed in, this
            // screen closes and event 3004 is posted for whichever subscriber handles opening the
            // cart.
            if (token != "" && token != "login") {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3004, "打开购物车"))
            } else {
                var intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }


        @JavascriptInterface
        fun openShare(goodsId: String, token: String) {
            goodsId.toast()
        }

        //打开门店地图
        @JavascriptInterface
        fun openShopLocation(
            storeid: String,
            storname: String,
            address: String,
            longitude: String,
            latitude: String,
        ) {
            // The page's location strings are packed unchanged into a StoreListEntity, and
            // latitude and longitude stay strings.
            var local = StoreListEntity()
            local.id = storeid
            local.name = storname
            local.address = address
            local.latitude = latitude
            local.longitude = longitude

            var intent = Intent(activity, ActivityLocalShopLocation::class.java)
            intent.putExtra("data", local as Serializable)
            activity.startActivityForResult(intent, 1000)
        }

        //点击购买
        @JavascriptInterface
        fun buyNow(
            storeId: String,
            storeName: String,
            goodsId: String,
            goodsName: String,
            unitsId: String,
            unitsName: String,
            unitsImg: String,
            price: String,
            goodsNum: Int,
            goodsFlag: Int,
            fees: String,
            token: String,    //goodsFlag为2时作为活动ID传入
        ) {
            // Does nothing when the user is not logged in.
            if (activity.isLogin()) {
                val data = ArrayList<OrderStoreModel>()
                val message = OrderStoreModel()
                message.storeId = storeId
                message.storeName = storeName
                // A JavaScript undefined reaches a String parameter as the text "undefined".
                // Either that or an empty name turns the order into a personal one with an empty
                // store id.
                if (storeName == "undefined" || storeName == "") {
                    message.storeId = ""
                    message.storeName = "个人"
                }
                message.fees = fees

                val model = OrderProductMdoel()
                model.amount = goodsNum
                // Throws NumberFormatException if the page sends a price that is not numeric, such
                // as "".
                model.price = price.toDouble()
                model.productid = goodsId
                model.productname = goodsName
                model.unitname = unitsName
                model.unitid = unitsId
                model.productimg = unitsImg
                message.products.add(model)
                data.add(message)
                // Flags 1 to 3 go to the shop order form, 4 to the service form, and 5 and 6 to
                // the pet form; other flags open nothing. Only flag 2 forwards token as
                // activityid, so goodsFlag 2 with token "88" sends activityid "88"; flags 1 and 3
                // send "".
                when (goodsFlag) {
                    1, 2, 3 -> {
                        val intent = Intent(activity, ActivityShopFillinOrder::class.java)
                        intent.putExtra("data", data as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        if (goodsFlag == 2) {
                            intent.putExtra("activityid", token)
                        } else {
                            intent.putExtra("activityid", "")
                        }
                        activity.startActivityForResult(intent, 1000)
                    }
                    4 -> {
                        val intent = Intent(activity, ActivityServiceFillinOrder::class.java)
                        intent.putExtra("data", data as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        activity.startActivityForResult(intent, 1000)
                    }
                    5, 6 -> {
                        val intent = Intent(activity, ActivityPetFillinOrder::class.java)
                        intent.putExtra("data", data as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        activity.startActivityForResult(intent, 1000)
                    }
                }

            }
        }


        //打开我的消息
        @JavascriptInterface
        fun openMessage(goodsId: String, token: String) {
            // Uses the same signed-in test as openShopingCart and closes this screen on both
            // branches.
            if (token != "" && token != "login") {
                val intent = Intent(activity, ActivityMessageCentre::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        @JavascriptInterface
        fun openIndex(goodsId: String, token: String) {
            // When signed in, closes this screen and posts event 3001 for whichever subscriber
            // shows the home page.
            if (token != "" && token != "login") {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
            } else {
                val intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }


        @JavascriptInterface
        fun openMyCollection(goodsId: String, token: String) {
            goodsId.toast()
        }


        @JavascriptInterface
        fun openGoodsViews(goodsId: String, token: String) {
            goodsId.toast()
        }
    }

    override fun invasionStatusBar(): Boolean = true
    /**
     * Supplies wvView and clLayer, reached through the synthetic import and findViewById.
     */
    override fun bindLayout(): Int = R.layout.activity_service_info
}
