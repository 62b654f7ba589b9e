package com.talrolia.genjiao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrolia.genjiao.activity.personal.ActivityBalance
import com.talrolia.genjiao.activity.personal.ActivityBalanceDetailed
import com.talrolia.genjiao.activity.personal.ActivityBank
import com.talrolia.genjiao.activity.personal.ActivityBankList
import com.talrolia.genjiao.activity.personal.ActivityBankcardCertification
import com.talrolia.genjiao.activity.personal.ActivityRecharge
import com.talrolia.genjiao.activity.personal.ActivityWithdrawal
import com.talrolia.genjiao.activity.personal.ActivityWithdrawalResult
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.dialog.SelectedPayDialog
import com.talrolia.genjiao.http.member.BankEntity
import com.talrolia.genjiao.http.account.MemberInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.toppedUpBy
import java.net.URL

/** The wallet jobs ME-10 … ME-13 (bank cards, balance, top-up, withdrawal), driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : JobTest() {

    /**
     * The cast to App lets the tests write member directly; it throws if the running application
     * is of another class.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /** Signs in and puts App.member as the app loads it (/account/obtainMemberInfo). */
    private fun signedIn() {
        // The token from signIn goes in the query string, and the reply's data object is parsed
        // with Gson into the same entity type the app keeps.
        val token = signIn()
        val reply = JsonParser.parseString(URL("${server.baseUrl}/account/obtainMemberInfo?token=$token").readText()).asJsonObject
        // Screens built after this point find the signed-in member already in App.member.
        app.member = Gson().fromJson(reply["data"], MemberInfoEntity::class.java)
    }

    /**
     * Controllers made by opened, kept so they can be closed; screens built directly with
     * Robolectric.buildActivity in the tests are not added here.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Takes the next intent the parent started, asserts it targets type, and builds that screen
     * from the same intent so its extras arrive as sent; nextStartedActivity removes the intent it
     * returns, so each started screen can be opened only once.
     */
    override fun <A : Activity> opened(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get()
    }

    /** Closes the screens opened, so none stays subscribed to the app's events in later tests. */
    @After
    fun closeScreens() {
        // Walks each controller through pause, stop and destroy in that order, the order the
        // system uses when a screen goes away.
        screens.forEach { it.pause().stop().destroy() }
    }

    /** Hands the screen that [from] opened for a result back to it, as the system would. */
    private fun returned(from: Activity, child: Activity) =
        shadowOf(from).receiveResult(Intent(from, child.javaClass), shadowOf(child).resultCode, shadowOf(child).resultIntent)

    /**
     * Taps the right-hand button of the newest dialog, then calls settle with an always-true
     * condition.
     */
    private fun confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById<View>(com.talrolia.common.R.id.tv_common_right))
        settle { true }
    }

    private fun rows(list: RecyclerView): List<View> {
        // measure(0, 0) passes unspecified specs, then a 1080 by 5000 box gives the rows room to
        // be bound; positions without a view holder after layout are dropped by mapNotNull rather
        // than failing.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until count(list)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The list's rows, less the load-more footer the list adapter adds once the rows fill the screen. */
    private fun count(list: RecyclerView) = (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) != 0x222 }

    /**
     * Reads a child TextView's text as a String; a missing id makes the text call throw.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The same read for a whole screen, through the base class's view lookup.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    private fun loaded(list: RecyclerView, count: Int): List<View> {
        // The count must match exactly, footer excluded, so a list that ends up with more rows
        // than asked never settles.
        settle { count(list) == count }
        return rows(list)
    }

    /**
     * Built directly, so this screen is not in screens and closeScreens leaves it alone.
     */
    private fun balance() = Robolectric.buildActivity(ActivityBalance::class.java).setup().get()

    @Test
    fun me10_manageBankCards() {
        signedIn()
        val bank = Robolectric.buildActivity(ActivityBank::class.java).setup().get()
        val cards = bank.view<RecyclerView>(R.id.rvData)
        val first = loaded(cards, 1)[0]
        assertEquals(listOf("中国工商银行", "李梅", "6222020200001234"), listOf(R.id.tvBankName, R.id.tvTypeName, R.id.tvCardNum).map { first.text(it) })

        // A new card: the form asks for each field in turn; the bank comes from the searchable list.
        bank.click(R.id.vFunction)
        // The form checks its fields in order and toasts only the first one missing, so each tap
        // on btnOk is paired with the message for the next missing field.
        val form = opened(bank, ActivityBankcardCertification::class.java)
        form.click(R.id.btnOk)
        assertEquals("请输入持卡人姓名", lastToast())
        form.view<EditText>(R.id.tvRealName).type("李梅")
        form.view<EditText>(R.id.etCardNum).type("6217000010002222")
        form.click(R.id.btnOk)
        assertEquals("请选择银行卡发卡银行", lastToast())
        form.click(R.id.llOpenBank)
        val banks = opened(form, ActivityBankList::class.java)
        val found = banks.view<RecyclerView>(R.id.rvData)
        // Before any search the bank list holds four entries.
        loaded(found, 4)
        banks.view<EditText>(R.id.etKeyword).type("建设")
        settle { server.received["/common/bankInfoList"]?.get("keyword") == "建设" && count(found) == 2 }
        val branches = loaded(found, 2)
        assertEquals(listOf("中国建设银行青岛崂山支行", "中国建设银行杭州西湖支行"), branches.map { it.text(R.id.tvName) })
        tap(branches[0])
        // The chosen branch reaches the form only through the result, which the form shows as bank
        // name and branch joined by a comma.
        returned(form, banks)
        assertEquals("中国建设银行,中国建设银行青岛崂山支行", form.text(R.id.tvOpenBank))
        form.click(R.id.btnOk)
        assertEquals("请输入持卡人预留手机号", lastToast())
        form.view<EditText>(R.id.etPhone).type("13800000001")
        form.click(R.id.btnOk)
        confirmDialog()
        settle { form.isFinishing }
        assertEquals("绑定成功", lastToast())
        returned(bank, form)
        loaded(cards, 2)
        assertEquals(listOf("6222020200001234", "6217000010002222"), server.table("banks").map { it["account"] })

        // Removing the first card.
        tap(rows(cards)[0].findViewById(R.id.ivRemove))
        confirmDialog()
        settle { lastToast() == "解除成功" }
        assertEquals(listOf("中国建设银行"), loaded(cards, 1).map { it.text(R.id.tvBankName) })
        assertEquals(listOf("6217000010002222"), server.table("banks").map { it["account"] })
    }

    @Test
    fun me11_seeBalanceAndHistory() {
        signedIn()
        val balance = balance()
        // The balance is shown as the number's own text, 128.5, not padded to two places.
        assertEquals("128.5", balance.text(R.id.tvMoeny))
        // The short history shows three records, newest first, with signed two-place amounts.
        val recent = loaded(balance.view(R.id.rvData), 3)
        assertEquals(listOf("提现", "消费", "充值"), recent.map { it.text(R.id.tvName) })
        assertEquals(listOf("-10.00", "-61.50", "+200.00"), recent.map { it.text(R.id.tvPrice) })

        balance.click(R.id.ll3)
        val detailed = opened(balance, ActivityBalanceDetailed::class.java)
        val all = loaded(detailed.view(R.id.rvData), 3)
        // The full list keeps the same order, newest time first.
        assertEquals(listOf("2026-12-01 09:05:00", "2026-11-20 18:40:00", "2026-11-02 10:15:00"), all.map { it.text(R.id.tvTime) })
        assertEquals("20", server.received["/member/memberWalletList"]?.get("amount"))
    }

    @Test
    fun me12_topUpBalance() {
        signedIn()
        val balance = balance()
        balance.click(R.id.llCz)
        val recharge = opened(balance, ActivityRecharge::class.java)
        recharge.click(R.id.btnOk)
        assertEquals("请输入充值金额", lastToast())
        recharge.view<EditText>(R.id.etAmount).type("50")

        // Alipay, not paid: the screen stays.
        recharge.click(R.id.btnOk)
        // The amount typed on the recharge screen is carried into the payment dialog.
        val pay = ShadowDialog.getLatestDialog() as SelectedPayDialog
        assertEquals("50", pay.findViewById<TextView>(R.id.etAmount).text.toString())
        tap(pay.findViewById(R.id.llAlipay))
        tap(pay.findViewById(R.id.btnOk))
        settle { lastToast() == "支付宝支付失败" }
        assertFalse(recharge.isFinishing)
        val order = server.table("recharges").last()
        assertEquals(listOf("1", 50.0, 2, 0), listOf("mid", "money", "paytype", "state").map { order[it] })
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=${order["orderno"]}"))

        // WeChat, paid: WeChat tells the server, then hands the result to the app's WXPayEntryActivity.
        recharge.click(R.id.btnOk)
        // No channel is tapped this time, so the dialog's default applies, which the next check
        // shows as paytype 1.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk))
        settleCalls()
        assertEquals(1, server.table("recharges").last()["paytype"])
        synchronized(server) { server.toppedUpBy(server.table("recharges").last()["orderno"] as String) }
        weChatAnswers(0)
        settle { recharge.isFinishing }
        assertEquals("充值成功", lastToast())
        // The recharge screen finishes with result code 2000, which is handed to the balance
        // screen next.
        assertEquals(2000, shadowOf(recharge).resultCode)

        // Back on the balance page: the top-up is credited and heads the history.
        returned(balance, recharge)
        // Waits for the first row to show the top-up, since the balance screen refreshes only
        // after receiving the result.
        settle { rows(balance.view(R.id.rvData)).firstOrNull()?.text(R.id.tvPrice) == "+50.00" }
        assertEquals(listOf("充值", "+50.00"), rows(balance.view(R.id.rvData))[0].let { listOf(it.text(R.id.tvName), it.text(R.id.tvPrice)) })
        // 128.5 plus 50 gives the 178.5 the member now holds, and the order's state has moved from
        // 0 to 1.
        assertEquals(listOf(1, 178.5), listOf(server.table("recharges").last()["state"], member("1")["money"]))
    }

    @Test
    fun me13_withdrawToBankCard() {
        signedIn()
        server.table("banks").add(mutableMapOf("bankid" to "8002", "mid" to "1", "provice" to "", "city" to "", "bank" to "招商银行,招商银行青岛分行",
            "owner" to "李梅", "phone" to "13800000001", "account" to "6214830000005678", "bankimg" to ""))
        val balance = balance()
        balance.click(R.id.llTx)
        val withdraw = opened(balance, ActivityWithdrawal::class.java)
        // The screen loads the cards itself and shows the first one once loaded.
        settle { withdraw.text(R.id.tvOpenBank) == "中国工商银行" }
        // The number is masked to its first and last four digits: 6222020200001234 becomes 6222
        // **** **** 1234.
        assertEquals("6222  ****  ****  1234", withdraw.text(R.id.tvCardNum))
        assertEquals("128.5元", withdraw.text(R.id.tvAmount))

        // The amount's checks.
        withdraw.click(R.id.btnOk)
        assertEquals("请输入提现金额", lastToast())
        // A lone point is refused with the same message as an empty field.
        withdraw.view<EditText>(R.id.etAmount).type(".")
        withdraw.click(R.id.btnOk)
        assertEquals("请输入提现金额", lastToast())
        withdraw.view<EditText>(R.id.etAmount).type("0.5")
        withdraw.click(R.id.btnOk)
        // 0.5 falls under the minimum of 1.
        assertEquals("提现金额不能少于1元", lastToast())
        withdraw.click(R.id.tvAllAmount)
        // The all-amount link fills in the whole 128.5 balance.
        assertEquals("128.5", withdraw.text(R.id.etAmount))
        withdraw.view<EditText>(R.id.etAmount).type("200")
        withdraw.click(R.id.btnOk)
        // 200 is over the 128.5 balance.
        assertEquals("提现金额不能大于余额", lastToast())

        // Another card, picked from the card list.
        withdraw.click(R.id.llYhk)
        val pick = opened(withdraw, ActivityBank::class.java)
        // The card list opens with viewFlag 2, and in this mode tapping a row returns that card in
        // the data extra.
        assertEquals(2, pick.intent.getIntExtra("viewFlag", 0))
        // The second row is the card added above, bankid 8002.
        tap(loaded(pick.view(R.id.rvData), 2)[1])
        assertEquals("8002", (shadowOf(pick).resultIntent.getSerializableExtra("data") as BankEntity).bankid)
        returned(withdraw, pick)
        assertEquals("招商银行", withdraw.text(R.id.tvOpenBank))

        // Confirmed with the payment password: a wrong one is refused, the right one pays out.
        withdraw.view<EditText>(R.id.etAmount).type("100")
        withdraw.click(R.id.btnOk)
        val pwd = ShadowDialog.getLatestDialog() as PayPwdDialog
        pwd.findViewById<EditText>(R.id.etPayPwd).setText("123456")
        tap(pwd.findViewById(R.id.tvOk))
        settle { lastToast() == "支付密码错误" }
        withdraw.click(R.id.btnOk)
        val again = ShadowDialog.getLatestDialog() as PayPwdDialog
        again.findViewById<EditText>(R.id.etPayPwd).setText("666666")
        tap(again.findViewById(R.id.tvOk))
        settle { withdraw.isFinishing }

        assertEquals("提现申请已提交", lastToast())
        // 128.5 less 100 leaves 28.5.
        assertEquals(28.5, member("1")["money"])
        val record = server.table("wallet").last()
        // The record stores money as a two-place string, type 1, and the picked card's bankid.
        assertEquals(listOf("1", "100.00", 1, "8002"), listOf("mid", "money", "type", "bankid").map { record[it] })
        // The finished screen started the result screen, which shows the amount and the picked
        // card's masked number.
        val result = opened(withdraw, ActivityWithdrawalResult::class.java)
        assertEquals("100元", result.text(R.id.tvAmount))
        assertEquals("6214  ****  ****  5678", result.text(R.id.tvName))
    }

    @Test
    fun me13_withdrawalNeedsACard() {
        signedIn()
        // Emptying the table leaves the withdrawal screen with no card to show.
        server.table("banks").clear()
        val withdraw = Robolectric.buildActivity(ActivityWithdrawal::class.java).setup().get()
        // Waits for the toast the screen shows once its load is done, so the tap below runs after
        // the empty card list has arrived.
        settle { lastToast() == "成功" }
        withdraw.view<EditText>(R.id.etAmount).type("10")
        withdraw.click(R.id.btnOk)
        assertEquals("请先添加银行卡", lastToast())
    }
}
