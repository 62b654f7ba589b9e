/*
 * Runs the order-confirmation screen. It takes store and product models from the launching intent,
 * fetches the member's addresses and then freight, coupon and coin data, and recomputes the
 * payable total in bindingInfoToView whenever the address, coupon, coin switch or list items
 * change. Placing an order builds a ProductOrderRequest from the latest computed values. Payment
 * proceeds by balance (lqPay), WeChat (wxPay, then wxAuthTask) or Alipay (aliPay, then
 * alpayAuthTask, whose result returns through handler). A timer ticks the flash-sale countdown
 * once per second for as long as the screen lives.
 */
package com.talrolia.genjiao.activity.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivitySettingPayPwd
import com.talrolia.genjiao.adapter.order.OrderStoreAdapter
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedInvoiceDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import com.talrolia.genjiao.http.businessBehavior.FreightByProduct
import com.talrolia.genjiao.http.businessBehavior.FreightByProductRequest
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.businessBehavior.ProductOrderRequest
import com.talrolia.genjiao.http.member.AddressEntity
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_shop_fillin_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

class ActivityShopFillinOrder : HeadBaseActivity() ,IWXAPIEventHandler {
    /**
     * The value is set only by SelectedOrderPayDialog and sent as payway. A value of 1 makes
     * placeOrder require a payment password before anything is submitted.
     */
    var payFlag = 1     //1.余额支付 2.微信   3.支付宝
    /**
     * Filled once from the "data" intent extra. placeGoods, loadingInfo and the request fields all
     * read stores[0].products[0], so this list must hold at least one store with one product
     * before an order is placed.
     */
    var stores: ArrayList<OrderStoreModel> = arrayListOf()
    /**
     * Stays null until the address list returns a first entry or the address manager returns one.
     * While it is null, bindingInfoToView skips all price work, and placeOrder refuses unless
     * goodsFlag is 4.
     */
    var address: AddressEntity? = null

    var order: OrderProduct? = null     //订单信息

    //1 普通商品 2秒杀
    var goodsFlag = 1
    /**
     * Read from the intent. It is passed to the freight request as activityid and to the order
     * request as acitivityid.
     */
    var activityid = ""

    lateinit var adapter: OrderStoreAdapter

    /**
     * initData overwrites this with each store's fees in turn, so the last store's value wins. The
     * "包邮" value makes freight zero in bindingInfoToView.
     */
    var fees = "包邮"
    /**
     * Freight computed by bindingInfoToView. It is sent as fare.
     */
    var feesPrice = 0.00
    var time = 0        //倒计时时间  秒
    /**
     * Created together with mTask1 on the first non-null freight response. The null checks keep
     * later responses from starting a second timer. Both are cancelled in onDestroy.
     */
    var mTimer1: Timer? = null
    var mTask1: TimerTask? = null

    var inDialog: SelectedInvoiceDialog? = null
    /**
     * These four invoice fields are written only by the invoice dialog callback and copied
     * unchanged into the order request.
     */
    var invoiceFlag = 0
    var invoiceType = 0
    var invoiceName = ""
    var invoiceCode = ""

    /**
     * Chosen in the coupon dialog. bindingInfoToView sets it back to null when its couponId is not
     * among the currently usable coupons.
     */
    var coupon: CouponEntity? = null
    var coDialog: SelectedCouponDialog? = null

    /**
     * The final amount after coupon, coins, freight and any hot discount. It is shown on the pay
     * button and sent with the order.
     */
    var paycost = 0.0
    /**
     * Coins to spend, at 100 coins per yuan deducted. It is reset to 0 on every recompute.
     */
    var coin = 0

    /**
     * Cleared at the start of each placeOrder. It is filled only on the balance-payment path.
     */
    var paypwd = ""

