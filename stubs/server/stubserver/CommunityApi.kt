// Stand-in backend: the community tab's lists: topics, happy-pet posts, the happiness ranking, activities and
// the popular-science articles by category.
package stubserver

/** 1 recommended, 2 hottest, 3 newest, 4 from the people the caller follows (none when signed out). */
private fun StubServer.byFlag(rows: List<Row>, flag: Int, c: Call, author: String, hot: String): List<Row> = when (flag) {
    2 -> rows.sortedByDescending { it.num(hot) }
    3 -> rows.sortedByDescending { it.str("sendtime") }
    4 -> table("follows").filter { it.str("mid") == c.member?.str("mid") }.map { it.str("fid") }
        .let { followed -> rows.filter { it.str(author) in followed } }
    else -> rows.filter { it.int("recommond") == 1 }
}

/** A topic as TopicList shows it; fouseFlag 1 when the caller follows its author. */
fun StubServer.topicView(row: Row, c: Call): Row =
    row.pick("id", "customerid", "username", "headimg", "sendtime", "content", "imgurl", "commentnum", "viewnum",
        "collectnum", "praisenum").also { it["fouseFlag"] = if (isFollowing(c.member?.get("mid"), row["customerid"])) 1 else 0 }

fun happyPetView(row: Row): Row = row.pick("id", "title", "image", "headimg", "nickname", "praisenum", "happynum")

fun StubServer.communityApi() {
    handle("/platform/topicList") { c ->
        ok(byFlag(table("topics"), c.int("flag"), c, "customerid", "viewnum").paged(c).map { topicView(it, c) })
    }
    // Private archive posts (viewtype 2) stay off the public list.
    handle("/platform/happyPetList") { c ->
        ok(byFlag(table("happyPets").filter { it.int("viewtype") != 2 }, c.int("type"), c, "mid", "happynum").paged(c)
            .map { happyPetView(it) })
    }
    // type 1 week, 2 month, 3 year: pets by their happiness of that period; ranknum is the caller's pet's place.
    handle("/platform/happyRankList") { c ->
        val period = (c.int("type").coerceIn(1, 3)) - 1
        val ranked = table("pets").sortedByDescending { it.ints("happynum").getOrElse(period) { 0 } }
        val place = ranked.indexOfFirst { it.str("petid") == c.str("petid") }
        ok(mapOf("ranknum" to if (place < 0) "" else (place + 1).toString(), "rankurl" to "",
            "rankInfos" to ranked.paged(c).map {
                mapOf("nickname" to it["nickname"], "headimg" to it["headimg"], "happynum" to it.ints("happynum").getOrElse(period) { 0 }.toString())
            }))
    }
    handle("/platform/activityList") { c ->
        ok(table("activities").sortedByDescending { it.str("sendtime") }.paged(c)
            .map { it.pick("image", "title", "sendtime", "url", "peisonnum", "state") })
    }
    handle("/platform/scienceType") { ok(table("scienceTypes").map { it.pick("tid", "name") }) }
    handle("/platform/scienceList") { c ->
        ok(table("sciences").filter { c.str("tid") in listOf("", "0", it.str("tid")) }.paged(c)
            .map { it.pick("sid", "title", "content", "source", "img", "sendtime", "viewnum", "commmetnum") })
    }
}
