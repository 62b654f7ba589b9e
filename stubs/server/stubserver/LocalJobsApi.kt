// Stand-in backend: the local (同城) jobs beyond the tab itself: services by category, sorted and filtered,
// local search, a local store's page, its coupons and the promotions list, local group buys, and booking and
// paying for a local service, a local group buy or a pet (orders kept in localOrders, which OrderApi's order
// list and details read too; a paid service booking becomes a service card).
package stubserver

import java.util.UUID

/** A local service as LocalProductList shows it, with the distance from the caller to its store. */
private fun StubServer.serviceView(c: Call, s: Row): Row {
    val store = store(s.str("storeid"))
    return s.pick("id", "name", "profile", "image", "price", "oldprice", "typeid=type", "label", "storeid", "salenum", "score")
        .apply {
            put("amount", s.int("amount"))
            put("storename", store?.str("name") ?: "")
            put("storeflag", if (store != null && storeCoupons(store.str("id")).isNotEmpty()) 1 else 0)
            put("distance", store?.let { c.distanceTo(it) } ?: 0.0)
        }
}

private fun StubServer.storeCoupons(storeid: String) = table("localCoupons").filter { it.str("storeid") == storeid }

private fun StubServer.claimed(c: Call, couponid: String) =
    c.member != null && table("memberCoupons").any { it["mid"] == c.member["mid"] && it.str("couponid") == couponid }

/** A store coupon as the store page and the promotions list show it: state 1 once the caller has claimed it. */
private fun StubServer.couponView(c: Call, k: Row): Row =
    k.pick("id", "discount", "money", "title", "begintime", "endtime", "rule").apply { put("state", if (claimed(c, k.str("id"))) 1 else 0) }

/** The pets a local store sells: its goods in the recommendPet section, as LocalPetListEntity. */
private fun StubServer.storePets(c: Call, storeid: String): List<Row> =
    table("goods").filter { it.str("storeid") == storeid && it.str("section") == "recommendPet" }.map {
        val store = store(storeid)
        mutableMapOf("id" to it["productid"], "title" to it["name"], "image" to it["image"], "price" to it["price"],
            "storeid" to storeid, "storename" to (store?.str("name") ?: ""), "distance" to (store?.let { s -> c.distanceTo(s) } ?: 0.0))
    }

/** A pet on offer, with the fields goods have: a local store's (goods), a nest offer (nestGoods) or a listed pet (salePets). */
private fun StubServer.pet(id: String): Row? = goods(id) ?: table("nestGoods").firstOrNull { it.str("productid") == id }
    ?: table("salePets").firstOrNull { it.str("id") == id }?.pick("productid=id", "name=title", "image", "price", "storeid")

/**
 * A new local order, with what the order list and the order page show as an online order's (ordertype as the order
 * replies give it: 2 service, 8 group, 3 pet): payway and invoice in words, the buyer from the chosen address (a
 * service booking has none), its product a local store's (storeType 2) service (productType 2) or pet (4).
 */
private fun StubServer.newOrder(c: Call, kind: String, storeid: String, itemid: String, amount: Int, price: Double, cost: Double): Row {
    val member = c.member!!
    val id = nextId("localOrders", "orderid").let { if (it.toInt() < 6001) "6001" else it }
    val item = (if (kind == "pet") pet(itemid) else table("services").firstOrNull { it.str("id") == itemid }).orEmpty()
    val address = table("addresses").firstOrNull { it["mid"] == member["mid"] && it.str("addressid") == c.str("addressid") }
    val storename = store(storeid)?.str("name") ?: ""
    val row = mutableMapOf<String, Any?>("orderid" to id, "orderno" to "L" + UUID.randomUUID().toString().take(8),
        "mid" to member["mid"], "kind" to kind, "storeid" to storeid, "itemid" to itemid, "amount" to amount,
        "cost" to cost, "payway" to paywayName(c.int("payway")), "note" to c.str("note"),
        "couponid" to c.str("couponid"), "coin" to c.int("coin"), "unitid" to c.str("unitid"), "addressid" to c.str("addressid"),
        "invoiceflag" to c.int("invoiceflag"), "company" to c.str("company"), "taxno" to c.str("taxno"), "state" to 1,
        "invoice" to invoiceName(c.int("invoiceflag"), c.str("company")),
        "ordertype" to when (kind) { "service" -> 2; "group" -> 8; else -> 3 }, "merchantid" to storeid,
        "merchantname" to storename, "money" to cost, "total" to price * amount, "ordertime" to now(),
        "products" to listOf(mutableMapOf("productid" to itemid, "productname" to item["name"], "productimg" to item["image"],
            "amount" to amount, "price" to price, "unitname" to "", "unitid" to c.str("unitid"), "productType" to if (kind == "pet") 4 else 2,
            "merchantid" to storeid, "merchantname" to storename, "storeType" to 2)))
    row.putAll(buyer(address))
    table("localOrders").add(row)
    return row
}

