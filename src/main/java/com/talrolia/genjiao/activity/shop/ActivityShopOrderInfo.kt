/*
 * Shows one shop order's details and lets the user act on it according to its state. initData
 * reads the order id and view flags from the launching intent, then requests the order detail and
 * a list of recommended products; bindingDataToView fills the views and picks which action buttons
 * appear and with what caption. A click on an action button is dispatched by its caption, so the
 * caption set when binding decides what happens: a confirmation dialog leading to actionFun, a
 * payment request, or another screen. Child screens started with request code 1000 that return
 * 2000 reload the order, and an EventBus event with action 6000 closes the screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityService
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.personal.ActivityLogistics
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.order.OrderProductListAdapter
import com.talrolia.genjiao.dialog.SellPetDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.businessBehavior.OrderCancelRequest
import com.talrolia.genjiao.http.businessBehavior.OrderInfoDetail
import com.talrolia.genjiao.http.businessBehavior.OrderInfoRequest
import com.talrolia.genjiao.http.businessBehavior.OrderProductList
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.http.plateformService.RemindOrderRequest
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_shop_order_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

class ActivityShopOrderInfo : HeadBaseActivity(){

    lateinit var adapter: RecomendGoodsAdapter
    lateinit var adapter2: OrderProductListAdapter
    /**
     * Last order detail passed to bindingDataToView; it stays null until a load is bound, and most
     * click branches dereference it with !!, so their buttons must only act after a successful
     * load.
     */
    var data: OrderInfoDetail? = null
    /**
     * Intent extra "isSellPet" (default 0); when 1, bindingDataToView uses the seller-side state
     * table, where only state 2 shows a button.
     */
    var isSellPet = 0
    var orderState = 0
    /**
     * Intent extra "viewflag" (default 1), sent as the request type when loading the order.
     */
    var viewflag = 0
    var orderid = ""
    /**
     * Overwritten for each product while binding, so it ends up holding the merchant id of the
     * last product.
     */
    var storeid = ""
    var storetype=1
    /**
     * Backing list handed to the recommendation adapter by reference; it is changed in place and
     * then followed by notifyDataSetChanged.
     */
    var datas:ArrayList<ProductRecomend> = ArrayList()

    /**
     * Backing list of the order's product adapter; it is cleared and refilled on every bind.
     */
    var datas2:ArrayList<OrderProductList> = ArrayList()
    override fun bindLayout(): Int {
        return R.layout.activity_shop_order_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * Sets up a two-column grid for recommended goods and a vertical list for the order's
     * products, and registers for EventBus so studentEventBus can receive events.
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单详情")
        registerEventBus()
        setFunctionVisibility(true)
        setFunctionTitle("")
        findViewById<ImageView>(R.id.ivAddress).visibility=View.INVISIBLE
        val gridLayoutManager = GridLayoutManager(this, 2)
        rvData2.layoutManager = gridLayoutManager
        adapter = RecomendGoodsAdapter(
            this,
            datas
        )
        adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener {
            override fun onItemClick(data: ProductRecomend) {
                // Uses the ProductRecomend overload, which opens the native goods page.
                skinActivity(data)
            }
        }
        rvData2.adapter = adapter

        val layoutManager = LinearLayoutManager(this).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
        rvData.layoutManager = layoutManager
        adapter2 = OrderProductListAdapter(
            this,
            datas2
        )
        adapter2.onItemClickListener = object : OrderProductListAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderProductList) {
                // Uses the OrderProductList overload, which opens a web page chosen by product
                // type.
                skinActivity(data)
            }
        }
        rvData.adapter = adapter2
    }

    /**
     * Only views registered through click reach onWidgetsClick.
     */
    override fun setListener() {
        super.setListener()
        click(btnFun)
        click(btnFun1)
        click(btnFun2)
        click(btnFun3)
        click(llSi)
        click(llSi3)
        click(llSi4)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llSi -> {

                // Opens the home page of the first product's store: storeType 1 opens the shop
                // home and 2 the local shop home; any other type, or a null order, does nothing.
                data?.apply {
                    when (products!![0].storeType) {
                        1 -> {
                            var intent = Intent(this@ActivityShopOrderInfo, ActivityShopHome::class.java)
                            intent.putExtra("storeId",products!![0].merchantid)
                            startActivityForResult(intent,1000)
                        }
                        2->{
                            var intent = Intent(this@ActivityShopOrderInfo, ActivityLocalShopHome::class.java)
                            intent.putExtra("storeId",products!![0].merchantid)
                            startActivityForResult(intent,1000)
                        }

                    }

                }
            }


            R.id.btnFun1, R.id.btnFun2, R.id.btnFun3, R.id.btnFun4 -> {
                // The action is chosen by the button's current text, which bindingDataToView sets
                // per order state, so a caption changed there needs the matching branch here.
                var action = (v as Button).text.toString()
                when (action) {
                    "再次购买" -> {

                    }
                    "去支付" -> {
                        // The payment channel follows the order's payway text; any other value
                        // does nothing.
                        when (data!!.payway) {
                            "支付宝" -> aliPay(data)
                            "微信" -> wxPay(data)
                            else -> {

                            }
                        }

                    }
                    "取消订单" -> {
                        CommonDialog("取消订单", "您确定要取消订单吗？", this@ActivityShopOrderInfo) {
                            actionFun(1, "")
                        }.show()
                    }
                    "申请售后" -> {

                    }
                    "删除订单" -> {
                        CommonDialog("删除订单", "您确定要删除订单吗？", this@ActivityShopOrderInfo) {
                            actionFun(2, "")
                        }.show()
                    }
                    "催单" -> {
                        if (data != null) {
                            var request = RemindOrderRequest()
                            request.token = token
                            request.orderid = data!!.orderid
                            request.type = data!!.ordertype
                            // A reminder is sent with the order id and order type only once an
                            // order has been loaded.
                            http(RemindOrderHttp(Ref.ObjectRef<Any?>().also { it.element = request }))

                        }
                    }
                    "确认发货" -> {
                        SellPetDialog(this@ActivityShopOrderInfo) {
                            // The text returned by SellPetDialog becomes the note of the
                            // confirm-shipment request (flag 4).
                            actionFun(4, it)
                        }.show()
                    }


                    "查看物流" -> {
                        // Passes the shipment number, carrier and order id; request code 1000
                        // means a 2000 result reloads the order.
                        val intent = Intent(this@ActivityShopOrderInfo, ActivityLogistics::class.java)
                        intent.putExtra("sendno", data!!.sendno)
                        intent.putExtra("company", data!!.company)
                        intent.putExtra("orderid", data!!.orderid)
                        startActivityForResult(intent, 1000)
                    }
                    "确认收货" -> {
                        CommonDialog("确认收货", "您确定要确认收货吗？", this@ActivityShopOrderInfo) {
                            actionFun(3, "")
                        }.show()
                    }
                    "评价晒单" -> {
                        val intent = Intent(
                            this@ActivityShopOrderInfo,
                            ActivityOrderComment::class.java
                        )
                        intent.putExtra("orderId", data!!.orderid)
                        // Only the first product's image and type are sent, so a multi-product
                        // order is represented by its first item.
                        intent.putExtra("goodsImg", data!!.products!![0].productimg)
                        intent.putExtra("ordertype", data!!.products!![0].productType)
                        startActivityForResult(intent, 1000)
                    }
                    "追加评价" -> {
                        val intent = Intent(
                            this@ActivityShopOrderInfo,
                            ActivityOrderAppendComment::class.java
                        )
                        intent.putExtra("orderId", data!!.orderid)
                        intent.putExtra("goodsImg", data!!.products!![0].productimg)
                        intent.putExtra("ordertype", data!!.products!![0].productType)
                        startActivityForResult(intent, 1000)
                    }
                }
            }
            R.id.llSi3 -> {
                val intent = Intent(this@ActivityShopOrderInfo, ActivityService::class.java)
                intent.putExtra("title", "联系客服")
                // The chat URL gains visitorid only when the token is neither empty nor "login",
                // and the nickname and avatar, URI-encoded, only when a member is present; for
                // example, token "abc" with no member appends just "&visitorid=abc".
                var url= "https://chat.example/Web/im.aspx?_=t&accountid=ACCOUNT_ID"
                if (token != "" && token != "login"){
                    url =url+ "&visitorid=${token}"
                }
                if (app!!.member!=null){
                    url =url+ "&visitorname=${Uri.encode(app!!.member!!.nickname)}"
                }
                if (app!!.member!=null){
                    url =url+ "&avatar=${Uri.encode(app!!.member!!.headimg)}"
                }
                intent.putExtra("url",url)
                startActivity(intent)
            }
            R.id.llSi4 -> {
                // ACTION_VIEW with a tel: URI opens the dialer prefilled with the contact phone
                // rather than placing the call.
                if (data != null) {
                    val phoneIntent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("tel:" + data!!.contactphone)
                    )
                    //启动
                    startActivity(phoneIntent)
                }

            }
        }
    }

    /**
     * Sends one order-state change built from the loaded order; callers use flag 1 to cancel, 2 to
     * delete, 3 to confirm receipt and 4 to confirm shipment with the dialog text as note. data
     * must be non-null.
     */
    fun actionFun(flag: Int, action: String) {
        var request = OrderCancelRequest()
        request.token = token
        request.orderid = data!!.orderid
        request.type = data!!.ordertype
        request.flag = flag
        request.note = action
        http(CancelOrderHttp(this, Ref.ObjectRef<Any?>().also { it.element = request }))
    }

    override fun initData() {
        super.initData()
        try {
            // A missing "orderid" extra makes !! throw; the catch only logs it, so neither load
            // runs and the screen stays empty.
            orderid = intent.getStringExtra("orderid")!!
            viewflag = intent.getIntExtra("viewflag", 1)
            orderState = intent.getIntExtra("orderState", 1)
            isSellPet = intent.getIntExtra("isSellPet", 0)

            loadingData()
            loadingRecommendGoods()
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Requests the order detail for orderid with viewflag as type; it runs at start and again
     * after a child screen reports a change.
     */
    fun loadingData() {
        var request = OrderInfoRequest()
        request.token = token
        request.orderid = orderid
        request.type = viewflag
        http(LoadOrderInfoHttp(this, Ref.ObjectRef<Any?>().also { it.element = request }))
    }

    /**
     * 绑定数据到视图上
     */
    fun bindingDataToView(data: OrderInfoDetail?) {
        this.data = data
        // All action buttons are hidden first so that rebinding never leaves a caption from an
        // earlier state visible; btnFun stays hidden in every state.
        btnFun.visibility = View.GONE
        btnFun1.visibility = View.GONE
        btnFun2.visibility = View.GONE
        btnFun3.visibility = View.GONE
        data?.apply {
            var priceTotal = 0.0
            var shopName = ""
            // Goods total is the sum of price times amount; for example 12.5×2 plus 3.3×1 gives
            // 28.3. Shop name and storeid end up taken from the last product.
            products!!.forEach {
                storeid = it!!.merchantid
                shopName = it!!.merchantname
                priceTotal += it!!.price * it.amount
            }
            datas2.clear()
            datas2.addAll(products!!)
            adapter2.notifyDataSetChanged()
            // An empty delivery method is replaced with the express-delivery label and written
            // back into the order object.
            if (deliver.equals("")) {
                deliver = "快递配送"
            }
            tvShopName.text = shopName
            tvProvice.text = "${province}${city}"
            tvAddress.text = address
            tvName.text = "${customername}${contactphone}"
            tvOrderNum.text = "${orderno}"
            tvPlateTime.text = "${ordertime}"
            tvPayType.text = payway
            tvPsfs.text = deliver
            tvInvoiceType.text = invoice
            // Rounds to two decimals: a total of 28.333 becomes Math.round(2833.3) = 2833, shown
            // as 28.33.
            tvGoodsPrice.text = "￥${Math.round(priceTotal * 100) / 100.0}"
            tvFree.text = "+￥${fare}"
            tvYhq.text = "-￥${couponmoney}"
            // Coins convert at 100 per yuan, so 250 coins are shown as worth 2.5.
            var str = String.format("%s个宠币，可抵%s元", coin.toString(), (coin / 100.0).toString())
            tvCoin.text = str
            tvPrice.text = "￥${money.toString()}"
            // Seller view: state 1 awaits payment, 2 awaits shipment and offers confirm shipment,
            // 3 awaits receipt, 4, 7 and 9 are completed, 8 is cancelled; any other state leaves
            // the status text unchanged and shows no button.
            if (isSellPet == 1) {
                when (state) {

                    1 -> {
                        tvStatus.text = "等待付款"
                    }
                    2 -> {
                        tvStatus.text = "等待发货"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "确认发货"
                    }
                    3 -> {
                        tvStatus.text = "等待收货"
                    }
                    7 -> {
                        tvStatus.text = "已完成"
                    }
                    9 -> {
                        tvStatus.text = "已完成"
                    }
                    4 -> {
                        tvStatus.text = "已完成"
                    }
                    8 -> {
                        tvStatus.text = "已取消"
                    }
                }

            } else {
                // Buyer view: each state sets the status and up to two captions, such as pay and
                // cancel for state 1, confirm receipt and logistics for 3, and delete for 8 and 9.
                when (state) {

                    1 -> {
                        tvStatus.text = "等待付款"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "去支付"
                        btnFun2.visibility = View.VISIBLE
                        btnFun2.text = "取消订单"
                    }
                    2 -> {
                        tvStatus.text = "等待发货"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "催单"

                        btnFun2.visibility = View.VISIBLE
                        btnFun2.text = "取消订单"
                    }
                    3 -> {
                        tvStatus.text = "等待收货"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "确认收货"
                        btnFun2.visibility = View.VISIBLE
                        btnFun2.text = "查看物流"
                    }
                    7 -> {
                        tvStatus.text = "已完成"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "评价晒单"
                        btnFun2.visibility = View.VISIBLE
                        btnFun2.text = "删除订单"

                    }
                    9 -> {
                        tvStatus.text = "已完成"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "删除订单"
                    }
                    4 -> {
                        tvStatus.text = "已完成"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "追加评价"
                        btnFun2.visibility = View.VISIBLE
                        btnFun2.text = "删除订单"
                        btnFun3.visibility = View.GONE
                    }
                    8 -> {
                        tvStatus.text = "已取消"
                        btnFun1.visibility = View.VISIBLE
                        btnFun1.text = "删除订单"
                    }
                }
            }


        }

    }

    /**
     * Picks the web page template by productType 1 to 4, each formatted with the token and product
     * id; any other type starts the web view without a url extra.
     */
    fun skinActivity(data: OrderProductList) {
        val intent = Intent(this, ActivityWebView::class.java)
        intent.putExtra("title", data.productname)
        when (data.productType) {
            1 -> {
                intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, token, data.productid))
            }
            2 -> {
                intent.putExtra(
                    "url",
                    String.format(ServiceUrl.locserviceInfoUrl, token, data.productid)
                )
            }
            3 -> {
                intent.putExtra("url", String.format(ServiceUrl.pePetInfoUrl, token, data.productid))
            }
            4 -> {
                intent.putExtra(
                    "url",
                    String.format(ServiceUrl.locpetInfoUrl, token, data.productid)
                )
            }
        }
        startActivityForResult(intent, 1000)
    }
    /**
     * Reloads only for request 1000 with result 2000; every child screen started here uses request
     * code 1000.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    /**
     * 商品推荐
     */
    private fun loadingRecommendGoods() {
        val request = ProductRecommondRequest()
        request.token = token
        // Type 3 is the recommendation category requested for this screen.
        request.type = 3
        http(LoadRecommendHttp(this, Ref.ObjectRef<Any?>().also { it.element = request }))
    }

    /**
     * 绑定推荐数据到适配器
     */
    fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        // Appends to the existing list; nothing here clears it first.
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }

    /**
     * product跳转到活动
     */
    fun skinActivity(data: ProductRecomend?) {
        // A null product is ignored.
        if (data != null) {
            val intent = Intent(this, ActivityGoodsInfo::class.java)
            intent.putExtra("productid", data.productid)
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * Registers the app id from the payment model, then runs WxAuthRunnable with the API object on
     * a new thread; data must be non-null.
     */
    fun wxAuthTask(data: WxpayModel?) {
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(data!!.appid)
        val wxAuthRunnable = WxAuthRunnable(data, Ref.ObjectRef<IWXAPI?>().also { it.element = api })
        Thread(wxAuthRunnable).start()
    }


    /**
     * 支付
     */
    fun wxPay(data: OrderInfoDetail?) {

        // Order types 3 and 4 are swapped before the payment request and all others pass through
        // unchanged; for example, ordertype 3 is sent as 4.
        var orderType = data!!.ordertype

        when (orderType) {
            3 -> {
                orderType = 4
            }
            4 -> {
                orderType = 3;

            }
        }
        val request = WxpayRequest()
        request.token = token
        request.orderid = data.orderid
        request.type = orderType
        request.paymoney = data.money
        // The request is wrapped in an ObjectRef and passed to http together with this activity.
        http(ActivityShopOrderInfoWxPayLambda(this, Ref.ObjectRef<WxpayRequest>().also { it.element = request }))
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a worker thread and posts the result
     * map to handler as message 3000.
     */
    fun alpayAuthTask(orderInfo: String) {
        val payRunnable = Runnable {
            var alipay = PayTask(this)
            var result = alipay.payV2(orderInfo, true)
            var msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    fun aliPay(data: OrderInfoDetail?) {
        // Same 3↔4 type swap as in wxPay, so both channels send matching type codes.
        var orderType = data!!.ordertype
        when (orderType) {
            3 -> {
                orderType = 4
            }
            4 -> {
                orderType = 3;

            }
        }
        val request = AliPayRequest()
        request.token = token
        request.orderid = data.orderid

        request.type = orderType
        request.paymoney = data.money
        http(AliPayHttp(this, Ref.ObjectRef<Any?>().also { it.element = request }))
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * activity, normally the main thread, where the UI can be touched safely.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                3000 -> {
                    // The raw payV2 map is parsed by AuthResult; only status "9000" together with
                    // code "10000" closes the screen, and anything else shows a failure toast.
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // resultStatus 为“9000”且 resultCode 为“10000”时视为支付成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "10000"
                        )
                    ) {

                        finish()
                    } else {
                        toast("支付宝支付失败")
                    }
                }
            }

        }
    }

    /**
     * 监听返回数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        // Action 6000 closes this screen; all other actions are ignored.
        when (msg.action) {
            6000 -> finish()
        }

    }
}
