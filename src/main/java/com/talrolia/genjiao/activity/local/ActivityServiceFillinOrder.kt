/*
 * Builds an order confirmation screen for service items passed in through the launching intent. It
 * prices them with coupon and coin deductions, submits the order, and then pays by wallet, WeChat
 * or Alipay. initData loads the stores and shows a plain total, then fetches coupon and coin data;
 * bindingInfoToView turns that data into the coupon, coin and paycost fields that placeService
 * later posts. The pay button runs a payment-way dialog, then placeOrder, then placeService, which
 * branches by payFlag into wxPay or aliPay. Failure paths re-enable tvQzf and call cancleOrder
 * with the current orderid.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.personal.ActivityMyServiceCard
import com.talrolia.genjiao.activity.personal.ActivitySettingPayPwd
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.adapter.order.OrderStoreAdapter
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedInvoiceDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import com.talrolia.genjiao.http.businessBehavior.FreightByService
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.businessBehavior.OrderService
import com.talrolia.genjiao.http.businessBehavior.ServiceCouponRequest
import com.talrolia.genjiao.http.businessBehavior.ServiceCouponResult
import com.talrolia.genjiao.http.businessBehavior.ServiceOrderRequest
import com.talrolia.genjiao.http.businessBehavior.ServiceOrderResult
import com.talrolia.genjiao.http.member.AddressEntity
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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_service_fillin_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 * Implementing IWXAPIEventHandler lets onResp react to a WeChat pay response; onReq does nothing.
 */
