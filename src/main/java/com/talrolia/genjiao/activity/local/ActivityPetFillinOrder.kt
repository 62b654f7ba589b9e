/*
 * Runs a checkout screen for the store products passed in through the intent. It totals the items,
 * applies a coupon, an optional coin deduction and a chosen freight option, then submits one order
 * request and continues payment by wallet, WeChat or Alipay. Freight, coupon and coin data arrive
 * as a FreightByService that bindingInfoToView keeps in fsdata. The coupon dialog, coin switch,
 * freight picker and adapter callbacks re-run that method with the stored value, so totals, coin
 * and paycost are recomputed from the same fields. An order goes through onWidgetsClick, then
 * placeOrder for checks and the pay password, then placePet to build the request.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivitySettingPayPwd
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.adapter.order.OrderStoreAdapter
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedInvoiceDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.businessBehavior.AnimalCouponRequest
import com.talrolia.genjiao.http.businessBehavior.AnimalOrderRequest
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import com.talrolia.genjiao.http.businessBehavior.DeliveryEntity
import com.talrolia.genjiao.http.businessBehavior.FreightByService
import com.talrolia.genjiao.http.businessBehavior.OrderPet
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.member.AddressEntity
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

import kotlin.jvm.internal.Ref

/**
 * Implements IWXAPIEventHandler so that onResp can react to WeChat pay responses that are
 * delivered to it.
 */
