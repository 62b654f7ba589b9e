// Stand-in backend: the member's messages (message centre overview by category, and each category's list).
package stubserver

/** The five categories the message centre shows, by type: 账户通知, 服务通知, 交易订单, 宠币助手, 店铺消息. */
private val messageTypes = 1..5

/** A message as MessageEntity reads it. */
private fun Row.messageView(amount: Int = 0): Row = mutableMapOf("messageid" to this["messageid"], "title" to this["title"],
    "content" to this["content"], "amount" to amount, "type" to (this["type"] as Number).toInt(), "createtime" to this["createtime"])

fun StubServer.messageApi() {
    handle("/member/memberMessageList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val mine = table("messages").filter { it["mid"] == member["mid"] }
            .sortedByDescending { it["createtime"].toString() }
        fun ofType(type: Int) = mine.filter { (it["type"] as? Number)?.toInt() == type }
        val type = c.int("type")
        if (type == 0) {
            // The overview: one row per category with its latest message and its count.
            ok(messageTypes.map { t ->
                val rows = ofType(t)
                rows.firstOrNull()?.messageView(rows.size)
                    ?: mutableMapOf("messageid" to "", "title" to "", "content" to "", "amount" to 0, "type" to t, "createtime" to "")
            })
        } else {
            val amount = c.int("amount").takeIf { it > 0 } ?: 10
            val page = c.int("page").coerceAtLeast(1)
            ok(ofType(type).drop((page - 1) * amount).take(amount).map { it.messageView() })
        }
    }
}
