// Stand-in backend: the personal centre's own lists: daily sign-in and pet-coin tasks with their coin history,
// my coupons, my service cards and their use, favourites, followed stores and footprints.
package stubserver

import java.time.LocalDate

private fun today() = LocalDate.now().toString()

/** Adds [coins] to the member and a line to their coin history. */
private fun StubServer.addCoins(member: Row, coins: Int, title: String) {
    member["coin"] = member.int("coin") + coins
    table("coinRecords").add(mutableMapOf("mid" to member["mid"], "title" to title, "money" to coins.toString(), "viewflag" to 1,
        "time" to now()))
}

/** The sign-in streak as it stands today: it lapses when neither today nor yesterday was signed. */
private fun streak(member: Row): Int =
    if (member.str("signdate") in setOf(today(), LocalDate.now().minusDays(1).toString())) member.int("signdays") else 0

/** Reward state as Reward.flag gives it: 0 not reached, 1 claimable, 2 claimed. */
private fun StubServer.rewardFlag(member: Row, index: Int): Int = when {
    index in member.ints("claimedRewards") -> 2
    streak(member) >= table("signRewards")[index].int("daynum") -> 1
    else -> 0
}

/** Whether the member has done task [type] (the order of coinTasks): 1 profile, 2 passwords, 3 real name, 4 a pet, 5 an invited friend, 6 a topic. */
private fun StubServer.taskDone(member: Row, type: Int): Boolean {
    val mid = member.str("mid")
    return when (type) {
        1 -> listOf("nickname", "headimg", "birthday").all { member.str(it) != "" }
        2 -> member.int("loginpwdflag") == 1 && member.int("paypwdflag") == 1
        3 -> member.int("realflag") == 1
        4 -> table("pets").any { it.str("mid") == mid }
        5 -> table("members").any { it.str("inviter") == mid }
        6 -> table("topics").any { it.str("customerid") == mid }
        else -> false
    }
}

/** TaskInfo.state: 1 to do, 2 done and claimable, 3 claimed. */
private fun StubServer.taskState(member: Row, type: Int) = when {
    type in member.ints("claimedTasks") -> 3
    taskDone(member, type) -> 2
    else -> 1
}

private fun Row.addTo(key: String, value: Int) {
    this[key] = ints(key) + value
}

/**
 * A coupon the member holds as MyCouponList shows it: claimed from a store's coupons (couponid names a
 * localCoupons or coupons row) or given with its own terms; used is 1 once spent (state 2 for the claims).
 */
private fun StubServer.held(row: Row): Row {
    val local = table("localCoupons").firstOrNull { it.str("id") == row.str("couponid") }
    val shop = table("coupons").firstOrNull { it.str("couponid") != "" && it.str("couponid") == row.str("couponid") }
        ?: table("coupons").firstOrNull { it.str("id") == row.str("couponid") && "mid" !in it }
    val used = if (row.int("used") == 1 || row.int("state") == 2) 1 else 0
    return when {
        row.str("name") != "" -> mutableMapOf("couponid" to row.str("couponid").ifEmpty { row.str("id") }, "name" to row["name"],
            "money" to row.str(if ("discount" in row) "discount" else "money"), "total" to row.str(if ("discount" in row) "money" else "total"),
            "endtime" to row["endtime"], "type" to maxOf(row.int("type"), 1), "storeId" to row["storeId"])
        local != null -> mutableMapOf("couponid" to local["id"], "name" to local["title"], "money" to local.str("discount"),
            "total" to local.str("money"), "endtime" to local["endtime"], "type" to 2, "storeId" to local["storeid"])
        else -> mutableMapOf("couponid" to row["couponid"], "name" to shop?.str("couponname")?.ifEmpty { shop.str("name") }, "money" to shop?.str("discount"),
            "total" to shop?.str("money"), "endtime" to shop?.str("endtime"), "type" to 1, "storeId" to shop?.get("storeid"))
    }.also { it["used"] = used }
}

/** Whether a dated row has run out: its endtime (yyyy-MM-dd) is set and before today. */
private fun Row.expired() = str("endtime") != "" && str("endtime") != "0" && str("endtime") < today()

