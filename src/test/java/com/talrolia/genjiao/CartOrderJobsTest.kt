package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.personal.ActivitySettingPayPwd
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.activity.shop.ActivityAssembleFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityAssembleOrderInfo
import com.talrolia.genjiao.activity.shop.ActivityShopCartFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityShopFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedCouponDialog
import com.talrolia.genjiao.dialog.SelectedInvoiceDialog
import com.talrolia.genjiao.dialog.SelectedOrderPayDialog
import com.talrolia.genjiao.fragment.cart.FragmentShoppingCart
import com.talrolia.genjiao.http.account.MemberInfoEntity
import com.talrolia.genjiao.http.member.AddressEntity
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.Row
import stubserver.paidBy

/** The cart and order jobs ORD-1 … ORD-9: the cart tab, the three checkouts and their payments, the order list. */
@RunWith(RobolectricTestRunner::class)
class CartOrderJobsTest : JobTest() {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Signs the shopper in, with the member MainActivity would have loaded at start. */
    private fun shopper(mid: String = "4001"): String {
        val token = signIn(mid)
        // A JSON round trip turns the server's member row into the entity the app parses.
        app.member = Gson().fromJson(Gson().toJson(member(mid)), MemberInfoEntity::class.java)
        return token
    }

    private fun <A : Activity> start(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /** Starts the screen [from] asked for, as the system would. */
    override fun <A : Activity> opened(from: Activity, type: Class<A>): A {
        // This consumes the next started intent and fails if it is for another screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    /** The cart tab of the main screen once it shows the cart. */
    private fun cart(): Pair<MainActivity, FragmentShoppingCart> {
        val main = start(MainActivity::class.java)
        main.click(R.id.llCart)
        val cart = main.fragment<FragmentShoppingCart>()
        settle { "猫咪体内外驱虫滴剂" in texts(cart.requireView()) }
        // The tab loads the cart twice (shown, and first loaded): let both answers arrive.
        val quiet = System.currentTimeMillis() + 2000
        settle { System.currentTimeMillis() > quiet }
        shadowOf(main).clearNextStartedActivities()
        return main to cart
    }

    /** The texts a user can see under [v]. */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, and the view itself comes first.
     */
    private fun descendants(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else emptyList()

    /** The innermost list row under [root] that shows [text]. */
    private fun row(root: View, text: String): View =
        descendants(root).filterIsInstance<RecyclerView>().flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .filter { text in texts(it) }.minByOrNull { descendants(it).size } ?: error("no row shows $text")

    private fun View.tapChild(id: Int) {
        tap(findViewById(id))
        settle { true }
    }

    /** The rows of an order list, laid out from its top on a screen tall enough to hold them all. */
    private fun orderRows(rv: RecyclerView): List<View> {
        // The looper is idled first so pending adapter updates are bound. The list is then laid
        // out 20000 px tall, so every row gets bound, not only those that fit on screen. Rows
        // without a goods name, such as headers, are dropped.
        shadowOf(Looper.getMainLooper()).idle()
        rv.scrollToPosition(0)
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.top + 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvGoodsName) != null }
    }

    /** The goods names the order list shows. */
    private fun names(rv: RecyclerView): Set<String> =
        orderRows(rv).map { it.findViewById<TextView>(R.id.tvGoodsName).text.toString() }.toSet()

    /** The order row showing [name]. */
    private fun orderRow(rv: RecyclerView, name: String): View =
        orderRows(rv).first { it.findViewById<TextView>(R.id.tvGoodsName).text.toString() == name }

    /** Taps the row's button labelled [label]. */
    private fun View.press(label: String) {
        // Takes the first visible TextView whose text equals the label exactly.
        tap(descendants(this).first { it is TextView && it.isShown && it.text.toString() == label })
        settle { true }
    }

    private fun <V : View> View.child(id: Int): V = findViewById(id)

    /** The newest dialog on screen of this kind (the main screen may show its own dialogs meanwhile). */
    private inline fun <reified D : android.app.Dialog> dialog(): D = ShadowDialog.getShownDialogs().filterIsInstance<D>().last { it.isShowing }

    /** The screen [from] asked for last of [type] (pay SDKs may have asked for others meanwhile). */
    private fun started(from: Activity, type: Class<*>): Intent {
        // This drains every started intent, then keeps the last one of the wanted type. The error
        // lists all the screens that were asked for.
        val all = generateSequence { shadowOf(from).nextStartedActivity }.toList()
        return all.lastOrNull { it.component?.className == type.name } ?: error("started: " + all.map { it.component?.className })
    }

    /** Picks the way to pay in the pay dialog on screen (llQb balance, llWxPay, llAlipay) and confirms. */
    private fun payWith(way: Int) {
        val pay = dialog<SelectedOrderPayDialog>()
        tap(pay.findViewById(way))
        tap(pay.findViewById(R.id.tvOk))
        settle { true }
    }

    /** Types the payment password into the dialog on screen and confirms. */
    private fun enterPayPwd(pwd: String) {
        val dialog = dialog<PayPwdDialog>()
        dialog.findViewById<EditText>(R.id.etPayPwd)!!.setText(pwd)
        tap(dialog.findViewById(R.id.tvOk)!!)
    }

    private fun confirmDialog() {
        tap(dialog<com.talrolia.common.view.CommonDialog>().findViewById<View>(com.talrolia.common.R.id.tv_common_right))
        settle { true }
    }

    private fun orders(mid: String = "4001") = server.table("orders").filter { it["mid"] == mid }

    /**
     * Order ids above 4010 are taken to be the orders made during this test.
     */
    private fun newOrders(): List<Row> = orders().filter { (it["orderid"] as String).toInt() > 4010 }

    /** Alipay answers the next payment as paid, and (as Alipay would) tells the server once the app has paid. */
    private fun alipayPays() = PayTask.answerNextWith(mapOf("resultStatus" to "9000", "result" to "result_code=10000"))

    /** The goods page's bridge, as the page calls it from the WebView's own thread. */
    private fun goodsPage(productid: String): ActivityGoodsWebView.JsJavaBridge {
        val page = start(ActivityGoodsWebView::class.java, Intent().putExtra("title", "商品详情").putExtra("productid", productid)
            .putExtra("url", "${server.baseUrl}/#/goods/Gcommdity/${getToken()}/$productid/2/1"))
        // The bridge is the object the page registered as "$App" on the inner WebView. Intents the
        // page started while loading are cleared so opened() sees the checkout.
        val web = page.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView
        shadowOf(page).clearNextStartedActivities()
        return shadowOf(web).getJavascriptInterface("\$App") as ActivityGoodsWebView.JsJavaBridge
    }

    /**
     * The block runs on a separate thread named JavaBridge, which is joined. Any throwable is
     * rethrown on the test thread so it fails the test.
     */
    private fun onBridgeThread(block: () -> Unit) {
        var error: Throwable? = null
        Thread({ try { block() } catch (e: Throwable) { error = e } }, "JavaBridge").apply { start(); join() }
        error?.let { throw it }
    }

    /** The buy-now checkout for [amount] of goods 103 at ¥59, as the goods page opens it, with address and quote loaded. */
    private fun buyNow(amount: Int = 2): ActivityShopFillinOrder {
        val bridge = goodsPage("103")
        val page = bridge.activity
        onBridgeThread { bridge.buyNow("1", "萌宠官方旗舰店", "103", "猫咪体内外驱虫滴剂", "1", "10ml", "", "59", amount, 1, "包邮", getToken()) }
        val checkout = opened(page, ActivityShopFillinOrder::class.java)
        // The coupon line only says a coupon is usable once the address and quote have loaded.
        settle { checkout.view<TextView>(R.id.tvCount).text == "有可用券，请选择" }
        return checkout
    }

    @Test
    fun ord1_lookAtMyCartAndPickWhatToBuy() {
        shopper()
        val (main, cart) = cart()
        val root = cart.view<View>(R.id.rvData)
        assertTrue(texts(root).containsAll(listOf("萌宠官方旗舰店", "汪星人用品专营店", "皇家幼猫粮 2kg", "2kg装", "宠物除臭沐浴露")))
        // Nothing is ticked yet, so the total is zero.
        assertEquals("0.00", cart.view<TextView>(R.id.tvTotalPrice).text.toString())

        // Tick the cat food (2 × 128), then one more drops (2 × 59); the minus stops at 1.
        row(root, "皇家幼猫粮 2kg").tapChild(R.id.ivSelected)
        // 2 × 128 = 256.
        assertEquals("256.00", cart.view<TextView>(R.id.tvTotalPrice).text.toString())
        val drops = row(root, "猫咪体内外驱虫滴剂")
        drops.tapChild(R.id.ivAdd)
        drops.tapChild(R.id.ivSelected)
        assertEquals("2", row(root, "猫咪体内外驱虫滴剂").child<TextView>(R.id.tvNum).text.toString())
        // 256 + 2 × 59 = 374.
        assertEquals("374.00", cart.view<TextView>(R.id.tvTotalPrice).text.toString())
        // The first tap takes 2 to 1; the second is refused at 1.
        repeat(2) { row(root, "猫咪体内外驱虫滴剂").tapChild(R.id.ivJian) }
        assertEquals("1", row(root, "猫咪体内外驱虫滴剂").child<TextView>(R.id.tvNum).text.toString())
        // 256 + 59 = 315.
        assertEquals("315.00", cart.view<TextView>(R.id.tvTotalPrice).text.toString())

        // The second store's tick takes its goods too.
        tap(descendants(row(root, "汪星人用品专营店")).first { it.id == R.id.ivSelected })
        settle { true }
        // 315 + 39 for the second store's goods = 354.
        assertEquals("354.00", cart.view<TextView>(R.id.tvTotalPrice).text.toString())

        // Recommendations below the cart; a store row opens the store, a goods row its page.
        assertTrue("麦富迪成犬粮 10kg" in texts(cart.view<RecyclerView>(R.id.rvData2)))
        // Cleared so the next intent read is the one the tap starts.
        shadowOf(main).clearNextStartedActivities()
        tap(row(root, "汪星人用品专营店").findViewById(R.id.llShop))
        val store = shadowOf(main).nextStartedActivity
        assertEquals(ActivityShopHome::class.java.name, store.component?.className)
        assertEquals("2", store.getStringExtra("storeId"))
        row(root, "宠物除臭沐浴露").tapChild(R.id.tvName)
        val goods = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, goods.component?.className)
        assertEquals("${server.baseUrl}/#/goods/Gcommdity/${getToken()}/104/2/1", goods.getStringExtra("url"))
    }

