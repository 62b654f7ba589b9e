/*
 * Runs checkout for a shopping cart: it takes the store and product models from the intent's
 * "data" extra, loads the member's addresses and the freight and coupon data, prices the order,
 * submits it and starts wallet, WeChat or Alipay payment. Data flows from initData through
 * LoadAddressCall and LoadingInfoCall into bindingInfoToView, which uses calTottal and
 * calStoreCoupon to rewrite total, paycost, coin and coupon fields on the shared stores models in
 * place. placeGoods copies those fields into a ShopCarOrderRequest, so pricing must have run after
 * the last change to quantities, coupons or the coin switch. The pay button is disabled on submit
 * and re-enabled by the callback that ends the flow.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.FailureBean
import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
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
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import com.talrolia.genjiao.http.businessBehavior.FreightByProduct
import com.talrolia.genjiao.http.businessBehavior.FreightByShopCarRequest
import com.talrolia.genjiao.http.businessBehavior.FreightByShopCarResult
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.businessBehavior.ProductAdd
import com.talrolia.genjiao.http.businessBehavior.ProductShopCar
import com.talrolia.genjiao.http.businessBehavior.ShopAddCar
import com.talrolia.genjiao.http.businessBehavior.ShopCarOrderRequest
import com.talrolia.genjiao.http.businessBehavior.ShopCarOrderResult
import com.talrolia.genjiao.http.member.AddressEntity
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import com.talrolia.genjiao.http.member.MemberAddressListResult
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.AliPayResult
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.http.pay.WxpayResult
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 * As an IWXAPIEventHandler it receives WeChat pay responses in onResp. Payment outcomes also reach
 * it through studentEventBus and the Alipay handler.
 */
class ActivityShopCartFillinOrder : HeadBaseActivity(), IWXAPIEventHandler {
    override fun bindLayout(): Int {
        return R.layout.activity_shop_cart_fillin_order
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * Invoice choice set by SelectedInvoiceDialog. placeGoods sends state 1 only when invoiceType
     * is 1, else 0, and copies invoiceFlag, invoiceName and invoiceCode unchanged.
     */
    var invoiceType = 0
    var invoiceFlag = 0
    var inDialog: SelectedInvoiceDialog? = null
    var coDialog: SelectedCouponDialog? = null
    lateinit var adapter: OrderStoreAdapter
    /**
     * Payment route: 1 is wallet balance and needs a pay password, 2 is WeChat and 3 is Alipay.
     * These values match the labels set in onWidgetsClick and the branches in PlaceGoodsSuccess.
     */
    var payFlag = 1
    /**
     * Store models from the intent. bindingInfoToView and its helpers mutate these objects in
     * place, and the adapter shows the same list.
     */
    var stores: ArrayList<OrderStoreModel> = ArrayList<OrderStoreModel>()
    /**
     * First entry of the address list, or the one returned by ActivityAddressManager. While null,
     * bindingInfoToView skips coupons and coins and placeOrder refuses to submit.
     */
    var address: AddressEntity? = null
    /**
     * Only values 1, 2 and 3 lead to placeGoods. With 4, placeOrder skips the address check.
     */
    var goodsFlag = 1
    /**
     * Set from the first order returned to PlaceGoodsSuccess and passed to cancleOrder when
     * payment fails. Stays empty until an order has been created.
     */
    var orderid = ""
    var activityid = ""
    /**
     * After initData this holds the fees text of the last store.
     */
    var fees = "包邮"
    /**
     * Freight response list. Only its first element is read, for its coupons and coinnum.
     */
    var fsdata: ArrayList<FreightByProduct> = ArrayList<FreightByProduct>()
    /**
     * Coupons the user selected in coDialog. bindingInfoToView removes qualifying coupons that are
     * not selected.
     */
    var coupons: ArrayList<CouponEntity> = ArrayList<CouponEntity>()
    var invoiceName: String = ""
    var invoiceCode: String = ""
    /**
     * Cleared on every placeOrder, so only the wallet route sends a password.
     */
    var paypwd: String = ""
    var feesPrice: Double = 0.0
    /**
     * Countdown in seconds that headl decrements.
     */
    var time = 0
    //秒杀定时器
    var mTimer1: Timer? = null
    var mTask1: TimerTask? = null
    /**
     * Coins to deduct and the amount left to pay, both reset and recomputed by each
     * bindingInfoToView call. coin is sent as coins in the order request.
     */
    var coin = 0
    var paycost = 0.0

    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        registerEventBus()
        //发票
        inDialog = SelectedInvoiceDialog(this) { type: Int, flag: Int, company: String, num: String ->
            val tvInvoice = findViewById<TextView>(R.id.tvInvoice)
            // The invoice dialog reports type, flag, company name and tax number. Only the company
            // name is shown on screen.
            tvInvoice.setText(company)
            invoiceType = type
            invoiceFlag = flag
            invoiceName = company
            invoiceCode = num
        }
        //优惠券选择
        coDialog = SelectedCouponDialog(this) {
            // The selection is rebuilt from scratch so deselected coupons drop out, and then the
            // order is repriced.
            coupons.clear()
            for (couponEntity in coDialog!!.getYesDatas()) {
                if (couponEntity.isSelected) {
                    coupons.add(couponEntity)
                }
            }
            bindingInfoToView()
        }
        coDialog!!.setSelectedFlag(2)
        setFunctionVisibility(true)
        setFunctionTitle("")
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
        // adapter is lateinit and bindingDataToView calls notifyDataSetChanged on it, so it must
        // be set before that runs. The adapter holds the same stores list, so in-place changes
        // show after a refresh.
        adapter = OrderStoreAdapter(this, stores)
        // Clicks on either a store or a product rerun the full pricing in bindingInfoToView.
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderStoreModel) {
                bindingInfoToView()
            }

