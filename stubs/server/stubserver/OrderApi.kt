// Stand-in backend: the signed-in member's orders after checkout — the list by state, an order's details,
// reminding the seller, confirming receipt, shipping a sold pet, tracking, reviews and group-buy progress; the
// local service, group and pet orders (LocalJobsApi's localOrders, with the fields the list and the order page
// show) among them.
// An "orders" row holds what OrderInfoDetail/OrderProduct show, its buyer (mid), for a sold pet its seller
// (sellerid), its products as OrderProductList rows, its shipment steps (tracks, as DeliverInfo) and, for a
// group buy, its group (groupid = the starting order, groupnum people needed, timelength seconds left).
package stubserver

/** The caller's order [orderid]: one they bought, or (with [asSeller]) one they sold. */
private fun StubServer.order(c: Call, orderid: String = c.str("orderid"), asSeller: Boolean = true): Row? =
    (table("orders") + table("localOrders")).firstOrNull {
        it.str("orderid") == orderid &&
            (it.str("mid") == c.member?.str("mid") || asSeller && it.str("sellerid") == c.member?.str("mid"))
    }

/** The orders of [order]'s group buy, the starting one first. */
private fun StubServer.group(order: Row): List<Row> = groupOf(order.str("groupid"))

/** How many people the order's group still needs. */
private fun StubServer.missing(order: Row): Int {
    val members = group(order)
    return maxOf((members.firstOrNull() ?: order).int("groupnum") - members.size, 0)
}

private val detailFields = arrayOf("orderid", "orderno", "customername", "address", "contactphone", "money", "ordertime",
    "payway", "deliver", "invoice", "paytime", "sendtime", "receivetime", "canceltime", "state", "fare", "total",
    "couponmoney", "ordertype", "province", "city", "area", "company", "sendno")

/** The order as a row of the order list (OrderProduct): the first product stands for the goods. */
private fun StubServer.listView(order: Row): Map<String, Any?> {
    val first = order.products().firstOrNull() ?: mutableMapOf()
    val starter = group(order).firstOrNull() ?: order
    return order.pick(*detailFields, "groupstate", "merchantid", "merchantname", "storetype") + mapOf(
        "productimg" to first["productimg"], "productname" to first["productname"], "unitname" to first["unitname"],
        "amount" to order.products().sumOf { it.int("amount") }, "products" to order.products(),
        "person" to if (order.int("groupstate") in 1..2) missing(order) else 0,
        "timelength" to starter.int("timelength"))
}

