/*
 * Drives each account job under Robolectric through its real screens. A test types into a
 * fragment's fields, clicks, and after settle checks toasts, the stored mid and token, the JPush
 * alias, the next started activity or rows in the server's tables. The helpers fragment, view,
 * type, click, settle, lastToast, member, signIn and server come from JobTest. The tests rely on
 * member 1 existing with phone 13800000001 and password 123456. AuthTask and UMShareAPI are given
 * their next answer with answerNextWith before the sign-in click.
 */
package com.talrolia.genjiao

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.alipay.sdk.app.AuthTask
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.activity.account.ActivityBaseInfo
import com.talrolia.genjiao.activity.account.ActivityBindingPhone
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.account.ActivityRetrievePwd
import com.talrolia.genjiao.activity.account.ActivityRetrievePwdResult
import com.talrolia.genjiao.activity.personal.ActivityAddLovePet
import com.talrolia.genjiao.fragment.account.FragmentBindingPhone
import com.talrolia.genjiao.fragment.account.FragmentBindingPhoneCode
import com.talrolia.genjiao.fragment.account.FragmentLogin
import com.talrolia.genjiao.fragment.account.FragmentPhoneLogin
import com.talrolia.genjiao.fragment.account.FragmentRegister
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwd
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwdCode
import com.talrolia.genjiao.fragment.account.FragmentRetrievePwdNewsPwd
import com.talrolia.genjiao.fragment.account.FragmentSelectedIdentity
import com.talrolia.genjiao.http.account.LoginEntity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account jobs ACC-1 … ACC-8, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : JobTest() {

    /**
     * Password login in three steps: an empty phone is refused, a wrong password leaves nobody
     * signed in, and the right password signs member 1 in.
     */
    @Test
    fun acc1_logInWithPhoneAndPassword() {
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        val login = activity.fragment<FragmentLogin>()

        // Only the password is filled in, so the phone check fires first. The toast is asserted at
        // once, with no settle.
        login.view<EditText>(R.id.etPwd).type("123456")
        login.click(R.id.btnLogin)
        assertEquals("手机号不能为空", lastToast())

        login.view<EditText>(R.id.etUsername).type("13800000001")
        login.view<EditText>(R.id.etPwd).type("654321")
        login.click(R.id.btnLogin)
        // settle is given the same condition that the next assertion checks.
        settle { lastToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", lastToast())
        assertEquals("", mid)

        // The username still holds 13800000001, and the test relies on type replacing the wrong
        // password.
        login.view<EditText>(R.id.etPwd).type("123456")
        login.click(R.id.btnLogin)
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("1", mid)
        assertEquals(member("1")["token"], token)
        // After login, the JPush alias equals the member's mid.
        assertEquals("1", JPushInterface.getAlias())
    }

    /**
     * SMS-code login: the code is sent, a wrong code is refused, and the issued code signs member
     * 1 in.
     */
    @Test
    fun acc2_logInWithPhoneAndSmsCode() {
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        activity.click(R.id.tvLogin2)
        // Idling the main looper lets the tab switch attach FragmentPhoneLogin before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val login = activity.fragment<FragmentPhoneLogin>()
        val sendCode = login.view<Button>(R.id.btnSendCode)

        login.view<EditText>(R.id.etUsername).type("13800000001")
        login.click(R.id.btnSendCode)
        // After a sent code, the button shows the 60-second countdown and stays disabled.
        settle { sendCode.text.toString() == "60s后重发" }
        assertEquals("发送成功", lastToast())
        assertEquals("60s后重发", sendCode.text.toString())
        assertFalse(sendCode.isEnabled)
        // server.codes maps each phone to the code last issued for it, standing for what the SMS
        // would show.
        val code = server.codes.getValue("13800000001")

        // The code typed here always differs from the issued one: 000000, or 111111 when 000000
        // was issued.
        login.view<EditText>(R.id.etAuthcode).type(if (code == "000000") "111111" else "000000")
        login.click(R.id.btnLogin)
        settle { lastToast() == "验证码不正确" }
        assertEquals("验证码不正确", lastToast())
        assertFalse(activity.isFinishing)
        assertEquals("", mid)

        login.view<EditText>(R.id.etAuthcode).type(code)
        login.click(R.id.btnLogin)
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("登录成功", lastToast())
        assertEquals("1", mid)
        assertEquals(member("1")["token"], token)
        // By the time the activity finishes, the send button reads 点击重发 again.
        assertEquals("点击重发", sendCode.text.toString())
    }

    /**
     * Registration. The flag-2 entry opens on the register tab. The default screen reaches that
     * tab by a click, and the new member can then log in.
     */
    @Test
    fun acc3_registerWithPhoneSmsCodeAndPassword() {
        // The personal tab's 注册 opens the screen with flag 2: the register form, under its tab.
        val fromTab = Robolectric.buildActivity(ActivityLoginOrRegister::class.java, Intent().putExtra("flag", 2)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Pager page 2 is the register page, and its tab is marked selected.
        assertEquals(2, fromTab.view<ViewPager>(R.id.vpComment).currentItem)
        assertTrue(fromTab.view<TextView>(R.id.tvRegister).isSelected)

        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        activity.click(R.id.tvRegister)
        shadowOf(Looper.getMainLooper()).idle()
        val register = activity.fragment<FragmentRegister>()

        register.view<EditText>(R.id.etUsername).type("13900000002")
        register.click(R.id.btnSendCode)
        settle { lastToast() == "发送成功" }
        register.view<EditText>(R.id.etAuthcode).type(server.codes.getValue("13900000002"))
        register.view<EditText>(R.id.etPwd).type("abc123")
        // Registering needs phone, issued code and password, all filled in before the click.
        register.click(R.id.btnRegister)
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // A new member goes on to ActivityBaseInfo to fill in their details.
        assertEquals(ActivityBaseInfo::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // single fails unless exactly one member row has this phone, so a duplicate registration
        // would also fail here.
        val created = server.table("members").single { it["phone"] == "13900000002" }
        // The password is kept in the row exactly as typed.
        assertEquals("abc123", created["password"])
        assertEquals(created["mid"], mid)
        assertEquals(created["token"], token)
        assertEquals(mid, JPushInterface.getAlias())

        // The new member signs in with that password.
        val again = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        // A fresh screen with the default tab is used, so login goes through the password form.
        val login = again.fragment<FragmentLogin>()
        login.view<EditText>(R.id.etUsername).type("13900000002")
        login.view<EditText>(R.id.etPwd).type("abc123")
        login.click(R.id.btnLogin)
        settle { again.isFinishing }
        assertTrue(again.isFinishing)
        assertEquals(created["mid"], mid)
    }

    /**
     * Identity step after registering: choosing llWeman and pressing 下一步 stores identity 1 and
     * opens the pet form.
     */
    @Test
    fun acc4_sayWhoIAmAfterRegistering() {
        signIn()
        member("1")["identity"] = 0 // as it is for a member who has just registered
        val activity = Robolectric.buildActivity(ActivityBaseInfo::class.java).setup().get()
        activity.fragment<FragmentSelectedIdentity>().click(R.id.llWeman)
        activity.click(R.id.btnNext)
        // The peek does not take the started activity away, so nextStartedActivityForResult below
        // still finds it.
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ActivityAddLovePet::class.java.name, next.intent.component?.className)
        // The pet form is opened with viewflag 2 and request code 1000.
        assertEquals(2, next.intent.getIntExtra("viewflag", 0))
        assertEquals(1000, next.requestCode)
        assertEquals(1, member("1")["identity"])
    }

    @Test
    fun acc5_signInWithAlipay() {
        // The scripted answer has resultStatus 9000 and a result string whose result_code,
        // auth_code and alipay_open_id AuthResult reads.
        AuthTask.answerNextWith(mapOf("resultStatus" to "9000",
            "result" to "success=true&result_code=200&auth_code=A1B2C3&alipay_open_id=20880001"))
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        activity.fragment<FragmentLogin>().click(R.id.ivAlpayLogin)
        settle { activity.isFinishing }

        // The auth info handed to AuthTask must start with the account-auth apiname.
        assertTrue(AuthTask.lastAuthInfo.startsWith("apiname=com.alipay.account.auth"))
        // first throws if no row carries the open id, so the check also proves the server stored
        // it.
        val member = server.table("members").first { it["aliopenid"] == "20880001" }
        // Alipay sign-in marks the row with alifllag 1.
        assertEquals(1, member["alifllag"])
        assertEquals(member["mid"], mid)
        assertEquals(member["token"], token)
        assertEquals(member["mid"], JPushInterface.getAlias())

        // Alipay's own default answer (not authorised): the user is told, and nobody is signed in.
        val again = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        // No answer is scripted for this click, so the test relies on the earlier answer being
        // used up by the first sign-in.
        again.fragment<FragmentLogin>().click(R.id.ivAlpayLogin)
        settle { lastToast() == "支付宝授权失败" }
        assertEquals("支付宝授权失败", lastToast())
        assertFalse(again.isFinishing)
    }

    /**
     * WeChat sign-in through Umeng: the profile fields land in the member row, and an answer with
     * only openid and name still signs in.
     */
    @Test
    fun acc6_signInWithWeChat() {
        // WeChat is marked installed so the sign-in proceeds. The finally block sets it back so
        // other tests see it uninstalled.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true)
        UMShareAPI.answerNextWith(mapOf("openid" to "wx-open-1", "unionid" to "wx-union-1", "name" to "阿黄",
            "iconurl" to "https://img.example/a.png", "gender" to "男"))
        try {
            val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
            activity.fragment<FragmentLogin>().click(R.id.ivWxLogin)
            settle { activity.isFinishing }

            val member = server.table("members").first { it["wxopenid"] == "wx-open-1" }
            // Umeng's name goes to nickname, iconurl to headimg, and the row gets wxflag 1.
            assertEquals("阿黄", member["nickname"])
            assertEquals("https://img.example/a.png", member["headimg"])
            assertEquals(1, member["wxflag"])
            assertEquals(member["mid"], mid)
            assertEquals(member["token"], token)

            // WeChat may leave out the unionid, icon and gender: the sign-in still goes through.
            UMShareAPI.answerNextWith(mapOf("openid" to "wx-open-3", "name" to "小橘"))
            // Without unionid, iconurl or gender in the answer, the sign-in must still finish.
            val again = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
            again.fragment<FragmentLogin>().click(R.id.ivWxLogin)
            settle { again.isFinishing }
            assertEquals("小橘", server.table("members").first { it["wxopenid"] == "wx-open-3" }["nickname"])
        } finally {
            UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false)
        }
    }

    @Test
    fun acc7_bindPhoneAfterThirdPartySignIn() {
        // Member 2 has signed in with WeChat and has no phone yet. This is the state
        // ActivityBindingPhone is opened for.
        server.table("members").add(mutableMapOf("mid" to "2", "phone" to "", "password" to "", "token" to "tok-2",
            "nickname" to "阿黄", "wxopenid" to "wx-open-2", "wxflag" to 1))
        // The screen gets the member through the data extra as a LoginEntity with an empty phone.
        val login = LoginEntity().apply { mid = "2"; token = "tok-2"; phone = "" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityBindingPhone::class.java).putExtra("data", login)
        val activity = Robolectric.buildActivity(ActivityBindingPhone::class.java, intent).setup().get()
        val pager = activity.view<ViewPager>(R.id.vpComment)

        activity.fragment<FragmentBindingPhone>().view<EditText>(R.id.etPhone).type("13900000002")
        activity.fragment<FragmentBindingPhone>().click(R.id.btnNext)
        // Once the code has been sent, the pager moves to page 1, the code page.
        settle { pager.currentItem == 1 }
        val code = activity.fragment<FragmentBindingPhoneCode>()
        // The code page shows the phone with the prefix +86 and a space.
        assertEquals("+86 13900000002", code.view<TextView>(R.id.tvPhone).text.toString())

        code.view<EditText>(R.id.etNum).type(server.codes.getValue("13900000002"))
        code.click(R.id.btnOk)
        settle { activity.isFinishing }

        assertEquals("13900000002", member("2")["phone"])
        // On success the screen finishes with result code 2000, and mid and token come from the
        // LoginEntity it was given.
        assertEquals(2000, shadowOf(activity).resultCode)
        assertEquals("2", mid)
        assertEquals("tok-2", token)
    }

    /**
     * Forgotten password: phone, then code, then the new password typed twice. Afterwards the old
     * password is refused and the new one signs member 1 in.
     */
    @Test
    fun acc8_resetForgottenPassword() {
        val activity = Robolectric.buildActivity(ActivityRetrievePwd::class.java).setup().get()
        val pager = activity.view<ViewPager>(R.id.vpComment)

        activity.fragment<FragmentRetrievePwd>().view<EditText>(R.id.etPhone).type("13800000001")
        activity.fragment<FragmentRetrievePwd>().click(R.id.btnNext)
        settle { pager.currentItem == 1 }
        val code = activity.fragment<FragmentRetrievePwdCode>()
        assertEquals("+86 13800000001", code.view<TextView>(R.id.tvPhone).text.toString())
        code.view<EditText>(R.id.etNum).type(server.codes.getValue("13800000001"))
        code.click(R.id.btnNext)
        // The code step moves to page 2 at once; the test asserts this with no settle.
        assertEquals(2, pager.currentItem)

        val newPwd = activity.fragment<FragmentRetrievePwdNewsPwd>()
        // Both fields take the new password: etOldPwd is the first entry and etOkPwd the repeat.
        newPwd.view<EditText>(R.id.etOldPwd).type("abc789")
        newPwd.view<EditText>(R.id.etOkPwd).type("abc789")
        newPwd.click(R.id.btnOk)
        settle { activity.isFinishing }
        // When the reset is done, the screen starts ActivityRetrievePwdResult and finishes.
        assertEquals(ActivityRetrievePwdResult::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className)

        val login = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        val form = login.fragment<FragmentLogin>()
        form.view<EditText>(R.id.etUsername).type("13800000001")
        form.view<EditText>(R.id.etPwd).type("123456")
        form.click(R.id.btnLogin)
        // The refused old password shows that the server row now holds abc789.
        settle { lastToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", lastToast())
        form.view<EditText>(R.id.etPwd).type("abc789")
        form.click(R.id.btnLogin)
        settle { login.isFinishing }
        assertEquals("1", mid)
    }
}