            override fun onItemClick(data: OrderProductMdoel) {
                bindingInfoToView()
            }
        }
        findViewById<RecyclerView>(R.id.rvData).adapter = adapter

        // Toggling the coin switch reprices, because bindingInfoToView reads isChecked to decide
        // whether coins are deducted.
        findViewById<Switch>(R.id.sJzym).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                bindingInfoToView()
            }

        })

        findViewById<LinearLayout>(R.id.llAddress).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.llKill).setVisibility(View.GONE)
        findViewById<View>(R.id.vKill).setVisibility(View.GONE)
    }

    override fun setListener() {
        super.setListener()
        // Each view registered here has a matching branch in onWidgetsClick.
        click(findViewById<TextView>(R.id.tvQzf))
        click(findViewById<LinearLayout>(R.id.llAddress))
        click(findViewById<LinearLayout>(R.id.llPay))
        click(findViewById<LinearLayout>(R.id.llInvoice))
        click(findViewById<LinearLayout>(R.id.llCount))
    }


    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llAddress -> {
                // The address manager is opened with flag 2. Its result returns under request code
                // 1001 in onActivityResult.
                val intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 1001)
            }
            //支付方式
            R.id.llPay -> {
                // Only sets payFlag and its label. No order is placed from this branch.
                SelectedOrderPayDialog(this) {
                    payFlag = it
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
                }.show()
            }
            R.id.llCount -> {
                coDialog!!.show()
            }

            R.id.llInvoice -> {
                inDialog!!.show()
            }
            R.id.tvQzf -> {
                // Makes the same choice as llPay, then calls placeOrder straight after the pick.
                SelectedOrderPayDialog(this){
                    payFlag = it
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
                }.show()
            }
        }
    }

    fun placeOrder() {
        // An address is required for every goodsFlag except 4.
        if (goodsFlag != 4) {
            if (address == null) {
                toast("请选择收货地址")
                return
            }
        }
        // Clearing it means a password typed in an earlier attempt is never sent with WeChat or
        // Alipay.
        paypwd = ""
        if (payFlag == 1) {
            // With paypwdflag 0 the dialog offers ActivitySettingPayPwd under request code 1000,
            // and this attempt ends without an order.
            if (app!!.member!!.paypwdflag == 0) {
                CommonDialog("提示", "请先设置支付密码？", this) {
                    startActivityForResult(
                        Intent(this, ActivitySettingPayPwd::class.java),
                        1000
                    )
                }.show()
                return
            }
            // On the wallet route placeGoods runs only from this callback, after a password has
            // been entered.
            PayPwdDialog(this) { item ->
                paypwd = item
                when (goodsFlag) {
                    1, 2, 3 -> {
                        placeGoods()
                    }
                }
            }.show()
        } else {
            when (goodsFlag) {
                1, 2, 3 -> {
                    placeGoods()
                }
            }
        }
    }

    //购物车提交订单
    fun placeGoods() {
        //禁用按钮
        findViewById<TextView>(R.id.tvQzf).setEnabled(false)
        // These reads throw if stores is empty or its first store has no products, so at least one
        // of each is required.
        val store = stores.get(0)
        val product = store.products.get(0)
        //总支付金额
        var goodsPrice = 0.0
        // shouhuo counts units of every type 2 line across all stores, the same count calTottal
        // uses to choose a price tier.
        var shouhuo = 0
        for (model in stores) {
            var money = model.total
            for (p in model.products) {
                if (p.type == 2) {
                    shouhuo += p.amount
                }
            }
            // The money sent is the sum of the store paycost values left by the last
            // bindingInfoToView, so coupon and coin deductions are already in it.
            goodsPrice += model.paycost
        }
        val shopCars: ArrayList<ShopAddCar> = ArrayList()
        for (orderStoreModel in stores) {
            val car = ShopAddCar()
            car.storeId = orderStoreModel.storeId
            // state is 1 only for invoiceType 1; every other type sends 0.
            car.state = if (invoiceType == 1) 1 else 0
            car.invoiceflag = invoiceFlag
            car.company = invoiceName
            car.taxno = invoiceCode
            // A store whose fees text equals the default held in fees sends fare 0. Any other
            // store sends its own fare.
            if (orderStoreModel.fees.equals("包邮")) {
                car.fare = 0.0
            } else {
                car.fare = orderStoreModel.fare
            }
            car.couponmoney = orderStoreModel.couponPrice
            car.couponid = orderStoreModel.couponid
            car.note = orderStoreModel.node
            // Each product becomes one ProductAdd line that carries its own couponmoney, paycost
            // and coin share from the last pricing pass.
            for (orderProductMdoel in orderStoreModel.products) {
                val add = ProductAdd()
                add.productid = orderProductMdoel.productid
                add.unitid = orderProductMdoel.unitid
                add.price = orderProductMdoel.price
                add.amount = orderProductMdoel.amount
                add.cost = orderProductMdoel.total
                add.ordertype = orderProductMdoel.type
                // Type 2 products are sent with ordertype 4. The tier here is chosen from the
                // amount summed over all type 2 lines, as in calTottal.
                // A summed amount of 1 keeps the plain price.
                if (orderProductMdoel.type == 2) {
                    add.ordertype = 4
                    if (shouhuo >= 3) {
                        add.price = orderProductMdoel.price2
                    } else if (shouhuo >= 2) {
                        add.price = orderProductMdoel.price1
                    }
                }
                add.activityid = orderProductMdoel.activityid
                add.couponmoney = orderProductMdoel.couponPrice
                add.paycost = orderProductMdoel.paycost
                // Freight travels on the store entry, so each product line sends fare 0.
                add.fare = 0.0
                add.coin = orderProductMdoel.coin
                add.paycost
                car.products.add(add)
            }
            // Store paycost and coin come from the last bindingInfoToView and already include
            // coupon and coin reductions.
            car.paycost = orderStoreModel.paycost
            car.coin = orderStoreModel.coin
            shopCars.add(car)
        }
        val request = ShopCarOrderRequest()
        request.token = com.talrolia.common.utils.token
        request.payway = payFlag
        request.money = goodsPrice
        request.coins=coin
        // For goodsFlag 1 to 3 placeOrder has already checked that address is set before calling
        // this.
        request.addressid = address!!.addressid
        request.shopcar = shopCars
        request.paypwd = paypwd
        // The pay button stays disabled after this call until PlaceGoodsCall, the pay handlers or
        // the event bus results enable it again.
        http(PlaceGoodsCall(Ref.ObjectRef<Any>().also { it.element = request }))
    }

    /**
     * Returns result 2000 to the caller and closes the screen.
     */
    fun lqPay(data: OrderProduct?) {
        setResult(2000)
        finish()
    }

    /**
     * 服务端生成订单信息，获取响应字符串
     */
    fun wxAuthTask(data: WxpayModel?) {
        // The app id from the server response is registered before the request is sent. A null
        // data throws here.
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(data!!.appid)
        val authRunnable = Runnable {
            // PayReq fields are copied one to one from the server's WxpayModel. packageValue is
            // the fixed text the WeChat SDK takes for app payment.
            val req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.nonceStr = data.noncestr
            req.timeStamp = data.timestamp
            req.packageValue = "Sign=WXPay"
            req.sign = data.sign
            api.sendReq(req)
        }
        // sendReq runs on a new thread, so this method returns at once.
        Thread(authRunnable).start()
    }

    fun wxPay(data: OrderProduct?) {
        // Requests WeChat pay parameters for the new order with type 10 and the order's money.
        // ActivityShopCartFillinOrderWxPayHttp carries out the exchange.
        val request = WxpayRequest()
        request.token = com.talrolia.common.utils.token
        request.orderid = data!!.orderid
        request.type = 10
        request.paymoney = data.money
        http(ActivityShopCartFillinOrderWxPayHttp(this, Ref.ObjectRef<WxpayRequest>().also { it.element = request }))
    }

    fun alpayAuthTask(orderInfo: String) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its
        // result map is posted to handler with what 3000 so the UI work happens on the main
        // thread.
        val authRunnable = object : Runnable {
            override fun run() {
                val result = PayTask(this@ActivityShopCartFillinOrder).payV2(orderInfo, true)

                val msg = Message()
                msg.what = 3000
                msg.obj = result
                handler.sendMessage(msg)
            }
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * This handler is built with the looper of the thread that creates it, which is the main
     * thread for this Activity. A resultStatus of "9000" is treated as success and opens
     * ActivityMyOrder. Any other status cancels the order held in orderid with type 10. orderid is
     * set from the order response by PlaceGoodsSuccess.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 3000) {
                // The message object is the map returned by payV2 in alpayAuthTask.
                val payResult = AuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = payResult.resultStatus
                if ("9000".equals(resultStatus)) {
                    val intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
                    startActivity(intent)
                    val tvQzf = findViewById<TextView>(R.id.tvQzf)
                    tvQzf.setEnabled(true)
                    setResult(2000)
                    finish()
                } else {
                    toast("支付宝支付失败")
                    //验证支付结果之后  顺便取消订单
                    val tvQzf = findViewById<TextView>(R.id.tvQzf)
                    tvQzf.isEnabled = true
                    cancleOrder(orderid, 10)
                }
            }
        }
    }

    fun aliPay(data: OrderProduct?) {
        // Same request shape as wxPay, with type 10 and the order's money. AliPaySuccess passes
        // the returned order string to alpayAuthTask.
        val request = AliPayRequest()
        request.token = com.talrolia.common.utils.token
        request.orderid = data!!.orderid
        request.type = 10
        request.paymoney = data.money
        http(AliPayCall(Ref.ObjectRef<Any>().also { it.element = request }))
    }

    override fun initData() {
        super.initData()
        // The extra is read twice and cast to a list of OrderStoreModel. Without it, stores stays
        // empty.
        if (intent.getSerializableExtra("data") != null) {
            stores.addAll(intent.getSerializableExtra("data") as List<OrderStoreModel>)
        }
        for (orderStoreModel in stores) {
            fees = orderStoreModel.fees
        }
        findViewById<LinearLayout>(R.id.llAddress).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.llKill).setVisibility(View.GONE)
        // The raw amount times price is shown first. Full pricing needs both an address and
        // fsdata, and because the address success calls loadingInfo again, a freight response
        // always follows it.
        bindingDataToView()
        loadingInfo()
        loadingAddressData()
        loadingData()
    }

    /**
     * 加载地址信息
     */
    private fun loadingAddressData() {
        val request = MemberAddressListRequest()
        request.token = com.talrolia.common.utils.token
        // On success LoadAddressSuccess passes the list to bindingDataToView(data).
        http(LoadAddressCall(Ref.ObjectRef<Any>().also { it.element = request }))
    }

    private fun bindingDataToView(data: List<AddressEntity?>?) {
        // Takes the first address in the list. A null or empty list keeps the current address and
        // sends no freight request.
        if (data != null && data.size > 0) {
            address=data.get(0)
            val tvProvice = findViewById<TextView>(R.id.tvProvice)
            tvProvice.text = address!!.provice + address!!.city
            val tvAddress = findViewById<TextView>(R.id.tvAddress)
            tvAddress.text = address!!.address
            val tvName = findViewById<TextView>(R.id.tvName)
            tvName.text = address!!.name + address!!.phone
            // Freight is fetched again now that an address exists, so the next bindingInfoToView
            // takes its full branch.
            loadingInfo()
        }
    }

    fun loadingInfo() {
        if (address != null) {
            address!!.provice
        }
        // Sends one ProductShopCar per product with postage 0. A store with none sends its first
        // product instead. Example: a store with postage 1 and 0 products sends only the second;
        // one with two postage 1 products sends the first. systemid is set to productid.
        var shopCars: ArrayList<ProductShopCar> = ArrayList()
        for (orderStoreModel in stores) {
            var flag = 0
            for (orderProductMdoel in orderStoreModel.products) {
                if (orderProductMdoel.postage == 0) {
                    val car = ProductShopCar()
                    car.productid = orderProductMdoel.productid
                    car.unitid = orderProductMdoel.unitid
                    car.systemid = orderProductMdoel.productid
                    shopCars.add(car)
                    flag = 1
                }
            }
            if (flag == 0 && orderStoreModel.products.size > 0) {
                val car = ProductShopCar()
                car.productid = orderStoreModel.products.get(0).productid
                car.unitid = orderStoreModel.products.get(0).unitid
                car.systemid = orderStoreModel.products.get(0).productid
                shopCars.add(car)
            }
        }
        val request = FreightByShopCarRequest()
        request.token = com.talrolia.common.utils.token
        request.productShopCar = shopCars
        // LoadingInfoSuccess replaces fsdata and reprices.
        http(LoadingInfoCall(Ref.ObjectRef<Any>().also { it.element = request }))
    }

    fun bindingInfoToView() {
        // Full pricing needs freight data and an address. Otherwise only the calTottal sum is
        // shown, with no discount.
        if (fsdata.size > 0 && address != null) {
            // calTottal first clears every paycost, coin and coupon field, so the coupons and
            // coins applied below are rebuilt from zero on each call rather than stacking.
            val goodsTotal = calTottal()
            var jsTot = goodsTotal
            //满减券
            var coupons1: ArrayList<CouponEntity> = ArrayList<CouponEntity>()
            //不可用券
            var coupons2: ArrayList<CouponEntity> = ArrayList<CouponEntity>()

            var ordermoney: Double = 0.0
            val mFreightByProduct = fsdata.get(0)
            //大于总金额优惠券
            for (coupon in mFreightByProduct.coupons!!) {
                for (orderStoreModel in stores) {
                    if (orderStoreModel.ptTotal >= coupon.money) {
                        if (orderStoreModel.storeId == coupon.storeId && coupon.category == 1) {
                            coupons1.add(coupon)
                        } else if (
                            orderStoreModel.storeId == coupon.storeId &&
                            coupon.category == 2 &&
                            coupon.couponId.contains("")) {
                            coupons1.add(coupon)
                        }
                    }
                }
            }
            //不可用券
            for (coupon in mFreightByProduct.coupons!!) {
                var flag = false
                for (couponEntity in coupons1) {
                    if (coupon.couponId == couponEntity.couponId) {
                        flag = true
                    }
                }
                if (!flag) {
                    coupons2.add(coupon)
                }
            }
            //可用优惠券
            for (couponEntity in coupons1) {
                var flag = false
                for (coupon in coupons) {
                    if (coupon.couponId == couponEntity.couponId) {
                        calStoreCoupon(coupon)
                        flag = true
                        ordermoney += coupon.discount.toDouble()

                    }
                }
                //满减券中，没有用户选中的情况
                if (!flag) {
                    coupons.remove(couponEntity)
                }
            }
            // With any selection the total discount is shown. Otherwise the text says whether some
            // coupon is available.
            if (coupons.size > 0 && ordermoney <= 0) {//有选中的优惠券
                findViewById<TextView>(R.id.tvCount).setText(String.format("-优惠%s", ordermoney.toString()))
            } else if (coupons.size > 0) {//有选中的优惠券
                findViewById<TextView>(R.id.tvCount).setText(String.format("-优惠%s", ordermoney.toString()))
            } else if (coupons1.size > 0) {
                findViewById<TextView>(R.id.tvCount).setText("有可用券，请选择")
            } else {
                findViewById<TextView>(R.id.tvCount).setText("无可用券")
            }
            // jsTot is now the goods total minus all coupon discounts.
            jsTot -= ordermoney

            coin =0
            paycost=0.0

            // Below 20 the switch is unchecked. The coinnum check below then sets its enabled and
            // visible state again, so only the uncheck lasts.
            if (jsTot < 20) {
                findViewById<Switch>(R.id.sJzym).setChecked(false)
                findViewById<Switch>(R.id.sJzym).setEnabled(false)
                findViewById<Switch>(R.id.sJzym).setVisibility(View.INVISIBLE)
            } else {
                findViewById<Switch>(R.id.sJzym).setEnabled(true)
                findViewById<Switch>(R.id.sJzym).setVisibility(View.VISIBLE)

            }

            // Shows the full coin balance and its value at 100 coins per yuan. For example, 350
            // coins show 3.5.
            val tvPicon = findViewById<TextView>(R.id.tvPicon)
            tvPicon.text = String.format(
                "当前可用%s个，可扣%s元",
                mFreightByProduct.coinnum.toString(),
                (mFreightByProduct.coinnum / 100.0).toString()
            )
            //嘉币不足100个时不可抵扣
            if (mFreightByProduct.coinnum < 100) {
                findViewById<Switch>(R.id.sJzym).setEnabled(false)
                findViewById<Switch>(R.id.sJzym).setVisibility(View.INVISIBLE)
            } else {
                findViewById<Switch>(R.id.sJzym).setEnabled(true)
                findViewById<Switch>(R.id.sJzym).setVisibility(View.VISIBLE)
                if (findViewById<Switch>(R.id.sJzym).isChecked()) {
                    // The deduction is the smaller of 12% of jsTot and the whole yuan the coins
                    // are worth, both truncated. Example: jsTot 500 gives 60 and coinnum 3000
                    // gives 30, so 30 yuan and coin 3000.
                    var xfCoinPrice1: Int = (jsTot * 0.12).toInt() //12%自动去匹配嘉币

                    var xfCoinPrice2: Int = (mFreightByProduct.coinnum / 100.0).toInt()

                    var xfCoinPrice = if ((xfCoinPrice2 > xfCoinPrice1)) xfCoinPrice1 else xfCoinPrice2

                    coin = xfCoinPrice * 100

                    tvPicon.setText(String.format("当前可用%s个，可扣%s元", coin.toString(), xfCoinPrice.toString()))
                    //每个订单占比
                    for (orderStoreModel in stores) {
                        // Coins are shared out to each store by its total over jsTot, then to each
                        // product by its paycost over the store paycost, truncated to Int.
                        // Example: store total 250, jsTot 500 and coin 3000 give 1500; a product
                        // with 40% of the store paycost gets 600 and pays 6 less.
                        orderStoreModel.coin=(orderStoreModel.total / jsTot * coin).toInt()
                        for (orderProductMdoel in orderStoreModel.products) {
                            orderProductMdoel.coin=(orderProductMdoel.paycost / orderStoreModel.paycost * orderStoreModel.coin).toInt()
                            if(orderProductMdoel.coin>100){
                                // coin is divided by 100.0, so the fraction is kept. For example,
                                // 250 coins take 2.5 yuan off paycost.
                                orderProductMdoel.paycost =orderProductMdoel.paycost - orderProductMdoel.coin / 100.0
                            }else{
                                // A share of 100 coins or fewer is set to 0 and deducts nothing.
                                orderProductMdoel.coin=0
                            }
                        }
                    }
                    //合计
                    for (orderStoreModel in stores) {
                        orderStoreModel.paycost=0.0
                        for (orderProductMdoel in orderStoreModel.products) {
                            orderStoreModel.paycost += orderProductMdoel.paycost
                        }
                    }
                    // jsTot drops by xfCoinPrice, the yuan value of coin.
                    jsTot -= xfCoinPrice
                }
            }
            // paycost keeps the same amount that the pay button shows.
            paycost=jsTot
            // The dialog gets the qualifying and non-qualifying lists for the next time it opens.
            coDialog!!.setCouponData(coupons1, coupons2)
            findViewById<TextView>(R.id.tvGoodsPrice).setText(String.format("￥%.2f", goodsTotal))
            findViewById<TextView>(R.id.tvPrice).setText(String.format("%.2f", jsTot))
            findViewById<TextView>(R.id.tvQzf).setText(String.format("去支付 ￥%.2f", jsTot))
            findViewById<TextView>(R.id.tvCont).setText(String.format("-￥%.2f", ordermoney))
        } else {
            val jsTot = calTottal()
            findViewById<TextView>(R.id.tvGoodsPrice).setText(
                String.format("￥%.2f", jsTot)
            )
            findViewById<TextView>(R.id.tvPrice).setText(String.format("%.2f", jsTot))
            findViewById<TextView>(R.id.tvQzf).setText(String.format("去支付 ￥%.2f", jsTot))
            findViewById<TextView>(R.id.tvCont).setText(String.format("-￥%.2f", 0.0))
        }
    }

    private fun calStoreCoupon(coupon: CouponEntity) {
        // Collects the products a coupon covers. For category 1 this is every product of the
        // matching store. For category 2 it is only type 1 products whose productid appears in
        // couponId. orderTotal is the base the discount is split over.
        var products: ArrayList<OrderProductMdoel> = ArrayList()
        var discount = coupon.discount.toDouble()
        var orderTotal: Double = 0.0
        var orderStoreModel0: OrderStoreModel? = null
        for (orderStoreModel in stores) {
            if (coupon.storeId == orderStoreModel.storeId && coupon.category == 1) {
                orderStoreModel0 = orderStoreModel
                products.addAll(orderStoreModel.products!!)
                orderTotal = orderStoreModel.total
            } else if ((coupon.storeId == orderStoreModel.storeId) && coupon.category == 2) {
                orderStoreModel0 = orderStoreModel
                for (orderProductMdoel in orderStoreModel.products!!) {
                    if (coupon.couponId.contains(orderProductMdoel.productid) && orderProductMdoel.type == 1) {
                        products.add(orderProductMdoel)
                        orderTotal += orderProductMdoel.total
                    }
                }
            }
        }
        // Each covered product loses its share of the discount, product.total over orderTotal.
        // Example: discount 10 over totals 60 and 40 takes 6 and 4. Each product records the whole
        // discount as couponPrice.
        for (product in products) {
            var bp: Double = (product.total / orderTotal * discount)
            product.paycost = (product.paycost - bp)
            product.couponid = coupon.id
            product.couponPrice = discount
        }
        // The store's paycost is summed again so later steps, such as the coin split, work on the
        // reduced amount.
        if (orderStoreModel0 != null) {
            orderStoreModel0!!.paycost = 0.0
            orderStoreModel0!!.couponid = coupon.id
            orderStoreModel0!!.couponPrice = discount
            for (product in orderStoreModel0!!.products) {
                orderStoreModel0!!.paycost = orderStoreModel0!!.paycost + product.paycost
            }
        }
    }

    private fun calTottal(): Double {
        // shouhuo counts type 2 units across all stores. The tier depends on this total, not on
        // each line alone.
        var shouhuo = 0
        for (orderStoreModel in stores) {
            // Every derived field is cleared, so each call undoes any earlier coupon or coin
            // deduction.
            orderStoreModel.total = 0.0
            orderStoreModel.ptTotal = 0.0
            orderStoreModel.phTotal = 0.0
            orderStoreModel.phNum = 0
            orderStoreModel.ptNum = 0
            orderStoreModel.paycost = 0.0
            orderStoreModel.coin = 0
            orderStoreModel.couponid = ""
            orderStoreModel.couponPrice = 0.0
            for (orderProductMdoel in orderStoreModel.products) {
                orderStoreModel.total = 0.0
                orderProductMdoel.coin = 0
                orderProductMdoel.paycost = 0.0
                orderProductMdoel.couponid = ""
                orderProductMdoel.couponPrice = 0.0
                if (orderProductMdoel.type == 2) {
                    shouhuo += orderProductMdoel.amount
                    orderStoreModel.phNum += orderProductMdoel.amount
                } else {
                    // Lines that are not type 2 are priced at amount times price and add to
                    // ptTotal, which coupon qualification reads.
                    orderStoreModel.ptTotal += orderProductMdoel.amount * orderProductMdoel.price
                    orderStoreModel.ptNum += orderProductMdoel.amount.toInt()
                    orderProductMdoel.total = orderProductMdoel.amount * orderProductMdoel.price
                    orderProductMdoel.paycost = orderProductMdoel.amount * orderProductMdoel.price
                }
            }
        }
        // Tier rule: a total of 1 type 2 unit uses price, 2 uses price1, and 3 or more uses
        // price2. Example: lines of 1 and 2 units make 3, so both lines use price2.
        if (shouhuo > 0) {
            for (orderStoreModel in stores) {
                for (orderProductMdoel in orderStoreModel.products!!) {
                    if (orderProductMdoel.type == 2) {
                        if (shouhuo == 1) {
                            orderStoreModel.phTotal += orderProductMdoel.amount * orderProductMdoel.price
                            orderProductMdoel.total = orderProductMdoel.amount * orderProductMdoel.price
                            orderProductMdoel.paycost = orderProductMdoel.amount * orderProductMdoel.price
                        } else if (shouhuo == 2) {
                            orderStoreModel.phTotal += orderProductMdoel.amount * orderProductMdoel.price1
                            orderProductMdoel.total =
                                orderProductMdoel.amount * orderProductMdoel.price1
                            orderProductMdoel.paycost =
                                orderProductMdoel.amount * orderProductMdoel.price1
                        } else if (shouhuo >= 3) {
                            orderStoreModel.phTotal += orderProductMdoel.amount * orderProductMdoel.price2
                            orderProductMdoel.total =
                                orderProductMdoel.amount * orderProductMdoel.price2
                            orderProductMdoel.paycost =
                                orderProductMdoel.amount * orderProductMdoel.price2
                        }
                    }
                }
            }
        }
        // Store total and paycost are summed again from the products. The return value is the sum
        // of store totals, before coupons or coins.
        var value = 0.0
        for (orderStoreModel in stores) {
            orderStoreModel.total = 0.0
            orderStoreModel.paycost = 0.0
            for (orderProductMdoel in orderStoreModel.products) {
                orderStoreModel.total = orderStoreModel.total + orderProductMdoel.total
                orderStoreModel.paycost = orderStoreModel.paycost + orderProductMdoel.paycost
            }
            value += orderStoreModel.total
        }
        return value
    }

    override fun onDestroy() {
        // Cancels the countdown timer and task so they stop firing after the Activity is
        // destroyed.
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

    private fun bindingDataToView() {
        // First display, from raw amount times price before tiers or freight are known. Values are
        // printed with Double.toString, not rounded to two decimals.
        if (stores.size > 0) {
            var cost = 0.0
            for (orderStoreModel in stores) {
                for (orderProductMdoel in orderStoreModel.products) {
                    cost += orderProductMdoel.amount * orderProductMdoel.price
                }
            }
            // Refreshes the list so the adapter shows the stores taken from the intent.
            adapter.notifyDataSetChanged()
            val tvGoodsPrice = findViewById<TextView>(R.id.tvGoodsPrice)
            tvGoodsPrice.setText("￥" + cost.toString())
            val tvPrice = findViewById<TextView>(R.id.tvPrice)
            tvPrice.setText("￥" + cost.toString())
            val tvQzf = findViewById<TextView>(R.id.tvQzf)
            tvQzf.setText("去支付 ￥" + cost.toString())
            val tvCont = findViewById<TextView>(R.id.tvCont)
            tvCont.setText("+￥0.0")
            val tvTotalFree = findViewById<TextView>(R.id.tvTotalFree)
            tvTotalFree.setText("+￥0.0")
        }
    }


    var headl: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each message counts time down by one second and splits it into hours, minutes and
            // seconds. Example: 3725 becomes 3724, shown as 1, 2 and 4.
            if (time > 0) {
                time -= 1
                findViewById<TextView>(R.id.tvTime3).setText((time % 60).toString())
                findViewById<TextView>(R.id.tvTime2).setText((time / 60 % 60).toString())
                findViewById<TextView>(R.id.tvTime1).setText((time / 60 / 60 % 60).toString())
            }
        }
    }

    fun skinActivity(position: Int) {
        // Starts another instance without the data extra under request code 1000. A 2000 result
        // calls loadingData.
        val intent = Intent(this, ActivityShopCartFillinOrder::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 covers the pay password screen and skinActivity. Code 1001 is the address
        // manager.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000) {
            if (data != null) {
                if (data.getSerializableExtra("address") != null) {
                    // The chosen address replaces the current one and freight is fetched again,
                    // because full pricing waits on both.
                    address = data.getSerializableExtra("address") as AddressEntity
                    val tvProvice = findViewById<TextView>(R.id.tvProvice)
                    tvProvice.setText(address!!.provice + address!!.city)
                    val tvAddress = findViewById<TextView>(R.id.tvAddress)
                    tvAddress.setText(address!!.address)
                    val tvName = findViewById<TextView>(R.id.tvName)
                    tvName.setText(address!!.name + address!!.phone)
                    loadingInfo()
                }
            }
        }
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are handled. errCode 0 counts as success, and either outcome closes
        // the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                toast("支付成功")
            } else {
                toast("支付失败")
            }
            finish()
        }
    }

    override fun onReq(p0: BaseReq?) {
    }

    /**
     * Runs on the main thread, so it can change views directly. It receives events through the bus
     * registered in initWidgets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            6000 -> {//支付成功
                // Success opens the order list, returns 2000 and closes the screen.
                startActivity(Intent(this, ActivityMyOrder::class.java))
                val tvQzf = findViewById<TextView>(R.id.tvQzf)
                tvQzf.setEnabled(true)
                setResult(2000)
                finish()
            }
            6001 -> {//支付失败
                // Failure cancels the current order with type 10 and re-enables the button for
                // another try.
                cancleOrder(orderid, 10)
                val tvQzf = findViewById<TextView>(R.id.tvQzf)
                tvQzf.setEnabled(true)
            }
        }
    }

    private fun loadingData() {
    }

	inner class AliPaySuccess : (String) -> Unit {
		override fun invoke(it: String) {
			// A status of ok carries the order string that alpayAuthTask hands to PayTask.
			var result = Gson().fromJson(it, AliPayResult::class.java)
			if (result.status == "ok") {
				this@ActivityShopCartFillinOrder.alpayAuthTask(result.data)
			} else {
				// Server reports the order can no longer be paid: go to the order list
				if (result.code == "4004444") {
					var intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
					intent.putExtra("viewflag", 3)
					startActivity(intent)
					val tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					this@ActivityShopCartFillinOrder.setResult(2000)
					finish()
				} else {
					// Any other failure re-enables the button and cancels the order.
					findViewById<TextView>(R.id.tvQzf).isEnabled = true
					cancleOrder(orderid, 10)
				}
			}
		}
	}

	inner class AliPayCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			// The request arrives wrapped in Ref.ObjectRef and is cast back. Any other type there
			// throws ClassCastException.
			http.url = ServiceUrl.aliPayUrl
			http.httpType = HttpType.POST
			http.body = (request.element as AliPayRequest).parameters
			http.success(AliPaySuccess())
			// On a failed request the message is shown, the button is re-enabled and the order is
			// cancelled.
			http.fail {
				AliPayFailure(it)
				findViewById<TextView>(R.id.tvQzf).isEnabled = true
				cancleOrder(orderid, 10)
			}
		}

	}

	/**
	 * As a plain object it holds no Activity reference and only shows the message. View changes
	 * happen in the fail lambda.
	 */
	object AliPayFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class LoadAddressCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.memberAddressListUrl
			http.httpType = HttpType.POST
			http.body = (request.element as MemberAddressListRequest).parameters
			http.success(LoadAddressSuccess())
		  http.fail(LoadAddressFailure)
		}

		inner class LoadAddressSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				var result = Gson().fromJson(it, MemberAddressListResult::class.java)
				// Only status ok updates the address. Other statuses are ignored.
				if (result.status == "ok") {
					this@ActivityShopCartFillinOrder.bindingDataToView(result.data)
				}
			}

		}

	}

	/**
	 * Only shows the message and leaves address as it was.
	 */
	object LoadAddressFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class LoadingInfoCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.freightByShopCarUrl
			http.httpType = HttpType.POST
			http.body = (request.element as FreightByShopCarRequest).parameters
			http.success(LoadingInfoSuccess())
			http.fail(LoadingInfoFailure)
		}

		inner class LoadingInfoSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				var result = Gson().fromJson(it, FreightByShopCarResult::class.java)
				// A non-ok status or null data leaves fsdata and the screen unchanged.
				if (result.status == "ok" && result.data != null) {
					this@ActivityShopCartFillinOrder.fsdata.clear()
					this@ActivityShopCartFillinOrder.fsdata.addAll(result.data!!)
					this@ActivityShopCartFillinOrder.bindingInfoToView()
				}
			}

		}

	}

	/**
	 * Only shows the message. Prices stay at the last computed values.
	 */
	object LoadingInfoFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class PlaceGoodsCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		/**
		 * Posts the order to shopCarOrderUrl. PlaceGoodsSuccess and PlaceGoodsFailure handle the
		 * two outcomes.
		 */
		override fun invoke(http: Http) {
			http.url = ServiceUrl.shopCarOrderUrl
			http.httpType = HttpType.POST
			http.body = (request.element as ShopCarOrderRequest).parameters
			http.success(PlaceGoodsSuccess())
			http.fail(PlaceGoodsFailure())
		}

		inner class PlaceGoodsSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				val result = Gson().fromJson(it, ShopCarOrderResult::class.java)
				if (result.status == "ok") {
					// With empty data, orderid keeps its earlier value.
					if (result.data!!.size > 0) {
						this@ActivityShopCartFillinOrder.orderid = result.data!![0].orderid
					}
					when (this@ActivityShopCartFillinOrder.payFlag) {
						2 -> {
							if (result.data!!.size > 0) {
								this@ActivityShopCartFillinOrder.wxPay(result.data!![0])
							}
						}
						// The wallet route needs no further step. The order response is taken as
						// paid and the screen moves to the order list.
						1 -> {
							toast("支付成功")
							val intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
							startActivity(intent)
							var tvQzf = findViewById<TextView>(R.id.tvQzf)
							tvQzf.isEnabled = true
							this@ActivityShopCartFillinOrder.finish()
						}
						3 -> {
							if (result.data!!.size > 0) {
								this@ActivityShopCartFillinOrder.aliPay(result.data!![0])
							}
						}
					}
				} else {
					// A rejected order re-enables the button, cancels the current orderid and
					// shows the server message.
					var tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					this@ActivityShopCartFillinOrder.cancleOrder(this@ActivityShopCartFillinOrder.orderid, 10)
					toast(result.msg)
				}
			}

		}

		inner class PlaceGoodsFailure : (FailureBean) -> Unit {

			/**
			 * A failed request only re-enables the button and shows the message. No order is
			 * cancelled.
			 */
			override fun invoke(it: FailureBean) {
				var tvQzf = findViewById<TextView>(R.id.tvQzf)
				tvQzf.isEnabled = true
				toast(it.msg)
			}

		}

	}

	inner class WxPaySuccess : (String) -> Unit {

		override fun invoke(it: String) {
			var result = Gson().fromJson(it, WxpayResult::class.java)
			// The server message is shown whatever the status.
			toast(result.msg)
			if (result.status == "ok") {
				// A status of ok hands the pay parameters to wxAuthTask.
				this@ActivityShopCartFillinOrder.wxAuthTask(result.data)
			} else {
				// Server reports the order can no longer be paid: go to the order list
				if (result.code == "4004444") {
					var intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
					intent.putExtra("viewflag", 3)
					startActivity(intent)
					var tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					this@ActivityShopCartFillinOrder.setResult(2000)
					finish()
				}
			}
		}

	}

	/**
	 * Builds a WeChat PayReq from the model and sends it through the IWXAPI held in the Ref. The
	 * element must be an IWXAPI or the cast throws, and a null data throws before that.
	 */
	class WxAuthRunnable(private val data: WxpayModel?,
	                     private val iwxapi: Ref.ObjectRef<*>) : Runnable {

		override fun run() {
			val req = PayReq()
			req.appId = data!!.appid         // 应用APPID
			req.partnerId = data.partnerid  // 商户号
			req.prepayId = data.prepayid    // 预支付订单号
			req.packageValue = "Sign=WXPay"  // 固定值
			req.nonceStr = data.noncestr    // 随机字符串
			req.timeStamp = data.timestamp // 时间戳
			req.sign = data.sign       // 签名
			val mIwxapi: IWXAPI = iwxapi.element as IWXAPI
			mIwxapi.sendReq(req)
		}

	}

}