/** A favourite or footprint row as CollectProduct / CustomerFoot show it, from the goods or service it names. */
private fun StubServer.item(row: Row, id: String = row.str("id")): Row {
    val source = (if (row.int("type") == 2) table("services").firstOrNull { it.str("id") == id } else goods(id)) ?: mutableMapOf()
    val store = store(source.str("storeid"))
    return mutableMapOf("id" to id, "type" to row.int("type"), "name" to source["name"], "image" to source["image"],
        "price" to source.num("price"), "storeid" to source["storeid"], "storename" to store?.get("name"),
        "rate" to store?.let { it.num("goodrate").toString() }, "commentnum" to source.int("commentnum"))
}

/** The personal centre's counters and ID as MemberInfoEntity reads them, counted from the tables at each call. */
fun StubServer.counters(member: Row): Row {
    val mid = member.str("mid")
    val orders = table("orders").filter { it.str("mid") == mid }
    val settled = orders.filter { it.int("groupstate") !in 1..2 }
    return mutableMapOf("systemid" to mid, "daynum" to streak(member), "productnum" to table("collections").count { it.str("mid") == mid },
        "storenum" to table("storeFollows").count { it.str("mid") == mid }, "footnum" to table("foots").count { it.str("mid") == mid },
        "couponnum" to (table("memberCoupons") + table("coupons")).filter { it.str("mid") == mid }.map { held(it) }.count { it.int("used") == 0 && !it.expired() },
        "service" to table("serviceCards").count { it.str("mid") == mid && it.int("cancelled") == 0 && !it.expired() && it.int("amount") > 0 },
        "msgnum" to table("messages").count { it.str("mid") == mid }, "groupnum" to orders.size - settled.size,
        "paynum" to settled.count { it.int("state") == 1 }, "receivenum" to settled.count { it.int("state") in 2..3 },
        "assetnum" to settled.count { it.int("state") == 7 }, "salenum" to settled.count { it.int("state") in 5..6 })
}

