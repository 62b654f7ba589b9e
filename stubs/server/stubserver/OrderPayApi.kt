// Stand-in backend: checkout and payment. Removing cart lines, the freight/coupon/pet-coin quote of a checkout,
// placing orders (the cart: one per store; one product; a group buy started or joined), paying them (balance with
// the payment password when placing; WeChat/Alipay: the pay endpoints hand back what the pay SDKs take and the
// order stays unpaid until the payment platform tells the server, see paidBy), a failed payment cancelling the
// order (cancelOrder, which OrderApi's cancel uses too; the order list and its actions are OrderApi's).
// An "orders" row holds what OrderInfoDetail/OrderProduct show, its buyer (mid), its products as OrderProductList
// rows and, for a group buy, its group (groupid = the starting order, groupnum people needed, timelength seconds
// left). An order joins its group (gets its groupid) once it is paid; until then it waits under "joining".
package stubserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private fun Call.num(name: String): Double = str(name).toDoubleOrNull() ?: 0.0

private fun money(value: Double): Double = Math.round(value * 100) / 100.0

/** The payway an order page shows: 1 balance, 2 WeChat, else Alipay. */
fun paywayName(payway: Int): String = when (payway) { 1 -> "余额"; 2 -> "微信"; else -> "支付宝" }

/** The invoice an order page shows: none unless asked for (flag 1), then the company's or a personal one. */
fun invoiceName(flag: Int, company: String): String = if (flag == 1) company.ifEmpty { "个人" } else "不开发票"

/** An order's buyer fields from the chosen address (empty without one). */
fun buyer(address: Row?): Map<String, String> = (address ?: mutableMapOf()).let { a ->
    mapOf("customername" to a.str("name"), "contactphone" to a.str("phone"), "province" to a.str("provice"),
        "city" to a.str("city"), "area" to a.str("area"), "address" to a.str("address"))
}

/** An order's products (OrderProductList rows). */
@Suppress("UNCHECKED_CAST")
fun Row.products(): List<Row> = (this["products"] as? List<Row>).orEmpty()

/** A field the app sends as JSON (a list of maps). */
private fun Call.rows(name: String): List<Row> =
    if (str(name).isEmpty()) emptyList() else Gson().fromJson(str(name), object : TypeToken<List<Row>>() {}.type)

private fun StubServer.orderOf(c: Call, orderid: String): Row? =
    table("orders").firstOrNull { (it.str("orderid") == orderid || it.str("orderno") == orderid) && it.str("mid") == c.member?.str("mid") }

/** The orders of the group buy [groupid], the starting one first. */
fun StubServer.groupOf(groupid: String): List<Row> =
    table("orders").filter { groupid != "" && it.str("groupid") == groupid }.sortedBy { it.str("ordertime") }

/** CouponEntity rows: the member's unused coupons for this store and the platform's. */
private fun StubServer.couponsFor(member: Row, storeid: String) =
    table("coupons").filter { it.str("mid") == member.str("mid") && it.int("state") == 1 && it.str("storeId") in setOf(storeid, "platform") }
        .map { it.pick("id", "name", "discount", "begintime", "endtime", "storeId", "state", "couponId", "category", "brief", "money") }

/** FreightByProduct: the freight rule of the product, the member's coupons and pet coins, hot-price and activity timing. */
private fun StubServer.quote(member: Row, productid: String): Map<String, Any?> {
    val product = goods(productid)
    return mutableMapOf("systemid" to productid, "firstmoney" to 0.0, "secondmonry" to 0.0,
        "fristprice" to (product?.num("fare") ?: 0.0), "secondprice" to (product?.num("nextfare") ?: 0.0),
        "coinstate" to 1, "coinnum" to member.int("coin"), "hotflag" to (product?.int("hot") ?: 0),
        "limitnum" to (product?.int("limitnum") ?: 0), "time" to (product?.int("timelength") ?: 0), "rate" to (product?.int("rate") ?: 0),
        "money" to (product?.num("price") ?: 0.0), "coupons" to couponsFor(member, product?.str("storeid") ?: ""))
}

/**
 * Checks what an order asks of the member and takes it: the payment password and balance (payway 1), the pet
 * coins, the coupon, the stock. Returns the refusal message, or null when all is taken.
 */
