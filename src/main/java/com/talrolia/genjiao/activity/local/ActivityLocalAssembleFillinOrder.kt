/*
 * Builds and pays for an order from the store and product list passed in the launch intent. It
 * also shows the group's avatars and lets the user pick an address, invoice, coupon, coin
 * deduction and payment method. initData fills stores, shows provisional totals, and requests
 * freight info and the address list. bindingInfoToView turns a freight response plus the current
 * choices into paycost and coin, and placeGoods sends these in the order request. Wallet, WeChat
 * and Alipay payment follow from there. The Alipay handler, the 6000/6001 EventBus actions and
 * lqPay all open ActivityMyOrder, set result 2000 and finish. tvQzf is disabled while an order is
 * in flight and re-enabled on those paths.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivitySettingPayPwd
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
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
import com.talrolia.genjiao.http.businessBehavior.OrderService
import com.talrolia.genjiao.http.businessBehavior.ServiceProductOrderRequest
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
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_local_assemble_fillin_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 * Implements IWXAPIEventHandler so the WeChat SDK can deliver onReq/onResp to this activity when
 * onCreate or onNewIntent passes an intent to iwxapi.handleIntent.
 */
class ActivityLocalAssembleFillinOrder : HeadBaseActivity(), IWXAPIEventHandler {

    lateinit var adapter: OrderStoreAdapter
    /**
     * Null until picked or loaded. placeOrder refuses to continue without it unless goodsFlag is
     * 4, and bindingInfoToView does nothing while it is null.
     */
    var address: AddressEntity? = null//地址
    /**
     * Set from the coupon dialog. bindingInfoToView clears it again when it no longer matches a
     * usable coupon with a positive discount.
     */
    var coupon: CouponEntity? = null//优惠券
    /**
     * Coins to deduct. bindingInfoToView resets it to 0 on every recalculation and only sets it to
     * a whole number of yuan times 100.
     */
    var coin = 0; //京赚云币抵扣
    var inDialog: SelectedInvoiceDialog? = null   //选择发票
    var coDialog: SelectedCouponDialog? = null   //选择优惠卷
    /**
     * Final payable amount, written at the end of bindingInfoToView. It stays 0.0 if that method
     * returned early for lack of freight data or an address.
     */
    var paycost: Double = 0.0  //支付金额

    /**
     * Last freight response, cached so the dialog, adapter and switch callbacks can recompute
     * totals without a new request.
     */
    var fsdata: FreightByProduct? = null //邮费和折扣
    var time = 0
    /**
     * Value 1 is wallet balance, going by the labels set in onWidgetsClick; only that method asks
     * for the pay password.
     */
    var payFlag = 1 //  2 微信 3 支付宝
    /**
     * Filled once in initData from the "data" extra and shared with the adapter. placeGoods reads
     * stores[0].products[0], so at least one store with one product is expected.
     */
    var stores: ArrayList<OrderStoreModel> = ArrayList<OrderStoreModel>()
    /**
     * 2 shows the llKill row; above 1 hides the coupon row. 2 and 3 are both sent as freight type
     * 3, 4 allows ordering without an address, and 9 switches to tiered prices.
     */
    var goodsFlag = 1
    var activityid = "" //活动id
    var person = 2 //人数
    var headImgs = ""//头像组
    /**
     * Empty means a new group (order type 1, own avatar first); otherwise the user joins this
     * group (order type 2) and headImgs are shown.
     */
    var orderid = ""//拼团id
    /**
     * Overwritten in initData by the fees of the last store; the value "包邮" makes freight 0.
     */
    var fees = "包邮"//邮费

    var invoiceType = 0//发票类型
    var invoiceFlag = 0//是否需要
    var invoiceName = ""
    var invoiceCode = ""
    var paypwd = ""
    /**
     * Freight part of the last computed total; stays 0.0 when fees is "包邮".
     */
    var feesPrice = 0.0//邮费
    var order: OrderProduct? = null
    var iwxapi: IWXAPI? = null