fun StubServer.personalApi() {
    handle("/business/signInfo") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(mapOf("coins" to member.int("coin"), "rule" to "每日签到得1宠币，连续签到可领额外奖励", "daynum" to streak(member),
            "signstate" to if (member.str("signdate") == today()) 1 else 0,
            "rewards" to table("signRewards").mapIndexed { i, it -> mapOf("coin" to it.int("coin"), "daynum" to it.int("daynum"), "flag" to rewardFlag(member, i)) },
            "tasks" to table("coinTasks").map { mapOf("title" to it["title"], "note" to it["note"], "state" to taskState(member, it.int("type"))) }))
    }
    // Type 1 signs in for the day when not yet signed; otherwise type 1/2 claims the first/second streak reward.
    handle("/member/memberSign") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        if (c.int("type") == 1 && member.str("signdate") != today()) {
            val days = streak(member) + 1
            if (days == 1) member["claimedRewards"] = emptyList<Int>()
            member["signdays"] = days
            member["signdate"] = today()
            addCoins(member, 1, "每日签到")
            return@handle ok(null, "签到成功")
        }
        val index = c.int("type") - 1
        if (index !in table("signRewards").indices || rewardFlag(member, index) != 1) return@handle refuse("暂不可领取")
        member.addTo("claimedRewards", index)
        val reward = table("signRewards")[index]
        addCoins(member, reward.int("coin"), "连续签到${reward.int("daynum")}天奖励")
        ok(null, "领取成功")
    }
    handle("/member/taskScoreAdd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val task = table("coinTasks").firstOrNull { it.int("type") == c.int("type") } ?: return@handle refuse("任务不存在")
        when (taskState(member, task.int("type"))) {
            1 -> refuse("任务未完成")
            3 -> refuse("已领取")
            else -> {
                member.addTo("claimedTasks", task.int("type"))
                addCoins(member, task.int("coin"), task.str("title"))
                ok(null, "领取成功")
            }
        }
    }
    // CoinRecord: the member's coin history by month, newest first.
    handle("/account/coinRecord") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("coinRecords").filter { it.str("mid") == member.str("mid") }.sortedByDescending { it.str("time") }
            .groupBy { it.str("time").take(7) }.map { (month, rows) ->
                mapOf("title" to month, "records" to rows.map { it.pick("title", "time", "money", "viewflag") })
            })
    }
    // type 1 unused, 2 used, 3 expired.
    handle("/platform/couponList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok((table("memberCoupons") + table("coupons")).filter { it.str("mid") == member.str("mid") }.map { held(it) }.filter {
            when (c.int("type")) {
                2 -> it.int("used") == 1
                3 -> it.int("used") == 0 && it.expired()
                else -> it.int("used") == 0 && !it.expired()
            }
        }.paged(c).map { it.pick("couponid", "name", "money", "total", "endtime", "type", "storeId") })
    }
    // type 1 to use, 2 used up, 3 expired, 4 cancelled.
    handle("/platform/myservicecardList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("serviceCards").filter { it.str("mid") == member.str("mid") }.filter {
            when (c.int("type")) {
                4 -> it.int("cancelled") == 1
                3 -> it.int("cancelled") == 0 && it.expired()
                2 -> it.int("cancelled") == 0 && !it.expired() && it.int("amount") == 0
                else -> it.int("cancelled") == 0 && !it.expired() && it.int("amount") > 0
            }
        }.map { it.pick("id", "amount", "title", "serviceId", "storeid", "storename", "endtime", "servicename") })
    }
    // The use of one service card (orderid is the card's id).
    handle("/platform/consumList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val card = table("serviceCards").firstOrNull { it.str("id") == c.str("orderid") && it.str("mid") == member.str("mid") }
            ?: return@handle refuse("服务卡不存在")
        ok(card.pick("storeid", "storename", "servicename", "amount") + mapOf("type" to 2,
            "consume" to table("consumes").filter { it.str("cardid") == card.str("id") }
                .map { it.pick("consumetime", "consumedate", "servicename", "zmount", "state") }))
    }
    // Favourites by tab: 1 goods, 2 services, 3 pets (types 3 and 4).
    handle("/platform/collectPetList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val types = when (c.int("type")) { 2 -> setOf(2); 3 -> setOf(3, 4); else -> setOf(1) }
        ok(table("collections").filter { it.str("mid") == member.str("mid") && it.int("type") in types }.paged(c)
            .map { item(it, it.str("productid")) })
    }
    handle("/member/delCollect") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val ids = c.list("collectid")
        table("collections").removeAll { it.str("mid") == member.str("mid") && it.str("productid") in ids }
        ok(null, "删除成功")
    }
    // Followed stores: type 1 online, 2 local.
    handle("/platform/fouseStoreList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val online = if (c.int("type") == 2) 0 else 1
        ok(table("storeFollows").filter { it.str("mid") == member.str("mid") }.mapNotNull { store(it.str("storeid")) }
            .filter { it.int("online") == online }.paged(c)
            .map { it.pick("id", "image", "name", "lever", "fousenum") + ("type" to (if (online == 1) 1 else 2)) })
    }
    // Unfollows the stores named in storeIds.
    handle("/member/storeList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val ids = c.list("storeIds")
        ids.forEach { id -> store(id)?.let { it["fousenum"] = maxOf(0, it.int("fousenum") - 1) } }
        table("storeFollows").removeAll { it.str("mid") == member.str("mid") && it.str("storeid") in ids }
        ok(null, "取消关注成功")
    }
    // Footprints grouped by day, newest first.
    handle("/platform/footList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("foots").filter { it.str("mid") == member.str("mid") }.sortedByDescending { it.str("date") }
            .groupBy { it.str("date") }.map { (date, rows) -> mapOf("title" to date, "foots" to rows.map { item(it) }) })
    }
    handle("/member/delFoot") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val ids = c.list("footids")
        table("foots").removeAll { it.str("mid") == member.str("mid") && it.str("id") in ids }
        ok(null, "删除成功")
    }
}