    var iwxapi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app must be registered before handleIntent so that WeChat callbacks for this launch
        // reach onReq and onResp.
        iwxapi = WXAPIFactory.createWXAPI(this, null)
        iwxapi!!.registerApp("YOUR_WX_APP_ID")
        iwxapi!!.handleIntent(intent, this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_fillin_order
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        registerEventBus()

        // This callback only updates the invoice label and fields. It does not recompute totals,
        // because the invoice does not change the price.
        inDialog = SelectedInvoiceDialog(this) { type, flag, name, code ->
            tvInvoice.text = name
            invoiceType = type
            invoiceFlag = flag
            invoiceName = name
            invoiceCode = code
        }

        // Stores the chosen coupon and recomputes from the cached fsdata. Until the freight data
        // and an address exist, that call changes no prices.
        coDialog = SelectedCouponDialog(this) {
            coupon = it
            bindingInfoToView(fsdata)
        }

        setFunctionVisibility(true)
        setFunctionTitle("")
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL  //垂直布局
        rvData.layoutManager = layoutManager
        adapter = OrderStoreAdapter(this, stores)
        // Both overloads ignore the clicked item and simply recompute the totals from the cached
        // freight data.
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderStoreModel) {
                bindingInfoToView(fsdata)
            }

            override fun onItemClick(data: OrderProductMdoel) {
                bindingInfoToView(fsdata)
            }
        }
        rvData.adapter = adapter
        // Toggling the coin switch reruns the full recompute, which is where the coin deduction is
        // applied or removed.
        sJzym.setOnCheckedChangeListener { buttonView, isChecked ->
            bindingInfoToView(fsdata)
        }

        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        activityid = getStringExtra("activityid")!!

        llAddress.visibility = View.VISIBLE
        // Only flag 2 shows the flash-sale countdown row.
        if (goodsFlag == 2) {
            llKill.visibility = View.VISIBLE
            vKill.visibility = View.VISIBLE
        }
        // Any flag above 1 hides the coupon row.
        if (goodsFlag > 1) {
            llCount.visibility = View.GONE
        } else {
            llCount.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        super.setListener()
        click(tvQzf)
        click(llAddress)
        click(llPay)
        click(llInvoice)
        click(llCount)
    }

    @SuppressLint("SetTextI18n")
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // Opens the address manager with request code 1001. onActivityResult takes the result
            // only when the result code is 2000.
            R.id.llAddress -> {
                val intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 1001)
            }
            R.id.llInvoice -> {
                inDialog!!.show()
            }
            R.id.llCount -> {
                coDialog!!.show()
            }
            // llPay only changes the payment method. tvQzf below changes it and then places the
            // order at once.
            R.id.llPay -> {
                SelectedOrderPayDialog(this) {
                    payFlag = it
                    when (payFlag) {
                        1 -> tvRealName5.text = "钱包余额"
                        2 -> tvRealName5.text = "微信支付"
                        3 -> tvRealName5.text = "支付宝支付"
                    }
                }.show()
            }
            R.id.tvQzf -> {
                SelectedOrderPayDialog(this) {
                    payFlag = it
                    when (payFlag) {
                        1 -> tvRealName5.text = "钱包余额"
                        2 -> tvRealName5.text = "微信支付"
                        3 -> tvRealName5.text = "支付宝支付"
                    }
                    placeOrder()
                }.show()
            }
        }
    }

    /**
     * Checks the preconditions and routes to placeGoods. An address is required unless goodsFlag
     * is 4. Only flags 1, 2, 3 and 9 ever reach placeGoods; any other flag returns without doing
     * anything.
     */
    fun placeOrder() {
        if (goodsFlag != 4) {
            if (address == null) {
                "请选择收货地址".toast()
                return
            }
        }
        paypwd = ""
        if (payFlag == 1) {
            // For balance payment with no password set, the user is offered the password settings
            // screen (request 1000) and nothing is submitted. Otherwise the order is sent from
            // inside the password dialog's callback, after paypwd is filled.
            if (app?.member!!.paypwdflag == 0) {
                CommonDialog("提示", "请先设置支付密码？", this) {
                    startActivityForResult(Intent(this@ActivityShopFillinOrder, ActivitySettingPayPwd::class.java), 1000)
                }.show()
                return
            } else {
                PayPwdDialog(this){
                    paypwd = it
                    when(goodsFlag){
                        1,2,3,9-> {
                            placeGoods()
                        }
                    }
                    return@PayPwdDialog
                }.show()
            }
        } else {
            when(goodsFlag){
                1,2,3,9-> {
                    placeGoods()
                }
            }
        }
    }

    /**
     * Disables the pay button so a second tap cannot submit again. It is re-enabled by lqPay,
     * handler and studentEventBus.
     */
    fun placeGoods() {
        tvQzf.isEnabled = false
        val store = stores[0]
        val product = store?.products!![0]

        var price = 0.00
        var cost = 0.00
        // Sums a cost over all products. Flag 9 uses tiered unit prices (amount 2 uses price1, 3
        // or more uses price2), and hotflag 1 multiplies by 0.7. Example: flag 9, amount 3, price2
        // 10, hotflag 1 gives 3 × 7 = 21. fsdata must already be loaded.
        for (shop in stores) {
            for (pro in shop!!.products!!) {
                price = pro?.price!!
                if (goodsFlag == 9) {
                    if (pro.amount == 2) {
                        price = pro.price1
                    } else if (pro.amount >= 3) {
                        price = pro.price2
                    }
                }
                if (fsdata!!.hotflag == 1) {
                    price *= 0.7
                }
                cost += pro.amount * price
            }
        }

        // Product id, unit and amount come from the first product only, while cost is the sum
        // computed above.
        val orderRequest = ProductOrderRequest().apply {
            token = getToken()
            productid = product?.productid!!
            unitid = product?.unitid!!
            amount = product?.amount!!
            this@apply.cost = cost
            addressid = address!!.addressid
            payway = payFlag
            note = store.node
            if (coupon == null) {
            } else {
                // A coupon whose storeId is "platform" fills the pcoupon fields. Any other coupon
                // fills the store coupon fields.
                if ("platform".equals(coupon!!.storeId)) {
                    pcouponid = coupon!!.id
                    pcouponmoney = coupon!!.discount.toDouble()
                } else {
                    couponid = coupon!!.id
                    couponmoney = coupon!!.discount.toDouble()
                }
            }
            this@apply.price = product.price
            this@apply.coin = this@ActivityShopFillinOrder.coin
            this@apply.paycost = this@ActivityShopFillinOrder.paycost
            // state is 1 only for invoiceType 1, and 0 otherwise.
            this@apply.state = if (invoiceType == 1) {
                1
            } else {
                0
            }
            invoiceflag = invoiceFlag
            company = invoiceName
            taxno = invoiceCode
            contenttype = invoiceType
            this@apply.paypwd = this@ActivityShopFillinOrder.paypwd
            deliver = fees
            fare = feesPrice
            this@apply.paypwd = this@ActivityShopFillinOrder.paypwd
            acitivityid = activityid
            // Maps the flag to an ordertype: 1 to 1, 2 and 3 to 3, 9 to 4, and anything else
            // passes through unchanged. For 9 the price is also replaced by the tier price.
            // Example: amount 2 sends price1, and amount 3 or more sends price2.
            ordertype = when (goodsFlag) {
                1 -> 1
                2 -> 3
                3 -> 3
                9 -> {
                    // tiered price by quantity
                    if (product.amount >= 3) {
                        this@apply.price = product.price2
                    } else if (product.amount >= 2) {
                        this@apply.price = product.price1
                    }
                    4
                }
                else -> {
                    goodsFlag
                }
            }
        }
        // Ref.ObjectRef is only a holder that hands the request to the http task object.
        http(ActivityShopFillinOrderPlaceGoodsHttp(this, Ref.ObjectRef<ProductOrderRequest>().also { it.element = orderRequest }))
    }

    /**
     * The order data is not read. The method jumps to the order list on view 3, reports result
     * 2000 to the caller and closes this screen.
     */
    fun lqPay(data: OrderProduct?) {
        val intent = Intent(this, ActivityMyOrder::class.java)
        intent.putExtra("viewflag", 3)
        startActivity(intent)
        tvQzf.isEnabled = true
        setResult(2000)
        finish()
    }

    /**
     * Sends the server-prepared WeChat pay fields from a background thread. A null data value
     * throws inside that thread. packageValue is the fixed "Sign=WXPay" that WeChat's app payment
     * expects.
     */
    fun wxAuthTask(data: WxpayModel?) {
        Thread(Runnable {
            val req = PayReq()
            req.appId = data!!.appid;
            req.partnerId = data!!.partnerid;
            req.prepayId = data!!.prepayid;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data!!.noncestr;
            req.timeStamp = data!!.timestamp;
            req.sign = data!!.sign;
            iwxapi!!.sendReq(req);
        }).start()
    }

    /**
     * The order kind maps to a pay type: 1 to 1, 2 to 5, 3 to 6, 9 to 7. Any other flag keeps 1.
     * The order id and amount come from the created order.
     */
    fun wxPay(data: OrderProduct?) {
        var type = 1
        when (goodsFlag) {
            1 -> type = 1
            2 -> type = 5
            3 -> type = 6
            9 -> type = 7
        }
        val request = WxpayRequest().apply {
            token = getToken()
            orderid = data!!.orderid
            this.type = type
            paymoney = data.money
        }
        http(ActivityShopFillinOrderWxPayHttp(this, Ref.ObjectRef<WxpayRequest>().also { it.element = request }))
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs off the main thread. The result map is
     * posted to handler as message 3000. The true argument asks the SDK to show its loading view.
     */
    fun alpayAuthTask(orderInfo: String) {
        Thread(Runnable {
            val alipay = PayTask(this@ActivityShopFillinOrder)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }).start()
    }

    /**
     * Uses the same flag-to-type mapping as wxPay.
     */
    fun aliPay(data: OrderProduct?) {
        var type = 1
        when (goodsFlag) {
            1 -> type = 1
            2 -> type = 5
            3 -> type = 6
            9 -> type = 7
        }
        val request = AliPayRequest().apply {
            token = getToken()
            orderid = data!!.orderid
            this.type = type
            paymoney = data.money
        }
        http(ActivityShopFillinOrderAliPayHttp(this, Ref.ObjectRef<AliPayRequest>().also { it.element = request }))
    }

    /**
     * Created during construction with no Looper argument, so it uses the main thread's looper and
     * may touch views. Only message 3000 is handled.
     */
    var handler: Handler = object : Handler() {
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                3000 -> {
                    val payResult = AuthResult(msg.obj as Map<String, String>?, true)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000".equals(resultStatus)) {
                        val intent = Intent(this@ActivityShopFillinOrder, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 3)
                        startActivity(intent)
                        tvQzf.isEnabled = true
                        setResult(2000)
                        finish()
                    } else {
                        // 支付失败
                        "支付宝支付失败".toast()
                        val intent = Intent(this@ActivityShopFillinOrder, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 1)
                        startActivity(intent)
                        tvQzf.isEnabled = true
                        setResult(2000)
                        finish()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Loads the stores and renders plain totals first. It then requests freight info with an empty
     * city, because no address is known yet. When the address list returns a first entry,
     * bindingDataToView(list) calls loadingInfo again with that province.
     */
    override fun initData() {
        super.initData()
        if (intent.getSerializableExtra("data") != null) {
            val listdata = intent.getSerializableExtra("data") as List<OrderStoreModel>
            stores.addAll(listdata)
        }
        for (store in stores) {
            fees = store?.fees!!
        }
        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        // intent.getStringExtra returns null when the extra is missing, and the !! then throws, so
        // callers must always pass "activityid".
        activityid = intent.getStringExtra("activityid")!!

        llAddress.visibility = View.VISIBLE
        if (goodsFlag == 2) {
            llKill.visibility = View.VISIBLE
        }
        if (goodsFlag > 1) {
            llCount.visibility = View.GONE
        }

        bindingDataToView()
        loadingInfo()
        loadingAddressData()

        loadingData()
    }

    private fun loadingData() {

    }

    private fun loadingAddressData() {
        val request = MemberAddressListRequest().apply {
            token = getToken()
        }
        http(ActivityShopFillinOrderLoadingAddressHttp(this, Ref.ObjectRef<MemberAddressListRequest>().also { it.element = request }))
    }

    /**
     * Takes the first address as the default. A null or empty list leaves address null, so totals
     * stay unbound until an address is picked. It then refetches freight for the chosen province.
     */
    internal fun bindingDataToView(data: List<AddressEntity?>?) {
        if (data != null) {
            if (data.size > 0) {
                address = data[0]
                tvProvice.text = address!!.provice + "" + address!!.city
                tvAddress.text = address!!.address
                tvName.text = address!!.name + address!!.phone
                loadingInfo()
            }
        }
    }

    /**
     * The last freight response. It is cached so that coupon, item and switch changes can
     * recompute without a new request.
     */
    var fsdata: FreightByProduct? = null

    /**
     * Sends the province, or "" when there is no address, along with the first product's id and
     * unit. Flags 2 and 3 are both sent as type 3.
     */
    fun loadingInfo() {
        val city = if (address != null) {
            address!!.provice
        } else {
            ""
        }
        var unitid = ""
        var productid = ""
        if (stores.size > 0) {
            productid = stores[0]?.products!![0]?.productid!!
            unitid = stores[0]?.products!![0]?.unitid!!
        }
        var flag = goodsFlag
        if (goodsFlag == 2 || goodsFlag == 3) {
            flag = 3
        }
        val request = FreightByProductRequest().apply {
            token = getToken()
            this.productid = productid
            this.city = city
            type = flag
            this.unitid = unitid
            activityid = this@ActivityShopFillinOrder.activityid
        }
        http(ActivityShopFillinOrderLoadingInfoHttp(this, Ref.ObjectRef<FreightByProductRequest>().also { it.element = request }))
    }

    /**
     * Recomputes every price label from the stores, the cached freight data, the selected coupon
     * and the coin switch. Prices are computed only when both data and address are present. The
     * countdown part below needs only data.
     */
    fun bindingInfoToView(data: FreightByProduct?) {
        //按店处理
        fsdata = data
        if (data != null && address != null) {
            llPicon.visibility = if (data.coinstate == 0) View.GONE else View.VISIBLE

            var price = 0.00

            var productid = ""
            var amount = 0
            var norealprice = 0.00

            if (stores.size > 0) {
                // Unit prices match placeGoods: flag 9 is tiered (1 uses price, 2 uses price1, 3
                // or more uses price2), other flags use price. norealprice is the goods subtotal
                // before discounts. productid ends as the last product's id and is used for the
                // coupon match.
                for (shop in stores) {
                    val store = shop?.storeId
                    for (pro in shop?.products!!) {
                        if (goodsFlag == 9) {
                            if (pro?.amount == 1) {
                                price += pro.amount * pro.price
                                norealprice += pro.amount * pro.price
                            } else if (pro?.amount == 2) {
                                price += pro.amount * pro.price1
                                norealprice += pro.amount * pro.price1
                            } else if (pro?.amount!! >= 3) {
                                price += pro.amount * pro.price2
                                norealprice += pro.amount * pro.price2
                            }
                            productid = pro.productid!!
                        } else {
                            price += pro?.amount!! * pro.price
                            productid = pro.productid!!
                        }
                        amount += pro.amount
                        if (goodsFlag == 9) {

                        } else {
                            norealprice += pro.amount * pro.price
                        }
                    }
                }
            }

            val couponlist = arrayListOf<CouponEntity>()
            val couponlist2 = arrayListOf<CouponEntity>()
            for (entity in data?.coupons!!) {
                // A coupon is usable only when the total reaches its spending threshold; usable
                // coupons are then sorted by category.
                if (price - entity.money >= -0.001) {
                    // Category 1 coupons are usable on any product. Category 2 coupons are usable
                    // only when their couponId contains the product id. Every other coupon goes to
                    // the unusable list.
                    if (entity.category == 1) {
                        couponlist.add(entity)
                    } else if (entity.category == 2) {
                        if (entity.couponId.contains(productid)) {
                            couponlist.add(entity)
                        } else {
                            couponlist2.add(entity)
                        }
                    } else {
                        couponlist2.add(entity)
                    }
                } else {
                    couponlist2.add(entity)
                }
            }
            // The selected coupon counts only when its couponId matches a usable coupon. Otherwise
            // couponprice stays 0 and the coupon is dropped below.
            var couponprice = 0.00
            for (entity in couponlist) {
                if (coupon == null) {
                    break
                }
                if (coupon?.couponId!! == entity.couponId) {
                    if (coupon?.discount != null) {
                        couponprice = coupon?.discount!!.toDouble()
                        break
                    }
                }
            }
            if (coupon != null && couponprice <= 0) {
                coupon = null
                tvCount.text = "-优惠${couponprice}"
            } else {
                if (coupon != null) {
                    tvCount.text = "-优惠${couponprice}"
                } else {
                    if (couponlist.size > 0) {
                        tvCount.text = "有可用券，请选择"
                    } else {
                        tvCount.text = "无可用券"
                    }
                }
            }
            price = price - couponprice

            coin = 0
            paycost = 0.00
            // Coin deduction is offered only when the total after the coupon is at least 20.
            if (price < 20.00) {
                sJzym.isChecked = false
                sJzym.isEnabled = false
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.isEnabled = true
                sJzym.visibility = View.VISIBLE
            }
            // 100 coins equal one yuan. Example: coinnum 350 shows a deduction of 3.5.
            tvPicon.text = String.format("当前可用%s个，可扣%s元", data.coinnum.toString(), (data.coinnum / 100.00).toString())
            if (data.coinnum < 100) {
                sJzym.isEnabled = false
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.isEnabled = true
                sJzym.visibility = View.VISIBLE
                if (sJzym.isChecked) {
                    // The deduction is in whole yuan, capped at 12% of the price and at the
                    // available coins. Example: price 87.5 gives a cap of 10; with 650 coins the
                    // deduction is 6, coin becomes 600, and the price becomes 81.5.
                    var realcoin = (price * 0.12).toInt()
                    val coininfo = (data.coinnum / 100.00).toInt()
                    if (coininfo <= realcoin) {
                        realcoin = coininfo
                    }
                    coin = realcoin * 100
                    tvPicon.text = String.format("当前可用%s个，可扣%s元", coin.toString(), realcoin.toString())
                    price -= realcoin
                }
            }

            if (fees == "包邮") {
                tvTotalFree.text = "+￥0.0"
                feesPrice = 0.00
            } else {
                // firstmoney and secondmonry are used when positive; otherwise fristprice and
                // secondprice are used. Freight is the first fee plus the next fee for each extra
                // item. Example: first 8, next 2, amount 3 gives 12.
                var fristprice = if (data?.firstmoney!! > 0) data.firstmoney else data.fristprice
                var nextprice = if (data?.secondmonry!! > 0) data.secondmonry else data.secondprice
                if (amount > 1) {
                    fristprice += (amount - 1) * nextprice
                }
                feesPrice = fristprice
                price += fristprice
                tvTotalFree.text = String.format("+￥${fristprice}")
            }

            paycost = price

            // With hotflag 1 the payable amount is 70% of the price. The discount label is
            // overwritten with the difference, so a price of 100 pays 70 and shows -优惠30.00.
            if (fsdata!!.hotflag == 1) {
                paycost = price * 0.7
                tvCount.text = String.format("-优惠%.2f", price - paycost)
            }

            // The dialog receives both the usable and the unusable coupon lists.
            coDialog!!.setCouponData(couponlist, couponlist2)

            tvGoodsPrice.text = String.format("￥%.2f", norealprice)
            tvPrice.text = String.format("%.2f", price)
            tvQzf.text = String.format("去支付 ￥%.2f", paycost)
            tvCont.text = String.format("-￥%.2f", couponprice)
        }
        // time is in seconds and is split into hours, minutes and seconds. Example: 3725 shows 1,
        // 2 and 5. Each response resets time, so a later response refreshes the countdown.
        if (data != null) {
            tasks_view.setProgress(data.rate!!)
            time = data.time
            tvTime3.text = "" + time % 60
            tvTime2.text = "" + (time / 60) % 60
            tvTime1.text = "" + (time / 60) / 60 % 60

            if (mTimer1 == null && mTask1 == null) {
                mTimer1 = Timer()
                mTask1 = object : TimerTask() {
                    override fun run() {
                        // The timer thread cannot touch views, so each tick posts message 1000 to
                        // headl on the main thread. The first tick is immediate, then one per 1000
                        // ms.
                        headl.sendEmptyMessage(1000)
                    }
                }
                mTimer1!!.schedule(mTask1, 0, 1000)
            }
        }
    }

    //处理秒杀剩余时间
    var headl: Handler = object : Handler() {
        // Counts time down once per tick and redraws the fields. At 0 it stops changing, but the
        // timer keeps firing until onDestroy.
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (time > 0) {
                time--
                tvTime3.text = "" + time % 60
                tvTime2.text = "" + (time / 60) % 60
                tvTime1.text = "" + (time / 60) / 60 % 60
            }
        }
    }

    /**
     * Cancelling here stops the timer from posting to headl after the activity is gone.
     */
    override fun onDestroy() {
        if (mTimer1 != null) {
            mTimer1!!.cancel()
            mTimer1 = null
        }
        if (mTask1 != null) {
            mTask1!!.cancel()
            mTask1 = null
        }
        super.onDestroy()
    }

    /**
     * A first pass that runs before any freight data arrives. It uses only base price × amount,
     * with no coupon, coin or freight, and refreshes the adapter.
     */
    @SuppressLint("SetTextI18n")
    private fun bindingDataToView() {
        if (stores.size > 0) {
            var price = 0.00
            for (store in stores) {
                for (pro in store?.products!!) {
                    price += pro.amount * pro.price
                }
            }
            adapter.notifyDataSetChanged()
            tvGoodsPrice.text = "￥" + price
            tvPrice.text = "￥" + price
            tvQzf.text = "去支付 ￥" + price
            tvCont.text = "+￥0.0"
            tvTotalFree.text = "+￥0.0"
        }
    }

    /**
     * Starts a new instance of this screen with request code 1000. A result of 2000 from it leads
     * to loadingData in onActivityResult.
     */
    fun skinActivity(position: Int) {
        this.startActivityForResult(Intent(this, ActivityShopFillinOrder::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 covers both the payment-password setup and skinActivity. Request 1001 with
        // result 2000 and an "address" extra replaces the address and refetches freight. All other
        // results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000) {
            if (data != null) {
                if (data.getSerializableExtra("address") != null) {
                    address = data.getSerializableExtra("address") as AddressEntity
                    tvProvice.text = address!!.provice + address!!.city
                    tvAddress.text = address!!.address
                    tvName.text = address!!.name + address!!.phone
                    loadingInfo()
                }
            }
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("ssss-------","onNewIntent")
        // Replacing the intent makes later intent reads see the new one, and it is handed to the
        // WeChat API in case it carries a callback.
        setIntent(intent)
        iwxapi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        Log.e("ssss---1","req" + baseReq.openId)
    }

    /**
     * Only shows toasts for WeChat pay, auth and share outcomes. It neither navigates nor
     * finishes. The post-payment navigation is done in studentEventBus.
     */
    override fun onResp(baseResp: BaseResp) {
        Log.e("ssss---2","onResp")
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> if (baseResp.getType() === ConstantsAPI.COMMAND_PAY_BY_WX) {
                "支付成功".toast()
                Log.e("ssss", "支付成功11");
            } else if (baseResp.getType() === ConstantsAPI.COMMAND_SENDAUTH) {
                "授权成功".toast()
                Log.e("ssss", "授权成功11")
            } else if (baseResp.getType() === ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                "分享成功".toast()
                Log.e("ssss", "分享成功11")
            }
            BaseResp.ErrCode.ERR_COMM -> {
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> if (baseResp.getType() === ConstantsAPI.COMMAND_PAY_BY_WX) {
                "取消支付".toast()
            } else if (baseResp.getType() === ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                "取消分享".toast()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
            }
        }
    }

    /**
     * Delivered on the main thread. Action 6000 opens the order list on view 3 and action 6001
     * opens view 1. Both re-enable the pay button, report result 2000 and close the screen. Any
     * other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            6000 -> {
                val intent = Intent(this@ActivityShopFillinOrder, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 3)
                startActivity(intent)
                tvQzf.isEnabled = true
                setResult(2000)
                finish()
            }
            6001 -> {
                val intent = Intent(this@ActivityShopFillinOrder, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 1)
                startActivity(intent)
                tvQzf.isEnabled = true
                setResult(2000)
                finish()
            }
        }
    }
}
