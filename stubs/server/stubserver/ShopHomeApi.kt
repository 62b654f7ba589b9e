// Stand-in backend: browsing the online shop: search (hot words, recommended stores, goods by keyword), the
// platform category tree (goodsCategories: channel type 1 cat, 2 dog, 3 exotic, 4 aquarium; parentid "0" for the
// top level), the pet-supplies channels, goods lists sorted and filtered, and the flash-sale sessions.
package stubserver

/** The category row with this id. */
private fun StubServer.category(id: String) = table("goodsCategories").firstOrNull { it.str("typeid") == id }

/** The channel (1 cat … 4 aquarium) a goods row belongs to, through its category and that category's parent. */
private fun StubServer.channelOf(goods: Row): Int = category(goods.str("typeid"))?.int("type") ?: 0

/** Whether a goods row lies under this category: it is the goods' own category or that category's parent. */
private fun StubServer.under(goods: Row, typeid: String): Boolean =
    goods.str("typeid") == typeid || category(goods.str("typeid"))?.str("parentid") == typeid

/** The top-level categories of a channel. */
private fun StubServer.topCategories(type: Int) =
    table("goodsCategories").filter { it.int("type") == type && it.str("parentid") == "0" }

private fun Row.hotView(): Row = pick("productid", "name", "image", "price")

/** CategoryItem: a category with its best-selling goods. */
private fun StubServer.categoryItem(cat: Row): Map<String, Any?> = cat.pick("typeid", "typename", "typeimg") +
    ("hotproduct" to table("goods").filter { under(it, cat.str("typeid")) }.sortedByDescending { it.num("salenum") }
        .map { it.hotView() })

/** The brands having goods among [goods], as BrandEntity (productid and name carry the brand, as the screens read them). */
private fun StubServer.brandsOf(goods: List<Row>): List<Row> {
    val ids = goods.map { it.str("brandid") }.toSet()
    return table("brands").filter { it.str("brandid") in ids }.map { it.pick("brandid", "brandname", "image", "name", "productid=brandid") }
}

/** ProductListEntity of a goods row: its store's name, its comment count and good rate. */
private fun StubServer.listView(goods: Row): Map<String, Any?> =
    goods.pick("productid", "name", "image", "price", "oldprice", "salenum", "stock", "amount=commentnum", "rate=goodrate") +
        ("storename" to (store(goods.str("storeid"))?.str("name") ?: ""))