private fun StubServer.take(c: Call, member: Row, payway: Int, pay: Double, coin: Int, couponids: List<String>, lines: List<Pair<Row, Int>>): String? {
    if (payway == 1) {
        if (member.int("paypwdflag") == 0) return "请先设置支付密码"
        if (c.str("paypwd") != member.str("paypwd")) return "支付密码错误"
        if (member.num("money") < pay) return "余额不足"
    }
    if (coin > member.int("coin")) return "宠币不足"
    val coupons = couponids.filter { it != "" && it != "0" }.map { id ->
        table("coupons").firstOrNull { it.str("id") == id && it.str("mid") == member.str("mid") && it.int("state") == 1 } ?: return "优惠券不可用"
    }
    lines.forEach { (product, amount) -> if (amount > product.int("stock")) return product.str("name") + "库存不足" }
    if (payway == 1) member["money"] = money(member.num("money") - pay)
    member["coin"] = member.int("coin") - coin
    coupons.forEach { it["state"] = 2 }
    lines.forEach { (product, amount) ->
        product["stock"] = product.int("stock") - amount
        product["salenum"] = product.int("salenum") + amount
    }
    return null
}

/** A new order of the member for one store's lines (OrderProductList rows), unpaid or paid by balance. */
private fun StubServer.newOrder(c: Call, member: Row, address: Row, storeid: String, products: List<Row>, payway: Int,
                                fields: Map<String, Any?>): Row {
    val time = now()
    val id = nextId("orders", "orderid")
    val order = mutableMapOf<String, Any?>("orderid" to id, "orderno" to "GJ" + time.take(10).replace("-", "") + id,
        "mid" to member.str("mid"), "ordertype" to c.int("ordertype"), "state" to if (payway == 1) 2 else 1, "groupstate" to 0,
        "merchantid" to storeid, "merchantname" to (store(storeid)?.str("name") ?: "个人"), "storetype" to (store(storeid)?.int("type") ?: 1),
        "payway" to paywayName(payway), "deliver" to c.str("deliver").ifEmpty { "快递配送" },
        "invoice" to invoiceName(c.int("invoiceflag"), c.str("company")), "taxno" to c.str("taxno"), "note" to c.str("note"),
        "total" to money(products.sumOf { it.num("price") * it.int("amount") }), "fare" to c.num("fare"),
        "couponid" to c.str("couponid"), "couponmoney" to c.num("couponmoney"), "coin" to c.int("coin"),
        "money" to money(c.num("paycost")), "ordertime" to time, "paytime" to if (payway == 1) time else "",
        "sendtime" to "", "receivetime" to "", "canceltime" to "", "company" to "", "sendno" to "", "products" to products)
    order.putAll(buyer(address))
    order.putAll(fields.filterValues { it != null })
    table("orders").add(order)
    return order
}

/** An OrderProductList row for [amount] of the product at [price]. */
private fun StubServer.line(productid: String, unitid: String, unitname: String, amount: Int, price: Double): Row {
    val product = goods(productid)
    return mutableMapOf("productid" to productid, "productname" to product?.str("name"), "productimg" to product?.str("image"),
        "amount" to amount, "price" to price, "unitname" to unitname, "unitid" to unitid, "productType" to 1,
        "merchantid" to product?.str("storeid"), "merchantname" to store(product?.str("storeid") ?: "")?.str("name"), "storeType" to 1)
}

/** A paid order of a group buy joins its group; the group is complete once it has as many members as it needs. */
private fun StubServer.joinGroup(order: Row) {
    val groupid = order.str("joining").ifEmpty { return }
    order.remove("joining")
    order["groupid"] = groupid
    val members = groupOf(groupid)
    val complete = members.size >= members.first().int("groupnum")
    members.forEach { it["groupstate"] = if (complete) 3 else if (members.size > 1) 2 else 1 }
}

/** The payment platform (WeChat/Alipay) tells the server that the payment of this order (and its batch, or a local order) went through. */
fun StubServer.paidBy(orderid: String) {
    val order = (table("orders") + table("localOrders")).first { it.str("orderid") == orderid }
    val batch = table("orders").filter { order.str("batch") != "" && it.str("batch") == order.str("batch") }.ifEmpty { listOf(order) }
    batch.filter { it.int("state") == 1 }.forEach {
        it["state"] = 2
        it["paytime"] = now()
        joinGroup(it)
        serviceCard(it)
    }
}

/** The orders a payment of [type] covers: the cart's whole batch (10) or the one order. */
private fun StubServer.payable(c: Call): Pair<List<Row>, Reply?> {
    c.member ?: return emptyList<Row>() to refuse("请先登录")
    val order = orderOf(c, c.str("orderid")) ?: return emptyList<Row>() to refuse("订单不存在")
    val batch = if (c.int("type") == 10 && order.str("batch") != "") table("orders").filter { it.str("batch") == order.str("batch") } else listOf(order)
    if (batch.any { it.int("state") != 1 }) return batch to Reply("error", "订单已失效，请在订单列表查看", null, "4004444")
    return batch to ok()
}