fun StubServer.orderApi() {
    // state: 0 all, 1 unpaid, 100 groups still forming, 3 paid and not yet received, 7 to review; type 0 = all kinds.
    handle("/businessBehavior/orderList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val state = c.int("state")
        ok((table("orders") + table("localOrders")).filter { it.str("mid") == member.str("mid") }
            .filter { c.int("type") == 0 || it.int("ordertype") == c.int("type") }
            .filter {
                val forming = it.int("groupstate") in 1..2
                when (state) {
                    0 -> true
                    100 -> forming
                    3 -> !forming && it.int("state") in 2..3
                    else -> !forming && it.int("state") == state
                }
            }
            .sortedByDescending { it.str("ordertime") }.paged(c).map { listView(it) })
    }
    handle("/businessBehavior/orderInfo") { c ->
        c.member ?: return@handle refuse("请先登录")
        val order = order(c)?.takeIf { it.int("ordertype") == c.int("type") } ?: return@handle refuse("订单不存在")
        ok(order.pick(*detailFields, "coin") + mapOf("products" to order.products()))
    }
    handle("/plateformService/remindOrder") { c ->
        c.member ?: return@handle refuse("请先登录")
        val order = order(c, asSeller = false)?.takeIf { it.int("ordertype") == c.int("type") } ?: return@handle refuse("订单不存在")
        if (order.int("state") != 2) return@handle refuse("订单当前状态不能催单")
        order["remindnum"] = order.int("remindnum") + 1
        order["remindtime"] = now()
        ok("", "已提醒商家尽快发货")
    }
    // flag 1 cancel (unpaid/unshipped), 2 delete (refunded/cancelled/finished), 3 confirm receipt, 4 the seller ships (note = logistics).
    handle("/businessBehavior/orderCancel") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val order = order(c)?.takeIf { it.int("ordertype") == c.int("type") } ?: return@handle refuse("订单不存在")
        val buyer = order.str("mid") == member.str("mid")
        val state = order.int("state")
        when (c.int("flag")) {
            1 -> if (!buyer || state !in 1..2) refuse("订单当前状态不能取消") else {
                cancelOrder(order, member)
                ok(null, "取消成功")
            }
            2 -> if (!buyer || state !in 4..9) refuse("订单当前状态不能删除") else {
                table("orders").remove(order) || table("localOrders").remove(order)
                ok(null, "删除成功")
            }
            3 -> if (!buyer || state != 3) refuse("订单当前状态不能确认收货") else {
                order["state"] = 7
                order["receivetime"] = now()
                ok(null, "确认收货成功")
            }
            4 -> when {
                order.str("sellerid") != member.str("mid") || state != 2 -> refuse("订单当前状态不能发货")
                c.str("note").isEmpty() -> refuse("请输入物流信息")
                else -> {
                    val time = now()
                    order["state"] = 3
                    order["sendtime"] = time
                    order["sendnote"] = c.str("note")
                    order["tracks"] = listOf(mutableMapOf("name" to "", "title" to time, "content" to "卖家已发货：" + c.str("note"), "price" to 0.0)) +
                        (order["tracks"] as? List<*>).orEmpty()
                    ok(null, "发货成功")
                }
            }
            else -> refuse("参数错误")
        }
    }
    // The shipment's steps, newest first (DeliverInfo: title the time, content the step).
    handle("/businessBehavior/logisticsByOrder") { c ->
        c.member ?: return@handle refuse("请先登录")
        val order = order(c) ?: return@handle refuse("订单不存在")
        if (order.int("state") in 1..2) return@handle refuse("订单尚未发货")
        ok((order["tracks"] as? List<*>).orEmpty())
    }
    // type 1 the review of a received order (state 7 → 4), type 3 the follow-up of a reviewed one (4 → 9).
    handle("/businessBehavior/orderAsset") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val order = order(c, asSeller = false) ?: return@handle refuse("订单不存在")
        val type = c.int("type")
        when {
            c.str("content").isEmpty() -> return@handle refuse("请输入评论内容")
            type == 1 && order.int("state") != 7 -> return@handle refuse("该订单不能评价")
            type == 3 && order.int("state") != 4 -> return@handle refuse("该订单不能追加评价")
            type != 1 && type != 3 -> return@handle refuse("参数错误")
        }
        table("reviews").add(mutableMapOf("id" to nextId("reviews", "id"), "orderid" to order.str("orderid"),
            "mid" to member.str("mid"), "type" to type, "ordertype" to c.int("ordertype"), "score" to c.int("score"),
            "productscore" to c.int("productscore"), "servicescore" to c.int("servicescore"), "sendscore" to c.int("sendscore"),
            "assettype" to c.int("assettype"), "content" to c.str("content"),
            "images" to c.list("image"),
            "productids" to order.products().map { it.str("productid") }, "time" to now()))
        order["state"] = if (type == 1) 4 else 9
        ok("", if (type == 1) "评价成功" else "追加评价成功")
    }
    // A group buy as OrderGroupDetail: members' avatars and ids in joining order, people still missing, seconds left.
    handle("/businessBehavior/groupByOrderInfo") { c ->
        c.member ?: return@handle refuse("请先登录")
        val order = order(c, asSeller = false)?.takeIf { it.str("groupid") != "" } ?: return@handle refuse("订单不存在")
        val members = group(order).mapNotNull { o -> table("members").firstOrNull { it.str("mid") == o.str("mid") } }
        val product = order.products().firstOrNull() ?: mutableMapOf()
        ok(mapOf("orderid" to order.str("orderid"), "groupstate" to order.int("groupstate").toString(),
            "groupprice" to product.str("price"), "amount" to product.int("amount"), "unitname" to product["unitname"],
            "productimg" to product["productimg"], "productname" to product["productname"],
            "headimgs" to members.joinToString(",") { it.str("headimg") },
            "customerids" to members.joinToString(",") { it.str("mid") },
            "person" to missing(order), "timelength" to (group(order).firstOrNull() ?: order).int("timelength")))
    }
}
