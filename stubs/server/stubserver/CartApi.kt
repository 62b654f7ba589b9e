// Stand-in backend: the signed-in member's shopping cart, grouped by store as ShopCar/ShopProduct.
package stubserver

/**
 * Registers the cart list call, which takes the signed-in member's cart rows, joins each to its
 * product and returns them grouped into one entry per store.
 */
fun StubServer.cartApi() {
    handle("/businessBehavior/myShopCarList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        // A cart line is dropped when goods() finds no product for it.
        val lines = table("cart").filter { it.str("mid") == member.str("mid") }.mapNotNull { line ->
            goods(line.str("productid"))?.let { product -> product to line }
        }
        // A store that cannot be found gets an empty name, and price1 or price2 falls back to
        // price when the product lacks them.
        ok(lines.groupBy { it.first.str("storeid") }.map { (storeid, items) ->
            mapOf("storeid" to storeid, "storename" to (store(storeid)?.str("name") ?: ""), "data" to items.map { (product, line) ->
                product.pick("productid", "image", "name", "stock", "price") + line.pick("unitid", "unitname", "amount", "type") +
                    mapOf("price1" to (product["price1"] ?: product["price"]), "price2" to (product["price2"] ?: product["price"]))
            })
        })
    }
}