    /**
     * Receives the Alipay result that alpayAuthTask's worker thread posts with what = 3000.
     * Success opens the order list with viewflag 3, any other status with viewflag 1. Both
     * branches re-enable tvQzf, set result 2000 and finish.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                3000 -> {
                    // msg.obj is the Map returned by PayTask.payV2.
                    val payResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000" == resultStatus) {
                        //支付宝支付成功
                        val intent = Intent(this@ActivityLocalAssembleFillinOrder, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 3)
                        startActivity(intent)
                        tvQzf.isEnabled = true
                        setResult(2000)
                        finish()
                    } else {
                        toast("支付宝支付失败")
                        val intent = Intent(this@ActivityLocalAssembleFillinOrder, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 1)
                        startActivity(intent)
                        tvQzf.isEnabled = true
                        setResult(2000)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxapi = WXAPIFactory.createWXAPI(this, null)
        iwxapi!!.registerApp("YOUR_WX_APP_ID")
        // Lets the SDK dispatch a WeChat result carried by the launch intent to onReq/onResp.
        iwxapi!!.handleIntent(intent, this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_local_assemble_fillin_order
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        registerEventBus()
        // The callback stores the invoice type, the flag, a name and a code; the name is both
        // shown and sent as the company.
        inDialog = SelectedInvoiceDialog(this, { value, t, content1, content2 ->
            tvInvoice.text = content1
            invoiceType = value
            invoiceFlag = t
            invoiceName = content1
            invoiceCode = content2
        })

        // Picking a coupon recomputes the totals from the cached fsdata, which also checks that
        // the coupon is usable.
        coDialog = SelectedCouponDialog(this, { entity ->
            coupon = entity
            bindingInfoToView(fsdata)
        })

        setFunctionVisibility(true)
        setFunctionTitle("")
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = linearLayoutManager
        adapter = OrderStoreAdapter(this, stores)
        // Both click overloads only recompute, since changes in the list can alter totals, coupon
        // eligibility and freight.
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderStoreModel) {
                bindingInfoToView(fsdata)
            }

            override fun onItemClick(data: OrderProductMdoel) {
                bindingInfoToView(fsdata)
            }
        }
        rvData.adapter = adapter
        // Toggling the switch turns the coin deduction on or off; bindingInfoToView reads
        // isChecked.
        sJzym.setOnCheckedChangeListener { buttonView, isChecked -> bindingInfoToView(fsdata) }

        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        // Falls back to 2 when the extra is not a number; initData reads these extras again.
        person = getStringExtra("person").toIntOrNull() ?: 2
        activityid = getStringExtra("activityid")
        headImgs = getStringExtra("headImgs")
        orderid = getStringExtra("orderid")

        llAddress.visibility = View.VISIBLE
        if (goodsFlag == 2) {
            llKill.visibility = View.VISIBLE
            vKill.visibility = View.VISIBLE
        }
        // The coupon row is hidden for every goodsFlag above 1 and shown only for the default 1.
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

    /**
     * llPay only changes the shown method. tvQzf asks for the method again and submits right
     * after, so each payment starts with a fresh choice.
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llAddress -> {
                val intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                // The address picker returns under request 1001; onActivityResult takes its
                // "address" extra when the result is 2000.
                startActivityForResult(intent, 1001)
            }
            R.id.llInvoice -> {
                inDialog!!.show()
            }
            R.id.llCount -> {
                coDialog!!.show()
            }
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
     * Gate before submitting. It needs an address (except goodsFlag 4), and wallet payment needs a
     * pay password set and entered. Without a password it offers to open the password setup under
     * request 1000 and stops; the other methods go straight to placeGoods.
     */
    fun placeOrder() {
        if (goodsFlag != 4 && address == null) {
            toast("请选择收货地址")
            return
        }
        //先验证密码
        paypwd = ""
        if (payFlag == 1) {
            val member = app!!.member!!
            if (member.paypwdflag == 0) {
                CommonDialog("提示", "请先设置支付密码？", this, {
                    startActivityForResult(Intent(this@ActivityLocalAssembleFillinOrder, ActivitySettingPayPwd::class.java), 1000)
                }).show()
                return
            }
            PayPwdDialog(this, {
                paypwd = it
                placeGoods()
            }).show()
        } else {
            placeGoods()
        }
    }

