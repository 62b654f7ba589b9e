// Stand-in backend: the signed-in member's pets and the pet breeds (type 1 cat, 2 dog, 3 other, 0 all).
package stubserver

fun StubServer.petApi() {
    handle("/pet/petList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("pets").filter { it.str("mid") == member.str("mid") && (c.int("pettype") == 0 || it.int("type") == c.int("pettype")) }
            .map { it.pick("petid", "nickname", "headimg", "sex", "type", "typeid", "typeName", "birthday", "province", "city",
                "birthflag", "adoptime", "chipnum", "pureflag", "joynum", "sign") + petCounts(it) })
    }
    handle("/pet/petType") { c ->
        ok(table("petTypes").filter { c.int("type") == 0 || it.int("type") == c.int("type") }.map { it.pick("petid", "name", "image") })
    }
}
