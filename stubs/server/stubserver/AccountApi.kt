// Stand-in backend: sign-up, sign-in, SMS codes, passwords and the member's own record.
package stubserver

import java.util.UUID
import kotlin.random.Random

/** The member as /account/obtainMemberInfo shows it: the stored row less what only the server keeps. */
private fun Row.publicView(): Row = filterKeys { it !in setOf("password", "paypwd", "token", "wxopenid", "aliopenid") }.toMutableMap()

private fun StubServer.signIn(member: Row): Reply {
    member["token"] = UUID.randomUUID().toString()
    return ok(mapOf("mid" to member["mid"], "token" to member["token"], "phone" to member["phone"]), "登录成功")
}

private fun StubServer.newMember(phone: String): Row {
    val mid = nextId("members", "mid")
    val member: Row = mutableMapOf("mid" to mid, "phone" to phone, "nickname" to "用户$mid", "password" to "",
        "paypwd" to "", "loginpwdflag" to 0, "paypwdflag" to 0, "wxflag" to 0, "alifllag" to 0, "identity" to 0,
        "money" to 0.0, "coin" to 0)
    table("members").add(member)
    return member
}

private fun StubServer.memberByPhone(phone: String) = table("members").firstOrNull { it["phone"] == phone }

/** Takes the code sent to this phone: true when it matches (a code is good once). */
private fun StubServer.takeCode(phone: String, code: String): Boolean =
    code != "" && codes[phone] == code && codes.remove(phone) != null

/** Third-party sign-in: the member bound to this openid, or a new one without a phone number. */
private fun StubServer.thirdParty(key: String, openid: String, nickname: String, headimg: String): Reply {
    if (openid == "") return refuse("授权信息不完整")
    val member = table("members").firstOrNull { it[key] == openid } ?: newMember("").also {
        it[key] = openid
        it[if (key == "wxopenid") "wxflag" else "alifllag"] = 1
        if (nickname != "") it["nickname"] = nickname
        it["headimg"] = headimg
    }
    return signIn(member)
}

fun StubServer.accountApi() {
    handle("/common/authCode") { c ->
        val phone = c.str("phone")
        if (phone == "") return@handle refuse("请输入手机号")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = code
        // The forgot-password screens read the code from msg; the countdown length is data.
        ok("60", code)
    }
    handle("/account/register") { c ->
        val phone = c.str("phone")
        when {
            memberByPhone(phone) != null -> refuse("该手机号已注册")
            c.str("password").length < 6 -> refuse("密码不能少于6位")
            !takeCode(phone, c.str("authcode")) -> refuse("验证码不正确")
            else -> signIn(newMember(phone).also { it["password"] = c.str("password"); it["loginpwdflag"] = 1 })
        }
    }
    handle("/account/pwdLogin") { c ->
        val member = memberByPhone(c.str("phone"))
        if (member == null || member["password"] == "" || member["password"] != c.str("pwd")) refuse("账号或密码错误")
        else signIn(member)
    }
    handle("/account/phoneLogin") { c ->
        val phone = c.str("phone")
        if (!takeCode(phone, c.str("code"))) refuse("验证码不正确") else signIn(memberByPhone(phone) ?: newMember(phone))
    }
    handle("/account/forgotPwdAuth") { c ->
        val member = memberByPhone(c.str("phone"))
        when {
            member == null -> refuse("该手机号未注册")
            !takeCode(c.str("phone"), c.str("authCode")) -> refuse("验证码不正确")
            else -> {
                member["password"] = c.str("password")
                ok(1, "密码已重置")
            }
        }
    }
    handle("/account/bindPhone") { c ->
        // The bind flow sends the third-party sign-in's token but not yet its mid (stored only once bound).
        val member = c.member ?: table("members").firstOrNull { it["mid"] == c.str("mid") }
        val phone = c.str("phone")
        when {
            member == null -> refuse("用户不存在")
            memberByPhone(phone) != null -> refuse("该手机号已被绑定")
            !takeCode(phone, c.str("authCode")) -> refuse("验证码不正确")
            else -> {
                member["phone"] = phone
                ok(null, "绑定成功")
            }
        }
    }
    handle("/account/obtainMemberInfo") { c ->
        c.member?.let { ok(it.publicView() + counters(it)) } ?: refuse("请先登录")
    }
    handle("/account/modifyIdentity") { c ->
        val member = c.member ?: return@handle refuse("请先登录")
        val value = c.str("mvalue")
        when (c.int("mkey")) {
            4 -> member["identity"] = value.toIntOrNull() ?: 0
            11 -> { member["aliopenid"] = value; member["alifllag"] = if (value == "") 0 else 1 }
            12 -> { member["wxopenid"] = value; member["wxflag"] = if (value == "") 0 else 1 }
            else -> return@handle refuse("不支持的修改项")
        }
        ok(null, "修改成功")
    }
    // The authorisation string carries no sign and a fixed app_id of stub. Alipay's
    // AuthTask.authV2 expects one signed for a registered app, so real Alipay sign-in will not
    // accept this reply.
    handle("/common/aliLogin") {
        // The signed authorisation string the Alipay app is handed (AuthTask.authV2).
        ok("apiname=com.alipay.account.auth&app_id=stub&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id=" +
            UUID.randomUUID())
    }
    handle("/account/aliLogin") { c -> thirdParty("aliopenid", c.str("openkey"), c.str("nickname"), c.str("headimg")) }
    handle("/account/wxLogin") { c -> thirdParty("wxopenid", c.str("openid"), c.str("nickname"), c.str("headimg")) }
}