    @Test
    fun ord2_removeItemsFromTheCart() {
        shopper()
        val (_, cart) = cart()
        // Manage mode turns the checkout button into a delete button.
        cart.click(R.id.tvGl)
        assertEquals("删除", cart.view<TextView>(R.id.tvQjs).text.toString())
        cart.click(R.id.tvQjs)
        assertEquals("请先选择要删除的商品", lastToast())

        row(cart.view(R.id.rvData), "猫咪体内外驱虫滴剂").tapChild(R.id.ivSelected)
        cart.click(R.id.tvQjs)
        confirmDialog()
        settle { "猫咪体内外驱虫滴剂" !in texts(cart.requireView()) }
        assertEquals("删除成功", lastToast())
        // The server's cart keeps the other lines, in their order.
        assertEquals(listOf("101", "104"), server.table("cart").filter { it["mid"] == "4001" }.map { it["productid"] })
        assertTrue("皇家幼猫粮 2kg" in texts(cart.requireView()))
        // The button leaves delete mode after the deletion.
        assertEquals("去结算", cart.view<TextView>(R.id.tvQjs).text.toString())
    }

    @Test
    fun ord3_checkOutTheCartAndPay() {
        shopper()
        val (main, cart) = cart()
        val root = cart.view<View>(R.id.rvData)
        // The store's tick selects all of its goods; the second store's line is then ticked alone.
        tap(descendants(row(root, "萌宠官方旗舰店")).first { it.id == R.id.ivSelected })
        settle { true }
        row(root, "宠物除臭沐浴露").tapChild(R.id.ivSelected)
        shadowOf(main).clearNextStartedActivities()
        cart.click(R.id.tvQjs)

        val checkout = opened(main, ActivityShopCartFillinOrder::class.java)
        settle { checkout.view<TextView>(R.id.tvCount).text == "有可用券，请选择" }
        assertEquals("赵敏13800004001", checkout.view<TextView>(R.id.tvName).text.toString())
        assertEquals("去支付 ￥354.00", checkout.view<TextView>(R.id.tvQzf).text.toString())
        assertTrue(checkout.view<Switch>(R.id.sJzym).isShown)
        assertTrue(texts(checkout.view(R.id.rvData)).containsAll(listOf("萌宠官方旗舰店", "汪星人用品专营店", "皇家幼猫粮 2kg")))

        // One of the store's two usable coupons: only its own discount comes off.
        checkout.click(R.id.llCount)
        val coupons = dialog<SelectedCouponDialog>()
        settle { true }
        tap(row(coupons.findViewById<View>(R.id.rvCoupon)!!, "旗舰店满150减15"))
        tap(coupons.findViewById<View>(R.id.tvOk)!!)
        settle { checkout.view<TextView>(R.id.tvCount).text == "-优惠15.0" }
        assertEquals("-优惠15.0", checkout.view<TextView>(R.id.tvCount).text.toString())
        // 354 − 15 = 339.
        assertEquals("去支付 ￥339.00", checkout.view<TextView>(R.id.tvQzf).text.toString())

        // Reset so the wait below only ends on this payment's order info.
        PayTask.lastOrderInfo = null
        // Pay with Alipay: one order per store, the whole batch in one payment; the lines leave the cart.
        alipayPays()
        checkout.click(R.id.tvQzf)
        payWith(R.id.llAlipay)
        settle { PayTask.lastOrderInfo != null }
        // The server answers from another thread, so its tables are changed under its lock.
        synchronized(server) { server.paidBy(newOrders().first()["orderid"] as String) }
        settle { checkout.isFinishing }
        assertTrue("total_amount\":\"339.0" in PayTask.lastOrderInfo)
        // The cart batch is paid with type "10"; single orders use "1".
        assertEquals("10", server.received["/pay/aliPay"]!!["type"])
        val made = newOrders().sortedBy { it["merchantid"] as String }
        assertEquals(listOf("1", "2"), made.map { it["merchantid"] })
        // The coupon applies only to its own store's order: 315 − 15 = 300, while the other
        // store's 39 is untouched.
        assertEquals(listOf(300.0, 39.0), made.map { it["money"] })
        assertEquals(listOf("4003", ""), made.map { it["couponid"] })
        assertEquals(listOf(2, 2), made.map { it["state"] })
        assertEquals(listOf("支付宝", "支付宝"), made.map { it["payway"] })
        assertTrue(server.table("cart").none { it["mid"] == "4001" })
        // Fails unless the order list was opened after paying.
        started(checkout, ActivityMyOrder::class.java)
    }

