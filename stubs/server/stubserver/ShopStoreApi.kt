// Stand-in backend: online stores (header, goods by tab and sort, coupons), following stores, claiming store
// coupons, and the live-pet pages: pets for sale by species or breed with their filters, nests and aquarium goods.
package stubserver

import kotlin.math.roundToInt

/** Sort codes of the store goods tabs (classfy): 1 综合, 2 销量, 3 新品, 4 price low→high, 5 price high→low. */
private fun List<Row>.storeSorted(classfy: Int): List<Row> = when (classfy) {
    2 -> sortedByDescending { it.num("salenum") }
    3 -> sortedByDescending { it.str("uptime") }
    4 -> sortedBy { it.num("price") }
    5 -> sortedByDescending { it.num("price") }
    else -> this
}

/** Sort codes of the pet lists (type / flag): 1 综合, 2 新品, 3 销量, 4 评论, 5 price low→high, 6 price high→low. */
private fun List<Row>.petSorted(code: Int): List<Row> = when (code) {
    2 -> sortedByDescending { it.str("uptime") }
    3 -> sortedByDescending { it.num("salenum") }
    4 -> sortedByDescending { it.num("commentnum") }
    5 -> sortedBy { it.num("price") }
    6 -> sortedByDescending { it.num("price") }
    else -> this
}

/** The pet filters every pet list takes: keyword, price range (0 = open), grade, vaccination, deworming, neutering. */
private fun List<Row>.petFiltered(c: Call): List<Row> {
    val min = c.str("minprice").toDoubleOrNull() ?: 0.0
    val max = c.str("maxprice").toDoubleOrNull() ?: 0.0
    return filter { pet ->
        (c.str("searchcontent") == "" || c.str("searchcontent") in pet.str("title")) &&
            (min <= 0 || pet.num("price") >= min) && (max <= 0 || pet.num("price") <= max) &&
            listOf("lever", "vaccin", "insect", "birthflag").all { c.int(it) == 0 || pet.int(it) == c.int(it) }
    }
}

private fun StubServer.follows(mid: Any?, storeid: String) =
    table("storeFollows").any { it["mid"] == mid && it.str("storeid") == storeid }

private fun StubServer.claimed(mid: Any?, couponid: String) =
    table("memberCoupons").any { it["mid"] == mid && it.str("couponid") == couponid }

/** ProductListEntity of a store's goods. */
private fun StubServer.productView(goods: Row): Map<String, Any?> =
    goods.pick("productid", "name", "image", "price", "oldprice", "salenum", "stock", "rate") +
        ("merchantid" to goods.str("storeid")) + ("storename" to (store(goods.str("storeid"))?.str("name") ?: ""))

/** LocalPetListEntity of a pet for sale. */
private fun StubServer.petView(pet: Row): Map<String, Any?> =
    pet.pick("id", "title", "image", "price", "lever", "flag", "rate", "storeid", "commentnum", "pettype") +
        ("storename" to (store(pet.str("storeid"))?.str("name") ?: ""))