/**
 * Places an order the caller pays: the price less the coupon the caller holds (of the same store) and the coins
 * given (100 a yuan, up to what the caller has). Balance (payway 1) pays at once given the payment password;
 * WeChat/Alipay leave it unpaid (state 1) for the pay endpoints. Null and a refusal message when it can't be placed.
 */
private fun StubServer.placeOrder(c: Call, kind: String, storeid: String, itemid: String, price: Double, fare: Double = 0.0): Pair<Row?, String> {
    val member = c.member ?: return null to "请先登录"
    val amount = maxOf(c.int("amount"), 1)
    val coupon = if (c.str("couponid") == "") null else table("memberCoupons").firstOrNull {
        it["mid"] == member["mid"] && it.str("couponid") == c.str("couponid") && it.int("used") == 0
    }?.let { held -> table("localCoupons").firstOrNull { it.str("id") == held.str("couponid") } }
    if (c.str("couponid") != "" && (coupon == null || coupon.str("storeid") != storeid)) return null to "优惠券不可用"
    val total = price * amount
    if (coupon != null && total < coupon.num("money")) return null to "优惠券不可用"
    if (c.int("coin") > member.int("coin")) return null to "宠币不足"
    val cost = Math.round((total - (coupon?.num("discount") ?: 0.0) - c.int("coin") / 100.0 + fare) * 100) / 100.0
    if (c.int("payway") == 1) {
        if (member.str("paypwd") == "" || member.str("paypwd") != c.str("paypwd")) return null to "支付密码错误"
        if (member.num("money") < cost) return null to "余额不足"
    }
    val order = newOrder(c, kind, storeid, itemid, amount, price, cost)
    member["coin"] = member.int("coin") - c.int("coin")
    coupon?.let { k -> table("memberCoupons").first { it["mid"] == member["mid"] && it.str("couponid") == k.str("id") }["used"] = 1 }
    if (c.int("payway") == 1) {
        member["money"] = Math.round((member.num("money") - cost) * 100) / 100.0
        order["state"] = 2
        serviceCard(order)
    }
    return order to "下单成功"
}

/** A paid service booking becomes the member's service card (ME-18), as many uses as were booked; other orders give none. */
fun StubServer.serviceCard(order: Row) {
    val service = table("services").firstOrNull { order.str("kind") == "service" && it.str("id") == order.str("itemid") } ?: return
    table("serviceCards").add(mutableMapOf("id" to nextId("serviceCards", "id"), "mid" to order["mid"], "serviceId" to service["id"],
        "storeid" to service["storeid"], "storename" to store(service.str("storeid"))?.get("name"), "title" to service["name"],
        "servicename" to service["name"], "amount" to order["amount"], "endtime" to "", "cancelled" to 0))
}

/** The caller's unpaid local order named by the request's orderid. */
private fun StubServer.unpaid(c: Call): Row? =
    table("localOrders").firstOrNull { it["mid"] == c.member?.get("mid") && it.str("orderid") == c.str("orderid") && it.int("state") == 1 }

/** The caller's unused coupons as the checkout screens' CouponEntity. */
private fun StubServer.heldCoupons(member: Row): List<Row> {
    val held = table("memberCoupons").filter { it["mid"] == member["mid"] && it.int("used") == 0 }.map { it.str("couponid") }
    return table("localCoupons").filter { it.str("id") in held }.map {
        mutableMapOf("id" to it["id"], "couponId" to it["id"], "storeId" to it["storeid"], "name" to it["title"], "brief" to it["rule"],
            "discount" to it.str("discount"), "money" to it.num("money"), "begintime" to it["begintime"],
            "endtime" to it["endtime"], "category" to 1, "state" to 0)
    }
}

