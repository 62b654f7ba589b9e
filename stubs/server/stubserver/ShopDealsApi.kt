// Stand-in backend: the shop's deal lists — group buys, factory deals, the brand street and a brand's goods,
// the special zones — the coupon centre with claiming, the goods page's own calls (add to cart, collect) and the
// share picture.
package stubserver

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The request's page when the app sends no amount but reads a page shorter than [size] as the last one. */
private fun <T> List<T>.pageOf(c: Call, size: Int = 10): List<T> = drop((maxOf(c.int("page"), 1) - 1) * size).take(size)

/** Tab 0 (精选) shows all; tabs 1–4 (cat, dog, exotic, aquarium) the rows of that pet type. */
private fun Row.onTab(tab: Int) = tab == 0 || int("pettype") == tab

/** A goods row as ProductListEntity shows it, with its store's name. */
private fun StubServer.productView(row: Row): Row =
    row.pick("productid", "name", "image", "price", "price1", "price2", "oldprice", "salenum", "stock",
        "amount=commentnum", "rate", "productflag").also { it["storename"] = store(row.str("storeid"))?.str("name") ?: "" }

/** The special zones by the request's category: 1 代工尾单, 2 进口专区, 3 智能专区. */
private val zones = mapOf(1 to "tail", 2 to "imported", 3 to "smart")

/** The zone tabs (type): 0 综合, 1 销量, 2 新品, 3 价格 (low to high), 4 筛选. */
private fun List<Row>.sortedByTab(type: Int): List<Row> = when (type) {
    1 -> sortedByDescending { it.num("salenum") }
    2 -> sortedByDescending { it.str("createtime") }
    3 -> sortedBy { it.num("price") }
    else -> this
}

/** A coupon as RecomondCoupons shows it to the caller: its state is the caller's (0 to claim, 1 claimed, 2 used). */
private fun StubServer.couponView(coupon: Row, mid: String?): Row {
    val mine = table("memberCoupons").firstOrNull { it.str("mid") == mid && it.str("couponid") == coupon.str("couponid") }
    return coupon.pick("couponid", "couponname", "money", "discount", "storeId=storeid").also { view ->
        view["state"] = mine?.int("state") ?: 0
        view["hotproduct"] = (coupon["productids"] as? List<*>).orEmpty().mapNotNull { goods(it.toString()) }
            .map { it.pick("productid", "name", "image", "price") }
    }
}

/** A picture for sharing: a plain PNG. */
private fun sharePicture(): ByteArray {
    val image = BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = Color(0xFF, 0x4A, 0x4A); fillRect(0, 0, 120, 160); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

fun StubServer.shopDealsApi() {
    // Group-buy goods (a group price) by tab; price is the group price, person the group size.
    handle("/business/productListByGroup") { c ->
        ok(table("goods").filter { it.num("groupprice") > 0 && it.onTab(c.int("typeid")) }.pageOf(c).map {
            it.pick("productid", "name", "image", "price=groupprice")
                .also { view -> view["person"] = it.int("groupnum"); view["amount"] = it.int("completenum") }
        })
    }
    handle("/business/factoryList") { c ->
        ok(table("goods").filter { it.int("factory") == 1 && it.onTab(c.int("type")) }.paged(c).map { productView(it) })
    }
    // The brand street by tab; each brand with up to three of its goods.
    handle("/business/shopBrandList") { c ->
        ok(table("brands").filter { it.onTab(c.int("typeid")) }.pageOf(c).map { brand ->
            brand.pick("brandid", "brandname", "brandimg=image").also { view ->
                view["brandproducts"] = table("goods").filter { it.int("brandid") == brand.int("brandid") }.take(3).map {
                    it.pick("productid", "productname=name", "productimg=image", "price", "oldprice")
                }
            }
        })
    }
    // A brand's goods: typeid is the brand's id.
    handle("/business/productListByBrand") { c ->
        ok(table("goods").filter { it.int("brandid") == c.int("typeid") }.paged(c).map { productView(it) })
    }
    handle("/business/productList") { c ->
        val zone = zones[c.int("category")] ?: return@handle refuse("专区不存在")
        ok(table("goods").filter { it.int(zone) == 1 }.sortedByTab(c.int("type")).paged(c).map { productView(it) })
    }
    // Online (kind 1) coupons by tab: the recommended ones with the first page, the others paged.
    handle("/business/couponListByType") { c ->
        val coupons = table("coupons").filter { it.int("kind") == 1 && it.onTab(c.int("typeid")) }
        val mid = c.member?.str("mid")
        ok(mapOf(
            "recomondCoupons" to if (maxOf(c.int("page"), 1) == 1) coupons.filter { it.int("recommend") == 1 }.map { couponView(it, mid) } else emptyList(),
            "couponLists" to coupons.filter { it.int("recommend") != 1 }.paged(c).map { couponView(it, mid) }))
    }
    // Claims a coupon for the caller: type 1 an online-store/platform coupon, 2 a local-store one.
    handle("/member/addCoupon") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val coupon = table("coupons").firstOrNull { it.str("couponid") == c.str("couponid") && it.int("kind") == c.int("type") }
            ?: return@handle refuse("优惠券不存在")
        val claims = table("memberCoupons")
        when {
            claims.any { it.str("mid") == member.str("mid") && it.str("couponid") == coupon.str("couponid") } -> refuse("您已领取过该优惠券")
            coupon.int("total") in 1..claims.count { it.str("couponid") == coupon.str("couponid") } -> refuse("优惠券已领完")
            else -> {
                claims.add(mutableMapOf("mid" to member.str("mid"), "couponid" to coupon.str("couponid"), "state" to 1))
                ok(null, "领取成功")
            }
        }
    }
    // The goods H5 page adds a line to the caller's cart (type 1 goods); the same goods and unit add up.
    handle("/businessBehavior/addShopCar") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val product = goods(c.str("productid")) ?: return@handle refuse("商品不存在")
        val line = table("cart").firstOrNull { it.str("mid") == member.str("mid") && it.str("productid") == product.str("productid") && it.str("unitid") == c.str("unitid") }
        val amount = (line?.int("amount") ?: 0) + maxOf(c.int("amount"), 1)
        if (amount > product.int("stock")) return@handle refuse("库存不足")
        (line ?: mutableMapOf<String, Any?>("mid" to member.str("mid"), "productid" to product.str("productid"), "unitid" to c.str("unitid"),
            "unitname" to "标准", "type" to maxOf(c.int("type"), 1)).also { table("cart").add(it) })["amount"] = amount
        ok(null, "加入购物车成功")
    }
    // The goods H5 page's collect button: collects the goods for the caller, or takes it out when collected.
    handle("/member/productCollect") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val product = goods(c.str("productid")) ?: return@handle refuse("商品不存在")
        val mine = { row: Row -> row.str("mid") == member.str("mid") && row.str("productid") == product.str("productid") }
        if (table("collections").removeIf(mine)) return@handle ok(null, "取消收藏")
        table("collections").add(mutableMapOf("collectid" to nextId("collections", "collectid"), "mid" to member.str("mid"),
            "productid" to product.str("productid"), "type" to maxOf(c.int("type"), 1)))
        ok(null, "收藏成功")
    }
    // The share picture for the caller (the same whatever is shared), kept under /uploads/.
    handle("/common/createShareImg") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val name = "share-${member.str("mid")}.png"
        uploads.getOrPut(name) { sharePicture() }
        ok("$baseUrl/uploads/$name")
    }
}
