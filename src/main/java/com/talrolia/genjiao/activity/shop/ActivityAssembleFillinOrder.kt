/*
 * Drives a group-buy order form: it reads the store and product list and several flags from the
 * launching intent, loads the member's addresses and the freight, coupon and coin data over HTTP,
 * and recomputes the payable total whenever a coupon, the coin toggle or an adapter item changes.
 * Submitting picks a pay method, optionally asks for a pay password, and posts a
 * GroupProductOrderRequest built from the shared fields. wxPay and aliPay then post a second
 * request for the placed order, and wxAuthTask or alpayAuthTask launch the SDKs. Payment outcomes
 * arrive through the Alipay handler message, the WeChat IWXAPIEventHandler callbacks and EventBus
 * actions, each of which opens the order list and finishes with result 2000.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton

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
import com.talrolia.genjiao.adapter.order.OrderStoreAdapter
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedInvoiceDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.businessBehavior.CouponEntity
import com.talrolia.genjiao.http.businessBehavior.FreightByProduct
import com.talrolia.genjiao.http.businessBehavior.FreightByProductRequest
import com.talrolia.genjiao.http.businessBehavior.GroupProductOrderRequest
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
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_assemble_fillin_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 * Implements IWXAPIEventHandler so that handleIntent, called in onCreate and onNewIntent, routes
 * WeChat responses to onReq and onResp.
 */
class ActivityAssembleFillinOrder : HeadBaseActivity(), IWXAPIEventHandler {

    override fun bindLayout(): Int {
        return R.layout.activity_assemble_fillin_order
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * Null until onCreate runs; wxAuthTask and onNewIntent dereference it with !!, so they rely on
     * onCreate having already created it.
     */
    var iwxapi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iwxapi = WXAPIFactory.createWXAPI(this, null) //初始化微信api
        // Registration happens before handleIntent, so any WeChat result carried by the launching
        // intent is handled with the registered app.
        iwxapi!!.registerApp("YOUR_WECHAT_APP_ID") //注册appid
        iwxapi!!.handleIntent(intent, this)
    }

    /**
     * Both dialogs are built once in initWidgets and reused, so the !! in onWidgetsClick assumes
     * initWidgets ran first.
     */
    var inDialog: SelectedInvoiceDialog? = null
    var coDialog: SelectedCouponDialog? = null

    override fun initWidgets() {
        super.initWidgets()
        setTitle("填写订单")
        // Needed so that studentEventBus receives the 6000 and 6001 actions.
        registerEventBus()
        // Stores the four invoice values that placeGoods later copies into the request; sTye
        // becomes invoiceType, which also decides request.state.
        inDialog = SelectedInvoiceDialog(this) { sTye, type: Int, name: String, noCode: String ->
            tvInvoice.setText(name)
            invoiceType = sTye
            invoiceFlag = type
            invoiceName = name
            invoiceCode = noCode
        }
        // Re-runs the total calculation with the cached freight data; while fsdata or address is
        // still null, bindingInfoToView does nothing.
        coDialog = SelectedCouponDialog(this) { item ->
            coupon = item
            bindingInfoToView(fsdata)
        }
        setFunctionVisibility(true)
        setFunctionTitle("")
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rvData.layoutManager = linearLayoutManager
        adapter = OrderStoreAdapter(this, stores)
        // Both overloads only recompute the totals from the cached freight data.
        adapter.onItemClickListener = object : OrderStoreAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderStoreModel) {
                bindingInfoToView(fsdata)
            }

