// Stand-in backend: the personal centre's own records — profile, uploaded pictures, passwords once signed in,
// receiving addresses and real-name verification.
package stubserver

import java.util.UUID

/** An address as /member/memberAddressList shows it: the stored row less its owner. */
private fun Row.addressView(): Row = filterKeys { it != "mid" }.toMutableMap()

fun StubServer.memberApi() {
    handle("/common/uploadImage") { c ->
        val file = c.files["file"] ?: return@handle refuse("请选择图片")
        val name = UUID.randomUUID().toString() + "." + file.name.substringAfterLast('.', "jpg")
        uploads[name] = file.bytes
        ok("$baseUrl/uploads/$name", "上传成功")
    }
    handle("/account/modifyMemberInfo") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        listOf("nickname", "headimg", "birthday", "lever").forEach { member[it] = c.str(it) }
        member["sex"] = c.int("sex")
        member["identity"] = c.int("identity")
        ok(null, "修改成功")
    }
    // Sets a password the member has none of yet (type 1 login, 2 payment).
    handle("/account/modifyPwd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val pwd = c.str("newspwd")
        val (key, flag) = if (c.int("type") == 2) "paypwd" to "paypwdflag" else "password" to "loginpwdflag"
        when {
            pwd.length < 6 -> refuse("密码不能少于6位")
            member[flag] == 1 -> refuse("密码已设置")
            else -> {
                member[key] = pwd
                member[flag] = 1
                ok(null, "设置成功")
            }
        }
    }
    // Changes a password given the current one (type 1 login, 2 payment).
    handle("/account/forgotNewPwd") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val key = if (c.int("type") == 2) "paypwd" else "password"
        when {
            member[key] == "" || member[key] != c.str("oldpwd") -> refuse("原密码不正确")
            c.str("newsPwd").length < 6 -> refuse("密码不能少于6位")
            else -> {
                member[key] = c.str("newsPwd")
                ok(null, "修改成功")
            }
        }
    }
    handle("/member/memberAddressList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("addresses").filter { it["mid"] == member["mid"] }
            .sortedByDescending { it["flag"].toString().toDoubleOrNull() ?: 0.0 }.map { it.addressView() })
    }
    // Adds an address (no addressid) or changes one of the member's own; a default one takes the flag from the rest.
    handle("/member/memberAddressModify") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val mine = table("addresses").filter { it["mid"] == member["mid"] }
        val address = if (c.str("addressid") == "") null else mine.firstOrNull { it["addressid"] == c.str("addressid") }
        if (c.str("addressid") != "" && address == null) return@handle refuse("地址不存在")
        val row = address ?: mutableMapOf<String, Any?>("addressid" to nextId("addresses", "addressid"), "mid" to member["mid"])
            .also { table("addresses").add(it) }
        listOf("name", "phone", "provice", "city", "area", "address").forEach { row[it] = c.str(it) }
        row["sex"] = c.int("sex")
        row["flag"] = c.int("flag")
        if (c.int("flag") == 1) mine.filter { it !== row }.forEach { it["flag"] = 0 }
        ok(null, if (address == null) "添加成功" else "修改成功")
    }
    // Shared removal endpoint: type 1 removes one of the member's pets, 2 deletes (operation 1), puts on sale (2) or
    // takes off sale (3) one of their listings, 3 removes a bank card, 4 one of their addresses.
    handle("/pet/delPet") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val mine = { t: String, key: String -> table(t).firstOrNull { it["mid"] == member["mid"] && it.str(key) == c.str("petid") } }
        when (c.int("type")) {
            1 -> mine("pets", "petid")?.let { table("pets").remove(it); ok(null, "删除成功") } ?: refuse("爱宠不存在")
            2 -> {
                val listing = mine("sellPets", "id") ?: return@handle refuse("售宠不存在")
                when {
                    listing.str("state") == "已出售" -> refuse("售宠已出售")
                    c.int("operation") == 1 -> { table("sellPets").remove(listing); ok(null, "删除成功") }
                    c.int("operation") == 2 -> { listing["state"] = "出售中"; ok(null, "上架成功") }
                    c.int("operation") == 3 -> { listing["state"] = "已下架"; ok(null, "下架成功") }
                    else -> refuse("不支持的操作")
                }
            }
            3 -> mine("banks", "bankid")?.let { table("banks").remove(it); ok(null, "解除成功") } ?: refuse("银行卡不存在")
            4 -> if (table("addresses").removeIf { it["mid"] == member["mid"] && it["addressid"] == c.str("petid") })
                ok(null, "删除成功") else refuse("地址不存在")
            else -> refuse("不支持的操作")
        }
    }
    // A submission waits for review (realflag 1); the review itself happens outside the app.
    handle("/account/memberAuth") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        if (member["realflag"] == 2) return@handle refuse("已通过实名认证")
        listOf("realname", "indentity", "overtime", "province", "city", "area", "address", "fontimg", "backimg", "handimg")
            .forEach { member[it] = c.str(it) }
        member["realflag"] = 1
        ok(null, "提交成功")
    }
}