private fun StubServer.ownAddress(c: Call) =
    table("addresses").any { it["mid"] == c.member?.get("mid") && it.str("addressid") == c.str("addressid") && c.str("addressid") != "" }

fun StubServer.localJobsApi() {
    // Services of a category (type 0: all) in the caller's city, searched, filtered by tag and price, sorted by flag:
    // 1 as listed, 2 newest, 3 best-selling, 4 best-rated, 5 cheapest first, 6 dearest first.
    handle("/localService/serviceListByType") { c ->
        val min = c.str("minprice").toDoubleOrNull() ?: 0.0
        val max = c.str("maxprice").toDoubleOrNull() ?: 0.0
        val found = table("services").filter { s ->
            (c.int("type") == 0 || s.int("type") == c.int("type")) && s.str("name").contains(c.str("searchcontent")) &&
                (c.str("city") == "" || store(s.str("storeid"))?.str("city") == c.str("city")) &&
                (c.str("flagid") == "" || c.str("flagid") in (s["tags"] as? List<*>).orEmpty()) &&
                s.num("price") >= min && (max <= 0 || s.num("price") <= max)
        }
        ok(when (c.int("flag")) {
            2 -> found.sortedByDescending { it.str("createtime") }
            3 -> found.sortedByDescending { it.int("salenum") }
            4 -> found.sortedByDescending { it.num("score") }
            5 -> found.sortedBy { it.num("price") }
            6 -> found.sortedByDescending { it.num("price") }
            else -> found
        }.paged(c).map { serviceView(c, it) })
    }
    // The screening pop-up's tags for local services (type 2, no brands); the goods' tags are ShopHomeApi's.
    handleFirst("/business/findSearchKey") { c ->
        if (c.int("type") != 2) return@handleFirst null
        ok(mapOf("productLabels" to table("searchLabels").filter { it.int("type") == 2 }.map { it.pick("id", "name") },
            "productbrands" to emptyList<Row>()))
    }
    handle("/business/findLocalShopSerach") { c ->
        val follows = table("storeFollows").filter { it["mid"] == c.member?.get("mid") }.map { it.str("storeid") }
        ok(mapOf("hotSearchs" to table("localHotWords").map { it.pick("name") },
            "shopRecommends" to table("stores").filter { it.int("online") == 0 && (c.str("city") == "" || it.str("city") == c.str("city")) }
                .map { mapOf("id" to it["id"], "image" to it["image"], "name" to it["name"], "fannum" to it.int("fousenum"),
                    "score" to it.str("lever"), "fouseflag" to if (it.str("id") in follows) 1 else 0) }))
    }
    // Services whose name or store name holds the word; storeid keeps to one store.
    handle("/business/serviceSearch") { c ->
        ok(table("services").filter { s ->
            (c.str("storeid") == "" || s.str("storeid") == c.str("storeid")) &&
                (s.str("name").contains(c.str("word")) || store(s.str("storeid"))?.str("name")?.contains(c.str("word")) == true)
        }.paged(c).map { serviceView(c, it) })
    }
    handle("/localService/localStoreById") { c ->
        val store = store(c.str("storeid"))?.takeIf { it.int("online") == 0 } ?: return@handle refuse("店铺不存在")
        val follows = table("storeFollows").any { it["mid"] == c.member?.get("mid") && it.str("storeid") == store.str("id") }
        ok(store.pick("id", "name", "image", "phone", "province", "city", "area", "address", "longitude", "latitude", "type",
            "lever", "commentnum", "goodrate", "fousenum", "worktime", "brief", "opentime", "photos", "license", "storenotice").apply {
            put("distance", c.distanceTo(store) ?: 0.0)
            put("fouseflag", if (follows) 1 else 0)
            put("storeflag", if (storeCoupons(store.str("id")).isNotEmpty()) 1 else 0)
        })
    }
    // type 0: recommended (services and pets) with the coupons, 1 services, 2 pets, 3 coupons.
    handle("/localService/localStoreProduct") { c ->
        val id = c.str("storeid")
        val services = table("services").filter { it.str("storeid") == id }
        val pets = storePets(c, id)
        val coupons = storeCoupons(id).map { couponView(c, it) }
        ok(when (c.int("type")) {
            0 -> mapOf("products" to services.map { mapOf("productid" to it["id"], "name" to it["name"], "proimg" to it["image"], "price" to it.str("price"), "type" to 1) } +
                pets.map { mapOf("productid" to it["id"], "name" to it["title"], "proimg" to it["image"], "price" to it["price"].toString(), "type" to 2) },
                "coupons" to coupons)
            1 -> mapOf("service" to services.paged(c).map { serviceView(c, it) })
            2 -> mapOf("pets" to pets.paged(c))
            else -> mapOf("coupons" to coupons)
        })
    }
    // Claims a local-store coupon (type 2) once.
    handleFirst("/member/addCoupon") { c ->
        val coupon = table("localCoupons").firstOrNull { it.str("id") == c.str("couponid") }
            ?: return@handleFirst null // the online stores' coupons: ShopDealsApi
        val member = c.member ?: return@handleFirst refuse("请先登录")
        if (claimed(c, coupon.str("id"))) return@handleFirst refuse("您已领取过该优惠券")
        table("memberCoupons").add(mutableMapOf("mid" to member["mid"], "couponid" to coupon.str("id"), "type" to c.int("type"), "used" to 0))
        ok(null, "领取成功")
    }
    // The local stores that hold coupons, nearest first, each with its coupons.
    handle("/localService/serviceActivityList") { c ->
        ok(table("stores").filter { it.int("online") == 0 && storeCoupons(it.str("id")).isNotEmpty() }
            .sortedBy { c.distanceTo(it) ?: 0.0 }.paged(c).map { s ->
                mapOf("id" to s["id"], "name" to s["name"], "image" to s["image"], "distance" to "${c.distanceTo(s) ?: 0.0}km",
                    "coupons" to storeCoupons(s.str("id")).map { couponView(c, it) })
            })
    }
    // Group-buy tabs: the local service categories (types 2-7).
    handle("/localService/serviceCategory") {
        ok(table("categories").filter { it.str("area") == "local" && it.int("type") in 2..7 }
            .map { mapOf("typeid" to it.int("type").toString(), "typename" to it["name"], "typeimg" to it["image"]) })
    }
    handle("/localService/serviceListByGroup") { c ->
        ok(table("services").filter { it.num("groupprice") > 0 && it.int("type") == c.int("typeid") }.map {
            mapOf("productid" to it["id"], "image" to it["image"], "name" to it["name"], "price" to it.str("groupprice"),
                "person" to it.int("groupnum").toString(), "amount" to it.int("completenum"))
        })
    }
    // Before booking: the caller's unused coupons, its coins.
    handle("/businessBehavior/serviceCoupon") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(mapOf("money" to "0", "coinstate" to 1, "coinnum" to member.int("coin"), "coupons" to heldCoupons(member)))
    }
    handle("/businessBehavior/serviceOrder") { c ->
        val service = table("services").firstOrNull { it.str("id") == c.str("serviceid") } ?: return@handle refuse("服务不存在")
        val (order, msg) = placeOrder(c, "service", service.str("storeid"), service.str("id"), service.num("price"))
        if (order == null) return@handle refuse(msg)
        ok(mapOf("orderid" to order["orderid"], "orderno" to order["orderno"], "merchantname" to store(service.str("storeid"))?.str("name"),
            "serviceimg" to service["image"], "servicename" to service["name"], "money" to order["cost"], "state" to order["state"],
            "amount" to order["amount"], "unitname" to "", "Ordertype" to 2), msg)
    }
    // Before a local group buy (a service) or a buy-now item: freight (none for services), coupons, coins.
    handleFirst("/businessBehavior/freightByProduct") { c ->
        val goods = goods(c.str("productid"))
        if (store(goods?.str("storeid") ?: "")?.int("online") != 0) return@handleFirst null // an online store's goods: OrderPayApi
        val member = c.member ?: return@handleFirst refuse("请先登录")
        ok(mapOf("firstmoney" to (goods?.num("fare") ?: 0.0), "secondmonry" to 0.0, "fristprice" to 0.0, "secondprice" to 0.0,
            "time" to 0, "systemid" to "", "coinstate" to 1, "coinnum" to member.int("coin"), "limitnum" to (goods?.int("stock") ?: 0),
            "hotflag" to 0, "rate" to 0, "money" to 0.0, "coupons" to heldCoupons(member)))
    }
    // A local group buy at the group price: type 1 starts a group, type 2 joins the group groupid (not one's own, not full).
    handle("/businessBehavior/serviceProductOrder") { c ->
        val service = table("services").firstOrNull { it.str("id") == c.str("serviceid") && it.num("groupprice") > 0 }
            ?: return@handle refuse("拼团商品不存在")
        if (c.member != null && !ownAddress(c)) return@handle refuse("请选择收货地址")
        val members = table("localOrders").filter { it.str("kind") == "group" && it.str("groupid") == c.str("groupid") && it.int("state") != 6 }
        if (c.int("type") == 2) {
            if (members.isEmpty()) return@handle refuse("拼团不存在")
            if (members.any { it["mid"] == c.member?.get("mid") }) return@handle refuse("您已参加该拼团")
            if (members.size >= service.int("groupnum")) return@handle refuse("该团已满")
        }
        val (order, msg) = placeOrder(c, "group", service.str("storeid"), service.str("id"), service.num("groupprice"))
        if (order == null) return@handle refuse(msg)
        order["groupid"] = if (c.int("type") == 2) c.str("groupid") else order["orderid"]
        ok(mapOf("orderid" to order["orderid"], "orderno" to order["orderno"], "merchantname" to store(service.str("storeid"))?.str("name"),
            "serviceimg" to service["image"], "servicename" to service["name"], "money" to order["cost"], "state" to order["state"],
            "amount" to order["amount"], "unitname" to "", "Ordertype" to 8), msg)
    }
    // Before ordering a pet: coupons, coins and the delivery options.
    handle("/businessBehavior/animalCoupon") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(mapOf("money" to "0", "coinstate" to 1, "coinnum" to member.int("coin"), "coupons" to heldCoupons(member),
            "deliverys" to table("petDeliveries").map { it.pick("name", "price") }))
    }
    // A pet order (type 1 buy, 2 boarding, 3 nest offer) with the chosen delivery's fare added.
    handle("/businessBehavior/animalOrder") { c ->
        val pet = pet(c.str("animalid")) ?: return@handle refuse("宠物不存在")
        if (c.member != null && !ownAddress(c)) return@handle refuse("请选择收货地址")
        val delivery = table("petDeliveries").firstOrNull { it.str("name") == c.str("deliver") } ?: return@handle refuse("请选择运费方式")
        val (order, msg) = placeOrder(c, "pet", pet.str("storeid"), pet.str("productid"), pet.num("price"), delivery.num("price"))
        if (order == null) return@handle refuse(msg)
        order["pettype"] = c.int("type")
        order["deliver"] = delivery["name"]
        ok(mapOf("orderid" to order["orderid"], "orderno" to order["orderno"], "merchantname" to store(pet.str("storeid"))?.str("name"),
            "productimg" to pet["image"], "productname" to pet["name"], "money" to order["cost"], "state" to order["state"],
            "amount" to order["amount"], "unitname" to "", "ordetype" to 3), msg)
    }
    // WeChat: the PayReq fields for the caller's unpaid order. (The pay paths are shared with OrderPayApi: the local
    // orders are taken here, the others go on there.)
    handleFirst("/pay/wxpay") { c ->
        val order = unpaid(c) ?: return@handleFirst null
        // appid and sign are fixed values here. A real WeChat PayReq must be signed with the
        // merchant key and WeChat checks that signature, so this reply cannot complete a real
        // WeChat payment.
        ok(mapOf("appid" to "wx-stub", "partnerid" to "1900000109", "prepayid" to "prepay-${order["orderno"]}",
            "noncestr" to UUID.randomUUID().toString().take(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "stub"))
    }
    // Alipay: the order string PayTask.payV2 takes.
    handleFirst("/pay/aliPay") { c ->
        val order = unpaid(c) ?: return@handleFirst null
        ok("app_id=stub&out_trade_no=${order["orderno"]}&total_amount=${order["cost"]}&type=${c.int("type")}")
    }
    // A payment that failed or was abandoned: the unpaid order is cancelled (state 6), its coins and coupon given back.
    handleFirst("/pay/shopPayFail") { c ->
        val member = c.member ?: return@handleFirst null
        val order = table("localOrders").firstOrNull { it["mid"] == member["mid"] && it.str("orderid") == c.str("orderno") && it.int("state") == 1 }
            ?: return@handleFirst null
        order["state"] = 6
        member["coin"] = member.int("coin") + order.int("coin")
        table("memberCoupons").firstOrNull { it["mid"] == member["mid"] && it.str("couponid") == order.str("couponid") }?.set("used", 0)
        ok(null, "订单已取消")
    }
}
