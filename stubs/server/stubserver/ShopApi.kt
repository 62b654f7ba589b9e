// Stand-in backend: the shop home (FragmentHome) and the banner/advert lists every tab asks for by classfy.
package stubserver

/** ShopIndexEntity: seckill, group-buy and factory teasers, hot and imported picks, brands, the themed rows. */
private fun StubServer.shopIndex(): Row {
    val all = table("goods")
    fun section(name: String) = all.filter { it.str("section") == name }.map { it.pick("productid", "name", "image", "price") }
    val kill = table("seckills").firstOrNull()
    val killImages = (kill?.get("productids") as? List<*>).orEmpty().mapNotNull { goods(it.toString())?.str("image") }
    val group = all.filter { it.num("groupprice") > 0 }.map { it.str("image") }
    return mutableMapOf(
        "kills" to kill?.let {
            mapOf("title" to it["title"], "count" to it.int("count"),
                "proimg" to killImages.getOrElse(0) { "" }, "proimg2" to killImages.getOrElse(1) { "" })
        },
        "groupbuys" to mapOf("proimg1" to group.getOrElse(0) { "" }, "proimg2" to group.getOrElse(1) { "" }),
        "fightgoods" to all.filter { it.int("fight") == 1 }.map { it.pick("productid", "image", "price") },
        "hotproduct" to all.filter { it.int("hot") == 1 }.map { it.pick("productid", "name", "image", "price") },
        "recomendProduct" to all.filter { it.int("imported") == 1 }.map { it.pick("productid", "name", "image", "price") },
        "brands" to table("brands").map { it.pick("brandid", "brandname", "image", "name", "productid=brandid") },
        "recommendPet" to section("recommendPet"), "doggoods" to section("doggoods"),
        "medicials" to section("medicials"), "washs" to section("washs"), "waters" to section("waters"))
}

fun StubServer.shopApi() {
    handle("/platform/bannerList") { c ->
        ok(table("banners").filter { it.int("classfy") == c.int("classfy") }.map { it.pick("bid", "title", "image", "jumptype", "url") })
    }
    handle("/platform/advertiseList") { c ->
        ok(table("adverts").filter { it.int("classfy") == c.int("classfy") }.map { it.pick("id", "image", "title", "url", "type") })
    }
    handle("/platform/shopClassfyList") { ok(categories("shop")) }
    handle("/business/shopIndex") { ok(shopIndex()) }
    // type: 1 home "guess you like", 3 personal centre, 4 cart.
    handle("/business/recommendList") { c ->
        ok(table("goods").filter { c.int("type") in it.ints("recommend") }.paged(c)
            .map { it.pick("productid", "name", "image", "price", "oldprice", "salenum", "stock", "typeid") })
    }
}
