// Stand-in backend: the local (同城) tab: the stores of the caller's city, nearest first, and what they offer.
package stubserver

/** The local (not online) stores in the request's city, nearest first when the caller's location is known. */
private fun StubServer.localStores(c: Call): List<Row> =
    table("stores").filter { it.int("online") == 0 && (c.str("city") == "" || it.str("city") == c.str("city")) }
        .sortedBy { c.distanceTo(it) ?: 0.0 }

fun StubServer.localApi() {
    handle("/platform/localClassfyList") { ok(categories("local")) }
    handle("/localService/localIndex") { c ->
        val stores = localStores(c)
        val ids = stores.map { it.str("id") }
        val goods = table("goods").filter { it.str("storeid") in ids }
        ok(mapOf(
            "hospital" to stores.filter { it.int("type") == 2 }.map { it.pick("id", "image", "name") },
            "recomondstore" to stores.filter { it.int("type") != 2 }.map { it.pick("id", "image", "name") },
            "groupBuy" to table("services").filter { it.str("storeid") in ids && it.num("groupprice") > 0 } // what the local group order takes
                .map { it.pick("productid=id", "name", "image", "oldprice=price", "price=groupprice", "amount=groupnum", "completenum") },
            "recomondService" to table("services").filter { it.str("storeid") in ids }.map { it.pick("id", "name", "image", "price") },
            "recommendPet" to goods.filter { it.str("section") == "recommendPet" }.map { it.pick("productid", "name", "image", "price") }))
    }
    // type: 0 all, 2 hospitals, 3 recommended shops (the others, as in localIndex).
    handle("/localService/storeList") { c ->
        ok(localStores(c).filter { c.int("type") == 0 || (it.int("type") == 2) == (c.int("type") == 2) }.paged(c).map {
            it.pick("id", "name", "image", "phone", "province", "city", "area", "address", "longitude", "latitude", "type",
                "lever", "commentnum", "goodrate", "fousenum", "worktime", "brief") + ("distance" to (c.distanceTo(it) ?: 0.0))
        })
    }
}