            override fun onItemClick(data: OrderProductMdoel) {
                bindingInfoToView(fsdata)
            }
        }
        rvData.adapter = adapter
        // Flipping the coin toggle recomputes the totals, so the coin deduction is applied or
        // removed at once.
        sJzym.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                bindingInfoToView(fsdata)
            }
        })
        // The same extras are read again in initData; person falls back to 2 when the extra is
        // missing or not numeric.
        goodsFlag = intent.getIntExtra("goodsFlag", 1)
        person = getStringExtra("person").toIntOrNull() ?: 2
        activityid = getStringExtra("activityid")
        headImgs = getStringExtra("headImgs")
        orderid = getStringExtra("orderid")
        llAddress.visibility = View.VISIBLE
        if (goodsFlag == 2) {
            llKill.visibility = View.VISIBLE
            vKill.visibility = View.VISIBLE
        }
        // The coupon row (llCount) stays visible only for goodsFlag 1 or lower, so coupons can be
        // picked only in that case.
        if (goodsFlag > 1) {
            llCount.visibility = View.GONE
        } else {
            llCount.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        super.setListener()
        // Registers these views so that their clicks reach onWidgetsClick.
        click(tvQzf, llAddress, llPay, llInvoice, llCount)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.tvQzf -> {
                // Choosing a method from the pay button places the order at once, whereas llPay
                // below only records the choice.
                SelectedOrderPayDialog(this) { type ->
                    payFlag = type
                    when (payFlag) {
                        1 -> tvRealName5.setText("钱包余额")
                        2 -> tvRealName5.setText("微信支付")
                        3 -> tvRealName5.setText("支付宝支付")
                    }
                    placeOrder()
                }.show()
            }
            R.id.llAddress -> {
                val intent = Intent(this, ActivityAddressManager::class.java)
                intent.putExtra("flag", 2)
                // Request code 1001 is matched in onActivityResult, which accepts the picked
                // address only with result code 2000.
                startActivityForResult(intent, 1001)
            }
            R.id.llPay -> {
                SelectedOrderPayDialog(this) { type ->
                    payFlag = type
                    when (payFlag) {
                        1 -> tvRealName5.setText("钱包余额")
                        2 -> tvRealName5.setText("微信支付")
                        3 -> tvRealName5.setText("支付宝支付")
                    }
                }.show()
            }
            R.id.llInvoice -> {
                inDialog!!.show()
            }
            R.id.llCount -> {
                coDialog!!.show()
            }
        }
    }

    /**
     * 提交订单
     */
    fun placeOrder() {
        // goodsFlag 4 skips the address requirement; every other flag needs an address before
        // anything is sent.
        if (goodsFlag != 4 && address == null) {
            toast("请选择收货地址")
            return
        }
        // Cleared on each attempt so that non-wallet orders send an empty password.
        paypwd = ""
        if (payFlag == 1) {
            // paypwdflag 0 sends the user to the password setup screen with request code 1000
            // instead of placing the order.
            if (app!!.member!!.paypwdflag == 0) {
                val dialog = CommonDialog("提示", "请先设置支付密码？", this) {
                    startActivityForResult(Intent(this, ActivitySettingPayPwd::class.java), 1000)
                }
                dialog.show()
            } else {
                val dialog = PayPwdDialog(this) { pwd ->
                    paypwd = pwd
                    // On the wallet path goodsFlag 9 is also placed; on the non-wallet path below
                    // only flags 1 to 3 reach placeGoods.
                    if (goodsFlag == 1 || goodsFlag == 2 || goodsFlag == 3||goodsFlag==9) {
                        placeGoods()
                    }
                }
                dialog.show()
            }
        } else {
            if (goodsFlag == 1 || goodsFlag == 2 || goodsFlag == 3) {
                placeGoods()
            }
        }
    }

    var order: OrderProduct? = null

    /**
     * 提交商品订单
     */
    fun placeGoods() {
        // Disabled so the order cannot be sent twice; lqPay, the Alipay handler and the EventBus
        // handler enable it again.
        tvQzf.isEnabled = false
        // cost is the plain sum of price times amount, for example 2 × 19.9 + 1 × 5 = 44.8, before
        // any coupon, coin or freight; paycost carries the adjusted total.
        var money = 0.0
        for (item in stores) {
            for (product in item.products) {
                money += product.price * product.amount
            }
        }
        // Product id, unit, amount, price and note come only from the first store's first product,
        // so stores must not be empty here.
        var store = stores[0]
        val product = store.products[0]
        val request = GroupProductOrderRequest()
        request.token = getToken()
        // type is 2 whenever an orderid came in the extras, and that same value is sent as
        // groupid.
        request.type = if (orderid != "") 2 else 1
        request.productid = product.productid
        request.unitid = product.unitid
        request.amount = product.amount
        request.cost = money
        request.addressid = address!!.addressid
        request.payway = payFlag
        request.note = store.node
        // The coupon is optional; when set, its discount is sent as couponmoney.
        if (coupon != null) {
            request.couponid = coupon!!.id
            request.couponmoney = coupon!!.discount.toDouble()
        }
        request.coin = coin
        request.paycost = paycost
        request.price = product.price
        // state is 1 only when the invoice dialog returned type 1.
        request.state = if (invoiceType == 1) 1 else 0
        request.invoiceflag = invoiceFlag
        request.company = invoiceName
        request.taxno = invoiceCode
        request.contenttype = invoiceType
        request.deliver = fees
        request.fare = feesPrice
        request.paypwd = paypwd
        request.ordertype = 2
        request.activityid = activityid
        request.groupid = orderid
        // The request is wrapped in a Ref.ObjectRef because that is the form the config
        // constructor takes.
        http(PlaceGoodsHttpConfig(this, Ref.ObjectRef<GroupProductOrderRequest>().also { it.element = request }))
    }

    /**
     * 零钱支付完成，跳转到订单列表
     */
    fun lqPay(data: OrderProduct?) {
        // The data argument is not read; the method opens the order list with viewflag 3 and sets
        // result 2000 for the caller before finishing.
        val intent = Intent(this, ActivityMyOrder::class.java)
        intent.putExtra("viewflag", 3)
        startActivity(intent)
        tvQzf.isEnabled = true
        setResult(2000)
        finish()
    }

    /**
     * 微信支付
     */
    fun wxAuthTask(data: WxpayModel?) {
        // Builds the WeChat PayReq on a worker thread; responses delivered to this activity's
        // intent are routed by handleIntent to onResp.
        Thread(object : Runnable {
            override fun run() {
                val req = PayReq()
                req.appId = data!!.appid
                req.partnerId = data!!.partnerid
                req.prepayId = data!!.prepayid
                // The WeChat pay SDK expects this fixed package value; every other field comes
                // from the server's WxpayModel.
                req.packageValue = "Sign=WXPay"
                req.nonceStr = data!!.noncestr
                req.timeStamp = data!!.timestamp
                req.sign = data!!.sign
                iwxapi!!.sendReq(req)
            }
        }).start()
    }

    /**
     * 微信下单
     */
    fun wxPay(data: OrderProduct?) {
        val request = WxpayRequest()
        request.token = getToken()
        request.orderid = data!!.orderid
        // type is fixed at 6, and the amount paid is the money of the placed order.
        request.type = 6
        request.paymoney = data!!.money
        http(WxPayHttpConfig(this, Ref.ObjectRef<WxpayRequest>().also { it.element = request }))
    }

    /**
     * Created on the thread that builds the activity, so Alipay results posted from the worker
     * thread are handled where views can be changed.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                3000 -> {
                    // msg.obj is the map returned by payV2, and AuthResult pulls resultStatus out
                    // of it.
                    val resultStatus = AuthResult(msg.obj as Map<String?, String>, true).resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        val intent = Intent(this@ActivityAssembleFillinOrder, ActivityMyOrder::class.java)
                        intent.putExtra("viewflag", 3)
                        startActivity(intent)
                        tvQzf.isEnabled = true
                        setResult(2000)
                        finish()
                    } else {
                        // A failure still finishes with result 2000, but it opens the order list
                        // with viewflag 1 instead of 3.
                        toast("支付宝支付失败")
                        val intent = Intent(this@ActivityAssembleFillinOrder, ActivityMyOrder::class.java)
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

    /**
     * 调起支付宝支付
     */
    fun alpayAuthTask(orderInfo: String) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs on its own thread and
        // hands the result back as message 3000.
        val authRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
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
     * 支付宝下单
     */
    fun aliPay(data: OrderProduct?) {
        val request = AliPayRequest()
        request.token = getToken()
        request.orderid = data!!.orderid
        // Same fixed type 6 and order money as the WeChat request, sent through the Alipay config.
        request.type = 6
        request.paymoney = data!!.money
        http(AliPayHttpConfig(this, Ref.ObjectRef<AliPayRequest>().also { it.element = request }))
    }


    /**
     * Filled once in initData; the adapter holds this same list, so notifyDataSetChanged shows the
     * loaded products.
     */
    var stores: ArrayList<OrderStoreModel> = ArrayList()
    lateinit var adapter: OrderStoreAdapter
    override fun initData() {
        super.initData()
        if (intent.getSerializableExtra("data") != null) {
            val list = intent.getSerializableExtra("data") as List<OrderStoreModel>
            stores.addAll(list)
        }
        // fees ends up holding the last store's fees string; the default "包邮" is the case
        // bindingInfoToView treats as zero freight.
        for (item in stores) {           fees=item.fees }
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
        // person 2 hides the third avatar slot fl3.
        if (person == 2) {
            fl3.visibility = View.GONE
        }
        // With no orderid, only the current member's avatar is shown, in slot 1 as pending.
        if (orderid == "") {
            Glide.with(this).load(app?.member!!.headimg).into(civHeadImg1)
            tvStatus1.setText("待支付")
            tvStatus1.visibility = View.VISIBLE
            tvStatus2.visibility = View.GONE
            tvStatus3.visibility = View.GONE
        } else {
            // headImgs is comma-separated; empty entries are skipped, the first two non-empty ones
            // fill slots 1 and 2 as paid, and counts ends at one more than the non-empty count.
            var imgs = headImgs.split(",")
            var counts = 1
            tvStatus1.visibility = View.GONE
            tvStatus2.visibility = View.GONE
            tvStatus3.visibility = View.GONE
            civHeadImg1.setBackgroundResource(R.mipmap.bit_38)
            civHeadImg2.setBackgroundResource(R.mipmap.bit_38)
            civHeadImg3.setBackgroundResource(R.mipmap.bit_38)
            for (item in imgs) {
                if (item != "") {
                    when (counts) {
                        1 -> {
                            Glide.with(this).load(item).into(civHeadImg1)
                            tvStatus1.setText("已支付")
                            tvStatus1.visibility = View.VISIBLE
                        }
                        2 -> {
                            Glide.with(this).load(item).into(civHeadImg2)
                            tvStatus2.setText("已支付")
                            tvStatus2.visibility = View.VISIBLE
                        }
                    }
                    counts++
                }
            }
            // The member's own avatar goes in the next free slot: "a.png,b.png" leaves counts at
            // 3, which selects slot 3; with zero or three or more images no slot matches.
            when (counts) {
                2 -> {
                    Glide.with(this).load(app?.member!!.headimg).into(civHeadImg2)
                    tvStatus2.setText("待支付")
                    tvStatus2.visibility = View.VISIBLE
                }
                3 -> {
                    Glide.with(this).load(app?.member!!.headimg).into(civHeadImg3)
                    tvStatus3.setText("待支付")
                    tvStatus3.visibility = View.VISIBLE
                }
            }
        }
        // Shows the raw subtotal first; loadingInfo then runs with an empty city because no
        // address has been loaded yet.
        bindingDataToView()
        loadingInfo()
        loadingAddressData()
        loadingData()
    }

    /**
     * 读取收货地址信息
     */
    private fun loadingAddressData() {
        // Fetches the member's address list; bindingDataToView(List) takes the first entry from
        // such a list as the default.
        val request = MemberAddressListRequest()
        request.token = getToken()
        http(AddressListHttpConfig(this, Ref.ObjectRef<MemberAddressListRequest>().also { it.element = request }))
    }


    /**
     * 数据绑定到UI组件
     *
     * @param data 当前界面要展示的数据
     */
    fun bindingDataToView(data: List<AddressEntity>?) {
        // An empty or null list leaves address null, so bindingInfoToView keeps skipping until an
        // address is picked.
        if (data != null && data.size > 0) {
            address = data[0]
            tvProvice.setText(address!!.provice + address!!.city)
            tvAddress.setText(address!!.address)
            tvName.setText(address!!.name + address!!.phone)
            // Freight is requested again with the new province, because the earlier request went
            // out with an empty city.
            loadingInfo()
        }
    }

    /**
     * 读取运费、优惠券及积分信息
     */
    fun loadingInfo() {
        // The province, not the city, is sent as city; it is empty while there is no address.
        var city = address?.provice ?: ""
        var productid = ""
        var unitid = ""
        if (stores.size > 0) {
            productid = stores[0].products[0].productid
            unitid = stores[0].products[0].unitid
        }
        // goodsFlag 2 and 3 are both sent as type 3; other flags are sent as they are.
        val type = if (goodsFlag == 2 || goodsFlag == 3) 3 else goodsFlag
        val request = FreightByProductRequest()
        request.token = getToken()
        request.productid = productid
        request.city = city
        request.type = type
        request.unitid = unitid
        request.activityid = activityid
        http(FreightHttpConfig(this, Ref.ObjectRef<FreightByProductRequest>().also { it.element = request }))
    }

    var payFlag = 1
    var address: AddressEntity? = null
    var coupon: CouponEntity? = null
    var invoiceType = 0
    var invoiceFlag = 0
    var goodsFlag = 1
    var person = 2
    var activityid = ""
    var headImgs = ""
    var orderid = ""
    /**
     * Caches the last freight response so that toggles, coupon picks and item clicks can recompute
     * without a new request.
     */
    var fsdata: FreightByProduct? = null
    /**
     * coin, paycost and feesPrice are outputs of bindingInfoToView that placeGoods copies into the
     * order request.
     */
    var coin = 0
    var paycost = 0.0
    var feesPrice = 0.0
    /**
     * A freight string from the stores, separate from the Double fees that bindingInfoToView uses
     * locally; this.fees refers to this field.
     */
    var fees = "包邮"
    var invoiceName = ""
    var invoiceCode = ""
    var paypwd = ""
    var time = 0
    /**
     * 数据绑定到UI组件
     *
     * @param data 当前界面要展示的数据
     */
    fun bindingInfoToView(data: FreightByProduct?) {
        // Saved even when address is still null, so a later address can reuse it.
        fsdata = data
        if (data != null && address != null) {
            llPicon.visibility = if (data.coinstate == 0) View.GONE else View.VISIBLE
            var storeId = ""
            var productid = ""
            // Local running total that goes through coupon, coin and freight in turn and becomes
            // paycost.
            var fees = 0.0
            var counts = 0
            var moneymin = 0.0
            if (stores.size > 0) {
                for (store in stores) {
                    // storeId and productid end as the last store and product seen; coupon
                    // matching below looks only at these.
                    storeId = store.storeId
                    for (product in store.products) {
                        // goodsFlag 9 prices by amount tiers: 1 uses price, 2 uses price1 and 3 or
                        // more uses price2, so an amount of 3 at price2 8.0 adds 24.0; amounts
                        // below 1 add nothing.
                        if (goodsFlag == 9) {
                            if (product.amount == 1) {
                                fees += product.amount * product.price
                                moneymin += product.amount * product.price
                            } else if (product.amount == 2) {
                                fees += product.amount * product.price1
                                moneymin += product.amount * product.price1
                            } else if (product.amount >= 3) {
                                fees += product.amount * product.price2
                                moneymin += product.amount * product.price2
                            }
                            productid = product.productid
                            counts += product.amount
                        } else {
                            fees += product.amount * product.price
                            productid = product.productid
                            counts += product.amount
                            moneymin += product.amount * product.price
                        }
                    }
                }
            }

            var coupons = ArrayList<CouponEntity>()
            var couponNo = ArrayList<CouponEntity>()
            // A coupon whose money exceeds the subtotal is unusable, for example money 60 against
            // fees 50. Otherwise it is usable if its storeId matches with category 1, or with
            // category 2 and a couponId containing productid; anything else is unusable.
            for (item in data.coupons!!) {
                when {
                    item.money > fees -> {
                        couponNo.add(item)
                    }
                    else -> {
                        if (storeId == item.storeId && item.category == 1) {
                            coupons.add(item)
                        } else if (storeId == item.storeId && item.category == 2) {
                            if (item.couponId.contains(productid)) {
                                coupons.add(item)
                            } else {
                                couponNo.add(item)
                            }
                        }else{
                            couponNo.add(item)
                        }
                    }
                }
            }
            // The selected coupon counts only if it appears among the usable ones by couponId and
            // its discount is above zero; otherwise it is cleared below.
            var coMoney = 0.0
            for (item in coupons) {
                if (coupon != null) {
                    if (coupon!!.couponId == item.couponId) {
                        coMoney = coupon!!.discount.toDouble()
                        break
                    }
                }
            }
            if (coupon != null && coMoney <= 0.0) {
                coupon = null
                tvCount.setText(if (coupons.size > 0) "有可用券，请选择" else "无可用券")
            } else if (coupon != null) {
                // Shows the selected coupon's money as the offer text.
                tvCount.setText(String.format("优惠%s", coupon!!.money, coupon!!.discount))
            } else if (coupons.size > 0) {
                tvCount.setText("有可用券，请选择")
            } else {
                tvCount.setText("无可用券")
            }
            fees -= coMoney//总数抵券
            // 积福抵扣
            coin = 0
            paycost = 0.0
            // Below 20 after the coupon, the toggle is unchecked; the coinnum check below runs
            // later and sets the final visibility, but the unchecked state already rules out a
            // deduction.
            if (fees < 20) {
                sJzym.setChecked(false)
                sJzym.setEnabled(false)
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.setEnabled(true)
                sJzym.visibility = View.VISIBLE
            }
            tvPicon.setText(String.format("当前可用%s个，可扣%s元", data.coinnum.toString(), (data.coinnum / 100.0).toString()))
            if (data.coinnum < 100) {
                sJzym.setEnabled(false)
                sJzym.visibility = View.INVISIBLE
            } else {
                sJzym.setEnabled(true)
                sJzym.visibility = View.VISIBLE
                if (sJzym.isChecked) {
                    // The deduction is capped at 12 percent of the total, truncated; fees 100 with
                    // coinnum 2550 gives ji 12 and coins 25, cut to 12, so coin becomes 1200 and
                    // fees 88.
                    var ji = (fees * 0.12).toInt()
                    var coins = (data.coinnum / 100.0).toInt()
                    if (coins > ji) {
                        coins = ji
                    }
                    coin = coins * 100
                    tvPicon.setText(String.format("当前可用%s个，可扣%s元", coin.toString(), coins.toString()))
                    fees -= coins
                }
            }
            // Compares against the freight string field; "包邮" sets freight to zero.
            if (this.fees == "包邮") {
                tvTotalFree.setText("+￥0.0")
                feesPrice = 0.0
            } else {
                var price = 0.0
                // A positive firstmoney or secondmonry takes priority over fristprice or
                // secondprice; freight is first plus second times the extra pieces, so 10 + 2 × (3
                // − 1) = 14.
                if (data.firstmoney > 0.0) {
                    price = data.firstmoney
                } else {
                    price = data.fristprice
                }
                var secondmonry = 0.0
                if (data.secondmonry > 0.0) {
                    secondmonry = data.secondmonry
                } else {
                    secondmonry = data.secondprice
                }
                if (counts > 1) {
                    price += secondmonry * (counts - 1)
                }
                feesPrice = price
                fees += price
                tvTotalFree.setText(String.format("+￥%s", price.toString()))
            }
            // The final payable amount, sent as paycost when the order is placed.
            paycost = fees
            // Gives the coupon dialog both the usable and the unusable lists for this total.
            coDialog!!.setCouponData(coupons, couponNo)
            tvGoodsPrice.setText(String.format("￥%.2f", moneymin))
            tvPrice.setText(String.format("%.2f", fees))
            tvQzf.setText(String.format("去支付 ￥%.2f", fees))
            tvCont.setText(String.format("-￥%.2f", coMoney))
        }
    }

    /**
     * 数据绑定到UI组件
     */
    private fun bindingDataToView() {
        // Shows the subtotal with no coupon or freight, until the freight data and an address let
        // bindingInfoToView take over.
        if (stores.size > 0) {
            var moneymin = 0.0
            for (store in stores) {
                for (product in store.products) {
                    moneymin += product.amount * product.price
                }
            }
            adapter.notifyDataSetChanged()
            tvGoodsPrice.setText("￥" + moneymin.toString())
            tvPrice.setText("￥" + moneymin.toString())
            tvQzf.setText("去支付 ￥" + moneymin.toString())
            tvCont.setText("+￥0.0")
            tvTotalFree.setText("+￥0.0")
        }
    }

    private fun loadingData() {
    }


    fun skinActivity(position: Int) { //跳转到下一页面
        val intent = Intent(this, ActivityAssembleFillinOrder::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2000 is acted on; other results from either request are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        } else if (requestCode == 1001 && resultCode == 2000) {
            // A picked address replaces the current one, refreshes its labels and reloads freight
            // for the new province.
            if (data != null && data.getSerializableExtra("address") != null) {
                val address = data.getSerializableExtra("address") as AddressEntity
                this.address = address
                tvProvice.setText(address!!.provice + address!!.city)
                tvAddress.setText(address!!.address)
                tvName.setText(address!!.name + address!!.phone)
                loadingInfo()
            }
        }
    }

    //处理微信回调
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("ssss-------", "onNewIntent")
        // Replaces the stored intent so later getIntent calls see the one that WeChat delivered.
        setIntent(intent)
        iwxapi!!.handleIntent(intent, this)
    }

    //微信发送的请求将回调到onReq方法
    override fun onReq(baseReq: BaseReq) {
        Log.e("ssss---1", "req" + baseReq.openId)
    }

    //发送到微信请求的响应结果
    override fun onResp(baseResp: BaseResp) {
        Log.e("ssss---2", "onResp")
        // Only cancel and success are handled, with toasts chosen by response type; the type 1
        // branch casts to SendAuth.Resp to read the code. Other error codes show nothing.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> if (baseResp.type == 5) {
                toast("取消支付")
            } else if (baseResp.type == 2) {
                toast("取消分享")
            }
            BaseResp.ErrCode.ERR_OK -> {
                when {
                    baseResp.type == 5 -> {
                        toast("支付成功")
                        Log.e("ssss", "支付成功11")
                    }
                    baseResp.type == 2 -> {
                        toast("分享成功")
                        Log.e("ssss", "分享成功11")
                    }
                    baseResp.type == 1 -> {
                        toast("授权成功")
                        Log.e("ssss", "授权成功11" + (baseResp as SendAuth.Resp).code)
                    }
                }
            }
        }
    }

    /**
     * EventBus回调函数，当有事件发生的时候会执行此方法
     *
     * @param msg 事件参数配置项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        // Action 6000 opens the order list with viewflag 3 and 6001 with viewflag 1; both enable
        // the pay button again and finish with result 2000.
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
                val intent = Intent(this, ActivityMyOrder::class.java)
                intent.putExtra("viewflag", 1)
                startActivity(intent)
                tvQzf.isEnabled = true
                setResult(2000)
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
