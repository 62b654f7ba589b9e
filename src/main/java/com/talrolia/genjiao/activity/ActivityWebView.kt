/*
 * Hosts one web page in an embedded browser and links it to native screens in both directions.
 * initWidgets configures the view, registers the two client objects and the JsJavaBridge under the
 * script name $App, then loads the "url" extra. Navigation stays in the view only for http or
 * https links on the starting host; other links go to outside apps. Image uploads from the page go
 * through the chrome client: it stores the page's callback, starts a picker or the camera, and
 * answers the callback when the activity forwards the result. Bridge methods open native product,
 * store, order and login screens from values the page passes.
 */
package com.talrolia.genjiao.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import androidx.core.content.FileProvider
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
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import kotlinx.android.synthetic.main.activity_web_view.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

/**
 * Full-screen page container; the title and start address come from the "title" and "url" intent
 * extras, and the "url" extra's host also decides which links stay inside the view.
 */
class ActivityWebView : SrtBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_web_view
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        AndroidBug5497Workaround.assistActivity(this);
        AndroidBugSpcWorkaround.assistActivity(this.findViewById(R.id.clLayer));
        // The chooser methods start activities through mActivity with a non-null assertion, so it
        // has to be set before the page can ask for a file.
        webChromeClient.mActivity=this

        wvView.setWebChromeClient(webChromeClient)
        wvView.setWebViewClient(webClient);
        // The same title extra goes to the activity title and the toolbar text view.
        super.setTitle(getStringExtra("title"));
        tvTitle.text = getStringExtra("title")
        val url = getStringExtra("url")
        // the query part can carry the user token, so it is left out of the log
        Log.v("Http--200", url?.substringBefore('?'));
        val mWebSettings = wvView.getSettings(); //输出网页内容的类（设置web页面等）
        // Script must be on for the page to reach the $App bridge added below.
        mWebSettings.setJavaScriptEnabled(true); //支持JavaScript
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowUniversalAccessFromFileURLs(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAllowFileAccess(true);

        // The video settings are only applied when the extension object exists, and any exception
        // from the call is printed and skipped, so setup still reaches loadUrl.
        try {
            if (wvView.getX5WebViewExtension() != null) {
                val data = Bundle()
                data.putBoolean("standardFullScreen", false) // true表示标准全屏，false表示X5全屏
                data.putBoolean("supportLiteWnd", false) // false：关闭小窗；true：开启小窗
                data.putInt("DefaultVideoScreen", 2) // 1：以页面内开始播放，2：以全屏开始播放
                wvView.getX5WebViewExtension()
                    .invokeMiscMethod("setVideoParams", data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered before loadUrl, so the first page load can already call the bridge methods as
        // $App.
        wvView.addJavascriptInterface(
            JsJavaBridge(this, wvView),
            "\$App"
        );
        wvView.setDrawingCacheEnabled(true);
        wvView.loadUrl(url);
    }

    override fun onPause() {
        super.onPause()
        // Before each pause on API 19 and later, the view is switched to software layer rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
    /**
     * Shared by initWidgets, which hands over the activity, and onActivityResult, which forwards
     * every result here; it holds the pending upload callback between starting the picker and
     * getting the result.
     */
    private val webChromeClient=object :WebChromeClient(){
        // Used to start the picker and camera and to build the FileProvider Uri; it stays null
        // until initWidgets sets it.
        var mActivity: Activity?=null
        // Callback of the single-file style of request; each one is answered once and then set to
        // null.
        private var uploadFile:ValueCallback<Uri>?=null
        // Callback from onShowFileChooser, which expects an array of Uris or null.
        private var uploadFiles:ValueCallback<Array<Uri>>?=null
        // Where goCamera asked the camera to save the photo; onActivityResult falls back to it
        // when the returned intent has no Uri.
        private var imagesUrl: Uri? = null
        // Request code shared by the camera and the picker, so onActivityResult treats both the
        // same way.
        private val CHOOSE_REQUEST_CODE = 0x9001

        // Shows the loading dialog for every progress value below 100 and dismisses it at 100; any
        // exception from the dialog calls is printed and swallowed.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            try {
                if (newProgress == 100) {
                    dismissLoadingDialog()
                } else {
                    showLoadingDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Declared without override, so only a caller that looks these two methods up by signature
        // reaches them; both keep the single-Uri callback and open the same image picker, whatever
        // acceptType says.
        fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String) {
            this.uploadFile = uploadFile
            openFileChooseProcess()
        }

        fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
            uploadFile = uploadMsgs
            openFileChooseProcess()
        }


        // Keeps the array callback and returns true, meaning the app itself will answer it from
        // onActivityResult.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Dereferencing fileChooserParams with !! throws if the page's request comes with no
            // parameters.
            val acceptTypes = fileChooserParams!!.acceptTypes
            uploadFiles = filePathCallback
            // A capture request opens the camera directly; any other request opens the picker.
            if (fileChooserParams.isCaptureEnabled()) {
                goCamera()
            } else {
                openFileChooseProcess()
            }
            return true
        }

        // Starts the camera with a fixed output file, so the photo's location is known before any
        // result comes back.
        private fun goCamera() {


            // The name is the current time in milliseconds plus .jpg, in the root of external
            // storage, so each shot gets its own file.
            val fileName = "${Environment.getExternalStorageDirectory().path}/${System.currentTimeMillis()}.jpg"
            val file = File(fileName)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // On API 24 and later the camera gets a content Uri from the FileProvider authority
            // plus a read grant; on older versions it gets a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                imagesUrl = FileProvider.getUriForFile(mActivity!!, "com.talrolia.genjiao.fileprovider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                imagesUrl = Uri.fromFile(file)
            }
            // The camera writes the picture to imagesUrl, which is then reported back to the page.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagesUrl)
            mActivity!!.startActivityForResult(intent, CHOOSE_REQUEST_CODE)
        }

         fun openFileChooseProcess() {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // Only images are offered, whatever types the page asked for.
            intent.type = "image/*"
            mActivity!!.startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE)
        }

         // Answers whichever upload callbacks are pending; result codes other than OK and CANCELED
         // leave both callbacks waiting.
         fun onActivityResult(requestCode: Int, resultCode:Int, data:Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                // 这里的Data会为null,应该用全局变量保存一下;
                if (requestCode == CHOOSE_REQUEST_CODE) {
                    // For the single-Uri callback, returned data wins; with no returned intent
                    // (the usual camera case) the saved imagesUrl is used. If the intent came back
                    // without a Uri, the result is null.
                    if (uploadFile != null) {
                        var result: Uri? = null
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data?.getData()
                        } else {
                            result = imagesUrl
                        }
                        uploadFile!!.onReceiveValue(result)
                        uploadFile = null
                    }
                    // The array callback also falls back to imagesUrl when the intent has no Uri.
                    // A found Uri is wrapped as a one-element array, and null is passed when
                    // nothing was found.
                    if (uploadFiles != null) {
                        var result: Uri? = null
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            result = data?.getData() ?: imagesUrl
                        } else {
                            result = imagesUrl
                        }
                        uploadFiles!!.onReceiveValue(if (result != null) arrayOf(result) else null)
                        uploadFiles = null
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel clears both callbacks with null whatever the request code, so a
                // cancelled result from any other screen started here also ends a pending upload.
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

    /**
     * Every result reaches the chrome client first; it acts only on its own request code or on a
     * cancel, and the base class still gets the result afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        webChromeClient.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Decides where a link opens; this string overload returns true in every branch, so the view
     * never follows a link by itself.
     */
    private val webClient=object :WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Phone links go to the system handler for the tel: Uri and never load in the page; a
            // null url throws here.
            if (url!!.startsWith("tel:")){
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }

            // Any link whose host is not the host of the starting url extra goes to an outside
            // app; if no app can take it, the exception is printed and the link is dropped.
            if (Uri.parse(url).host != Uri.parse(getStringExtra("url")).host) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            // On the same host, only http or https links are loaded again in this view; any other
            // scheme is consumed and nothing opens.
            val scheme = Uri.parse(url).scheme
            if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
                wvView.loadUrl(url);
            }
            return true
        }

        // The request-object overload leaves the decision to the base class.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
    override fun initData() {
        super.initData()
    }

    /**
     * The three toolbar icons all go through click(), and onWidgetsClick handles them by view id.
     */
    override fun setListener() {
        super.setListener()
        click(ivBack)
        click(ivShare)
        click(ivMoe)
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            // Back first walks the page history and closes the screen only when there is no
            // earlier page.
            R.id.ivBack -> {
                if (wvView.canGoBack()) {
                    wvView.goBack()
                } else {
                    finish()
                }
            }
            R.id.ivShare -> {
                // The dialog gets a reference to share and calls it for the sharing action.
                ShareDialog(this, ::share).show()
            }
            R.id.ivMoe -> {
                // The popup passes the chosen item as 1, 2 or 3; any other value does nothing.
                ShopMoePopWindow(this, {
                    when(it){
                        1-> {
                            //首页
                            EventBus.getDefault().post(EventBusModel(3001,"首页"))
                            // Posting event 3001 and then finishing hands control back to
                            // whichever screen handles that event.
                            finish()
                        }
                        2->{
                            //跳转客服
                            var intent= Intent(this,ActivityService::class.java)
                            intent.putExtra("title","联系客服")
                            // Starts from the chat address with no visitor data; visitorid is
                            // added only when the saved token is neither empty nor "login", the
                            // values the code uses to mean not signed in.
                            var url ="https://chat.support.example/Web/im.aspx?_=t&accountid=ACCOUNT_ID"
                            if(getToken()!="" && getToken()!="login"){
                                url ="https://chat.support.example/Web/im.aspx?_=t&accountid=ACCOUNT_ID&visitorid="+getToken()
                            }
                            // Nickname and avatar are added only when app.member exists; they are
                            // added to the query as they are, with no encoding.
                            if(app!!.member!=null)
                                url +="&visitorname=${app!!.member!!.nickname}"
                            if(app!!.member!=null)
                                url+="&avatar=${app!!.member!!.headimg}"
                            intent.putExtra("url",url)
                            startActivity(intent)
                        }
                        3->{
                            // Opens the message centre without closing this page.
                            startActivity(Intent(this,ActivityMessageCentre::class.java))
                        }
                    }
                }).showAsDropDown(ivMoe)
            }
        }
    }

    /**
     * Handles the calls the page makes through $App; each method either opens a native screen with
     * request code 1000 or finishes this activity and posts an event for another screen to handle.
     */
    class JsJavaBridge(activity: ActivityWebView, webView: WebView) {
        lateinit var activity: ActivityWebView
        lateinit var webView: WebView

        init {
            this.activity = activity
            this.webView = webView
        }

        /**
         * Opens another instance of this activity for a product, titled with goodsName. The URL
         * template comes from type 1 to 9, filled with getToken() and then goodsId.
         */
        @JavascriptInterface
        fun openGoods(goodsId: String, goodsName: String, token: String, type: Int) {
            val intent = Intent(this.activity, ActivityWebView::class.java)
            intent.putExtra("title", goodsName)
            when (type) {
                1 -> {
                    val url = String.format(ServiceUrl.goodsInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", url);
                }
                2 -> {
                    //秒杀跳转
                    val newUrl =
                        String.format(ServiceUrl.seckillInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                3 -> {
                    //拼团跳转
                    val newUrl =
                        String.format(ServiceUrl.rushInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                4->{
                    val newUrl =
                        String.format(ServiceUrl.pePetInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                5->{
                    val newUrl =
                        String.format(ServiceUrl.locpetInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                6->{
                    val newUrl =
                        String.format(ServiceUrl.locserviceInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                7->{
                    val newUrl =
                        String.format(ServiceUrl.locbuassInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                8->{
                    val newUrl =
                        String.format(ServiceUrl.nestpetInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
                9->{
                    val newUrl =
                        String.format(ServiceUrl.discoutInfoUrl, getToken(),goodsId)
                    intent.putExtra("url", newUrl);
                }
            }
            // For a type outside 1 to 9 the screen is still started, carrying only the title and
            // no "url" extra.
            activity.startActivityForResult(intent, 1000)
        }

        /**
         * shopType 1 opens ActivityShopHome and 2 opens ActivityLocalShopHome; any other value
         * does nothing.
         */
        @JavascriptInterface
        fun openStore(storeId: String, token: String, shopType: Int) {
            when(shopType){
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
            }

        }

        @JavascriptInterface
        fun openShopingCart(goodsId: String, token: String) {
            // An empty or "login" token from the page means not signed in: this page closes and
            // the login screen opens. Otherwise the page closes and event 3004 is posted for the
            // cart.
            if (token == "" || token == "login") {
                var intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3004, "打开购物车"))
            }
        }

        @JavascriptInterface
        fun openShare(goodsId:String, token:String) {
            // The dialog is built inside runOnUiThread, so it is created on the main thread
            // whichever thread the page call arrives on.
            activity.runOnUiThread { ShareDialog(activity,activity::share).show() }
        }

        /**
         * Does nothing unless isLogin() returns true; otherwise it wraps a single product in a
         * single store and sends the list as the "data" extra to the order screen chosen by
         * goodsFlag.
         */
        @JavascriptInterface
        fun buyNow(storeId: String,storeName:String,goodsId:String,goodsName:String,unitsId:String,unitsName:String,unitsImg:String,price:String,goodsNum:Int,goodsFlag:Int,fees:String,token:String) {
            //连锁 跳转_1 社区_2 秒杀_3 精品定制_4 拼团_3 宠物_5 拼拼_6 美容_8 礼遇_9
            if(activity.isLogin()){
                val selProduct=ArrayList<OrderStoreModel>()
                val model=OrderStoreModel()
                model.storeId=storeId
                model.storeName=storeName
                // The page may send the text "undefined" or an empty string for storeName; either
                // one turns the order into a personal one with no store id.
                if(storeName=="undefined" || storeName=="" ){
                    model.storeId=""
                    model.storeName="个人"
                }
                model.fees=fees
              val mdoel=  OrderProductMdoel()
                mdoel.amount=goodsNum
                if(goodsFlag!=9){
                    //普通商品
                    mdoel.price=price.toDouble()
                    mdoel.type=1
                }else{
                    //礼遇商品
                    val s=price.split(',')
                    if(s.size==3){
                        mdoel.price= s[0].toDouble()
                        mdoel.price1= s[1].toDouble()
                        mdoel.price2= s[2].toDouble()
                    }
                    mdoel.type=2
                }
                mdoel.productid=goodsId
                mdoel.productname=goodsName
                mdoel.unitname=unitsName
                mdoel.unitid=unitsId
                mdoel.productimg=unitsImg
                model.products.add(mdoel)
                selProduct.add(model)

                // goodsFlag 7, or any value not listed, builds the order but opens no screen.
                when(goodsFlag){
                   // 1.连锁普通商品
                    1,2,3,9->{
                        val intent=Intent(activity,ActivityShopFillinOrder::class.java)
                        intent.putExtra("data",selProduct)
                        intent.putExtra("goodsFlag",goodsFlag)
                        // For flags 2, 3 and 9 the token argument is passed as the activity id;
                        // flag 1 gets an empty one.
                        if(goodsFlag==2 || goodsFlag==3 || goodsFlag==9)
                            intent.putExtra("activityid",token)
                        else
                            intent.putExtra("activityid","")
                        activity.startActivityForResult(intent, 1000)
                    }
                    //连锁-精品定制
                    4->{
                        // storeType is set after the model is already in selProduct; the list
                        // holds the same object, so the change is still sent.
                        model.storeType=2
                        var intent=Intent(activity,ActivityServiceFillinOrder::class.java)
                        intent.putExtra("data",selProduct)
                        intent.putExtra("goodsFlag",goodsFlag)
                        activity.startActivityForResult(intent, 1000)
                    }
                    //宠物 防疫 寄养 美容
                    5,6,8->{
                        model.storeType=2
                        var intent=Intent(activity,ActivityPetFillinOrder::class.java)
                        intent.putExtra("data",selProduct)
                        intent.putExtra("goodsFlag",goodsFlag)
                        // Only flag 8 passes the token argument as the activity id.
                        if(goodsFlag==8)
                            intent.putExtra("activityid",token)
                        else
                            intent.putExtra("activityid","")
                        activity.startActivityForResult(intent, 1000)
                    }
                }
            }
        }

        /**
         * Group-buy form of buyNow: one product in one store, a single numeric price, and the
         * group details (person, headImgs, orderid) passed on unchanged.
         */
        @JavascriptInterface
        fun buyNowRush(storeId: String,storeName:String,goodsId:String,goodsName:String,unitsId:String,unitsName:String,unitsImg:String,price:String,goodsNum:Int,goodsFlag:Int,fees:String,token:String,person:String,headImgs:String,limitnum:Int,orderid:String){
            if(activity.isLogin()){
                val selProduct=ArrayList<OrderStoreModel>()
                val model=OrderStoreModel()
                model.storeId=storeId
                model.storeName=storeName
                if(storeName=="undefined" || storeName=="" ){
                    model.storeId=""
                    model.storeName="个人"
                }
                // Flag 3 marks the store as type 1 and opens ActivityAssembleFillinOrder; every
                // other flag marks type 2 and opens ActivityLocalAssembleFillinOrder.
                if(goodsFlag==3){
                    model.storeType=1
                }else{
                    model.storeType=2
                }
                model.fees=fees
                val mdoel=  OrderProductMdoel()
                mdoel.amount=goodsNum
                mdoel.price=price.toDouble()
                mdoel.type=1
                mdoel.productid=goodsId
                mdoel.productname=goodsName
                mdoel.unitname=unitsName
                mdoel.stock=limitnum
                // A limitnum of 0 becomes a stock of 99999, so the order screen reads zero as no
                // limit.
                if(mdoel.stock==0)
                    mdoel.stock=99999
                mdoel.unitid=unitsId
                mdoel.productimg=unitsImg
                model.products.add(mdoel)
                selProduct.add(model)
                if(goodsFlag==3){
                  //连锁拼团
                    val intent=Intent(activity,ActivityAssembleFillinOrder::class.java)
                    intent.putExtra("data",selProduct)
                    intent.putExtra("goodsFlag",goodsFlag)
                    intent.putExtra("activityid",token)
                    intent.putExtra("person",person)
                    intent.putExtra("headImgs",headImgs)
                    intent.putExtra("orderid",orderid)
                    activity.startActivityForResult(intent, 1000)
                }else{
                    val intent=Intent(activity,ActivityLocalAssembleFillinOrder::class.java)
                    intent.putExtra("data",selProduct)
                    intent.putExtra("goodsFlag",goodsFlag)
                    intent.putExtra("activityid",token)
                    intent.putExtra("person",person)
                    intent.putExtra("headImgs",headImgs)
                    intent.putExtra("orderid",orderid)
                    activity.startActivityForResult(intent, 1000)
                }
            }
        }

        /**
         * Uses the same signed-in test on the token argument as openShopingCart, and in both cases
         * closes this page before opening the next screen.
         */
        @JavascriptInterface
        fun openMessage(goodsId: String, token: String) {
            if (token == "" || token == "login") {
                var intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                var intent = Intent(activity, ActivityMessageCentre::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        @JavascriptInterface
        fun openService(goodsId: String, storeId: String, phone: String) {
            var intent = Intent(activity, ActivityService::class.java)
            intent.putExtra("title", "联系客服")
            // The phone argument goes to ActivityService as its "url" extra, with a fixed title.
            intent.putExtra("url", phone)
            activity.startActivityForResult(intent, 1000)

        }

        /**
         * Signed in, it closes the page and posts event 3001, the same one the popup's first item
         * sends.
         */
        @JavascriptInterface
        fun openIndex(goodsId: String, token: String) {
            if (token == "" || token == "login") {
                var intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            } else {
                activity.finish()
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
            }
        }

        /**
         * Copies the store's id, name, address and coordinates into a StoreListEntity, as strings,
         * for the location screen.
         */
        @JavascriptInterface
        fun openShopLocation(storeid: String,storname:String,address: String, longitude: String,latitude:String) {
            var model=StoreListEntity()
            model.id=storeid
            model.name=storname
            model.address=address
            model.latitude=latitude
            model.longitude=longitude
            var intent=Intent(activity,ActivityLocalShopLocation::class.java)
            intent.putExtra("data",model)
            activity.startActivityForResult(intent,1000)
        }

        /**
         * Only shows goodsId in a toast.
         */
        @JavascriptInterface
        fun openMyCollection(goodsId:String,token:String) {
            goodsId.toast()
        }

        /**
         * Unlike the other login checks, this one reads the saved token through getToken() instead
         * of a page argument, and does nothing when a token is present.
         */
        @JavascriptInterface
        fun openLogin() {
            if (getToken() == "" || getToken() == "login") {
                var intent = Intent(activity, ActivityLoginOrRegister::class.java)
                activity.finish()
                activity.startActivityForResult(intent, 1000)
            }
        }

        /**
         * When isLogin() returns true, opens ActivityMyOrder with viewflag 3, whatever type the
         * page sends.
         */
        @JavascriptInterface
        fun openOrder(type:String) {
            if (activity.isLogin()) {
                var intent = Intent(activity, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 3)
                activity.startActivityForResult(intent, 1000)
            }

        }
        /**
         * Only shows goodsId in a toast, like openMyCollection.
         */
        @JavascriptInterface
        fun openGoodsViews(goodsId:String,token:String) {
            goodsId.toast()
        }
    }
}