class ActivityPetFillinOrder : HeadBaseActivity(), IWXAPIEventHandler {
    override fun bindLayout(): Int {
        return R.layout.activity_pet_fillin_order
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    lateinit var adapter: OrderStoreAdapter
    /**
     * Filled once in initData from the "data" extra. Every total is summed over all products as
     * amount times price.
     */
    var stores: ArrayList<OrderStoreModel>  = ArrayList()
    /**
     * Order kind, read from the "goodsFlag" extra with a default of 1. It picks the order type in
     * placePet, the pay request type in wxPay and aliPay, and the coupon query type; a value of 5
     * also hides the invoice and coupon rows.
     */
    var goodsFlag = 1
    /**
     * coin holds the coins deducted, at 100 per yuan, and paycost holds the final amount to pay.
     * Both are reset and recomputed on each bindingInfoToView run with data, and placePet sends
     * them as they are.
     */
    var coin = 0
    var paycost = 0.0
    var address: AddressEntity? = null
    var delivery: DeliveryEntity? = null
    var coupon: CouponEntity? = null

    /**
     * Pay method: 1 is wallet balance and needs a pay password, 2 is WeChat and 3 is Alipay, as
     * the pay dialog callbacks label them. The default is wallet.
     */
    var payFlag = 1
    var inDialog: SelectedInvoiceDialog? = null
    var coDialog: SelectedCouponDialog? = null
    var fsdata: FreightByService? = null
    /**
     * Set only by the invoice dialog callback. In placePet, invoiceType sets the order state to 1
     * when it equals 1 and is also sent as contenttype.
     */
    var invoiceType = 0
    var invoiceFlag = 0
    var invoiceName = ""
    var invoiceCode = ""
    var activityid = ""
    /**
     * Cleared at the start of each placeOrder and set only on the wallet path, so other pay
     * methods send the cleared value.
     */
    var paypwd = ""

    override fun onReq(p0: BaseReq?) {
    }

    /**
     * Reacts only to responses of type 5: it toasts success when errCode is 0 and failure
     * otherwise, then finishes in both cases. resp is asserted non-null.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.getType() == 5) {
            if (resp.errCode == 0) {
                toast("支付成功")
            } else {
                toast("支付失败")
            }

            finish()
        }
    }

    /**
     * Runs on the main thread. Action 6000 opens the order list with viewflag 3 and 6001 opens it
     * with viewflag 1, the same as the Alipay handler's success and failure branches. Both
     * re-enable the pay button, set result 2000 for the caller and finish; other actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            6000 -> {
                val intent = Intent(this,ActivityMyOrder::class.java)
                intent.putExtra("viewflag",3)
                startActivity(intent)
                val tvQzf = findViewById<TextView>(R.id.tvQzf)
                tvQzf.setEnabled(true)
                setResult(2000)
                finish()
            }

            6001 -> {
                val intent = Intent(this,ActivityMyOrder::class.java)
                intent.putExtra("viewflag",1)
                startActivity(intent)
                val tvQzf = findViewById<TextView>(R.id.tvQzf)
                tvQzf.setEnabled(true)
                setResult(2000)
                finish()
            }
        }
    }

    /**
     * Registers for EventBus and builds the invoice and coupon dialogs once; the later show()
     * calls assert them non-null, so this must run first. Picking an invoice only records its
     * fields and label, while picking a coupon stores it and recomputes the totals.
     */
    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        registerEventBus()
        inDialog = SelectedInvoiceDialog(this) { type, action, name, code ->
            val tvInvoice = findViewById<TextView>(R.id.tvInvoice)
            tvInvoice.setText(name)
            invoiceType = type
            invoiceFlag = action
            invoiceName = name
            invoiceCode = code
        }
        coDialog = SelectedCouponDialog(this) { coupon ->
            this.coupon = coupon
            bindingInfoToView(fsdata)
        }
        setFunctionVisibility(true)
        setFunctionTitle("")
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        rvData.layoutManager = layoutManager
        // The adapter reads goodsFlag straight from the intent, because the goodsFlag field is
        // only set later in initData. Both item-click callbacks only recompute the totals with the
        // stored fsdata.
        adapter = OrderStoreAdapter(this, stores)
        adapter.goodsFlag = intent.getIntExtra("goodsFlag", 1)
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderProductMdoel) = bindingInfoToView(fsdata)
            override fun onItemClick(data: OrderStoreModel) = bindingInfoToView(fsdata)
        }
        val rvData2 = findViewById<RecyclerView>(R.id.rvData)
        rvData2.adapter = adapter
        val sJzym = findViewById<Switch>(R.id.sJzym)
        // Toggling the coin switch recomputes the totals; bindingInfoToView deducts coins only
        // while the switch is checked.
        sJzym.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                bindingInfoToView(fsdata)
            }
        })
    }

    /**
     * Routes clicks on the pay button and on the address, pay method, invoice, coupon and freight
     * rows to onWidgetsClick.
     */
    override fun setListener() {
        super.setListener()
        val tvQzf = findViewById<TextView>(R.id.tvQzf)
        click(tvQzf)
        val llAddress = findViewById<LinearLayout>(R.id.llAddress)
        click(llAddress)
        val llPay = findViewById<LinearLayout>(R.id.llPay)
        click(llPay)
        val llInvoice = findViewById<LinearLayout>(R.id.llInvoice)
        click(llInvoice)
        val llCount = findViewById<LinearLayout>(R.id.llCount)
        click(llCount)
        val llYf = findViewById<LinearLayout>(R.id.llYf)
        click(llYf)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // Opens the address manager with request code 1001. onActivityResult takes the chosen
            // address when the result is 2000.
            R.id.llAddress -> {
                val intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 1001)
            }
            // Does nothing until freight data with delivery options has been bound.
            R.id.llYf -> {
                if (fsdata?.deliverys == null) return
                // Items use the delivery name as their id, so the pick is matched by name and the
                // first delivery with that name wins. If none matches, delivery stays null and the
                // freight label keeps its old text.
                val dialog = ItemDialog(this) { data ->
                    delivery = null
                    for (mdoel in fsdata!!.deliverys!!) {
                        if (mdoel.name == data.id) {
                            delivery = mdoel
                            val tvYf = findViewById<TextView>(R.id.tvYf)
                            tvYf.setText(data.name)
                            break
                        }
                    }
                    bindingInfoToView(fsdata)
                }
                val data = ArrayList<ItemData>()
                for (mdoel in fsdata!!.deliverys!!) {
                    // The label joins name and price: a delivery named Express with price 8 reads
                    // Express--8元.
                    data.add(ItemData(mdoel.name, mdoel.name+"--"+mdoel.price+"元"))
                }
                dialog.showDialog(data)
            }
            R.id.llInvoice -> {
                inDialog!!.show()
            }
            R.id.llCount -> {
                coDialog!!.show()
            }
            // Only changes the pay method and its label; no order is submitted here.
            R.id.llPay -> {
                val payDialog = SelectedOrderPayDialog(this,{ type ->
                    payFlag = type
                    when (payFlag) {
                        1 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("钱包余额")
                        }
                        2 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("微信支付")
                        }
                        3 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("支付宝支付")
                        }
                    }
                })
                payDialog.show()
            }
            // The submit button also asks for a pay method first. The order is placed only after a
            // method is picked, through the placeOrder call in the dialog callback.
            R.id.tvQzf -> {
                val payDialog = SelectedOrderPayDialog(this,{ type ->
                    payFlag = type
                    when (payFlag) {
                        1 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("钱包余额")
                        }
                        2 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("微信支付")
                        }
                        3 -> {
                            val tvRealName5 = findViewById<TextView>(R.id.tvRealName5)
                            tvRealName5.setText("支付宝支付")
                        }
                    }
                    placeOrder()
                })
                payDialog.show()
            }
        }
    }

    /**
     * Checks come before any request: an address and a freight option are required. Wallet payment
     * also needs a pay password that is already set; otherwise the user is sent to set one with
     * request code 1000. For wallet payment the password dialog's callback calls placePet, while
     * other methods call it directly.
     */
    fun placeOrder() {
        if (address == null) {
            toast("请选择收货地址")
            return
        }
        if (delivery == null) {
            toast("请选择运费方式")
            return
        }
        paypwd = ""
        // app and its member are asserted non-null here, so the member must already be loaded when
        // the wallet path is taken.
        if (payFlag == 1 && app!!.member!!.paypwdflag == 0) {
            val dialog = CommonDialog("提示", "请先设置支付密码？", this, {
                startActivityForResult(Intent(this, ActivitySettingPayPwd::class.java), 1000)
            })
            dialog.show()
            return
        }
        if (payFlag == 1) {
            val ppDialog = PayPwdDialog(this,{paypwd ->
                this.paypwd = paypwd
                placePet()
            })
            ppDialog.show()
        } else {
            placePet()
        }
    }

    fun placePet() {
        // The submit button is disabled here to block duplicate orders; it is only turned back on
        // by the order call's results (AnimalOrderHttpInit) and the EventBus and Alipay result paths.
        val tvQzf = findViewById<TextView>(R.id.tvQzf)
        tvQzf.setEnabled(false)
        // Product id, unit and amount come only from the first product of the first store, while
        // cost sums over every product of every store. For example, 2×30 and 1×15 give a cost of
        // 75. The [0] lookups throw if no store or product was passed in.
        val store = stores[0]
        val data = store.products.get(0)
        var price = 0.0
        for (mdoel in stores) {
            for (dmodel in mdoel.products) {
                price+=dmodel.amount * dmodel.price
            }
        }
        val animalOrderRequest = AnimalOrderRequest()
        animalOrderRequest.token = token
        animalOrderRequest.animalid = data.productid
        animalOrderRequest.unitid = data.unitid
        animalOrderRequest.amount = data.amount
        animalOrderRequest.cost = price
        animalOrderRequest.addressid = address!!.addressid
        animalOrderRequest.payway = payFlag
        animalOrderRequest.note = store.node
        // Coupon fields are sent only when a coupon survived the last bindingInfoToView run, which
        // drops coupons that no longer apply.
        if (coupon != null) {
            animalOrderRequest.couponid = coupon!!.id
            animalOrderRequest.couponmoney = coupon!!.discount.toDouble()
        }
        animalOrderRequest.price = data.price
        // coin and paycost come from the last bindingInfoToView run and are not recalculated here.
        animalOrderRequest.coin = coin
        animalOrderRequest.paycost = paycost
        animalOrderRequest.price = data.price
        animalOrderRequest.state = if (invoiceType == 1) 1 else 0
        animalOrderRequest.invoiceflag = invoiceFlag
        animalOrderRequest.company = invoiceName
        animalOrderRequest.taxno = invoiceCode
        animalOrderRequest.contenttype = invoiceType
        animalOrderRequest.paypwd = paypwd
        // goodsFlag 5 sends order type 2, 8 sends 3, and all other values send 1.
        animalOrderRequest.type = (
            if (goodsFlag == 5)
                2
            else if (goodsFlag == 8)
                3
            else
                1
        )
        // delivery is non-null here because placeOrder returns early when it is missing.
        animalOrderRequest.deliver = delivery!!.name
        animalOrderRequest.fare = delivery!!.price.toDouble()
        // Each pay method continues differently (AnimalOrderSuccessCallback): payFlag 1 (wallet,
        // already paid) opens the order list, 2 asks the server for WeChat pay parameters, and 3
        // for an Alipay order string.
        http(AnimalOrderHttpInit(this, Ref.ObjectRef<AnimalOrderRequest>().also { it.element = animalOrderRequest }))
    }

    /**
     * Opens the order detail for the created order, passing goodsFlag as its view flag, and closes
     * this screen. data is asserted non-null.
     */
    fun lqPay(data: OrderProduct?) {
        val intent = Intent(this, ActivityShopOrderInfo::class.java)
        intent.putExtra("orderid", data!!.orderid)
        intent.putExtra("viewflag", goodsFlag)
        startActivity(intent)
        finish()
    }
    /**
     * Registers the app id from the server reply and builds a PayReq from the server's partner,
     * prepay, nonce, timestamp and sign fields, plus the fixed package value the WeChat SDK
     * expects. sendReq runs on a new thread, and onResp handles the outcome.
     */
    fun wxAuthTask(data: WxpayModel?) {
        // 将该app注册到微信
        var api = WXAPIFactory.createWXAPI(this,null)

        api.registerApp(data!!.appid)
        val authRunnable = Runnable {
            var req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data.noncestr
            req.timeStamp = data.timestamp
            req.sign = data.sign

            api.sendReq(req)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }
    /**
     * Asks the server for WeChat pay parameters for the created order. The type maps goodsFlag 4
     * to 3, 5 to 4 and 8 to 9, and any other value to 4, so 5 and the default share type 4.
     */
    fun wxPay(data: OrderPet?) {
        var i = when(goodsFlag){
            4 -> {
                3
            }
            5 -> {
                4
            }
            8 -> {
                9
            }
            else -> { 4 }
        }
        val request = WxpayRequest()
        request.token = token
        request.orderid = data!!.orderid
        request.type = i
        request.paymoney = data.money
        http(WxPayHttpInit(this, Ref.ObjectRef<WxpayRequest>().also { it.element = request }))
    }
    // 处理支付宝支付结果
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg!!.what == 3000) {
                // msg.obj is the result map from PayTask.payV2. A resultStatus of 9000 opens the
                // order list with viewflag 3, and anything else toasts a failure and opens it with
                // viewflag 1. Both branches re-enable the pay button, set result 2000 and finish.
                val authResult = AuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus
                if (TextUtils.equals(resultStatus, "9000")) {
                    var intent = Intent(this@ActivityPetFillinOrder, ActivityMyOrder::class.java)
                    intent.putExtra("viewflag", 3)
                    startActivity(intent)
                    val tvQzf = findViewById<TextView>(R.id.tvQzf)
                    tvQzf.setEnabled(true)
                    setResult(2000)
                    finish()
                } else {
                    toast("支付宝支付失败")
                    var intent = Intent(this@ActivityPetFillinOrder, ActivityMyOrder::class.java)
                    intent.putExtra("viewflag", 1)
                    startActivity(intent)
                    val tvQzf = findViewById<TextView>(R.id.tvQzf)
                    tvQzf.setEnabled(true)
                    setResult(2000)
                    finish()
                }
            }
        }
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. It passes its result
     * map to handler as message 3000 rather than touching views itself.
     */
    fun alpayAuthTask(orderInfo: String) {
        var authRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            var msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }
    /**
     * Uses the same goodsFlag-to-type mapping as wxPay, but asks the server for an Alipay order
     * string for the created order.
     */
    fun aliPay(data: OrderPet?) {
        var i = when(goodsFlag){
            4 -> {
                3
            }
            5 -> {
                4
            }
            8 -> {
                9
            }
            else -> { 4 }
        }
        val request = AliPayRequest()
        request.token = token
        request.orderid = data!!.orderid
        request.type = i
        request.paymoney = data.money
        http(AliPayHttpInit(this, Ref.ObjectRef<AliPayRequest>().also { it.element = request }))
    }

    /**
     * Fills stores from the "data" extra when present and reads goodsFlag and activityid. It then
     * shows the raw item total, requests the address list and, if the cart has a product, the
     * coupon data. bindingDataToView uses the lateinit adapter, so initWidgets must have run
     * before this.
     */
    override fun initData() {
        super.initData()
        if (intent.getSerializableExtra("data") != null)
            stores.addAll(intent.getSerializableExtra("data") as List<OrderStoreModel>)
        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        activityid = getStringExtra("activityid")
        val llAddress = findViewById<LinearLayout>(R.id.llAddress)
        llAddress.setVisibility(View.VISIBLE)
        bindingDataToView()
        loadingAddressData()
        // goodsFlag 5 hides the invoice and coupon rows.
        if (goodsFlag == 5) {
            val llInvoice = findViewById<LinearLayout>(R.id.llInvoice)
            llInvoice.setVisibility(View.GONE)
            val llCount = findViewById<LinearLayout>(R.id.llCount)
            llCount.setVisibility(View.GONE)
        }
        // loadingInfo reads stores[0].products[0], so it is skipped for an empty cart.
        if (stores.size > 0 && stores.get(0).products.size > 0) {
            loadingInfo()
        }
        loadingData()
    }

    /**
     * Requests coupons for the first product only, with type 2 when goodsFlag is 5 and type 1
     * otherwise.
     */
    fun loadingInfo() {
        val request = AnimalCouponRequest()
        request.token = token
        request.productid = stores.get(0).products.get(0).productid
        request.type = if(goodsFlag==5) 2 else 1
        http(AnimalCouponHttpInit(this, Ref.ObjectRef<AnimalCouponRequest>().also { it.element = request }))
    }

    /**
     * Recomputes every price from stores, the chosen coupon, the coin switch and delivery, and
     * sets coin and paycost for placePet. With null data it stores null in fsdata and leaves every
     * view and field unchanged.
     */
    fun bindingInfoToView(data: FreightByService?) {
        fsdata = data
        if (data != null) {
            val llPicon = findViewById<LinearLayout>(R.id.llPicon)
            llPicon.setVisibility(if (data.coinstate == 0) View.GONE else View.VISIBLE)
            var allprice = 0.0
            var id = ""
            var gid = ""
            var unitsPrice = 0.0
            // Each loop overwrites id and gid, so they end up as the last store's id and the last
            // product's id. Coupons are matched against these two only.
            if (stores.size > 0) {
                for (mdoel in stores) {
                    id = mdoel.storeId
                    for (dmodel in mdoel.products) {
                        allprice +=dmodel.amount * dmodel.price
                        gid = dmodel.productid
                        unitsPrice +=dmodel.amount * dmodel.price
                    }
                }
            }
            var pokes = ArrayList<CouponEntity>()
            var weipokes = ArrayList<CouponEntity>()
            // A coupon is usable (pokes) when its money threshold is at most the total, within
            // 0.001, and it belongs to store id. It must also be category 1, or category 2 with
            // gid in its couponId; everything else goes to weipokes. With a total of 60, a coupon
            // with money 80 is unusable.
            for (mdoel in data.coupons!!) {
                if(((allprice-mdoel.money) < -0.001) ) {
                    weipokes.add(mdoel)
                }else if ((id==mdoel.storeId) && mdoel.category == 1) {
                    pokes.add(mdoel)
                }else if (id==mdoel.storeId && mdoel.category == 2) {
                    if (mdoel.couponId.contains(gid)) {
                        pokes.add(mdoel)
                    }else {
                        weipokes.add(mdoel)
                    }
                }else {
                    weipokes.add(mdoel)
                }
            }
            var discount = 0.0
            // The chosen coupon counts only if a usable coupon has the same couponId. Otherwise
            // discount stays 0, and the next branch drops the choice and resets the label.
            for (mdoel in pokes) {
                if(coupon != null && coupon!!.couponId == mdoel.couponId) {
                    discount = coupon!!.discount.toDouble()
                    break
                }
            }
            if (coupon != null && discount <= 0.0) {
                coupon = null
                val tvCount = findViewById<TextView>(R.id.tvCount)
                tvCount.setText(if (pokes.size > 0) "有可用券，请选择" else "无可用券")
            } else if (coupon != null) {
                val tvCount = findViewById<TextView>(R.id.tvCount)
                tvCount.setText(String.format("优惠%s", coupon!!.money, coupon!!.discount))
            } else if (pokes.size > 0) {
                val tvCount = findViewById<TextView>(R.id.tvCount)
                tvCount.setText("有可用券，请选择")
            } else {
                val tvCount = findViewById<TextView>(R.id.tvCount)
                tvCount.setText("无可用券")
            }
            allprice -= discount
            coin = 0
            paycost = 0.0
            // Below 20 after the discount, the coin switch is unchecked, disabled and hidden.
            // Unchecking a checked switch fires its listener, which re-enters this method once
            // with fsdata.
            if (allprice < 20) {
                val sJzym = findViewById<Switch>(R.id.sJzym)
                sJzym.setChecked(false)
                sJzym.setEnabled(false)
                sJzym.setVisibility(View.INVISIBLE)
            } else {
                val sJzym = findViewById<Switch>(R.id.sJzym)
                sJzym.setEnabled(true)
                sJzym.setVisibility(View.VISIBLE)
            }
            val tvPicon = findViewById<TextView>(R.id.tvPicon)
            tvPicon.setText(String.format("当前可用%s个，可扣%s元",data.coinnum.toString(),(data.coinnum / 100.0).toString()))
            // With fewer than 100 coins the switch is hidden. Otherwise a checked switch deducts
            // whole yuan at 100 coins each, capped at 20% of the discounted total.
            if (data.coinnum < 100) {
                val sJzym = findViewById<Switch>(R.id.sJzym)
                sJzym.setEnabled(false)
                sJzym.setVisibility(View.INVISIBLE)
            } else {
                val sJzym = findViewById<Switch>(R.id.sJzym)
                sJzym.setEnabled(true)
                sJzym.setVisibility(View.VISIBLE)
                val sJzym1 = findViewById<Switch>(R.id.sJzym)
                if (sJzym1.isChecked) {
                    // Example: products 2×30 give 60, and a discount of 10 leaves 50. With coinnum
                    // 1500, cj is (50×0.2).toInt() = 10 and ctb is min(15, 10) = 10, so coin is
                    // 1000 and the total drops to 40. A delivery priced 8 then makes paycost 48.
                    var cj = (allprice * 0.2).toInt()
                    var ctb = (data.coinnum / 100.0).toInt()
                    ctb = if(ctb > cj) cj else ctb
                    coin = ctb * 100
                    val tvPicon = findViewById<TextView>(R.id.tvPicon)
                    tvPicon.setText(String.format(
                        "当前可用%s个，可扣%s元",
                        coin.toString(),
                        ctb.toString()
                    ))
                    allprice -= ctb
                }
            }
            // Freight is added last, so neither the coupon threshold nor the coin cap counts it.
            if (delivery != null) {
                allprice += delivery!!.price.toDouble()
                val tvTotalFree = findViewById<TextView>(R.id.tvTotalFree)
                tvTotalFree.setText(String.format("+￥%s", delivery!!.price))
            } else {
                val tvTotalFree = findViewById<TextView>(R.id.tvTotalFree)
                tvTotalFree.setText("+￥0.0")
            }
            paycost = allprice
            // The coupon dialog gets both lists on every run, so its choices follow the current
            // total.
            coDialog!!.setCouponData(pokes, weipokes)
            val tvGoodsPrice = findViewById<TextView>(R.id.tvGoodsPrice)
            // tvGoodsPrice shows the item sum before any discount, coins or freight.
            tvGoodsPrice.setText(String.format("￥%.2f", unitsPrice))
            val tvPrice = findViewById<TextView>(R.id.tvPrice)
            tvPrice.setText(String.format("%.2f", allprice))
            val tvQzf = findViewById<TextView>(R.id.tvQzf)
            tvQzf.setText(String.format("去支付 ￥%.2f", allprice))
            val tvCont = findViewById<TextView>(R.id.tvCont)
            tvCont.setText(String.format("-￥%.2f", discount))
        }
    }

    /**
     * Requests the member's address list with the current token.
     */
    private fun loadingAddressData() {
        val request = MemberAddressListRequest()
        request.token = token
        http(MemberAddressHttpInit(this, Ref.ObjectRef<MemberAddressListRequest>().also { it.element = request }))
    }

    /**
     * Takes the first address in the list as the order address and shows it. A null or empty list
     * leaves address unset, so placeOrder will ask for one.
     */
    internal fun bindingDataToView(data: List<AddressEntity>?) {
        if (data != null && data.size > 0) {
            address = data.get(0)
            val tvProvice = findViewById<TextView>(R.id.tvProvice)
            tvProvice.setText(address!!.provice+""+address!!.city)
            val tvAddress = findViewById<TextView>(R.id.tvAddress)
            tvAddress.setText(address!!.address)
            val tvName = findViewById<TextView>(R.id.tvName)
            tvName.setText(address!!.name+""+address!!.phone)
        }
    }

    /**
     * Shows the raw item sum before freight data is bound: goods, total and button all show the
     * same unformatted sum, and discount and freight show zero. Does nothing for an empty cart.
     */
    private fun bindingDataToView() {
        if (stores.size > 0) {
            var unitsPrice = 0.0
            for (mdoel in stores) {
                for (dmodel in mdoel.products) {
                    unitsPrice +=dmodel.amount * dmodel.price
                }
            }
            adapter.notifyDataSetChanged()
            val tvGoodsPrice = findViewById<TextView>(R.id.tvGoodsPrice)
            tvGoodsPrice.setText("￥"+ unitsPrice.toString())
            val tvPrice = findViewById<TextView>(R.id.tvPrice)
            tvPrice.setText("￥"+ unitsPrice.toString())
            val tvQzf = findViewById<TextView>(R.id.tvQzf)
            tvQzf.setText("去支付 ￥"+ unitsPrice.toString())
            val tvCont = findViewById<TextView>(R.id.tvCont)
            tvCont.setText("+￥"+ (0.0).toString())
            val tvTotalFree = findViewById<TextView>(R.id.tvTotalFree)
            tvTotalFree.setText("+￥"+ (0.0).toString())
        }
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityPetFillinOrder::class.java), 1000)
    }

    /**
     * Request code 1000, which the pay password setup uses, with result 2000 calls loadingData.
     * Code 1001 from the address manager with result 2000 replaces address from the "address"
     * extra and shows it; the old address is kept if the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000) {
            if (data != null && data.getSerializableExtra("address") != null) {
                address = data.getSerializableExtra("address") as AddressEntity
                val tvProvice2 = findViewById<TextView>(R.id.tvProvice)
                tvProvice2.setText(address!!.provice+""+address!!.city)
                val tvAddress2 = findViewById<TextView>(R.id.tvAddress)
                tvAddress2.setText(address!!.address)
                val tvName2 = findViewById<TextView>(R.id.tvName)
                tvName2.setText(address!!.name+""+address!!.phone)
            }
        }
    }

    private fun loadingData() {

    }
}