fun StubServer.shopHomeApi() {
    // Hot words (by sort) and the online stores, each with whether the caller follows it.
    handle("/business/findShopSerach") { c ->
        val followed = table("storeFollows").filter { c.member != null && it.str("mid") == c.member?.str("mid") }
            .map { it.str("storeid") }
        ok(mapOf(
            "hotSearchs" to table("hotWords").sortedBy { it.int("sort") }.map { it.pick("name") },
            "shopRecommends" to table("stores").filter { it.int("online") == 1 }.map {
                it.pick("id", "image", "name", "fannum=fousenum") + ("score" to it.str("lever")) +
                    ("fouseflag" to if (it.str("id") in followed) 1 else 0) + ("shopflag" to 1)
            }))
    }
    // Goods whose name holds the word, of one store when storeid is sent, best sellers first.
    handle("/business/productSearch") { c ->
        ok(table("goods").filter { it.str("name").contains(c.str("word")) && (c.str("storeid") == "" || it.str("storeid") == c.str("storeid")) }
            .sortedByDescending { it.num("salenum") }.paged(c).map { listView(it) })
    }
    // The category tree of one channel (type): top categories with their sub-categories, brands and banners.
    handle("/business/productCategory") { c ->
        ok(topCategories(c.int("type")).map { top ->
            val id = top.str("typeid")
            top.pick("typeid", "typename") +
                ("categoryItems" to table("goodsCategories").filter { it.str("parentid") == id }.map { categoryItem(it) }) +
                ("brands" to brandsOf(table("goods").filter { under(it, id) })) +
                ("banners" to table("banners").filter { it.str("typeid") == id }.map { it.pick("bid", "title", "image", "jumptype", "url") })
        })
    }
    // A channel page (type = channel): its top categories, the brands of its goods, its best sellers.
    handle("/business/petInfoList") { c ->
        val goods = table("goods").filter { channelOf(it) == c.int("type") }
        ok(mapOf(
            "categoryItems" to topCategories(c.int("type")).map { categoryItem(it) },
            "brands" to brandsOf(goods),
            "hotproduct" to goods.sortedByDescending { it.num("salenum") }.map { it.hotView() }))
    }
    // Sub-category tabs of a category (the channel's top categories when none is named).
    handle("/business/petCategoryList") { c ->
        val typeid = c.str("typeid")
        ok(if (typeid == "" || typeid == "0") topCategories(c.int("type")).map { categoryItem(it) }
        else table("goodsCategories").filter { it.str("parentid") == typeid }.map { categoryItem(it) })
    }
    // Filter tags (labels of the channel, or of every channel: category 0) and the brands to filter by.
    handle("/business/findSearchKey") { c ->
        ok(mapOf(
            "productLabels" to table("productLabels").filter { it.int("category") == 0 || it.int("category") == c.int("category") }
                .map { it.pick("id", "name") },
            "productbrands" to table("brands").map { it.pick("id=brandid", "name=brandname") }))
    }
    // Goods of a category (typeid), or of a channel (type 1–4) / home theme (type 5–9) when typeid is "0";
    // filtered by brand, tag (flagid = tag name), price range (0 = open), word; sorted by searchtype:
    // 1 as listed, 2 newest, 3 best rated, 4 best selling, 5 cheapest first, 6 dearest first.
    handle("/business/productListBytype") { c ->
        val typeid = c.str("typeid")
        val type = c.int("type")
        val min = c.str("minprice").toDoubleOrNull() ?: 0.0
        val max = c.str("maxprice").toDoubleOrNull() ?: 0.0
        val found = table("goods").filter {
            (if (typeid != "" && typeid != "0") under(it, typeid) else if (type in 1..4) channelOf(it) == type else type in it.ints("themes")) &&
                (c.str("brandid") in listOf("", "0") || it.num("brandid") == c.str("brandid").toDoubleOrNull()) &&
                (c.str("flagid") == "" || c.str("flagid") in (it["labels"] as? List<*>).orEmpty()) &&
                (min <= 0 || it.num("price") >= min) && (max <= 0 || it.num("price") <= max) &&
                it.str("name").contains(c.str("searchcontent"))
        }
        val sorted = when (c.int("searchtype")) {
            2 -> found.sortedByDescending { it.str("createtime") }
            3 -> found.sortedByDescending { it.num("goodrate") }
            4 -> found.sortedByDescending { it.num("salenum") }
            5 -> found.sortedBy { it.num("price") }
            6 -> found.sortedByDescending { it.num("price") }
            else -> found
        }
        ok(sorted.paged(c).map { listView(it) })
    }
    // Today's flash-sale sessions (state 0 over, 1 on now, 2 to come; time = seconds left).
    handle("/business/systemKillList") {
        ok(table("killSessions").sortedBy { it.str("killtime") }.map { it.pick("id", "killtime", "state", "time") })
    }
    // The goods of one session at their sale price, with the share sold (rate) and their state (1 on sale, 2 sold out, 3 over).
    handle("/business/productByKill") { c ->
        ok(table("killGoods").filter { it.str("systemid") == c.str("systemid") }.paged(c).mapNotNull { kill ->
            goods(kill.str("productid"))?.let {
                it.pick("productid", "image", "name", "oldprice=price") + ("price" to kill.str("killprice")) +
                    ("rate" to kill.int("rate")) + ("state" to kill.int("state"))
            }
        })
    }
}
