package com.talrolia.genjiao

import android.os.Looper
import android.widget.Button
import com.talrolia.genjiao.activity.account.ActivityBaseInfo
import com.talrolia.genjiao.activity.personal.ActivityAddLovePet
import com.talrolia.genjiao.fragment.account.FragmentPhoneLogin
import com.talrolia.genjiao.fragment.account.FragmentRegister
import com.talrolia.genjiao.fragment.account.FragmentSelectedIdentity
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import cn.jpush.android.api.JPushInterface
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.fragment.account.FragmentLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The account jobs ACC-1 … ACC-8, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : JobTest() {

    @Test
    fun acc1_logInWithPhoneAndPassword() {
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        val login = activity.fragment<FragmentLogin>()

        login.view<EditText>(R.id.etPwd).type("123456")
        login.click(R.id.btnLogin)
        assertEquals("手机号不能为空", lastToast())

        login.view<EditText>(R.id.etUsername).type("13800000001")
        login.view<EditText>(R.id.etPwd).type("654321")
        login.click(R.id.btnLogin)
        settle { lastToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", lastToast())
        assertEquals("", mid)

        login.view<EditText>(R.id.etPwd).type("123456")
        login.click(R.id.btnLogin)
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("1", mid)
        assertEquals(member("1")["token"], token)
        assertEquals("1", JPushInterface.getAlias())
    }

    @Test
    fun acc2_logInWithPhoneAndSmsCode() {
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        activity.click(R.id.tvLogin2)
        shadowOf(Looper.getMainLooper()).idle()
        val login = activity.fragment<FragmentPhoneLogin>()
        val sendCode = login.view<Button>(R.id.btnSendCode)

        login.view<EditText>(R.id.etUsername).type("13800000001")
        login.click(R.id.btnSendCode)
        settle { sendCode.text.toString() == "60s后重发" }
        assertEquals("发送成功", lastToast())
        assertEquals("60s后重发", sendCode.text.toString())
        assertFalse(sendCode.isEnabled)
        val code = server.codes.getValue("13800000001")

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
        assertEquals("点击重发", sendCode.text.toString())
    }

    @Test
    fun acc3_registerWithPhoneSmsCodeAndPassword() {
        val activity = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        activity.click(R.id.tvRegister)
        shadowOf(Looper.getMainLooper()).idle()
        val register = activity.fragment<FragmentRegister>()

        register.view<EditText>(R.id.etUsername).type("13900000002")
        register.click(R.id.btnSendCode)
        settle { lastToast() == "发送成功" }
        register.view<EditText>(R.id.etAuthcode).type(server.codes.getValue("13900000002"))
        register.view<EditText>(R.id.etPwd).type("abc123")
        register.click(R.id.btnRegister)
        settle { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(ActivityBaseInfo::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val created = server.table("members").single { it["phone"] == "13900000002" }
        assertEquals("abc123", created["password"])
        assertEquals(created["mid"], mid)
        assertEquals(created["token"], token)
        assertEquals(mid, JPushInterface.getAlias())

        // The new member signs in with that password.
        val again = Robolectric.buildActivity(ActivityLoginOrRegister::class.java).setup().get()
        val login = again.fragment<FragmentLogin>()
        login.view<EditText>(R.id.etUsername).type("13900000002")
        login.view<EditText>(R.id.etPwd).type("abc123")
        login.click(R.id.btnLogin)
        settle { again.isFinishing }
        assertTrue(again.isFinishing)
        assertEquals(created["mid"], mid)
    }

    @Test
    fun acc4_sayWhoIAmAfterRegistering() {
        signIn()
        member("1")["identity"] = 0 // as it is for a member who has just registered
        val activity = Robolectric.buildActivity(ActivityBaseInfo::class.java).setup().get()
        activity.fragment<FragmentSelectedIdentity>().click(R.id.llWeman)
        activity.click(R.id.btnNext)
        settle { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ActivityAddLovePet::class.java.name, next.intent.component?.className)
        assertEquals(2, next.intent.getIntExtra("viewflag", 0))
        assertEquals(1000, next.requestCode)
        assertEquals(1, member("1")["identity"])
    }
}
