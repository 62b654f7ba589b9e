/*
 * Drives the message centre, push-notification and logout flows through their real screens under
 * Robolectric, reading results from laid-out list rows, started intents and the server's recorded
 * state. Each test builds its activities with Robolectric.buildActivity and feeds each next screen
 * the intent the previous one started, so navigation is checked by class name, extras and request
 * codes. Asynchronous loads are awaited with settle before rows are read. The rows helper then
 * forces a fixed-size measure and layout so that view holders exist for the first positions.
 */
package com.talrolia.genjiao

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.activity.personal.ActivitySetting
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.activity.shop.ActivityMessageList
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.receiver.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pers.victor.ext.spGetString

/** The message jobs MSG-1 and MSG-2, and logging out (ACC-9), driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest : JobTest() {

    @Test
    fun msg1_readMyMessagesByCategory() {
        // Built before signIn, so the first tap on the messages entry meets a guest and must lead
        // to the login screen instead of the message centre.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val personal = main.fragment<FragmentPersonal>()
        personal.click(R.id.clMsgs)
        assertEquals(ActivityLoginOrRegister::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        signIn()
        // The same fragment instance is tapped again after signing in; this time the next started
        // intent must be the message centre.
        personal.click(R.id.clMsgs)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ActivityMessageCentre::class.java.name, open.component!!.className)
        // The centre is built from the exact intent MainActivity started, so whatever extras it
        // carries reach the new screen.
        val centre = Robolectric.buildActivity(ActivityMessageCentre::class.java, open).setup().get()
        val categories = centre.view<RecyclerView>(R.id.rvData)
        // Categories arrive asynchronously; reading rows before five are bound would make
        // findViewHolderForAdapterPosition return null and the !! in rows throw.
        settle { categories.adapter!!.itemCount >= 5 }
        val rows = rows(categories, 5)
        assertEquals(listOf("账户通知", "服务通知", "交易订单", "宠币助手", "店铺消息"), rows.map { it.text(R.id.tvTitle) })
        assertEquals(listOf("您的登录密码已修改", "暂无消息", "您的订单 2026120101 已签收", "签到获得 5 宠币", "暂无消息"),
            rows.map { it.text(R.id.tvContent) })
        // A badge counts only when its view is VISIBLE, so hidden badges map to null; the five
        // entries line up with the five categories above.
        assertEquals(listOf("1", null, "2", "1", null),
            rows.map { r -> r.findViewById<TextView>(R.id.tvCount).takeIf { it.visibility == View.VISIBLE }?.text?.toString() })

        // Index 2 is the third category; it is started for result with viewFlag 3, which the next
        // two lines check.
        tap(rows[2])
        val list = shadowOf(centre).nextStartedActivityForResult
        assertEquals(ActivityMessageList::class.java.name, list.intent.component!!.className)
        assertEquals(3, list.intent.getIntExtra("viewFlag", 0))
        val orders = Robolectric.buildActivity(ActivityMessageList::class.java, list.intent).setup().get()
        val messages = orders.view<RecyclerView>(R.id.rvData)
        settle { messages.adapter!!.itemCount >= 2 }
        // Pairs of title and time, with the later message first.
        assertEquals(listOf("订单已签收" to "2026-12-03 18:30", "订单已发货" to "2026-12-02 09:00"),
            rows(messages, 2).map { it.text(R.id.tvTitle) to it.text(R.id.tvTime) })
    }

    @Test
    fun msg2_getPushNotificationsAndOpenThem() {
        // Signing in before MainActivity is built means its setup sees a member; the alias read
        // back must then be "1".
        signIn()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("1", JPushInterface.getAlias())
        settle { main.app?.member != null }
        // With the first main screen finished, the launch that the receiver starts is the way back
        // in.
        main.finish()

        // The user opens a notification: JPush hands it to the app's receiver.
        PushMessageReceiver().onReceive(app, Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .putExtra("title", "交易订单").putExtra("content", "您的订单 2026120101 已签收"))
        // The receiver may start more than one activity; the sequence drains nextStartedActivity
        // until it meets MainActivity, and first throws once the queue returns null without one.
        val launch = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == MainActivity::class.java.name }
        assertEquals(2200, launch.getIntExtra("vf", 0))

        val again = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The MainActivity built from the launch intent, which carries vf 2200, must start the
        // message centre for result with request code 1000.
        val open = generateSequence { shadowOf(again).nextStartedActivityForResult }
            .first { it.intent.component?.className == ActivityMessageCentre::class.java.name }
        assertEquals(1000, open.requestCode)
        val centre = Robolectric.buildActivity(ActivityMessageCentre::class.java, open.intent).setup().get()
        val categories = centre.view<RecyclerView>(R.id.rvData)
        settle { categories.adapter!!.itemCount >= 5 }
        // The opened notification's text is now the content of the third category.
        assertEquals("您的订单 2026120101 已签收", rows(categories, 5)[2].text(R.id.tvContent))

        // Back from the message centre reloads the member (once both main screens' own loads are in).
        settleCalls()
        // Clearing the member first means a non-null member afterwards can only come from the
        // reload the result triggers.
        again.app!!.member = null
        centre.click(R.id.ivBack)
        assertTrue(centre.isFinishing)
        // Hands result code 2000 for the centre's request back to the main screen, which is what
        // starts the member reload.
        shadowOf(again).receiveResult(open.intent, 2000, null)
        settle { again.app?.member != null }
        assertEquals("小橘", again.app?.member?.nickname)
    }

    @Test
    fun acc9_logOut() {
        signIn()
        // A non-empty petId before logout gives the later empty-string check something to clear.
        petId = "7"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.app?.member != null }
        // An added pet makes sure logout has to empty the list rather than finding it already
        // empty.
        main.app!!.pets.add(PetListEntity())
        val setting = Robolectric.buildActivity(ActivitySetting::class.java).setup().get()
        assertEquals(View.VISIBLE, setting.view<Button>(R.id.btnExit).visibility)

        setting.click(R.id.btnExit)
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("您确定要退出吗？", confirm.findViewById<TextView>(R.id.common_info).text.toString())
        tap(confirm.findViewById(R.id.tv_common_right))

        // Reading "" rather than the default "unset" shows the token key is written with an empty
        // value, not removed.
        assertEquals("", spGetString("token", "unset"))
        assertEquals("login", token) // how a logged-out token reads
        assertEquals("", mid)
        assertEquals("", petId)
        assertNull(main.app!!.member)
        assertTrue(main.app!!.pets.isEmpty())
        // Logout finishes both screens, and the settings screen starts a fresh MainActivity.
        assertTrue(main.isFinishing && setting.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
    }

    /** Lays the list out and gives its first [count] rows. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // An exact 480 x 2400 measure and layout make the RecyclerView bind holders for its top
        // rows; without this pass every position returns null, and rows below the 2400 px height
        // would too.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2400)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