fun StubServer.orderPayApi() {
    // shopcarids: the products (or activities) of the member's cart lines, comma-joined.
    handle("/businessBehavior/delShopCar") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val ids = c.list("shopcarids")
        val lines = table("cart").filter { it.str("mid") == member.str("mid") && (it.str("productid") in ids || it.str("activityid") in ids) }
        if (lines.isEmpty()) return@handle refuse("请先选择要删除的商品")
        table("cart").removeAll(lines)
        ok("", "删除成功")
    }
    handle("/businessBehavior/freightByShopCar") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(c.rows("productShopCar").map { quote(member, it.str("productid")) + mapOf("systemid" to it.str("systemid")) })
    }
    // type 1 normal, 3 seckill/rush, 9 multi-price: the same quote.
    handle("/businessBehavior/freightByProduct") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(quote(member, c.str("productid")))
    }
    // The cart's selected lines, one order per store (shopcar: ShopAddCar maps with ProductAdd products); the
    // ordered lines leave the cart. The orders come back as OrderProduct, paid together (batch) by WeChat/Alipay.
    handle("/businessBehavior/shopCarOrder") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val address = table("addresses").firstOrNull { it.str("addressid") == c.str("addressid") && it.str("mid") == member.str("mid") }
            ?: return@handle refuse("请选择收货地址")
        val stores = c.rows("shopcar")
        @Suppress("UNCHECKED_CAST") val adds = stores.associateWith { (it["products"] as? List<Row>).orEmpty() }
        if (adds.values.all { it.isEmpty() }) return@handle refuse("请选择要结算的商品")
        val lines = adds.values.flatten().map { (goods(it.str("productid")) ?: return@handle refuse("商品已下架")) to it.int("amount") }
        val pay = money(stores.sumOf { it.num("paycost") })
        take(c, member, c.int("payway"), pay, c.int("coins"), stores.map { it.str("couponid") }, lines)?.let { return@handle refuse(it) }
        val batch = "B" + nextId("orders", "orderid")
        val orders = adds.filterValues { it.isNotEmpty() }.map { (store, products) ->
            newOrder(c, member, address, store.str("storeId"), products.map { p ->
                line(p.str("productid"), p.str("unitid"), table("cart").firstOrNull { it.str("mid") == member.str("mid") && it.str("productid") == p.str("productid") }
                    ?.str("unitname") ?: "", p.int("amount"), p.num("price"))
            }, c.int("payway"), mapOf("ordertype" to products.first().int("ordertype"), "batch" to batch, "money" to money(store.num("paycost")),
                "total" to money(products.sumOf { it.num("cost") }), "fare" to store.num("fare"), "coin" to store.int("coin"),
                "couponid" to store.str("couponid"), "couponmoney" to store.num("couponmoney"), "note" to store.str("note"),
                "invoice" to invoiceName(store.int("invoiceflag"), store.str("company")), "taxno" to store.str("taxno")))
        }
        val ordered = lines.map { it.first.str("productid") }
        table("cart").removeAll { it.str("mid") == member.str("mid") && it.str("productid") in ordered }
        ok(orders.map { it.pick("orderid", "orderno", "money", "state", "merchantid", "merchantname", "ordertype") }, "下单成功")
    }
    // One product bought now (ordertype 1 normal, 3 seckill, 4 multi-price).
    handle("/businessBehavior/productOrder") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val address = table("addresses").firstOrNull { it.str("addressid") == c.str("addressid") && it.str("mid") == member.str("mid") }
            ?: return@handle refuse("请选择收货地址")
        val product = goods(c.str("productid")) ?: return@handle refuse("商品已下架")
        val pay = money(c.num("paycost"))
        take(c, member, c.int("payway"), pay, c.int("coin"), listOf(c.str("couponid"), c.str("pcouponid")), listOf(product to c.int("amount")))
            ?.let { return@handle refuse(it) }
        val order = newOrder(c, member, address, product.str("storeid"),
            listOf(line(product.str("productid"), c.str("unitid"), "", c.int("amount"), c.num("price"))), c.int("payway"),
            mapOf("activityid" to c.str("acitivityid"), "pcouponid" to c.str("pcouponid"), "pcouponmoney" to c.num("pcouponmoney")))
        ok(order.pick("orderid", "orderno", "money", "state", "merchantid", "merchantname", "ordertype"), "下单成功")
    }
    // A group buy: type 1 starts a group (the order is its first member), type 2 joins the group groupid.
    handle("/businessBehavior/groupProductOrder") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val address = table("addresses").firstOrNull { it.str("addressid") == c.str("addressid") && it.str("mid") == member.str("mid") }
            ?: return@handle refuse("请选择收货地址")
        val product = goods(c.str("productid")) ?: return@handle refuse("商品已下架")
        val joining = if (c.int("type") == 2) {
            val group = groupOf(c.str("groupid"))
            when {
                group.isEmpty() -> return@handle refuse("该团不存在")
                group.first().int("groupstate") !in 1..2 -> return@handle refuse("该团已结束")
                group.any { it.str("mid") == member.str("mid") } -> return@handle refuse("您已参加该团")
            }
            group.first().str("groupid")
        } else null
        val pay = money(c.num("paycost"))
        take(c, member, c.int("payway"), pay, c.int("coin"), listOf(c.str("couponid")), listOf(product to c.int("amount")))?.let { return@handle refuse(it) }
        val order = newOrder(c, member, address, product.str("storeid"),
            listOf(line(product.str("productid"), c.str("unitid"), "", c.int("amount"), c.num("price"))), c.int("payway"),
            mapOf("activityid" to c.str("activityid")))
        order["joining"] = joining ?: order.str("orderid")
        if (joining == null) {
            order["groupnum"] = product.int("groupnum").coerceAtLeast(2)
            order["timelength"] = 24 * 3600
        }
        if (order.int("state") == 2) joinGroup(order)
        ok(order.pick("orderid", "orderno", "money", "state", "merchantid", "merchantname", "ordertype"), "下单成功")
    }
    // What WeChat's PayReq takes; the order is paid when WeChat tells the server (paidBy).
    handle("/pay/wxpay") { c ->
        val (orders, refusal) = payable(c)
        if (refusal?.status != "ok") return@handle refusal!!
        val id = orders.first().str("orderno")
        // The appid, partnerid, prepayid and sign here are fixed or built from the order number,
        // not issued and signed through WeChat Pay, so the real WeChat app would not accept this
        // request.
        ok(mapOf("appid" to "wxstub", "partnerid" to "1900000109", "prepayid" to "wx$id", "noncestr" to id.reversed(),
            "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "stub$id"), "正在调起微信支付")
    }
    // The signed order string Alipay's PayTask takes; the order is paid when Alipay tells the server (paidBy).
    handle("/pay/aliPay") { c ->
        val (orders, refusal) = payable(c)
        if (refusal?.status != "ok") return@handle refusal!!
        val total = money(orders.sumOf { it.num("money") })
        // The sign=stub field is not a signature of this string, unlike an order string signed for
        // Alipay, so Alipay's real PayTask would reject it.
        ok("app_id=stub&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"${orders.first().str("orderno")}\"," +
            "\"total_amount\":\"$total\",\"subject\":\"${orders.first().products().firstOrNull()?.str("productname") ?: ""}\"}&sign=stub")
    }
    // A payment that did not go through: the unpaid order (type 10: the cart's batch) is cancelled and gives back what it took.
    handle("/pay/shopPayFail") { c ->
        c.member ?: return@handle refuse("请先登录")
        val order = orderOf(c, c.str("orderno")) ?: return@handle refuse("订单不存在")
        val batch = if (c.int("type") == 10 && order.str("batch") != "") table("orders").filter { it.str("batch") == order.str("batch") } else listOf(order)
        batch.filter { it.int("state") == 1 }.forEach { cancelOrder(it, c.member) }
        ok("", "订单已取消")
    }
}

/** Cancels an order: it leaves its group, and the stock, coupon, pet coins and (balance) payment go back. */
fun StubServer.cancelOrder(order: Row, member: Row?) {
    if (order.int("state") == 2 && order.str("payway") == "余额") member?.set("money", money(member.num("money") + order.num("money")))
    member?.set("coin", member.int("coin") + order.int("coin"))
    table("coupons").filter { it.str("id") in setOf(order.str("couponid"), order.str("pcouponid")) && it.str("mid") == order.str("mid") }
        .forEach { it["state"] = 1 }
    order.products().forEach { line -> goods(line.str("productid"))?.let { it["stock"] = it.int("stock") + line.int("amount") } }
    val groupid = order.str("groupid")
    order["state"] = 8
    order["canceltime"] = now()
    order["groupstate"] = 0
    order.remove("groupid")
    order.remove("joining")
    groupOf(groupid).let { left -> left.forEach { it["groupstate"] = if (left.size > 1) 2 else 1 } }
}