    /**
     * Disabled to block a second submission; only the payment completion paths enable it again.
     */
    fun placeGoods() {
        tvQzf.isEnabled = false
        var goods: OrderStoreModel = stores[0]
        var good: OrderProductMdoel = goods.products[0]
        // cost is the plain sum of price × amount, e.g. 10.0×2 + 5.0×1 = 25.0. It ignores tiered
        // prices, coupons, coins and freight, which reach the server through paycost instead.
        var cost: Double = 0.0
        for (i in stores) {
            for (j in i.products) {
                cost += j.price * j.amount
            }
        }
        val reqeust = ServiceProductOrderRequest()
        reqeust.token = getToken()
        // 1 starts a new group, 2 joins the group in orderid, which is also sent as groupid below.
        reqeust.type = if (orderid == "") 1 else 2
        reqeust.serviceid = good.productid
        reqeust.unitid = good.unitid
        reqeust.amount = good.amount
        reqeust.cost = cost
        // With no address, which placeOrder only lets through for goodsFlag 4, addressid keeps its default.
        address?.let { reqeust.addressid = it.addressid }
        reqeust.payway = payFlag
        reqeust.note = goods.node

        if (coupon != null) {
            reqeust.couponid = coupon!!.id
            reqeust.couponmoney = coupon!!.discount.toDouble()
        }
        reqeust.coin = coin
        reqeust.paycost = paycost
        reqeust.price = good.price
        // Invoice type 1 maps to state 1; every other type maps to 0.
        reqeust.state = if (invoiceType == 1) 1 else 0//个人  公司
        reqeust.invoiceflag = invoiceFlag
        reqeust.company = invoiceName
        reqeust.taxno = invoiceCode
        reqeust.contenttype = invoiceType
        reqeust.paypwd = paypwd
        reqeust.activityid = activityid
        reqeust.groupid = orderid
        http(PlaceGoodsHttpConfig(this, Ref.ObjectRef<ServiceProductOrderRequest>().also { it.element = reqeust }))
    }

    /**
     * Treats the order as settled: opens the order list with viewflag 3 and closes this page with
     * result 2000.
     */
    fun lqPay(data: OrderService?) {
        val intent = Intent(this, ActivityMyOrder::class.java)
        intent.putExtra("viewflag", 3)
        startActivity(intent)
        tvQzf.isEnabled = true
        setResult(2000)
        finish()
    }

    /**
     * 调用微信支付
     */
    fun wxAuthTask(data: WxpayModel?) {
        // Builds the WeChat PayReq from the signed fields returned by the server and sends it off
        // the main thread. The outcome comes back through onNewIntent → handleIntent → onResp.
        val runnable = Runnable {
            val request = PayReq()
            request.appId = data!!.appid
            request.partnerId = data.partnerid
            request.prepayId = data.prepayid
            // Fixed package value that the WeChat SDK expects for app payment.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = data.noncestr
            request.timeStamp = data.timestamp
            request.sign = data.sign
            iwxapi!!.sendReq(request)
        }
        val authThread = Thread(runnable)
        authThread.start()
    }

    /**
     * 调用微信支付接口
     * */
    fun wxPay(data: OrderService?) {
        // Requests a WeChat prepay order for the created order id and amount. type 8 is the same
        // value aliPay sends.
        val reqeust = WxpayRequest()
        reqeust.token = getToken()
        reqeust.orderid = data!!.orderid
        reqeust.type = 8
        reqeust.paymoney = data.money
        val callback = WxPayHttpConfig(this, Ref.ObjectRef<WxpayRequest>().also { it.element = reqeust })
        http(callback)
    }

    /**
     * 调用支付宝接口
     */
    fun alpayAuthTask(orderInfo: String) {
        val runnable = Runnable {
            // payV2 blocks until the Alipay flow ends, hence the worker thread. The result goes
            // back to the main thread through handler rather than touching views here.
            val payTask = PayTask(this)
            val result = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }
        val authThread = Thread(runnable)
        authThread.start()
    }

    fun aliPay(data: OrderService?) {
        // Requests the Alipay order string for the created order; the result goes to
        // alpayAuthTask.
        val reqeust = AliPayRequest()
        reqeust.token = getToken()
        reqeust.orderid = data!!.orderid
        reqeust.type = 8
        reqeust.paymoney = data.money
        val callback = AliPayHttpConfig(this, Ref.ObjectRef<AliPayRequest>().also { it.element = reqeust })
        http(callback)
    }