class ActivityServiceFillinOrder : HeadBaseActivity(), IWXAPIEventHandler {
    lateinit var adapter: OrderStoreAdapter
    var address: AddressEntity? = null
    var coDialog: SelectedCouponDialog? = null
    /**
     * Set only by bindingInfoToView, which resets it to 0 on every recompute; when a deduction
     * applies it is a whole deduction amount times 100.
     */
    var coin: Int = 0
    /**
     * Cleared by bindingInfoToView when it no longer matches a usable coupon with a positive
     * discount.
     */
    var coupon: CouponEntity? = null
    /**
     * Last coupon and coin response, cached so that coupon, switch and item changes can recompute
     * totals without a new request.
     */
    var data: FreightByService? = null
    var inDialog: SelectedInvoiceDialog? = null
    /**
     * Filled from the invoice dialog's second callback argument; invoiceType gets the first, and
     * invoiceType == 1 also makes placeService send state 1.
     */
    var invoiceFlag: Int = 0
    var invoiceType: Int = 0
    /**
     * Amount left to pay after the coupon and coin deductions; stays 0.0 until bindingInfoToView
     * runs with non-null data.
     */
    var paycost: Double = 0.0
    /**
     * 1 is wallet, 2 is WeChat and 3 is Alipay, matching the label texts and the branches in
     * placeService; wallet is the default.
     */
    var payFlag: Int = 1
    var stores: ArrayList<OrderStoreModel> = ArrayList()
    /**
     * Read from the intent extra with a default of 1; only the value 6 lets placeOrder submit, and
     * it also hides the address row.
     */
    var goodsFlag: Int = 1
    var invoiceName: String = ""
    var invoiceCode: String = ""
    /**
     * Cleared at the start of each placeOrder, so only wallet payments send a password.
     */
    var paypwd: String = ""
    /**
     * Set from a successful order response and reused by every cancleOrder call that follows.
     */
    var orderid: String = ""
    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * activity; alpayAuthTask posts to it from a worker thread so that the view changes below run
     * on that thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg!!.what == 3000) {
                // msg.obj is the map returned by payV2; only the resultStatus "9000" takes the
                // success branch, and any other value shows a failure toast and cancels the order.
                val result = AuthResult(msg.obj as MutableMap<String, String>, true)
                if ("9000" == result.resultStatus) {
                    val intent = Intent(this@ActivityServiceFillinOrder, ActivityMyServiceCard::class.java)
                    startActivity(intent)
                    tvQzf!!.isEnabled = true
                    // Setting result code 2000 before finish lets the caller see a completed
                    // order; every success path repeats this.
                    setResult(2000)
                    finish()
                } else {
                    toast("支付宝支付失败")
                    tvQzf!!.isEnabled = true
                    cancleOrder(orderid, 2)
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_service_fillin_order
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        registerEventBus()
        // The four dialog values are stored without checks and go directly into the
        // ServiceOrderRequest fields in placeService.
        inDialog = SelectedInvoiceDialog(this, { flag, title, headName, code ->
            tvInvoice.text = headName
            invoiceType = flag
            invoiceFlag = title
            invoiceName = headName
            invoiceCode = code
        })
        // Choosing a coupon recomputes with the cached data, so the coupon's validity is checked
        // again and the totals are updated.
        coDialog = SelectedCouponDialog(this, {
            coupon = it
            bindingInfoToView(data)
        })


        setFunctionVisibility(true)
        setFunctionTitle("")
        var liner = LinearLayoutManager(this)
        liner.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = liner

        adapter = OrderStoreAdapter(this, stores)
        // Both click overloads only recompute totals from the cached data.
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderStoreModel) {
                bindingInfoToView(this@ActivityServiceFillinOrder.data)
            }

            override fun onItemClick(data: OrderProductMdoel) {
                bindingInfoToView(this@ActivityServiceFillinOrder.data)
            }
        }
        rvData.adapter = adapter
        // bindingInfoToView reads sJzym.isChecked to decide whether coins are deducted, so every
        // toggle triggers a recompute.
        sJzym.setOnCheckedChangeListener { _, isChecked ->
            bindingInfoToView(data)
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

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            // Unlike llPay, this branch goes straight on to placeOrder once a payment way is
            // chosen; llPay only changes the payment way and its label.
            R.id.tvQzf ->
                SelectedOrderPayDialog(this, {
                    payFlag = it
                    when (payFlag) {
                        1 -> tvRealName5.text = "钱包余额"
                        2 -> tvRealName5.text = "微信支付"
                        3 -> tvRealName5.text = "支付宝支付"
                    }
                    placeOrder()
                }).show()
            R.id.llPay ->
                SelectedOrderPayDialog(this, {
                    payFlag = it
                    when (payFlag) {
                        1 -> tvRealName5.text = "钱包余额"
                        2 -> tvRealName5.text = "微信支付"
                        3 -> tvRealName5.text = "支付宝支付"
                    }
                }).show()
            // Request code 1001 pairs with the address handling in onActivityResult.
            R.id.llAddress ->{
                var intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 1001)
            }
            R.id.llCount ->
                coDialog!!.show()
            R.id.llInvoice ->
                inDialog!!.show()
        }
    }

    /**
     * Wallet payment needs member.paypwdflag to be non-zero; otherwise it offers to open the
     * password setup (request 1000) and stops. When the flag is set, a password dialog collects
     * paypwd before placeService runs. WeChat and Alipay skip the password step. In every path,
     * only goodsFlag 6 submits the order; any other value does nothing.
     */
    fun placeOrder() {
        paypwd = ""
        if (payFlag == 1) {
            val member = app!!.member
            if (member!!.paypwdflag == 0) {
                CommonDialog("提示", "请先设置支付密码？", this@ActivityServiceFillinOrder, {
                    startActivityForResult(
                        Intent(this, ActivitySettingPayPwd::class.java), 1000
                    )
                }).show()
                return
            }

            PayPwdDialog(this,
                {
                    paypwd = it
                    if (goodsFlag == 6) {
                        placeService()
                    }
                }).show()
        } else {
            if (goodsFlag == 6) {
                placeService()
            }
        }
    }

    /**
     * Precondition: stores and the first store's products must be non-empty, or get(0) throws.
     * tvQzf is disabled to block repeat submissions until a response, payment result or event
     * re-enables it.
     */
    fun placeService() {
        tvQzf!!.isEnabled = false
        // The service id, unit, amount and unit price come from the first product only, while cost
        // sums amount × price over every product; for example, 2 × 30.0 plus 1 × 15.5 gives 75.5.
        val store = stores.get(0)
        val product = store.products.get(0)
        var price = 0.0
        stores.forEach {
            it.products.forEach {
                price += it.amount * it.price
            }
        }
        var req = ServiceOrderRequest()
        req.token = getToken()
        req.serviceid = product.productid
        req.unitid = product.unitid
        req.amount = product.amount
        req.cost = price
        req.addressid = ""
        req.payway = payFlag
        req.note = store.node
        if (coupon != null) {
            req.couponid = coupon!!.id
            req.couponmoney = coupon!!.discount.toDouble()
        }
        req.price = product.price//单个 的 价格
        // coin and paycost are whatever bindingInfoToView last computed, so they reflect the
        // coupon and switch state at submit time, or 0 and 0.0 if no coupon data ever arrived.
        req.coin = coin
        req.paycost = paycost
        req.state = if (invoiceType == 1) 1 else 0
        req.invoiceflag = invoiceFlag
        req.company = invoiceName
        req.taxno = invoiceCode
        req.contenttype = invoiceType
        req.paypwd = paypwd


        http {
            url = ServiceUrl.serviceOrderUrl
            httpType = HttpType.POST
            body = req.parameters

            success {
                val result = Gson().fromJson(it, ServiceOrderResult::class.java)
                toast(result.msg)
                // orderid is stored before branching so that later cancels refer to it; wallet
                // orders finish here, while ways 2 and 3 go on to request payment parameters.
                if (result.status == "ok") {
                    orderid = (result.data!!.orderid)
                    when (payFlag) {
                        1 -> {
                            toast("支付成功")
                            val intent = Intent(this@ActivityServiceFillinOrder, ActivityMyServiceCard::class.java)
                            startActivity(intent)
                            tvQzf!!.isEnabled = true
                            setResult(2000)
                            finish()
                        }
                        2 -> {//微信
                            wxPay(result.data)
                        }
                        3 -> {//支付宝
                            aliPay(result.data)
                        }
                    }
                } else {
                    toast(result.msg)
                    cancleOrder(orderid, 2)
                    tvQzf!!.isEnabled = true
                }
            }

            fail {
                toast(it.msg)
                tvQzf!!.isEnabled = true
            }
        }
    }

    fun lqPay(data: OrderProduct) {
        setResult(2000)
        finish()
    }


    /**
     * Registers the returned app id and then sends a PayReq built from the server's fields on a
     * new thread; packageValue is a fixed string. data must be non-null.
     */
    fun wxAuthTask(data: WxpayModel?) {
        var msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi.registerApp(data!!.appid)
        val authRunnable = Runnable {
            val req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data.noncestr
            req.timeStamp = data.timestamp
            req.sign = data.sign

            msgApi.sendReq(req)
        }

        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Requests WeChat payment parameters for the order with type 2 and the server's money; a
     * non-ok status or a network failure re-enables the button and cancels the order.
     */
    fun wxPay(data: OrderService?) {
        var req = WxpayRequest()
        req.token = getToken()
        req.orderid = data!!.orderid
        req.type = 2
        req.paymoney = data.money

        http {
            url = ServiceUrl.wxpayUrl
            httpType = HttpType.POST
            body = req.parameters

            success {
                val result = Gson().fromJson(it, WxpayResult::class.java)
                toast(result.msg)
                if (result.status == "ok") {
                    wxAuthTask(result.data)
                } else {
                    tvQzf!!.isEnabled = true
                    cancleOrder(orderid, 2)
                }
            }

            fail {
                toast(it.msg)
                tvQzf!!.isEnabled = true
                cancleOrder(orderid, 2)
            }
        }
    }

    /**
     * payV2 runs on a separate thread; its result is wrapped in a message with what 3000, the only
     * value the handler acts on.
     */
    fun alpayAuthTask(orderInfo: String) {
        val authRunnable = Runnable {
            val alipay = PayTask(this@ActivityServiceFillinOrder)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }

        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Follows the same path as wxPay, but result.data is an order string passed to alpayAuthTask,
     * and the message is shown only on failure.
     */
    fun aliPay(data: OrderService?) {
        var req = AliPayRequest()
        req.token = getToken()
        req.orderid = data!!.orderid
        req.type = 2
        req.paymoney = data.money

        http {
            url = ServiceUrl.aliPayUrl
            httpType = HttpType.POST
            body = req.parameters

            success {
                val result = Gson().fromJson(it, AliPayResult::class.java)
                if (result.status == "ok") {
                    alpayAuthTask(result.data)
                } else {
                    toast(result.msg)
                    tvQzf!!.isEnabled = true
                    cancleOrder(orderid, 2)
                }
            }

            fail {
                toast(it.msg)
                tvQzf!!.isEnabled = true
                cancleOrder(orderid, 2)
            }
        }
    }

    /**
     * The "data" extra supplies the stores, and every store's fees gets a fixed label.
     * bindingDataToView first shows the undiscounted total, which bindingInfoToView overwrites
     * once loadingInfo's response arrives. loadingInfo runs only when the first store has a
     * product, because it reads that product's id.
     */
    override fun initData() {
        super.initData()
        if (intent.getSerializableExtra("data") != null) {
            stores.addAll(intent.getSerializableExtra("data") as List<OrderStoreModel>)

        }
        for (store in stores) {
            store.fees = "到店服务"
        }
        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        llAddress.visibility = View.VISIBLE
        if (goodsFlag == 6) {
            llAddress.visibility = View.GONE
        }
        bindingDataToView()
        if (stores.size > 0 && stores.get(0).products.size > 0) {
            loadingInfo()
        }
        loadingData()
    }

    private fun loadingData() {

    }

    /**
     * Asks for coupon and coin data for the first product; only an "ok" status is applied, a
     * non-ok status is silently ignored, and a network failure shows a toast.
     */
    fun loadingInfo() {
        var req = ServiceCouponRequest()
        req.token = getToken()
        req.productid = stores.get(0).products.get(0).productid

        http {
            url = ServiceUrl.serviceCouponUrl
            httpType = HttpType.POST
            body = req.parameters
            success {
                val result = Gson().fromJson(it, ServiceCouponResult::class.java)
                if (result.status == "ok") {
                    bindingInfoToView(result.data)
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }


    /**
     * data is cached even when null; a null value skips every view update, so the totals from
     * bindingDataToView remain.
     */
    fun bindingInfoToView(data: FreightByService?) {
        this.data = data
        if (data != null) {
            llPicon.visibility = if (data!!.coinstate == 0) View.GONE else View.VISIBLE
            var storeid = ""
            var productid = ""
            var price = 0.0
            var isAll = 0.0
            // After the loops, storeid and productid hold the last store's and last product's ids;
            // price and isAll end up with the same total.
            if (stores != null && stores.size > 0) {
                stores.forEach {
                    storeid = it.storeId
                    it.products.forEach {
                        price += it.amount * it.price
                        productid = it.productid
                        isAll += it.amount * it.price
                    }
                }
            }

            var listOk = ArrayList<CouponEntity>()
            var listNo = ArrayList<CouponEntity>()
            data.coupons!!.forEach {
                // A coupon is usable only when the total reaches its spending threshold; usable
                // coupons are then sorted by store and category.
                if (price - it.money < -0.001) {
                    // The -0.001 tolerance absorbs floating error: a price of 99.999 against a
                    // threshold of 100 differs by exactly -0.001, which is not below it, so the
                    // coupon stays eligible; 49.5 against 50 goes to listNo.
                    listNo.add(it)
                } else {
                    // Category 1 applies to any product of the same store; category 2 applies only
                    // if couponId contains productid; coupons of any other store are unusable.
                    if (storeid == it.storeId && it.category == 1) {
                        listOk.add(it)
                    } else if (storeid == it.storeId && it.category == 2) {
                        if (it.couponId.contains(productid)) {
                            listOk.add(it)
                        } else {
                            listNo.add(it)
                        }
                    } else {
                        listNo.add(it)
                    }
                }
            }

            // cout takes the selected coupon's discount only when its couponId matches an entry in
            // listOk; otherwise it stays 0.
            var cout = 0.0
            listOk.forEach {
                if (coupon == null) {
                    return@forEach
                }
                if (coupon!!.couponId != it.couponId) {
                    return@forEach
                }
                cout = coupon!!.discount.toDouble()
            }
            // A matching coupon with a zero discount also lands here and is cleared.
            if (coupon != null && cout <= 0.0) {
                // the chosen coupon is no longer usable, drop it
                coupon = null
                tvCount.text = if (listOk.size > 0) "有可用券，请选择" else "无可用券"
            } else if (coupon != null) {
                tvCount.text = String.format("优惠%s", coupon!!.money, coupon!!.discount)
            } else if (listOk.size > 0) {
                tvCount.text = "有可用券，请选择"
            } else {
                tvCount.text = "无可用券"
            }

            // Example: price 150.0 with a coupon discount of 10 gives cost 140.0, so the coin
            // switch is enabled because cost is at least 20.
            var cost = price - cout
            coin = 0
            paycost = 0.0
            // Every recompute with cost under 20 clears isChecked before the coin block reads it,
            // so no coin deduction applies even if that block makes the switch visible again.
            if (cost < 20) {
                sJzym.isChecked = false
                sJzym.isEnabled = false
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.isEnabled = true
                sJzym.visibility = View.VISIBLE
            }
            tvPicon.text = String.format("当前可用%s个，可扣%s元", data.coinnum.toString(), (data.coinnum / 100.0).toString())
            if (data.coinnum < 100) {
                sJzym.isEnabled = false
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.isEnabled = true
                sJzym.visibility = View.VISIBLE
                if (sJzym.isChecked) {
                    // Coins may cover at most 20% of cost, in whole units. With cost 140.0,
                    // priceLimite is 28; coinnum 2500 gives priceHave 25, so coinCost is 25, coin
                    // is 2500 and cost becomes 115.0. With coinnum 5000, coinCost is capped at 28
                    // and cost becomes 112.0.
                    var priceLimite = (cost * 0.2).toInt()
                    var priceHave = (data.coinnum / 100.0).toInt()
                    var coinCost = if (priceHave <= priceLimite) priceHave else priceLimite
                    coin = coinCost * 100
                    tvPicon.text = String.format("当前可用%s个，可扣%s元", coin.toString(), coinCost.toString())
                    cost -= coinCost
                }
            }
            // This is the final amount shown on the button and sent as paycost.
            paycost = cost
            // Gives the coupon dialog the fresh usable and unusable lists for the next selection.
            coDialog!!.setCouponData(listOk, listNo)
            // tvGoodsPrice shows the total before any discount, and tvCont shows only the coupon
            // amount, not the coin deduction.
            tvGoodsPrice.text = String.format("￥%.2f", isAll)
            tvPrice.text = String.format("%.2f", cost)
            tvQzf.text = String.format("去支付 ￥%.2f", cost)
            tvCont.text = String.format("-￥%.2f", cout)
            tvTotalFree.text = "+￥0.0"


        }
    }

    /**
     * Uses Double.toString, so 25.0 shows as "￥25.0" until bindingInfoToView replaces it with
     * two-decimal formatting; it also refreshes the adapter for the newly loaded stores.
     */
    private fun bindingDataToView() {
        if (stores != null && stores.size > 0) {
            var price = 0.0
            stores.forEach {
                it.products.forEach {
                    price += it.amount * it.price
                }
            }
            adapter.notifyDataSetChanged()

            tvGoodsPrice.text = "￥" + price.toString()
            tvPrice.text = price.toString()
            tvQzf.text = "去支付 ￥" + price.toString()
            tvCont.text = "-￥0.0"
            tvTotalFree.text = "+￥0.0"
        }

    }

    fun skinActivity(position: Int) {
        startActivityForResult(
            Intent(this, ActivityServiceFillinOrder::class.java),
            1000
        )
    }

    /**
     * Request 1001 with result 2000 reads the "address" extra and requires a non-null data Intent;
     * request 1000 with result 2000 calls loadingData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000) {
            if (data!!.getSerializableExtra("address") != null) {
                address = data.getSerializableExtra("address") as AddressEntity
                tvProvice.text = address!!.provice + address!!.city
                tvAddress.text = address!!.address
                tvName.text = address!!.name + address!!.phone
            }
        }
    }

    /**
     * Only pay-type responses are handled; errCode 0 shows success, any other code shows failure,
     * and every pay response finishes the activity.
     */
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                toast("支付成功")
            } else
                toast("支付失败")
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Action 6000 completes the order the same way as the Alipay success branch; 6001 re-enables
     * the button and cancels the current orderid; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            6000 -> {
                val intent = Intent(this@ActivityServiceFillinOrder, ActivityMyServiceCard::class.java)
                startActivity(intent)
                tvQzf!!.isEnabled = true
                setResult(2000)
                finish()
                return
            }
            6001 -> {
                tvQzf!!.isEnabled = true
                cancleOrder(orderid, 2)
                return
            }
        }
    }
}
