// Stand-in backend: the community's own records — following people, publishing topics and pet-archive posts,
// a pet's home page lists (its topics, archive posts and joined activities), the caller's follows and fans,
// and the topics and archive posts the caller collected (communityCollects: type 1 topic, 2 archive post).
package stubserver

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private fun sendTime() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))

/** Whether [mid] follows [fid]. */
fun StubServer.isFollowing(mid: Any?, fid: Any?) =
    table("follows").any { it.str("mid") == mid?.toString() && it.str("fid") == fid?.toString() }

/** A person of the community as a follow/fan row: name and avatar from the members, else from their topics. */
private fun StubServer.person(id: String, me: Row): Row {
    val member = table("members").firstOrNull { it.str("mid") == id }
    val topic = table("topics").firstOrNull { it.str("customerid") == id }
    return mutableMapOf<String, Any?>("customerid" to id,
        "nickname" to (member?.get("nickname") ?: topic?.get("username") ?: ""),
        "headimg" to (member?.get("headimg") ?: topic?.get("headimg") ?: ""),
        "fousenum" to table("follows").count { it.str("fid") == id },
        // 1 both ways, 2 one way
        "state" to if (isFollowing(me["mid"], id) && isFollowing(id, me["mid"])) 1 else 2)
}

/** The counters a pet's home page shows: its owner's fans, follows and community collections. */
fun StubServer.petCounts(pet: Row): Map<String, Any?> = mapOf(
    "fansnum" to table("follows").count { it.str("fid") == pet.str("mid") },
    "fousenum" to table("follows").count { it.str("mid") == pet.str("mid") },
    "collectnum" to table("communityCollects").count { it.str("mid") == pet.str("mid") })

private fun StubServer.collected(member: Row, type: Int, rows: List<Row>, key: String): List<Row> {
    val ids = table("communityCollects").filter { it.str("mid") == member.str("mid") && it.int("type") == type }
        .map { it.str("id") }
    return rows.filter { it.str(key) in ids }
}

fun StubServer.communityJobsApi() {
    // type 1 follows fouseid, 2 or 3 unfollows.
    handle("/member/memberFouce") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val fid = c.str("fouseid")
        when {
            fid == "" -> refuse("请选择关注的人")
            fid == member.str("mid") -> refuse("不能关注自己")
            c.int("type") == 1 -> if (isFollowing(member["mid"], fid)) refuse("您已关注") else {
                table("follows").add(mutableMapOf<String, Any?>("mid" to member["mid"], "fid" to fid))
                ok(null, "关注成功")
            }
            else -> if (table("follows").removeIf { it.str("mid") == member.str("mid") && it.str("fid") == fid })
                ok(null, "取消关注成功") else refuse("您未关注")
        }
    }
    // A topic of the caller's, tied to petId.
    handle("/member/memberTopic") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        if (c.str("content").isBlank()) return@handle refuse("内容不能为空")
        table("topics").add(mutableMapOf<String, Any?>("id" to nextId("topics", "id"), "customerid" to member["mid"],
            "username" to member["nickname"], "headimg" to member["headimg"], "sendtime" to sendTime(),
            "content" to c.str("content"), "imgurl" to c.str("img"), "petid" to c.str("petId"), "commentnum" to 0,
            "viewnum" to 0, "collectnum" to 0, "praisenum" to 0, "recommond" to 0))
        ok(null, "发布成功")
    }
    // A post in one of the caller's pets' archives; viewtype 2 keeps it off the public lists.
    handle("/member/archivesAdd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val pet = table("pets").firstOrNull { it.str("petid") == c.str("petId") && it.str("mid") == member.str("mid") }
            ?: return@handle refuse("您当前没有宠物，请先添加爱宠")
        val images = c.list("img")
        when {
            c.str("content").isBlank() -> refuse("内容不能为空")
            images.isEmpty() -> refuse("最小上传一张爱宠照片")
            else -> {
                table("happyPets").add(mutableMapOf<String, Any?>("id" to nextId("happyPets", "id"), "petid" to pet["petid"],
                    "mid" to member["mid"], "title" to c.str("content"), "image" to images.first(),
                    "banners" to c.str("img"), "headimg" to pet["headimg"], "nickname" to pet["nickname"],
                    "praisenum" to 0, "happynum" to 0, "recommond" to 0, "sendtime" to sendTime(),
                    "viewtype" to if (c.int("viewtype") == 2) 2 else 1))
                ok("", "发布成功")
            }
        }
    }
    // flag 2: the caller's collected posts; otherwise the pet's own posts (private ones only for its owner).
    handle("/platform/myHappyPetList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val posts = table("happyPets").sortedByDescending { it.str("sendtime") }
        ok((if (c.int("flag") == 2) collected(member, 2, posts.filter { it.int("viewtype") != 2 }, "id")
        else posts.filter { it.str("petid") == c.str("petid") && (it.int("viewtype") != 2 || it.str("mid") == member.str("mid")) })
            .paged(c).map { happyPetView(it) })
    }
    // flag 2: the caller's collected topics; otherwise the pet's topics.
    handle("/platform/myTopicList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val topics = table("topics").sortedByDescending { it.str("sendtime") }
        ok((if (c.int("flag") == 2) collected(member, 1, topics, "id") else topics.filter { it.str("petid") == c.str("petid") })
            .paged(c).map { topicView(it, c) })
    }
    handle("/platform/myActivityList") { c ->
        c.member ?: return@handle refuse("请先登录")
        val joined = table("activityJoins").filter { it.str("petid") == c.str("petid") }.map { it.str("id") }
        ok(table("activities").filter { it.str("id") in joined }.sortedByDescending { it.str("sendtime") }.paged(c)
            .map { it.pick("image", "title", "sendtime", "url", "peisonnum", "state") })
    }
    handle("/platform/myFouseList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("follows").filter { it.str("mid") == member.str("mid") }.map { person(it.str("fid"), member) })
    }
    handle("/platform/myFansList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("follows").filter { it.str("fid") == member.str("mid") }.map { person(it.str("mid"), member) })
    }
}
