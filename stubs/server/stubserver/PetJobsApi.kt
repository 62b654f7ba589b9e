// Stand-in backend: the signed-in member's own pet profiles (add / edit) and their pet-for-sale listings
// (publish / edit / list). Removal and on/off sale go through the shared /pet/delPet (MemberApi.kt).
package stubserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A listing as /pet/sellPetList shows it (SellPetRequest's fields): the stored row less its owner. */
private fun Row.listingView(): Row = filterKeys { it != "mid" }.toMutableMap()

/** The vaccination / deworming rows the app sends as a JSON list of {injection, brand}. */
private fun jsonRows(text: String): List<Map<String, String>> =
    if (text.isBlank()) emptyList() else Gson().fromJson(text, object : TypeToken<List<Map<String, String>>>() {}.type)

fun StubServer.petJobsApi() {
    // Adds a pet (empty petid) or changes one of the member's own; the pet's kind (cat/dog/other) is its breed's.
    handle("/pet/petModify") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val breed = table("petTypes").firstOrNull { it.str("petid") == c.str("typeid") }
        val pet = if (c.str("petid") == "") null
            else table("pets").firstOrNull { it.str("mid") == member.str("mid") && it.str("petid") == c.str("petid") }
        when {
            c.str("petid") != "" && pet == null -> return@handle refuse("爱宠不存在")
            c.str("nickname") == "" -> return@handle refuse("请输入昵称")
            breed == null -> return@handle refuse("请选择爱宠品种")
        }
        val row = pet ?: mutableMapOf<String, Any?>("petid" to nextId("pets", "petid"), "mid" to member["mid"],
            "province" to member.str("province"), "city" to member.str("city"), "sign" to "", "happynum" to listOf(0, 0, 0))
            .also { table("pets").add(it) }
        listOf("nickname", "headimg", "birthday", "adoptime", "chipnum").forEach { row[it] = c.str(it) }
        listOf("sex", "birthflag", "joynum", "pureflag").forEach { row[it] = c.int(it) }
        row["typeid"] = breed!!.str("petid")
        row["typeName"] = breed.str("name")
        row["type"] = breed.int("type")
        ok(row.int("petid"), if (pet == null) "添加成功" else "修改成功")
    }
    handle("/pet/sellPetList") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        ok(table("sellPets").filter { it.str("mid") == member.str("mid") && (c.int("pettype") == 0 || it.int("type") == c.int("pettype")) }
            .sortedByDescending { it.int("id") }.paged(c).map { it.listingView() })
    }
    // Publishes a listing (empty id, on sale at once) or changes one of the member's own that is not sold yet.
    handle("/pet/sellPet") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val listing = if (c.str("id") == "") null
            else table("sellPets").firstOrNull { it.str("mid") == member.str("mid") && it.str("id") == c.str("id") }
        when {
            member.int("realflag") != 2 -> return@handle refuse("请先通过实名认证")
            c.str("id") != "" && listing == null -> return@handle refuse("售宠不存在")
            listing?.str("state") == "已出售" -> return@handle refuse("已出售的售宠不能修改")
            c.str("petname") == "" -> return@handle refuse("请输入售宠名称")
            (c.str("price").toDoubleOrNull() ?: 0.0) <= 0 -> return@handle refuse("请输入售宠价格")
            c.str("petimg") == "" -> return@handle refuse("最小上传一张宠物照片")
        }
        val row = listing ?: mutableMapOf<String, Any?>("id" to nextId("sellPets", "id"), "mid" to member["mid"],
            "state" to "出售中", "orderId" to "").also { table("sellPets").add(it) }
        listOf("province", "city", "area", "petname", "typeid", "birthday", "chipnum", "father", "fatherimg", "mother",
            "motherimg", "content", "petimg", "food", "features", "appearance").forEach { row[it] = c.str(it) }
        listOf("type", "sex", "birthflag", "pureflag", "doorflag", "carflag", "airflag", "sticky", "friendly", "lovely",
            "actively", "trainly", "demandly", "funny", "celebrity").forEach { row[it] = c.int(it) }
        listOf("price", "carfee", "airfee", "weight", "length", "height").forEach { row[it] = c.str(it).toDoubleOrNull() ?: 0.0 }
        row["vaccine"] = jsonRows(c.str("vaccine"))
        row["worm"] = jsonRows(c.str("worm"))
        ok(row.int("id"), if (listing == null) "发布成功" else "修改成功")
    }
}