    @Test
    fun ord3_multiPriceGoodsAreChargedAtTheTierOfTheirSum() {
        shopper()
        // One each of two multi-price goods: two pieces together, so each line takes its second price.
        listOf("2011", "2012").forEach { server.table("cart").add(mutableMapOf("mid" to "4001", "productid" to it, "unitid" to "1",
            "unitname" to "", "amount" to 1, "type" to 2)) }
        val (main, cart) = cart()
        val root = cart.view<View>(R.id.rvData)
        row(root, "全封闭猫砂盆").tapChild(R.id.ivSelected)
        row(root, "不锈钢狗饭盆").tapChild(R.id.ivSelected)
        cart.click(R.id.tvQjs)
        val checkout = opened(main, ActivityShopCartFillinOrder::class.java)
        settle { checkout.view<TextView>(R.id.tvCount).text == "有可用券，请选择" }
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        enterPayPwd("123123")
        settle { checkout.isFinishing }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(25.0, 59.0), newOrders().flatMap { it["products"] as List<Row> }.map { it["price"] as Double }.sorted())
    }

    @Test
    fun ord4_buyOneProductNowAndPay() {
        shopper()
        val checkout = buyNow()
        // 2 × 59 = 118.
        assertEquals("去支付 ￥118.00", checkout.view<TextView>(R.id.tvQzf).text.toString())

        // Pay with WeChat: the app gets what WeChat's PayReq takes; WeChat tells the server and answers the app.
        checkout.click(R.id.tvQzf)
        payWith(R.id.llWxPay)
        // Both the request and the toast must have happened before the order is read.
        settle { server.received["/pay/wxpay"] != null && lastToast() == "正在调起微信支付" }
        val order = newOrders().single()
        // The order is still unpaid until the server learns of the payment.
        assertEquals(1, order["state"])
        assertEquals("微信", order["payway"])
        assertEquals(2, (order["products"] as List<*>).let { (it[0] as Map<*, *>)["amount"] })
        assertEquals(order["orderid"], server.received["/pay/wxpay"]!!["orderid"])
        assertEquals("1", server.received["/pay/wxpay"]!!["type"])
        synchronized(server) { server.paidBy(order["orderid"] as String) }
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        settle { checkout.isFinishing }
        // The same row object is read again after paidBy changed it.
        assertEquals(2, order["state"])
        // A paid order opens the list on view 3; an unpaid one opens it on view 1 (see ord6).
        assertEquals(3, started(checkout, ActivityMyOrder::class.java).getIntExtra("viewflag", 0))
    }

    @Test
    fun ord5_joinAGroupBuyAndPay() {
        shopper()
        val bridge = goodsPage("107")
        // The rush page's “参团” on the group 4010 that 钱多多 started.
        onBridgeThread {
            bridge.buyNowRush("1", "萌宠官方旗舰店", "107", "德国进口豆腐猫砂", "1", "", "", "39", 1, 3, "包邮", getToken(),
                "2", "avatar4002.png", 0, "4010")
        }
        val checkout = opened(bridge.activity, ActivityAssembleFillinOrder::class.java)
        // First the address and freight quote must arrive, then the total that depends on them.
        settle { checkout.view<TextView>(R.id.tvName).text.isNotEmpty() && server.received["/businessBehavior/freightByProduct"] != null }
        settle { checkout.view<TextView>(R.id.tvQzf).text == "去支付 ￥39.00" }
        assertEquals("已支付", checkout.view<TextView>(R.id.tvStatus1).text.toString())
        assertEquals("待支付", checkout.view<TextView>(R.id.tvStatus2).text.toString())

        // Pay from the balance with the payment password: the group is complete.
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        enterPayPwd("123123")
        settle { checkout.isFinishing }
        assertEquals("支付成功", lastToast())
        val sent = server.received["/businessBehavior/groupProductOrder"]!!
        assertEquals(listOf("2", "4010", "1"), listOf(sent["type"], sent["groupid"], sent["payway"]))
        val joined = newOrders().single()
        // Joining fills the group: the new order and the group's own order 4010 both reach group
        // state 3.
        assertEquals(listOf("4010", 3, 2), listOf(joined["groupid"], joined["groupstate"], joined["state"]))
        assertEquals(3, server.table("orders").first { it["orderid"] == "4010" }["groupstate"])
        assertEquals(961.0, member("4001")["money"])
        assertEquals(3, started(checkout, ActivityMyOrder::class.java).getIntExtra("viewflag", 0))

        // “开团” on a three-person group keeps the third member's slot.
        onBridgeThread {
            bridge.buyNowRush("2", "汪星人用品专营店", "2002", "狗狗牵引绳", "1", "", "", "29", 1, 3, "包邮", getToken(), "3", "", 0, "")
        }
        // A group started by the user still shows the slot for its third member.
        assertEquals(View.VISIBLE, opened(bridge.activity, ActivityAssembleFillinOrder::class.java).view<View>(R.id.fl3).visibility)
    }

    @Test
    fun ord6_setCheckoutOptionsAndPayFromTheBalance() {
        shopper()
        val checkout = buyNow(amount = 1)
        // At ¥59 only the coupon without a threshold is usable, not the store's 满100 and 满150.
        assertEquals(listOf("平台通用5元券"), checkout.coDialog!!.getYesDatas().map { it.name })

        // Deliver to the second address, chosen in the address book.
        checkout.click(R.id.llAddress)
        val book = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(ActivityAddressManager::class.java.name, book.intent.component?.className)
        // Flag 2 opens the address book for picking an address and returning it.
        assertEquals(2, book.intent.getIntExtra("flag", 0))
        val second = Gson().fromJson(Gson().toJson(server.table("addresses").first { it["addressid"] == "4002" }), AddressEntity::class.java)
        // The book answers with result code 2000 and the address under "address".
        shadowOf(checkout).receiveResult(book.intent, 2000, Intent().putExtra("address", second))
        settle { checkout.view<TextView>(R.id.tvProvice).text == "浙江省杭州市" }
        // The freight is quoted again for the new province, which is sent under the "city" key.
        settle { server.received["/businessBehavior/freightByProduct"]?.get("city") == "浙江省" }

        // One more, the store's coupon, pet coins, a company invoice, a note.
        row(checkout.view(R.id.rvData), "猫咪体内外驱虫滴剂").tapChild(R.id.ivAdd)
        checkout.click(R.id.llCount)
        val coupons = dialog<SelectedCouponDialog>()
        settle { true }
        tap(row(coupons.findViewById<View>(R.id.rvCoupon)!!, "旗舰店满100减10"))
        settle { checkout.view<TextView>(R.id.tvCount).text == "-优惠10.0" }
        checkout.view<Switch>(R.id.sJzym).isChecked = true
        settle { true }
        // 500 coins are worth 5 yuan here, i.e. 100 coins per yuan.
        assertEquals("当前可用500个，可扣5元", checkout.view<TextView>(R.id.tvPicon).text.toString())
        checkout.click(R.id.llInvoice)
        val invoice = dialog<SelectedInvoiceDialog>()
        invoice.findViewById<android.widget.RadioGroup>(R.id.rgType)!!.check(R.id.rbCompany)
        invoice.findViewById<EditText>(R.id.etCompany)!!.setText("青岛萌宠科技有限公司")
        invoice.findViewById<EditText>(R.id.etTaxNo)!!.setText("91370200MA3C000001")
        tap(invoice.findViewById(R.id.tvOk)!!)
        assertEquals("青岛萌宠科技有限公司", checkout.view<TextView>(R.id.tvInvoice).text.toString())
        descendants(checkout.view(R.id.rvData)).filterIsInstance<EditText>().first { it.id == R.id.etNote }.setText("周末送")
        // 2 × 59 − 10 = 108; coins may take 12 % of it (12 yuan) but there are only 500 (5 yuan).
        assertEquals("去支付 ￥103.00", checkout.view<TextView>(R.id.tvQzf).text.toString())

        // Balance: a wrong password is refused by the server, the right one pays.
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        enterPayPwd("000000")
        settle { lastToast() == "支付密码错误" }
        // A refused password leaves no order behind.
        assertTrue(newOrders().isEmpty())
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        enterPayPwd("123123")
        settle { checkout.isFinishing }
        val order = newOrders().single()
        assertEquals(listOf("浙江省", "文三路4号", "余额", 2, 103.0, 500), listOf(order["province"], order["address"], order["payway"],
            order["state"], order["money"], order["coin"]))
        assertEquals(listOf("2", "4001", "10.0", "1", "2"), server.received["/businessBehavior/productOrder"]!!.let {
            listOf(it["amount"], it["couponid"], it["couponmoney"], it["invoiceflag"], it["contenttype"]) })
        assertEquals(listOf("青岛萌宠科技有限公司", "91370200MA3C000001", "周末送"), listOf(order["invoice"], order["taxno"], order["note"]))
        // All 500 coins are spent, and the balance drops by the 103 paid.
        assertEquals(listOf(897.0, 0), listOf(member("4001")["money"], member("4001")["coin"]))
        assertEquals(2, server.table("coupons").first { it["id"] == "4001" }["state"])
    }

    @Test
    fun ord6_checkoutRules() {
        // No address yet: nothing is ordered.
        shopper()
        // The rows are kept so the same addresses can be put back and picked below.
        val addresses = server.table("addresses").filter { it["mid"] == "4001" }
        server.table("addresses").removeAll(addresses)
        val bridge = goodsPage("103")
        onBridgeThread { bridge.buyNow("1", "萌宠官方旗舰店", "103", "猫咪体内外驱虫滴剂", "1", "10ml", "", "59", 1, 1, "包邮", getToken()) }
        val checkout = opened(bridge.activity, ActivityShopFillinOrder::class.java)
        settle { server.received["/member/memberAddressList"] != null && server.received["/businessBehavior/freightByProduct"] != null }
        checkout.click(R.id.tvQzf)
        payWith(R.id.llAlipay)
        assertEquals("请选择收货地址", lastToast())

        // The user adds one in the address book and picks it.
        server.table("addresses").addAll(addresses)
        checkout.click(R.id.llAddress)
        val book = shadowOf(checkout).nextStartedActivityForResult
        val first = Gson().fromJson(Gson().toJson(addresses.first()), AddressEntity::class.java)
        shadowOf(checkout).receiveResult(book.intent, 2000, Intent().putExtra("address", first))
        settle { checkout.view<TextView>(R.id.tvCount).text == "有可用券，请选择" }

        // No payment password yet: the balance asks to set one first.
        app.member!!.paypwdflag = 0
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        confirmDialog()
        assertEquals(ActivitySettingPayPwd::class.java.name, shadowOf(checkout).nextStartedActivityForResult.intent.component?.className)

        // Not enough balance: refused by the server, the pay button works again.
        app.member!!.paypwdflag = 1
        // The server's balance is lowered, so the refusal comes from the server, not the app.
        member("4001")["money"] = 10.0
        checkout.click(R.id.tvQzf)
        payWith(R.id.llQb)
        enterPayPwd("123123")
        settle { lastToast() == "余额不足" }
        // After the refusal the button works again and the balance is unchanged.
        assertTrue(checkout.view<TextView>(R.id.tvQzf).isEnabled)
        assertTrue(newOrders().isEmpty())
        assertEquals(10.0, member("4001")["money"])

        // WeChat answers not paid: the order waits in the list's 待付款.
        checkout.click(R.id.tvQzf)
        payWith(R.id.llWxPay)
        settle { server.received["/pay/wxpay"] != null && lastToast() == "正在调起微信支付" }
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        settle { checkout.isFinishing }
        // An unpaid order opens the list on view 1.
        assertEquals(1, started(checkout, ActivityMyOrder::class.java).getIntExtra("viewflag", 0))
        assertEquals(1, newOrders().single()["state"])
    }

    @Test
    fun ord7_seeMyOrdersByStatus() {
        shopper()
        val list = start(ActivityMyOrder::class.java, Intent().putExtra("viewflag", 0))
        val rv = list.view<RecyclerView>(R.id.rvData)
        // Seven distinct goods names across all seeded orders of this member.
        settle { names(rv).size == 7 }
        assertTrue(list.view<View>(R.id.tvAll).isSelected)
        assertEquals(setOf("猫咪体内外驱虫滴剂", "宠物除臭沐浴露", "静音鱼缸过滤器", "麦富迪成犬粮 10kg", "德国进口豆腐猫砂", "皇家幼猫粮 2kg", "布偶猫 幼崽"), names(rv))
        assertTrue(texts(orderRow(rv, "布偶猫 幼崽")).containsAll(listOf("待成团", "邀请好友", "还差2人拼团成功，剩余2小时3分结束")))
        assertTrue(texts(orderRow(rv, "猫咪体内外驱虫滴剂")).containsAll(listOf("等待付款", "去支付", "取消订单", "已选：标准装", "￥59.0")))
        assertTrue(texts(orderRow(rv, "静音鱼缸过滤器")).containsAll(listOf("等待发货", "催单")))
        assertTrue(texts(orderRow(rv, "麦富迪成犬粮 10kg")).containsAll(listOf("等待收货", "确认收货", "查看物流")))
        assertTrue(texts(orderRow(rv, "德国进口豆腐猫砂")).containsAll(listOf("已完成", "评价晒单")))
        assertTrue(texts(orderRow(rv, "皇家幼猫粮 2kg")).containsAll(listOf("已取消", "删除订单")))

        for ((tab, state, shown) in listOf(Triple(R.id.tvDfk, "1", setOf("猫咪体内外驱虫滴剂", "宠物除臭沐浴露")),
                Triple(R.id.tvDct, "100", setOf("布偶猫 幼崽")), Triple(R.id.tvDsh, "3", setOf("静音鱼缸过滤器", "麦富迪成犬粮 10kg")),
                Triple(R.id.tvDpj, "7", setOf("德国进口豆腐猫砂")))) {
            list.click(tab)
            // This waits for both the request for this tab's state and the list it produced, so a
            // late answer for an earlier tab cannot pass.
            settle { server.received["/businessBehavior/orderList"]?.get("state") == state && names(rv) == shown }
            assertEquals(shown, names(rv))
            assertTrue(list.view<View>(tab).isSelected)
        }
        // A tab tapped before the list of the tab before has come shows only its own orders.
        list.click(R.id.tvAll)
        list.click(R.id.tvDsh)
        // All calls finish, so the answer for 全部 has also arrived by now. It must not replace the
        // 待收货 list.
        settleCalls()
        assertEquals(setOf("静音鱼缸过滤器", "麦富迪成犬粮 10kg"), names(rv))

        // A row opens the order's page; a group still forming opens the group's page.
        list.click(R.id.tvDfk)
        settle { names(rv) == setOf("猫咪体内外驱虫滴剂", "宠物除臭沐浴露") }
        shadowOf(list).clearNextStartedActivities()
        tap(orderRow(rv, "宠物除臭沐浴露"))
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(ActivityShopOrderInfo::class.java.name, detail.component?.className)
        assertEquals("4002", detail.getStringExtra("orderid"))
        // The row passes its order's state to the detail page.
        assertEquals(1, detail.getIntExtra("orderState", 0))
        list.click(R.id.tvDct)
        settle { names(rv) == setOf("布偶猫 幼崽") }
        tap(orderRow(rv, "布偶猫 幼崽"))
        assertEquals(ActivityAssembleOrderInfo::class.java.name, shadowOf(list).nextStartedActivity.component?.className)

        // No orders: the list offers to go shopping.
        shopper("4002")
        server.table("orders").removeAll { it["mid"] == "4002" }
        val empty = start(ActivityMyOrder::class.java, Intent().putExtra("viewflag", 1))
        // View 1 opens with the 待付款 tab selected, even when it is empty.
        settle { empty.view<View>(R.id.llHint).visibility == View.VISIBLE }
        assertTrue(empty.view<View>(R.id.tvDfk).isSelected)
    }

    @Test
    fun ord8_payAnUnpaidOrderLater() {
        shopper()
        PayTask.lastOrderInfo = null
        val list = start(ActivityMyOrder::class.java, Intent().putExtra("viewflag", 1))
        val rv = list.view<RecyclerView>(R.id.rvData)
        settle { names(rv) == setOf("猫咪体内外驱虫滴剂", "宠物除臭沐浴露") }

        // 4001 is paid by WeChat: the app is handed what the PayReq takes; the user first leaves WeChat unpaid.
        orderRow(rv, "猫咪体内外驱虫滴剂").press("去支付")
        settle { lastToast() == "正在调起微信支付" }
        assertEquals(listOf("4001", "1", "59.0"), server.received["/pay/wxpay"]!!.let { listOf(it["orderid"], it["type"], it["paymoney"]) })
        // The request object is kept so the next wait can tell a new request by identity.
        val fromList = server.received["/pay/wxpay"]
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        // Then pays it from the order's page: WeChat tells the server and answers the app; the page closes, the list drops it.
        tap(orderRow(rv, "猫咪体内外驱虫滴剂"))
        val page = opened(list, ActivityShopOrderInfo::class.java)
        settle { page.data != null && page.view<TextView>(R.id.btnFun1).text == "去支付" } // the layout says 去支付 before the order is in
        page.click(R.id.btnFun1)
        settle { server.received["/pay/wxpay"] !== fromList && lastToast() == "正在调起微信支付" }
        assertEquals("4001", server.received["/pay/wxpay"]!!["orderid"])
        synchronized(server) { server.paidBy("4001") }
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        settle { page.isFinishing && names(rv) == setOf("宠物除臭沐浴露") }
        assertTrue(page.isFinishing)
        assertEquals(2, server.table("orders").first { it["orderid"] == "4001" }["state"])

        // 4002 is paid by Alipay: Alipay pays it and the list closes.
        alipayPays()
        orderRow(rv, "宠物除臭沐浴露").press("去支付")
        settle { list.isFinishing }
        // Order 4002 is charged its own amount, 78.0.
        assertTrue("\"total_amount\":\"78.0\"" in PayTask.lastOrderInfo)
        assertEquals("1", server.received["/pay/aliPay"]!!["type"])
    }

    @Test
    fun ord9_cancelOrDeleteAnOrder() {
        shopper()
        val list = start(ActivityMyOrder::class.java, Intent().putExtra("viewflag", 0))
        val rv = list.view<RecyclerView>(R.id.rvData)
        settle { "静音鱼缸过滤器" in names(rv) }

        // Cancel the order still waiting to be shipped: the balance it was paid from and the stock go back.
        orderRow(rv, "静音鱼缸过滤器").press("取消订单")
        confirmDialog()
        settle { lastToast() == "取消成功" }
        // A cancelled order goes to state 8.
        assertEquals(8, server.table("orders").first { it["orderid"] == "4003" }["state"])
        assertEquals(1089.0, member("4001")["money"])
        // Cancelling returns the order's quantity to the goods' stock.
        assertEquals(41, server.table("goods").first { it["productid"] == "105" }["stock"])
        settle { "删除订单" in texts(orderRow(rv, "静音鱼缸过滤器")) }
        assertTrue("已取消" in texts(orderRow(rv, "静音鱼缸过滤器")))

        // Then delete it.
        orderRow(rv, "静音鱼缸过滤器").press("删除订单")
        confirmDialog()
        settle { "静音鱼缸过滤器" !in names(rv) }
        assertEquals("删除成功", lastToast())
        // Deleting removes the row from the server, not only from the list.
        assertTrue(server.table("orders").none { it["orderid"] == "4003" })
    }
}
