/*
 * Drives the personal-centre and account screens under Robolectric, checking both what they show
 * and what the backend records afterwards. Each test signs in, edits the member row through
 * member("1") before a screen loads, and opens screens directly with buildActivity or follows the
 * ones they start with opened. It then waits with settle until asynchronous replies have landed.
 * The helpers accountSecurity and personalCentre hand back a screen only once its loaded state is
 * visible. Dialog taps go through confirmDialog, and Alipay and the share API are scripted with
 * answerNextWith before the tap that uses them.
 */
package com.talrolia.genjiao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AuthTask
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.personal.ActivityAccountSecurity
import com.talrolia.genjiao.activity.personal.ActivityBalance
import com.talrolia.genjiao.activity.personal.ActivityCertification
import com.talrolia.genjiao.activity.personal.ActivityCertificationInfo
import com.talrolia.genjiao.activity.personal.ActivityModifyLoginPwd
import com.talrolia.genjiao.activity.personal.ActivityModifyPayPwd
import com.talrolia.genjiao.activity.personal.ActivityPersonalInfo
import com.talrolia.genjiao.activity.personal.ActivityPhoneAttestation
import com.talrolia.genjiao.activity.personal.ActivityPhoneAttestationInfo
import com.talrolia.genjiao.activity.personal.ActivitySettingLoginPwd
import com.talrolia.genjiao.activity.shop.ActivityAddEditAddress
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.fragment.account.FragmentBindingPhone
import com.talrolia.genjiao.fragment.account.FragmentBindingPhoneCode
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** The personal-centre jobs ME-1 … ME-9, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PersonalJobsTest : JobTest() {

    /**
     * A getter rather than a stored value, so each read casts whatever application Robolectric
     * holds at that moment; a ClassCastException follows if it is not App.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** The account-security screen once it has loaded the member from the server (its labels are then set). */
    private fun accountSecurity(): ActivityAccountSecurity {
        // The screen shows App.member at once and then the member it loads: start from none, once no earlier
        // screen's reply can set it again, so the wait below ends on what the server has.
        settleCalls()
        (RuntimeEnvironment.getApplication() as App).member = null
        // setup() runs the whole start-up sequence through resume, which is where the screen sends
        // its member request.
        val activity = Robolectric.buildActivity(ActivityAccountSecurity::class.java).setup().get()
        // The login-password label is the signal here: with App.member cleared just above, the
        // screen has nothing to fill it from until the loaded member arrives.
        settle { activity.view<TextView>(R.id.tvBirthday).text.isNotEmpty() }
        return activity
    }

    /**
     * Kept so closeMain can run the screen's teardown; it stays null in tests that never call
     * personalCentre, and closeMain then does nothing.
     */
    private var mainScreen: ActivityController<MainActivity>? = null

    /** The app's main screen once it has loaded the member, on its personal tab. */
    private fun personalCentre(): MainActivity {
        // also stores the controller before get() unwraps the activity, so teardown works even if
        // a later step in this helper fails.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreen = it }.get()
        // The main screen puts the loaded member into App; checks made before that would read an
        // empty personal tab.
        settle { app.member != null }
        // Start-up may already have launched activities; clearing them means a later check of
        // started activities sees only those caused by the test's own taps.
        shadowOf(activity).clearNextStartedActivities()
        activity.click(R.id.llPersonal)
        // The condition is always true, so this call serves only the pending work settle runs, not
        // a wait for any particular state.
        settle { true }
        return activity
    }

    /** Closes the main screen, so it stops answering the app's events in later tests. */
    @After
    fun closeMain() {
        // The safe calls make this a no-op when no main screen was built; otherwise it steps
        // through pause, stop and destroy in lifecycle order.
        mainScreen?.pause()?.stop()?.destroy()
    }

    /** Confirms the dialog on screen (CommonDialog / ItemDialog). */
    private fun confirmDialog() {
        // Takes the most recently shown dialog and taps its right-hand button from the common
        // module's layout; with no dialog shown, getLatestDialog has nothing to return and the
        // call fails.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(com.talrolia.common.R.id.tv_common_right))
        settle { true }
    }

    @Test
    fun me1_seeMyPersonalOverview() {
        signIn()
        val main = personalCentre()
        val personal = main.fragment<FragmentPersonal>()

        assertEquals(View.VISIBLE, personal.view<View>(R.id.llUserInfo).visibility)
        assertEquals("小橘", personal.view<TextView>(R.id.tvRealname).text.toString())
        // The balance is checked as the text "128.5", so the label shows the server's number
        // without extra formatting.
        assertEquals("30", personal.view<TextView>(R.id.tvCb).text.toString())
        assertEquals("128.5", personal.view<TextView>(R.id.tvBanlce).text.toString())
        // What the server counts: favourites, followed stores, footprints, service cards, coupons, messages and the order badges.
        assertEquals("ID:1", personal.view<TextView>(R.id.tvId).text.toString())
        // Labels and expected strings are matched by position, so the id list and the value list
        // must stay in the same order.
        assertEquals(listOf("3", "3", "3", "1", "1", "4", "1", "2", "1"), listOf(R.id.tvCollectNum, R.id.tvFollowShopNum, R.id.tvFootPrintNum,
            R.id.tvServiceCard, R.id.tvYhq, R.id.tvCartRad, R.id.tvGroupnum, R.id.tvReceivenum, R.id.tvAssetnum).map { personal.view<TextView>(it).text.toString() })
        assertEquals(View.INVISIBLE, personal.view<View>(R.id.llPaynum).visibility)

        personal.click(R.id.llBanlce)
        // The screen must start the balance screen for a result; if it used a plain start,
        // nextStartedActivityForResult would be null and this line would fail.
        assertEquals(ActivityBalance::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun me2_editMyProfile() {
        // The token is kept so the upload's parameters can be compared with it further down.
        val token = signIn()
        // Identity 0 is seeded before the screens load, so the label starts on its first option
        // and the value stored at the end shows the dialog's choice.
        member("1")["identity"] = 0
        val main = personalCentre()
        main.fragment<FragmentPersonal>().click(R.id.civHeadImage)
        val info = opened(main, ActivityPersonalInfo::class.java)
        assertEquals("小橘", info.view<EditText>(R.id.etNickname).text.toString())
        assertEquals("保密", info.view<TextView>(R.id.tvSf).text.toString())

        // The avatar: the picker is asked for a picture, and the one picked is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The permissions granted just above must be in place before this tap, so the screen goes
        // straight to starting a GET_CONTENT picker for a result.
        info.click(R.id.civHeadImage)
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A real temporary file with fixed bytes, removed when the JVM exits; its contents are
        // compared byte for byte once the upload is served back.
        val picture = File.createTempFile("avatar", ".png").apply { deleteOnExit(); writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) }
        // Robolectric does not run a picker, so the test delivers the picked file's Uri as that
        // request's result itself.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        settle { lastToast() == "上传成功" }
        assertEquals("上传成功", lastToast())
        // The upload says whose picture it is.
        assertEquals(listOf(token, "1", "1"), listOf("token", "flag", "mid").map { server.received["/common/uploadImage"]!![it] })
        // After the upload, App.member.headimg holds the address the server assigned; fetching it
        // must return exactly the bytes that were picked.
        val address = app.member!!.headimg
        assertArrayEquals(picture.readBytes(), URL(address).readBytes())

        info.view<EditText>(R.id.etNickname).type("橘子")
        info.click(R.id.llSf)
        // Confirming the identity dialog takes the option it offers, and the label changes before
        // anything is saved.
        confirmDialog()
        assertEquals("粑粑", info.view<TextView>(R.id.tvSf).text.toString())
        // vFunction is the save action; the screen finishes only after the server accepts the
        // edit, which is why the wait keys on isFinishing.
        info.click(R.id.vFunction)
        settle { info.isFinishing }

        assertTrue(info.isFinishing)
        assertEquals("橘子", member("1")["nickname"])
        assertEquals(address, member("1")["headimg"])
        // Identity moves from the seeded 0 to 1 only through the dialog choice.
        assertEquals(1, member("1")["identity"])
    }

    @Test
    fun me3_manageReceivingAddresses() {
        signIn()
        val manager = Robolectric.buildActivity(ActivityAddressManager::class.java).setup().get()
        val list = manager.view<RecyclerView>(R.id.rvData)
        // The list fills asynchronously; two rows is the seeded address count for this member.
        settle { list.adapter!!.itemCount == 2 }
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("李梅 女士 13800000001", first.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("山东省青岛市市南区香港中路10号", first.findViewById<TextView>(R.id.tvAdress).text.toString())

        // A new address: the form refuses to send without a name, then without a phone.
        manager.click(R.id.btnAdd)
        val add = opened(manager, ActivityAddEditAddress::class.java)
        // The empty-field checks run locally: the toast is read straight away, with no settle.
        add.click(R.id.btnOk)
        assertEquals("真实姓名不能为空", lastToast())
        add.view<EditText>(R.id.etRealname).type("王强")
        add.click(R.id.btnOk)
        assertEquals("联系电话不能为空", lastToast())

        // The second address is opened from its edit icon and deleted.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivEdit))
        // The edit screen is opened from the second row and must show that address's stored name,
        // not the one typed into the add form.
        val edit = opened(manager, ActivityAddEditAddress::class.java)
        assertEquals("王强", edit.view<EditText>(R.id.etRealname).text.toString())
        edit.click(R.id.vFunction)
        confirmDialog()
        settle { lastToast() == "删除成功" }
        // Only the first address is left for member 1 in the server's table, so the delete removed
        // exactly the edited row.
        assertEquals(listOf("1"), server.table("addresses").filter { it["mid"] == "1" }.map { it["addressid"] })

        edit.click(R.id.ivBack)
        // Robolectric does not pass results back on its own, so the edit screen's result code is
        // handed to the manager, which then reloads its list.
        shadowOf(manager).receiveResult(Intent(manager, ActivityAddEditAddress::class.java), shadowOf(edit).resultCode, null)
        settle { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun me4_realNameVerification() {
        signIn()
        // realflag 0 is the state the account-security screen shows as not yet verified.
        member("1")["realflag"] = 0
        accountSecurity().let { security ->
            assertEquals("未认证", security.view<TextView>(R.id.tvAuthStatus).text.toString())
            security.click(R.id.llSmrz)
            val form = opened(security, ActivityCertification::class.java)
            // Validation runs in a fixed order: the name is checked first, and the ID number only
            // once a name is present.
            form.click(R.id.btnOk)
            assertEquals("真实姓名不能为空", lastToast())
            form.view<EditText>(R.id.etRealname).type("李梅")
            form.click(R.id.btnOk)
            assertEquals("身份证号码不能为空", lastToast())
        }

        // The review rejects it: the member sees the status and the reason.
        member("1").putAll(mapOf("realflag" to 3, "realname" to "李梅", "authreason" to "照片不清晰",
            "fontimg" to "front.jpg", "backimg" to "back.jpg", "handimg" to "hand.jpg"))
        // A fresh accountSecurity clears App.member and waits for the reload, so the rejected
        // state comes from the updated server row.
        val security = accountSecurity()
        assertEquals("已驳回", security.view<TextView>(R.id.tvAuthStatus).text.toString())
        security.click(R.id.llSmrz)
        val status = opened(security, ActivityCertificationInfo::class.java)
        assertEquals("认证失败", status.view<TextView>(R.id.tvAuthStatus).text.toString())
        assertEquals("照片不清晰", status.view<TextView>(R.id.tvReason).text.toString())
        assertEquals("李梅", status.view<TextView>(R.id.tvCompanyName).text.toString())
        status.click(R.id.vFunction) // 编辑: the form again, with the stored photos in their places
        val again = opened(status, ActivityCertification::class.java)
        // The form's three image fields carry the stored paths in the order front, back, hand.
        assertEquals(listOf("front.jpg", "back.jpg", "hand.jpg"), listOf(again.zmImgUrl, again.bmImgUrl, again.scImgUrl))
        // The status screen closes itself when it opens the form.
        assertTrue(status.isFinishing)
    }

    @Test
    fun me5_changeBoundPhone() {
        signIn()
        val security = accountSecurity()
        security.click(R.id.llPhoneAuth)
        val bound = opened(security, ActivityPhoneAttestationInfo::class.java)
        assertEquals("您当前绑定的手机号码为 +86 13800000001", bound.view<TextView>(R.id.tvPhone).text.toString())

        bound.click(R.id.btnOk)
        val attest = opened(bound, ActivityPhoneAttestation::class.java)
        attest.fragment<FragmentBindingPhone>().view<EditText>(R.id.etPhone).type("13900000009")
        attest.fragment<FragmentBindingPhone>().click(R.id.btnNext)
        // Both fragments exist from the start; the code step counts as reached only once its
        // fragment is no longer hidden.
        settle { !attest.fragment<FragmentBindingPhoneCode>().isHidden }
        val code = attest.fragment<FragmentBindingPhoneCode>()
        // The code is read from the codes the server issued; getValue throws if no code was sent
        // for this number.
        code.view<EditText>(R.id.etNum).type(server.codes.getValue("13900000009"))
        code.click(R.id.btnOk)
        settle { attest.isFinishing }

        assertTrue(attest.isFinishing)
        assertEquals("13900000009", member("1")["phone"])
    }

    @Test
    fun me6_setLoginPassword() {
        signIn()
        // An empty password with flag 0 is what the screen reads as not set, so the row opens the
        // set-password screen.
        member("1").putAll(mapOf("password" to "", "loginpwdflag" to 0)) // as after a WeChat sign-up
        val security = accountSecurity()
        assertEquals("未设置", security.view<TextView>(R.id.tvBirthday).text.toString())
        security.click(R.id.llSetLoginPwd)
        val set = opened(security, ActivitySettingLoginPwd::class.java)

        // On this screen etOldPwd takes the new password and etOkPwd its repeat; a mismatch is
        // refused locally.
        set.view<EditText>(R.id.etOldPwd).type("abc789")
        set.view<EditText>(R.id.etOkPwd).type("abc780")
        set.click(R.id.btnCheck)
        assertEquals("两次密码上一至", lastToast())
        set.view<EditText>(R.id.etOkPwd).type("abc789")
        set.click(R.id.btnCheck)
        settle { set.isFinishing }

        assertTrue(set.isFinishing)
        assertEquals("设置成功", lastToast())
        assertEquals("abc789", member("1")["password"])
        // Back on the screen that opened it: the row reads 已设置 and now opens the change screen.
        shadowOf(security).receiveResult(Intent(security, ActivitySettingLoginPwd::class.java), shadowOf(set).resultCode, null)
        // The row updates only after the result code reaches the security screen and it reloads
        // the member.
        settle { security.view<TextView>(R.id.tvBirthday).text.toString() == "已设置" }
        assertEquals("已设置", security.view<TextView>(R.id.tvBirthday).text.toString())
        security.click(R.id.llSetLoginPwd)
        val change = opened(security, ActivityModifyLoginPwd::class.java)

        // A wrong current password: the server's refusal shows and nothing changes.
        change.view<EditText>(R.id.etOldPwd).type("abc000")
        change.view<EditText>(R.id.etNewsPwd).type("xyz123")
        change.view<EditText>(R.id.etOkPwd).type("xyz123")
        // This request does reach the server, so its refusal is awaited with settle rather than
        // read straight away.
        change.click(R.id.btnCheck)
        settle { lastToast() == "原密码不正确" }
        assertEquals("原密码不正确", lastToast())
        assertFalse(change.isFinishing)
        // The password set earlier is still stored, so the refused change wrote nothing.
        assertEquals("abc789", member("1")["password"])
    }

    @Test
    fun me7_changePaymentPassword() {
        signIn()
        val security = accountSecurity()
        // The seeded member already has a payment password, so the row opens the change screen
        // rather than a set screen.
        assertEquals("已设置", security.view<TextView>(R.id.tvPayPwd).text.toString())
        security.click(R.id.llSetPayPwd)
        val change = opened(security, ActivityModifyPayPwd::class.java)

        change.view<EditText>(R.id.etNewsPwd).type("000000") // the 原密码 row
        change.view<EditText>(R.id.etOldPwd).type("135790")
        change.view<EditText>(R.id.etOkPwd).type("135790")
        change.click(R.id.btnCheck)
        settle { lastToast() == "原密码不正确" }
        assertEquals("原密码不正确", lastToast())
        assertFalse(change.isFinishing)

        // Only the current-password field is retyped; the new password and its repeat stay as
        // entered above.
        change.view<EditText>(R.id.etNewsPwd).type("666666")
        change.click(R.id.btnCheck)
        settle { change.isFinishing }
        assertTrue(change.isFinishing)
        // The stored payment password is the new value, so the corrected current password was
        // accepted.
        assertEquals("135790", member("1")["paypwd"])
    }

    @Test
    fun me9_bindAlipay() {
        signIn()
        AuthTask.answerNextWith(mapOf("resultStatus" to "9000",
            "result" to "success=true&result_code=200&auth_code=A1B2C3&alipay_open_id=20880009"))
        val security = accountSecurity()
        val row = security.view<TextView>(R.id.tvAliBind)
        assertEquals("未绑定", row.text.toString())
        // This tap uses the scripted authorisation; success is awaited on the server row's flag
        // rather than on the screen.
        security.click(R.id.llBindingAlipay)
        settle { member("1")["alifllag"] == 1 }
        assertEquals("20880009", member("1")["aliopenid"])
        // The screen reloads the member: the row reads 已绑定, and a second tap offers to unbind.
        settle { row.text.toString() == "已绑定" }
        assertEquals("修改成功", lastToast())
        assertEquals("已绑定", row.text.toString())
        // Once bound, the same row asks for confirmation to unbind instead of authorising again.
        security.click(R.id.llBindingAlipay)
        confirmDialog()
        settle { row.text.toString() == "未绑定" }
        // Unbinding resets both the flag and the stored open id, leaving an empty id rather than
        // removing it.
        assertEquals(listOf(0, ""), listOf(member("1")["alifllag"], member("1")["aliopenid"]))

        // Alipay's own default answer (not authorised): the user is told, nothing changes.
        security.click(R.id.llBindingAlipay)
        // The scripted answer has already been used, so this tap gets the default, unauthorised
        // reply.
        settle { lastToast() == "支付宝授权失败" }
        assertEquals("支付宝授权失败", lastToast())
        assertEquals("", member("1")["aliopenid"])
    }

    @Test
    fun me8_bindAndUnbindWeChat() {
        signIn()
        // The share platform is marked as installed, and its next login answer is scripted before
        // the screen exists.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true)
        UMShareAPI.answerNextWith(mapOf("openid" to "wx-open-9", "name" to "小橘"))
        // The finally block puts the installed flag back even when an assertion fails, so other
        // tests do not inherit it.
        try {
            val security = accountSecurity()
            val row = security.view<TextView>(R.id.tvWxBingd)
            assertEquals("未绑定", row.text.toString())
            security.click(R.id.llBindingWx)
            // Binding is confirmed through the success toast first, and the stored flag and open
            // id are checked next.
            settle { lastToast() == "修改成功" }
            assertEquals("修改成功", lastToast())
            assertEquals(1, member("1")["wxflag"])
            assertEquals("wx-open-9", member("1")["wxopenid"])

            // The screen reloads the member: the row reads 已绑定, and the next tap unbinds.
            settle { row.text.toString() == "已绑定" }
            assertEquals("已绑定", row.text.toString())
            security.click(R.id.llBindingWx)
            confirmDialog()
            // After the confirmed unbind, the row switches back once the reloaded member reaches
            // the screen.
            settle { row.text.toString() == "未绑定" }
            assertEquals(0, member("1")["wxflag"])
            assertEquals("", member("1")["wxopenid"])
        } finally {
            // Restores the platform's not-installed state, which later tests rely on.
            UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false)
        }
    }
}
