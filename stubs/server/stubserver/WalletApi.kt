// Stand-in backend: the member's wallet — bank cards, the bank directory, balance history, top-ups (an order
// for the WeChat / Alipay stand-ins, which pay nothing unless a test says so) and withdrawals to a card.
package stubserver

import java.util.UUID

/** A pending top-up: the order the pay app is handed; the balance changes only when it is paid. */
private fun StubServer.recharge(c: Call, paytype: Int): Row? {
    val member = c.member ?: return null
    val row = mutableMapOf<String, Any?>("orderno" to "R" + nextId("recharges", "id").padStart(8, '0'), "id" to nextId("recharges", "id"),
        "mid" to member["mid"], "money" to (c.str("money").toDoubleOrNull() ?: 0.0), "paytype" to paytype, "state" to 0, "createtime" to now())
    table("recharges").add(row)
    return row
}

/** The payment platform (WeChat/Alipay) tells the server that the top-up [orderno] went through: it is paid, the balance credited and the top-up listed in its history. */
fun StubServer.toppedUpBy(orderno: String) {
    val order = table("recharges").first { it.str("orderno") == orderno && it.int("state") == 0 }
    val member = table("members").first { it["mid"] == order["mid"] }
    order["state"] = 1
    member["money"] = Math.round((member.num("money") + order.num("money")) * 100) / 100.0
    table("wallet").add(mutableMapOf("wid" to nextId("wallet", "wid"), "mid" to member["mid"], "createtime" to now(),
        "money" to String.format("%.2f", order.num("money")), "type" to 2, "state" to 1, "payflag" to "2"))
}

fun StubServer.walletApi() {
    handle("/member/memberBankList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("banks").filter { it["mid"] == member["mid"] }.map { it.pick("bankid", "provice", "city", "bank", "owner", "phone", "account", "bankimg") })
    }
    handle("/member/memberBankAdd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        when {
            c.str("owner") == "" -> return@handle refuse("请输入持卡人姓名")
            c.str("account") == "" -> return@handle refuse("请输入银行卡卡号")
            c.str("bank") == "" -> return@handle refuse("请选择银行卡发卡银行")
            c.str("phone") == "" -> return@handle refuse("请输入持卡人预留手机号")
            table("banks").any { it["mid"] == member["mid"] && it.str("account") == c.str("account") } -> return@handle refuse("该银行卡已绑定")
        }
        table("banks").add(mutableMapOf("bankid" to nextId("banks", "bankid"), "mid" to member["mid"], "provice" to c.str("provice"),
            "city" to "", "bank" to c.str("bank"), "owner" to c.str("owner"), "phone" to c.str("phone"), "account" to c.str("account"), "bankimg" to ""))
        ok(null, "绑定成功")
    }
    // The bank directory, by a keyword in the bank's or the branch's name.
    handle("/common/bankInfoList") { c ->
        val key = c.str("keyword")
        ok(table("bankInfos").filter { key == "" || key in it.str("bankname") || key in it.str("branchname") }
            .map { it.pick("branchname", "province", "city", "bankname") })
    }
    handle("/member/memberWalletList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("wallet").filter { it["mid"] == member["mid"] }.sortedByDescending { it.str("createtime") }.paged(c)
            .map { it.pick("wid", "createtime", "money", "type", "state", "payflag") })
    }
    handle("/pay/rechargeAlipay") { c ->
        if (c.member == null) return@handle refuse("请先登录")
        if ((c.str("money").toDoubleOrNull() ?: 0.0) <= 0) return@handle refuse("请输入充值金额")
        val order = recharge(c, 2)!!
        ok("app_id=stub&method=alipay.trade.app.pay&out_trade_no=${order["orderno"]}&total_amount=${order["money"]}", "下单成功")
    }
    handle("/pay/rechargeWxPay") { c ->
        if (c.member == null) return@handle refuse("请先登录")
        if ((c.str("money").toDoubleOrNull() ?: 0.0) <= 0) return@handle refuse("请输入充值金额")
        val order = recharge(c, 1)!!
        ok(mapOf("appid" to "wxstub", "partnerid" to "1900000109", "prepayid" to "wx" + order["orderno"],
            "noncestr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "sign" to "stub"), "下单成功")
    }
    // A withdrawal takes the money off the balance at once and records it (state 0: waiting to be paid out).
    handle("/member/memberCash") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val money = c.str("money").toDoubleOrNull() ?: 0.0
        when {
            table("banks").none { it["mid"] == member["mid"] && it.str("bankid") == c.str("bankid") } -> return@handle refuse("请先添加银行卡")
            money < 1 -> return@handle refuse("提现金额不能少于1元")
            money > member.num("money") -> return@handle refuse("提现金额不能大于余额")
            member.str("paypwd") != c.str("paypwd") -> return@handle refuse("支付密码错误")
        }
        member["money"] = Math.round((member.num("money") - money) * 100) / 100.0
        table("wallet").add(mutableMapOf("wid" to nextId("wallet", "wid"), "mid" to member["mid"], "createtime" to now(),
            "money" to String.format("%.2f", money), "type" to 1, "state" to 0, "payflag" to "1", "bankid" to c.str("bankid")))
        ok(null, "提现申请已提交")
    }
}