fun StubServer.shopStoreApi() {
    // StoreEntity: the online store's header and profile, with the caller's follow flag.
    handle("/business/storeInfo") { c ->
        val store = store(c.str("storeid")) ?: return@handle refuse("店铺不存在")
        ok(store.pick("name", "image", "province", "city", "area", "address", "phone", "type", "productscore",
            "logisticscore", "salescore", "fousenum", "workstate", "brief", "storenotice", "worktime", "opentime",
            "license", "commentnum", "storeflag") + mapOf("storeid" to store.str("id"), "lever" to store.num("lever").roundToInt(),
            "fouseflag" to if (c.member != null && follows(c.member["mid"], store.str("id"))) 1 else 0))
    }
    // type: 0 recommended goods, 1 all goods, 2 new arrivals by day, 3 the store's own coupons; classfy sorts the goods.
    handle("/business/storeProduct") { c ->
        val storeid = c.str("storeid")
        if (store(storeid) == null) return@handle refuse("店铺不存在")
        val goods = table("goods").filter { it.str("storeid") == storeid }
        ok(when (c.int("type")) {
            0 -> mapOf("products" to goods.filter { it.int("storerecommend") == 1 }.storeSorted(c.int("classfy")).paged(c).map { productView(it) })
            1 -> mapOf("products" to goods.storeSorted(c.int("classfy")).paged(c).map { productView(it) })
            2 -> mapOf("upproducts" to goods.filter { it.str("uptime") != "" }.groupBy { it.str("uptime") }.toSortedMap(reverseOrder())
                .map { (day, list) -> mapOf("title" to "$day 上新", "products" to list.map { productView(it) }) }.paged(c))
            3 -> mapOf("coupons" to table("coupons").filter { it.str("storeid") == storeid && "couponid" !in it }.paged(c).map {
                it.pick("id", "name", "money", "discount", "begintime", "endtime", "brief") +
                    mapOf("storeId" to storeid, "state" to if (c.member != null && claimed(c.member["mid"], it.str("id"))) 1 else 0)
            })
            else -> return@handle refuse("参数错误")
        })
    }
    // Follow (type 1) or unfollow (type 2) a store, online (flag 1) or local (flag 2); merchantid is the store id.
    handle("/member/memberStoreAdd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val store = store(c.str("merchantid")) ?: return@handle refuse("店铺不存在")
        val storeid = store.str("id")
        val following = follows(member["mid"], storeid)
        when (c.int("type")) {
            1 -> if (following) refuse("您已关注该店铺") else {
                table("storeFollows").add(mutableMapOf("mid" to member["mid"], "storeid" to storeid, "flag" to c.int("flag")))
                store["fousenum"] = store.int("fousenum") + 1
                ok(null, "关注成功")
            }
            2 -> if (!following) refuse("您还未关注该店铺") else {
                table("storeFollows").removeIf { it["mid"] == member["mid"] && it.str("storeid") == storeid }
                store["fousenum"] = store.int("fousenum") - 1
                ok(null, "已取消关注")
            }
            else -> refuse("参数错误")
        }
    }
    // Claim a coupon: type 1 an online-store or platform coupon, type 2 a local-store coupon; once per member.
    handleFirst("/member/addCoupon") { c ->
        val coupon = table("coupons").firstOrNull { it.str("id") == c.str("couponid") && "mid" !in it }
            ?: return@handleFirst null // the coupon centre's coupons: ShopDealsApi
        val member = c.member ?: return@handleFirst refuse("请先登录")
        if (c.int("type") !in 1..2) return@handleFirst refuse("参数错误")
        if (claimed(member["mid"], coupon.str("id"))) return@handleFirst refuse("您已领取过该优惠券")
        table("memberCoupons").add(mutableMapOf("mid" to member["mid"], "couponid" to coupon.str("id"), "type" to c.int("type")))
        ok(null, "领取成功")
    }
    // LocalPetEntity of a live-pet channel (type 1 cat, 2 dog, 3 other): its breeds and a "more" entry (typeid 0),
    // featured pets, and the nest & aquarium offers.
    handle("/localService/petShopIndex") { c ->
        val species = c.int("type")
        ok(mapOf(
            "petCategory" to table("petTypes").filter { it.int("type") == species }
                .map { it.pick("typeid=petid", "typename=name", "typeimg=image") } + mapOf("typeid" to "0", "typename" to "全部", "typeimg" to ""),
            "recommendPets" to table("salePets").filter { it.int("species") == species && it.int("featured") == 1 }
                .map { it.pick("productid=id", "name=title", "image", "price") },
            "groupBuys" to table("nestGoods").filter { it.int("species") == species }
                .map { it.pick("productid", "name", "profile", "oldprice", "price", "groupprice", "image", "groupnum", "completeNum=completenum") + ("groupflag" to 1) }))
    }
    // Pets of one breed (typeid; "0" all), sorted by type, filtered, paged.
    handle("/localService/petListByType") { c ->
        ok(table("salePets").filter { c.str("typeid") in listOf("", "0", it.str("typeid")) }
            .petFiltered(c).petSorted(c.int("type")).paged(c).map { petView(it) })
    }
    // Featured pets: type 1 from the shop home (all), 2 from the local tab (local stores), 3–5 a live-pet channel's
    // species (type - 2); flag sorts.
    handle("/business/petShopList") { c ->
        val type = c.int("type")
        ok(table("salePets").filter {
            it.int("featured") == 1 && when (type) {
                1 -> true
                2 -> store(it.str("storeid"))?.int("online") == 0
                else -> it.int("species") == type - 2
            }
        }.petFiltered(c).petSorted(c.int("flag")).paged(c).map { petView(it) })
    }
    // Nests and aquarium goods (巢窝水族) of a species, as GroupByProduct.
    handle("/localService/animalByGroup") { c ->
        ok(table("nestGoods").filter { it.int("species") == c.int("type") }
            .map { it.pick("productid", "image", "name") + mapOf("price" to it.str("groupprice"), "person" to it.int("groupnum").toString(), "amount" to it.int("completenum")) })
    }
}
