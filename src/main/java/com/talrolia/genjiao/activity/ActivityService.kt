/*
 * Hosts a WebView that loads the page URL and title passed in the launching intent, and lets that
 * page drive native screens. A custom WebChromeClient shows a loading dialog until progress
 * reaches 100, and answers web file inputs by starting an image chooser or camera intent. The
 * activity's onActivityResult forwards every result to that client, so the pending web callback
 * gets a Uri or null. The WebViewClient keeps same-host links inside the WebView and hands tel:
 * and other-host links to the system. JsJavaBridge, registered as "$App", turns page calls into
 * intents for product, store, order, login and message screens, mostly started with request code
 * 1000.
 */
package com.talrolia.genjiao.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.utils.token as spToken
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
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast
import java.io.File
import java.io.Serializable

class ActivityService : SrtBaseActivity() {

    /**
     * Request code shared by the camera and gallery intents; the chrome client only delivers a
     * picked Uri when an OK result comes back with this code.
     */
    private val CHOOSE_REQUEST_CODE = 0x9001
    /**
     * Holds the in-flight file callbacks between starting a picker and receiving its result.
     * uploadFile serves the single-Uri openFileChooser form and uploadFiles the onShowFileChooser
     * form, and each is cleared after one delivery so a WebView callback is answered once.
     */
    private val webChromeClient = object : WebChromeClient() {
        private var uploadFile: ValueCallback<Uri>? = null
        private var uploadFiles: ValueCallback<Array<Uri>>? = null
        // Assigned in initWidgets before this client is attached; goCamera and
        // openFileChooseProcess dereference it with !!, so they throw if it is still null.
        var mActivity: Activity? = null
        // Uri the camera was told to write to, kept as the fallback result when the camera returns
        // without a data Uri.
        private var imagesUrl: Uri? = null

        // Every update below 100 calls showLoadingDialog again, so the dialog is requested many
        // times during one load and is dismissed only once progress reaches 100.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if(newProgress==100){
                dismissLoadingDialog()
            }else{
                showLoadingDialog()
            }
        }

        // acceptType is not consulted; like the overload below, this stores the callback and
        // always opens a chooser limited to images.
        fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String) {
            this.uploadFile = uploadFile
            openFileChooseProcess()
        }

        fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
            uploadFile = uploadMsgs
            openFileChooseProcess()
        }

        // Storing filePathCallback and returning true takes ownership of it, so it must later
        // receive a value; onActivityResult does that on OK or canceled. Inputs that request
        // capture open the camera, all others the image chooser.
        @TargetApi(21)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            fileChooserParams.acceptTypes
            this.uploadFiles = filePathCallback
            if (fileChooserParams.isCaptureEnabled) {
                goCamera()
            } else {
                openFileChooseProcess()
            }
            return true
        }

        private fun goCamera() {
            val file = File(
                Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.imagesUrl = FileProvider.getUriForFile(
                    mActivity!!,
                    "com.talrolia.genjiao.fileprovider", file
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                this.imagesUrl = Uri.fromFile(file)
            }
            // The camera writes the full image to this Uri and may return no data Uri, which is
            // why onActivityResult falls back to imagesUrl.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imagesUrl)
            mActivity!!.startActivityForResult(intent, CHOOSE_REQUEST_CODE)
        }


        // GET_CONTENT with CATEGORY_OPENABLE asks for images that can be opened as streams;
        // createChooser lets the user pick the app.
        fun openFileChooseProcess() {
            var i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            mActivity!!.startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE)
        }

        // On OK with a matching code, the intent's data Uri is used when present and imagesUrl
        // otherwise; e.g. a gallery pick delivers its content Uri, while a camera return with a
        // null intent delivers imagesUrl. On CANCELED, both callbacks get null whatever the
        // request code. Any other result code leaves the callbacks pending.
        fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CHOOSE_REQUEST_CODE) {
                    if (uploadFile != null) {
                        val result: Uri? =
                            if (null == intent || intent.getData() == null || resultCode != Activity.RESULT_OK) this.imagesUrl else intent.getData()
                        uploadFile!!.onReceiveValue(result)
                        uploadFile = null
                    }
                    if (uploadFiles != null) {
                        val result: Uri? =
                            if (null == intent || intent.getData() == null || resultCode != Activity.RESULT_OK) this.imagesUrl else intent.getData()
                        // The array callback needs an array, so a single Uri is wrapped as a
                        // one-element array and null stays null.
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

    private val webClient = object : WebViewClient() {

        // tel: links go to the system dialer. A link whose host differs from the host of the "url"
        // extra opens in an outside app, with failures such as no handler printed and swallowed.
        // Same-host links are loaded into the WebView explicitly; e.g. starting on host A, a link
        // to A/page stays in place while a link to host B leaves the app. Every branch returns
        // true.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if (url.startsWith("tel:")) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url))
                startActivity(intent)
                return true
            }else if (Uri.parse(url).host != Uri.parse(getStringExtra("url")).host) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }else{
                findViewById<WebView>(R.id.wvView).loadUrl(url)
                return true
            }
        }

        // The default WebViewClient implementation of this overload forwards to the String
        // overload, so the same routing applies on versions that call this one.
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    /**
     * Order matters: mActivity is set before the chrome client is attached, settings and the
     * bridge are in place before loadUrl, so the first page script already sees $App.
     */
    override fun initWidgets() {
        super.initWidgets()
        AndroidBug5497Workaround.assistActivity(this)
        AndroidBugSpcWorkaround.assistActivity(this.findViewById<ConstraintLayout>(R.id.clLayer))
        webChromeClient.mActivity =this
        findViewById<WebView>(R.id.wvView).webChromeClient=webChromeClient
        findViewById<WebView>(R.id.wvView).webViewClient=webClient
        // The same "title" extra feeds both the base title and the tvTitle view.
        super.setTitle(this.getStringExtra("title"))
        findViewById<TextView>(R.id.tvTitle).text=getStringExtra("title")
        val ws = findViewById<WebView>(R.id.wvView).settings
        // JavaScript must be on for the page and for calls into JsJavaBridge.
        ws.javaScriptEnabled = true
        // 设置缓存模式
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.allowUniversalAccessFromFileURLs =false
        ws.allowFileAccessFromFileURLs =false
        ws.allowFileAccess =true
        ws.setLoadsImagesAutomatically(true)
        // 开启 DOM storage API 功能
        ws.domStorageEnabled = true
        //启用数据库
        ws.databaseEnabled = true
        // 启用地理定位
        ws.setGeolocationEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The escaped name is the literal "$App", the global object page scripts use to call each
        // @JavascriptInterface method of the bridge.
        findViewById<WebView>(R.id.wvView).addJavascriptInterface(JsJavaBridge(this, findViewById(R.id.wvView)), "\$App")
        findViewById<WebView>(R.id.wvView).loadUrl(getStringExtra("url"))
    }

    /**
     * From API 19 the WebView is switched to a software layer whenever the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById<WebView>(R.id.wvView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Registers the three toolbar buttons; their clicks come back through onWidgetsClick.
     */
    override fun setListener() {
        super.setListener()
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<ImageView>(R.id.ivShare))
        click(findViewById<ImageView>(R.id.ivMoe))
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            // Back walks the WebView's history first and closes the screen only when there is no
            // page to return to.
            R.id.ivBack -> if (findViewById<WebView>(R.id.wvView).canGoBack()) { // 表示按返回键
                // 时的操作
                findViewById<WebView>(R.id.wvView).goBack() // 后退
            } else { // 无法后退时关闭页面
                finish()
            }
            // The popup's callback receives the chosen menu index; indexes other than 1 to 3 do
            // nothing.
            R.id.ivMoe -> ShopMoePopWindow(
                this@ActivityService
            ) {
            when (it) {
                    1 -> {
                        // 首页
                        EventBus.getDefault().post(EventBusModel(3001, "首页"))
                        finish()
                    }
                    2 -> {
                        // 联系客服
                        val intent = Intent(this@ActivityService, ActivityService::class.java)
                        intent.putExtra("title", "联系客服")
                        var url = "https://maichat.mdejk.com/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
                        if (spToken!="" && spToken!="login"){
                            url = "https://maichat.mdejk.com/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID&visitorid=${spToken}"
                        }
                        // app!! throws if app is null.
                        val member=app!!.member
                        if(member!=null){
                            url+="&visitorname=${member.nickname}"
                        }
                        if(member!=null){
                            url+="&avatar=${member.headimg}"
                        }
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                    3 -> {
                        // 消息
                        val intent = Intent(this@ActivityService, ActivityMessageCentre::class.java)
                        startActivity(intent)
                    }
                }
            }.showAsDropDown(findViewById<ImageView>(R.id.ivMoe))
            // The dialog hands the user's choice to share().
            R.id.ivShare -> ShareDialog(this, callback = { it ->
                share(it)
            }).show()

        }
    }

    /**
     * Forwarded before the base call. On CANCELED the chrome client clears any pending file
     * callback whatever the code, so a canceled screen started with 1000 also answers a pending
     * file input with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webChromeClient.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * WebView calls these methods on a thread of its own, not the UI thread. Several take a token
     * argument, but openGoods builds its URLs from the stored spToken instead.
     */
    class JsJavaBridge(var activity: ActivityService, var webView: WebView){

        /**
         * type 1 to 9 picks a ServiceUrl template, each formatted with spToken then goodsId. Any
         * other type leaves the url extra unset while the new page still starts.
         */
        @JavascriptInterface
        fun openGoods(goodsId: String, goodsName: String, token: String, type : Int){
            val intent=Intent(activity,ActivityService::class.java)
            intent.putExtra("title",goodsName)
            when (type) {
                1 -> {
                    intent.putExtra("url",String.format(ServiceUrl.goodsInfoUrl,spToken,goodsId))
                }
                2 -> {
                    intent.putExtra("url",String.format(ServiceUrl.seckillInfoUrl,spToken,goodsId))
                }
                3 -> {
                    intent.putExtra("url",String.format(ServiceUrl.rushInfoUrl,spToken,goodsId))
                }
                4 -> {
                    intent.putExtra("url",String.format(ServiceUrl.pePetInfoUrl,spToken,goodsId))
                }
                5 -> {
                    intent.putExtra("url",String.format(ServiceUrl.locpetInfoUrl,spToken,goodsId))
                }
                6 -> {
                    intent.putExtra("url",String.format(ServiceUrl.locserviceInfoUrl,spToken,goodsId))
                }
                7 -> {
                    intent.putExtra("url",String.format(ServiceUrl.locbuassInfoUrl,spToken,goodsId))
                }
                8 -> {
                    intent.putExtra("url",String.format(ServiceUrl.nestpetInfoUrl,spToken,goodsId))
                }
                9 -> {
                    intent.putExtra("url",String.format(ServiceUrl.discoutInfoUrl,spToken,goodsId))
                }
            }
            activity.startActivityForResult(intent, 1000)
        }

        /**
         * shopType 1 opens ActivityShopHome, 2 ActivityLocalShopHome; other values open nothing.
         */
        @JavascriptInterface
        fun openStore(storeId: String, token: String, shopType : Int){
            when(shopType){
                1->{
                    val intent= Intent(activity,ActivityShopHome::class.java)
                    intent.putExtra("storeId",storeId)
                    activity.startActivityForResult(intent, 1000)
                }
                2->{
                    val intent= Intent(activity,ActivityLocalShopHome::class.java)
                    intent.putExtra("storeId",storeId)
                    activity.startActivityForResult(intent, 1000)
                }
            }

        }

        /**
         * An empty token or "login" counts as logged out and opens the login screen; otherwise
         * event 3004 is posted. finish() only marks the activity for closing, so the start after
         * it still runs.
         */
        @JavascriptInterface
        fun openShopingCart(goodsId: String, token: String){
            if(token=="" || token=="login"){
                val intent=Intent(activity,ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }else{
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3004, "打开购物车"))
            }
        }
        /**
         * goodsId and token are not passed on; the dialog result goes to the activity's share().
         */
        @JavascriptInterface
        fun openShare(goodsId: String, token: String){
            var sd= ShareDialog(activity, callback = {it ->
                activity.share(it)
            })
            sd.show()
        }

        /**
         * Runs only when isLogin() is true. Builds one OrderStoreModel holding one product, wraps
         * it in a list and passes it as the Serializable "data" extra. A store name of "undefined"
         * or empty clears storeId and sets the name to "个人". Flags 1, 2, 3 and 9 go to
         * ActivityShopFillinOrder, 4 to the service form, 5, 6 and 8 to the pet form; flag 7 or
         * any other value builds the order but starts nothing.
         */
        @JavascriptInterface
        fun buyNow(storeId: String, storeName: String, goodsId: String, goodsName: String, unitsId: String, unitsName: String, unitsImg: String, price: String, goodsNum: Int, goodsFlag : Int, fees: String, token: String){

            if(activity.isLogin()){
                var list=ArrayList<OrderStoreModel>()
                var ordermodel=OrderStoreModel()
                ordermodel.storeId=storeId
                ordermodel.storeName=storeName
                if(storeName=="undefined" ||  storeName==""){
                    ordermodel.storeId=""
                    ordermodel.storeName="个人"
                }
                ordermodel.fees=fees
                var mdoel=OrderProductMdoel()
                mdoel.amount=goodsNum
                if(goodsFlag!=9){
                    mdoel.price=price.toDouble()
                    mdoel.type=1
                }else{
                    // 价格为3段式，以逗号分隔
                    val tmps=price.split(',')
                    // E.g. "10,9,8" gives price 10.0, price1 9.0, price2 8.0. Any other part count
                    // leaves the three prices at the model's defaults.
                    if(tmps.size==3){
                        mdoel.price=tmps[0].toDouble()
                        mdoel.price1=tmps[1].toDouble()
                        mdoel.price2=tmps[2].toDouble()
                    }
                    mdoel.type=2
                }
                mdoel.productid=goodsId
                mdoel.productname=goodsName
                mdoel.unitname=unitsName
                mdoel.unitid=unitsId
                mdoel.productimg=unitsImg
                ordermodel.products.add(mdoel)
                list.add(ordermodel)
                when(goodsFlag){
                    1,2,3,9 -> {
                        val intent = Intent(activity, ActivityShopFillinOrder::class.java)
                        intent.putExtra("data", list as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        // The token argument is passed as activityid for flags 2, 3 and 9, and
                        // flag 1 gets an empty id.
                        if(goodsFlag==2 || goodsFlag==3 || goodsFlag==9){
                            intent.putExtra("activityid", token)
                        }else{
                            intent.putExtra("activityid", "")
                        }
                        activity.startActivityForResult(intent, 1000)
                    }
                    4->{
                        // ordermodel is the same object already in list, so setting storeType here
                        // still reaches the extra.
                        ordermodel.storeType = 2
                        val intent = Intent(activity, ActivityServiceFillinOrder::class.java)
                        intent.putExtra("data", list as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        activity.startActivityForResult(intent, 1000)
                    }
                    5,6,8->{
                        ordermodel.storeType = 2
                        val intent = Intent(activity, ActivityPetFillinOrder::class.java)
                        intent.putExtra("data", list as Serializable)
                        intent.putExtra("goodsFlag", goodsFlag)
                        // Only flag 8 forwards the token as activityid; 5 and 6 send an empty id.
                        if(goodsFlag==8) {
                            intent.putExtra("activityid", token)
                        } else {
                            intent.putExtra("activityid", "")
                        }
                        activity.startActivityForResult(intent, 1000)
                    }
                }

            }

        }

        /**
         * Same order building as buyNow but with a single price and type 1. storeType is 1 for
         * flag 3 and 2 for every other flag. Flag 3 opens ActivityAssembleFillinOrder and all
         * others ActivityLocalAssembleFillinOrder, both given token as activityid plus person,
         * headImgs and orderid unchanged.
         */
        @JavascriptInterface
        fun buyNowRush(storeId: String, storeName: String, goodsId: String, goodsName: String, unitsId: String, unitsName: String, unitsImg: String, price: String, goodsNum: Int, goodsFlag : Int, fees: String, token: String, person: String, headImgs: String, limitnum: Int, orderid: String){

            if(activity.isLogin()){
                var list=ArrayList<OrderStoreModel>()
                var ordermodel=OrderStoreModel()
                ordermodel.storeId=storeId
                ordermodel.storeName=storeName
                if(storeName=="undefined" ||  storeName==""){
                    ordermodel.storeId=""
                    ordermodel.storeName="个人"
                }
                if(goodsFlag == 3){
                    ordermodel.storeType = 1
                }else{
                    ordermodel.storeType = 2
                }
                ordermodel.fees=fees
                var mdoel=OrderProductMdoel()
                mdoel.amount=goodsNum
                mdoel.price=price.toDouble()
                mdoel.type=1
                mdoel.productid=goodsId
                mdoel.productname=goodsName
                mdoel.unitname=unitsName
                // limitnum becomes the product's stock cap; a 0 is replaced by 99999 below.
                mdoel.stock = limitnum
                if(mdoel.stock==0){
                    // 后台如果设置为0，就是不限购商品
                    mdoel.stock=99999
                }
                mdoel.unitid=unitsId
                mdoel.productimg=unitsImg
                ordermodel.products.add(mdoel)
                list.add(ordermodel)
                if(goodsFlag == 3) {
                    val intent = Intent(activity, ActivityAssembleFillinOrder::class.java)
                    intent.putExtra("data", list as Serializable)
                    intent.putExtra("goodsFlag", goodsFlag)
                    intent.putExtra("activityid", token)
                    intent.putExtra("person", person)
                    intent.putExtra("headImgs", headImgs)
                    intent.putExtra("orderid", orderid)
                    activity.startActivityForResult(intent, 1000)
                } else {
                    val intent = Intent(activity, ActivityLocalAssembleFillinOrder::class.java)
                    intent.putExtra("data", list as Serializable)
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
         * Same login test as openShopingCart; both branches close this page before opening the
         * next one.
         */
        @JavascriptInterface
        fun openMessage( goodsId: String, token: String){
            if(token=="" || token=="login"){
                val intent=Intent(activity,ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }else{
                val intent=Intent(activity,ActivityMessageCentre::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        /**
         * Logged-out tokens open login; otherwise event 3001 is posted after closing.
         */
        @JavascriptInterface
        fun openIndex( goodsId: String, token: String){
            if(token=="" || token=="login"){
                val intent=Intent(activity,ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }else{
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
            }

        }

        /**
         * Packs the page's store fields into a StoreListEntity; coordinates stay strings exactly
         * as the page sent them.
         */
        @JavascriptInterface
        fun openShopLocation(storeid: String, storname: String, address: String, longitude: String, latitude: String){

            val store=StoreListEntity()
            store.id=storeid
            store.name=storname
            store.address=address
            store.latitude=latitude
            store.longitude=longitude
            val intent=Intent(activity,ActivityLocalShopLocation::class.java)
            intent.putExtra("data", store as Serializable)
            activity.startActivityForResult(intent, 1000)
        }

        @JavascriptInterface
        fun openMyCollection(goodsId: String, token: String){
            // Only shows goodsId as a toast; token is ignored.
            goodsId.toast()
        }

        @JavascriptInterface
        fun openOrder(type: String ){
            if(activity.isLogin()){
                val intent=Intent(activity,ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 3)
                activity.startActivityForResult(intent, 1000)
            }
        }

        @JavascriptInterface
        fun openGoodsViews(goodsId: String, token: String){
            // Like openMyCollection, this only toasts goodsId.
            goodsId.toast()

        }
    }

    /**
     * Layout must contain wvView, clLayer, tvTitle and the three toolbar images looked up by id
     * above.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_service
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