    override fun initData() {
        super.initData()
        // The extra is read twice, once to test and once to cast to a list of OrderStoreModel.
        if (intent.getSerializableExtra("data") != null) {
            stores.addAll(intent.getSerializableExtra("data") as List<OrderStoreModel>)
        }
        // Only the last store's fees survives the loop.
        for (i in stores) {
            fees = i.fees
        }
        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        person = getStringExtra("person").toIntOrNull() ?: 2
        activityid = getStringExtra("activityid")
        headImgs = getStringExtra("headImgs")
        orderid = getStringExtra("orderid")

        llAddress.visibility = View.VISIBLE

        if (goodsFlag == 2) {
            llKill.visibility = View.VISIBLE
        }
        if (goodsFlag > 1) {
            llCount.visibility = View.GONE
        }


        // With a two-person group the third avatar slot is hidden.
        if (person == 2) {
            fl3.visibility = View.GONE
        }
        if (orderid == "") {
            Glide.with(this).load(app?.member!!.headimg).into(civHeadImg1)
            tvStatus1.text = "待支付"
            tvStatus1.visibility = View.VISIBLE
            tvStatus2.visibility = View.GONE
            tvStatus3.visibility = View.GONE
        } else {
            // headImgs is comma-separated and empty entries are skipped. count ends at one more
            // than the shown avatars, and the user goes into the next slot as "待支付". "a,b" gives
            // count 3, so the user is placed in slot 3. "a" gives count 2, placing the user in
            // slot 2. With three or more avatars no "待支付" slot is filled.
            var lists = headImgs.split(",")
            var count = 1
            tvStatus1.visibility = View.GONE
            tvStatus2.visibility = View.GONE
            tvStatus3.visibility = View.GONE
            civHeadImg1.setBackgroundResource(R.mipmap.bit_38)
            civHeadImg2.setBackgroundResource(R.mipmap.bit_38)
            civHeadImg3.setBackgroundResource(R.mipmap.bit_38)
            for (s in lists) {
                if (s == "") continue
                when (count) {
                    1 -> {
                        Glide.with(this).load(s).into(civHeadImg1)
                        tvStatus1.text = "已支付"
                        tvStatus1.visibility = View.VISIBLE
                    }
                    2 -> {
                        Glide.with(this).load(s).into(civHeadImg2)
                        tvStatus2.text = "已支付"
                        tvStatus2.visibility = View.VISIBLE
                    }
                    3 -> {

                    }
                }
                count++
            }

            when (count) {
                2 -> {
                    Glide.with(this).load(app?.member!!.headimg).into(civHeadImg2)
                    tvStatus2.text = "待支付"
                    tvStatus2.visibility = View.VISIBLE
                }
                3 -> {
                    Glide.with(this).load(app?.member!!.headimg).into(civHeadImg3)
                    tvStatus3.text = "待支付"
                    tvStatus3.visibility = View.VISIBLE
                }
            }

        }
        // Provisional totals first, then the freight request. address may still be null here, so
        // the city is sent empty. The address list load then triggers loadingInfo again once an
        // address is set.
        bindingDataToView()
        loadingInfo()
        loadingAddressData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun loadingAddressData() {
        // Loads the member's addresses; bindingDataToView(list) takes the first as the default.
        val request = MemberAddressListRequest()
        request.token = getToken()
        http(AddressListHttpConfig(this, Ref.ObjectRef<MemberAddressListRequest>().also { it.element = request }))
    }

    /**
     * Uses the first address and re-requests freight for its province. A null or empty list leaves
     * address and views unchanged.
     */
    internal fun bindingDataToView(data: List<AddressEntity>?) {
        if (data != null) {
            if (data.size > 0) {
                address = data[0]
                tvProvice.text = address!!.provice + address!!.city
                tvAddress.text = address!!.address
                tvName.text = address!!.name + address!!.phone
                loadingInfo()
            }
        }
    }

    /**
     * Requests freight, coin and coupon data for the first product only. The province is sent as
     * city, and goodsFlag 2 and 3 are both sent as type 3.
     */
    fun loadingInfo() {
        var provice = address?.provice ?: ""
        var productid = ""
        var unitid = ""
        if (stores.size > 0) {
            productid = stores[0].products[0].productid
            unitid = stores[0].products[0].unitid
        }
        var type = goodsFlag
        if (goodsFlag == 2 || goodsFlag == 3) {
            type = 3
        }
        val request = FreightByProductRequest()
        request.token = getToken()
        request.productid = productid
        request.city = provice
        request.type = type
        request.unitid = unitid
        request.activityid = activityid
        http(FreightHttpConfig(this, Ref.ObjectRef<FreightByProductRequest>().also { it.element = request }))
    }

    /**
     * Caches data before the null checks, so later recomputes reuse it once an address arrives.
     */
    fun bindingInfoToView(data: FreightByProduct?) {
        fsdata = data

        if (data == null || address == null) {
            return
        }
        llPicon.visibility = if (data.coinstate == 0) View.GONE else View.VISIBLE

        var price = 0.00
        var count = 0
        var productid = ""
        var goodsPrice = 0.00  //商品金额
        var storeId = ""
        if (stores.size > 0) {
            for (i in stores) {
                storeId = i.storeId
                for (j in i.products) {
                    // Tiered prices: amount 1 uses price, 2 uses price1, 3 or more uses price2.
                    // For example, 3 × price2 8.0 adds 24.0. An amount of 0 or less adds nothing.
                    if (goodsFlag == 9) {
                        if (j.amount == 1) {
                            price += j.amount * j.price
                            goodsPrice += j.amount * j.price
                        } else if (j.amount == 2) {
                            price += j.amount * j.price1
                            goodsPrice += j.amount * j.price1
                        } else if (j.amount >= 3) {
                            price += j.amount * j.price2
                            goodsPrice += j.amount * j.price2
                        }
                    } else {
                        price += j.amount * j.price
                        goodsPrice += j.amount * j.price
                    }
                    // productid and storeId end up as those of the last product and store; coupon
                    // eligibility is checked against them only.
                    productid = j.productid
                    count += j.amount

                }
            }
        }
        val coupons = mutableListOf<CouponEntity>()
        val coupons2 = mutableListOf<CouponEntity>()
        // A coupon is usable when its money does not exceed the goods total and its storeId
        // matches. Category 1 needs nothing more; category 2 also needs couponId to contain
        // productid. All others are listed as unusable. data.coupons must not be null here.
        for (j in data.coupons!!) {
            if (j.money > price) {
                coupons2.add(j)
            } else if (storeId == j.storeId && j.category == 1) {    //优惠券
                coupons.add(j)
            } else if (storeId == j.storeId && j.category == 2) {   //代金券
                if (j.couponId.contains(productid)) {
                    coupons.add(j)
                } else {
                    coupons2.add(j)
                }
            } else {
                coupons2.add(j)
            }
        }

        // couponmoney stays 0 unless the selected coupon's couponId is among the usable ones. A
        // selection that is no longer usable, for example after the total drops below its money,
        // is cleared just below.
        var couponmoney = 0.00
        for (i in coupons) {
            if (coupon == null) {
                continue
            }
            if (coupon!!.couponId == i.couponId) {
                couponmoney = coupon!!.discount.toDouble()
                break
            }
        }
        if (coupon != null && couponmoney <= 0.00) {
            coupon = null;
        }
        if (coupon != null) {
            tvCount.text = String.format("优惠%s", coupon!!.money, coupon!!.discount)
        } else if (coupons.size > 0) {
            tvCount.text = "有可用券，请选择"
        } else {
            tvCount.text = "无可用券"
        }

        price = price - couponmoney

        // Below 20 after the coupon, the switch is unchecked so no coins are deducted. The coin
        // block below decides the switch's final visibility.
        if (price < 20) {
            sJzym.isChecked = false
            sJzym.isEnabled = false
            sJzym.visibility = View.INVISIBLE
        } else {
            sJzym.isEnabled = true
            sJzym.visibility = View.VISIBLE
        }
        coin = 0
        paycost = 0.0
        tvPicon.text = String.format("当前可用%s个，可扣%s元", "${data.coinnum}", "${data.coinnum / 100.00}")
        if (data.coinnum < 100) {
            sJzym.isEnabled = false
            sJzym.visibility = View.INVISIBLE
        } else {
            sJzym.isEnabled = true
            sJzym.visibility = View.VISIBLE
            if (sJzym.isChecked) {
                // Deduction in whole yuan is the smaller of 20% of the price (floored) and
                // coinnum/100 (floored). For example, with price 57.5 and coinnum 1234, num is 11
                // and dk is 12, giving coin = 1100 and price 46.5.
                var num = (price * 0.20).toInt()
                var dk = (data.coinnum / 100.00).toInt()
                var temp = if (dk > num) num else dk
                coin = temp * 100
                tvPicon.text = String.format("当前可用%s个，可扣%s元", "${coin}", "$temp")
                price -= temp
            }
        }


        if (fees == "包邮") {
            tvTotalFree.text = "+￥0.0"
            feesPrice = 0.0
        } else {
            // The first unit costs f1 and each further unit f2, counted over all amounts.
            // firstmoney and secondmonry win when positive. For example, f1 6, f2 2 and count 3
            // give 10.
            val f1 = if (data.firstmoney > 0.00) data.firstmoney else data.fristprice
            val f2 = if (data.secondmonry > 0.00) data.secondmonry else data.secondprice
            feesPrice = f1 + f2 * (count - 1)
            price += feesPrice
            tvTotalFree.text = String.format("+￥%s", "${f1 + f2 * (count - 1)}")
        }

        // paycost now holds goods − coupon − coins + freight, which placeGoods sends. The coupon
        // dialog gets the fresh usable and unusable lists.
        paycost = price
        coDialog!!.setCouponData(ArrayList(coupons), ArrayList(coupons2))
        tvGoodsPrice.text = String.format("￥%.2f", goodsPrice)
        tvPrice.text = String.format("%.2f", price)
        tvQzf.text = String.format("去支付 ￥%.2f", price)
        tvCont.text = String.format("-￥%.2f", couponmoney)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Provisional totals before any freight data arrives: plain price × amount, with no coupon and
     * zero freight.
     */
    private fun bindingDataToView() {
        if (stores.size > 0) {
            var cost: Double = 0.0
            for (i in stores) {
                for (j in i.products) {
                    cost += j.price * j.amount
                }
            }

            adapter.notifyDataSetChanged()
            tvGoodsPrice.text = "￥" + cost.toString()
            tvPrice.text = "￥" + cost.toString()
            tvQzf.text = "去支付 ￥" + cost.toString()
            tvCont.text = "+￥0.0"
            tvTotalFree.text = "+￥0.0"
        }

    }

    /**
     * Opens another instance of this page under request 1000; a 2000 result from it leads to
     * loadingData in onActivityResult.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityLocalAssembleFillinOrder::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 comes from the pay-password setup or skinActivity; 1001 from the address picker,
        // whose result refreshes the address and freight.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000 && data != null) {
            if (data!!.getSerializableExtra("address") != null) {
                address = data!!.getSerializableExtra("address") as AddressEntity
                tvProvice.text = address!!.provice + address!!.city
                tvAddress.text = address!!.address
                tvName.text = address!!.name + address!!.phone
                loadingInfo()
            }
        }
    }


    /**
     * 第三方回调
     * @param intent
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("ssss-------", "onNewIntent")
        setIntent(intent)
        iwxapi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        Log.e("ssss---1", "req" + baseReq.openId)

    }

    /**
     * Only toasts; leaving the page after payment is done by studentEventBus, the Alipay handler
     * or lqPay.
     */
    override fun onResp(baseResp: BaseResp) {
        Log.e("ssss---2", "onResp")
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (baseResp.type == 5) {//支付
                    toast("支付成功")
                    Log.e("ssss", "支付成功11")
                } else if (baseResp.type == 2) {//分享
                    toast("分享成功")
                    Log.e("ssss", "分享成功11")
                } else if (baseResp.type == 1) {//授权
                    toast("授权成功")
                    Log.e("ssss", "授权成功11")
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (baseResp.type == 5) {
                    toast("取消支付")
                } else if (baseResp.type == 2) {
                    toast("取消分享")
                }
            }
        }
    }

    /**
     * Delivered on the main thread once registerEventBus in initWidgets has run. Action 6000
     * mirrors the paid path (viewflag 3) and 6001 the unpaid path (viewflag 1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            6000 -> {
                val intent = Intent(this, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 3)
                startActivity(intent)
                tvQzf.isEnabled = true
                setResult(2000)
                finish()
            }
            6001 -> {
                val intent = Intent(this@ActivityLocalAssembleFillinOrder, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 1)
                startActivity(intent)
                tvQzf.isEnabled = true
                setResult(2000)
                finish()
            }
        }
    }
}
