/*
 * Exercises order actions from the order list and detail screens: reminding, confirming receipt,
 * tracking, reviewing with photos, following a group buy, shipping a sold pet and opening refunds.
 * Most tests open ActivityMyOrder on the tab given by viewflag, find a row by order id in the
 * screen's datas and tap its buttons. They then check the toast, the server's orders and reviews
 * tables and the requests it recorded. Screens started for result are rebuilt from the recorded
 * intent, so each hand-off is checked by class and extras. The last test edits server rows in
 * place while a list is open, to check that actions the new state forbids are refused.
 */
package com.talrolia.genjiao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.MainActivity
import com.talrolia.genjiao.activity.personal.ActivityLogistics
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.shop.ActivityAssembleOrderInfo
import com.talrolia.genjiao.activity.shop.ActivityOrderAppendComment
import com.talrolia.genjiao.activity.shop.ActivityOrderComment
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.adapter.ImagesAdapter
import com.talrolia.genjiao.dialog.SellPetDialog
import com.talrolia.genjiao.fragment.personal.FragmentPersonal
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.int
import stubserver.str
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** The order jobs ORD-10 … ORD-18, driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : JobTest() {

    @Test
    fun ord10_remindTheSellerToShip() {
        signIn()
        // Tab 0 lists order 5001 awaiting shipment, whose first button is the reminder.
        val orders = myOrders(0)
        val row = orders.row("5001")
        assertEquals("等待发货", row.text(R.id.tvOrderStatus))
        // also checks the button's label before the tap, so a reordered button fails here instead
        // of sending the wrong request.
        tap(row.findViewById<Button>(R.id.btnFun1).also { assertEquals("催单", it.text.toString()) })
        settle { lastToast() == "已提醒商家尽快发货" }
        assertEquals("已提醒商家尽快发货", lastToast())
        // The server counted one reminder and recorded type "1" on the remind request.
        assertEquals(1, order("5001").int("remindnum"))
        assertEquals("1", server.received["/plateformService/remindOrder"]?.get("type"))

        // The same from the order's detail page.
        val info = orderInfo(Intent().putExtra("orderid", "5001").putExtra("viewflag", 1).putExtra("orderState", 2))
        info.click(R.id.btnFun1)
        settle { order("5001").int("remindnum") == 2 }
        assertEquals(2, order("5001").int("remindnum"))
    }

    @Test
    fun ord11_confirmReceipt() {
        signIn()
        // Tab 3 holds order 5002 awaiting receipt.
        val orders = myOrders(3)
        assertEquals("等待收货", orders.row("5002").text(R.id.tvOrderStatus))
        tap(orders.row("5002").findViewById(R.id.btnFun1))
        // A confirmation dialog appears first; the request goes out only after its right-hand
        // button is tapped.
        assertEquals("您确定要确认收货吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.common_info).text.toString())
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_right))
        settle { lastToast() == "确认收货成功" }
        // Confirmation moves the order to state 7 and fills receivetime.
        assertEquals(7, order("5002").int("state"))
        assertTrue(order("5002").str("receivetime").isNotEmpty())
        // The row now offers the review.
        assertEquals("已完成", orders.row("5002").text(R.id.tvOrderStatus))
        assertEquals("评价晒单", orders.row("5002").text(R.id.btnFun1))
    }

    @Test
    fun ord12_trackAShipment() {
        signIn()
        val orders = myOrders(3)
        tap(orders.row("5002").findViewById<Button>(R.id.btnFun2).also { assertEquals("查看物流", it.text.toString()) })
        // The logistics button starts the logistics screen for result; it is rebuilt from that
        // intent.
        val open = shadowOf(orders).nextStartedActivityForResult
        assertEquals(ActivityLogistics::class.java.name, open.intent.component!!.className)
        val logistics = Robolectric.buildActivity(ActivityLogistics::class.java, open.intent).setup().get()
        assertEquals("运单号：SF1234505002", logistics.view<TextView>(R.id.tvOrderNum).text.toString())
        assertEquals("承运人：顺丰速运", logistics.view<TextView>(R.id.tvName).text.toString())
        val list = logistics.view<RecyclerView>(R.id.rvData)
        // Waits on the screen's own datas reaching three steps before laying out three rows.
        settle { logistics.datas.size == 3 }
        val steps = rows(list, 3)
        assertEquals(listOf("【青岛市】快件已到达市南区香港中路营业点，派件员正在派送", "【杭州市】快件已发往青岛转运中心", "【杭州市】顺丰速运已收取快件"),
            steps.map { it.text(R.id.tvContent) })
        assertEquals("2026-12-03 09:10", steps[0].text(R.id.tvTitle))
        // The line joining the steps stops at the last one.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), steps.map { it.findViewById<View>(R.id.vLine).visibility })
    }

    @Test
    fun ord13_reviewAnOrderWithPhotos() {
        signIn()
        val orders = myOrders(4)
        // Tab 4 holds only 5003, so the review button on its row belongs to that order.
        assertEquals(listOf("5003"), orders.datas.map { it.orderid })
        tap(orders.row("5003").findViewById<Button>(R.id.btnFun1).also { assertEquals("评价晒单", it.text.toString()) })
        val open = shadowOf(orders).nextStartedActivityForResult
        assertEquals(ActivityOrderComment::class.java.name, open.intent.component!!.className)
        assertEquals("5003", open.intent.getStringExtra("orderId"))
        val comment = Robolectric.buildActivity(ActivityOrderComment::class.java, open.intent).setup().get()

        // Submitting with empty content is refused with a toast before anything is sent.
        comment.click(R.id.vFunction)
        assertEquals("请输入评论内容", lastToast())

        // pickPhoto returns the temp file so its bytes can later be compared with the stored
        // upload.
        val picture = pickPhoto(comment, comment.view(R.id.gvImages))
        // The four ratings 4, 5, 4, 3 come back as score, productscore, servicescore and sendscore
        // in the stored review.
        comment.view<RatingBar>(R.id.ratingBar).rating = 4f
        comment.view<RatingBar>(R.id.ratingBar1).rating = 5f
        comment.view<RatingBar>(R.id.ratingBar2).rating = 4f
        comment.view<RatingBar>(R.id.ratingBar3).rating = 3f
        // The checked cbType goes with type 1 in the stored review.
        comment.view<CheckBox>(R.id.cbType).isChecked = true
        comment.view<EditText>(R.id.etContent).type("驱虫效果不错，猫咪不抗拒")
        comment.click(R.id.vFunction)
        settle { comment.isFinishing }
        assertEquals("评价成功", lastToast())
        // The comment screen sets result 2000 before finishing, which the order list's result
        // handling receives.
        assertEquals(2000, shadowOf(comment).resultCode)

        val review = server.table("reviews").last()
        // Keys and expected values are matched by position; assettype is 1 for this first review.
        assertEquals(listOf("5003", "驱虫效果不错，猫咪不抗拒", 1, 4, 5, 4, 3, 1),
            listOf("orderid", "content", "type", "score", "productscore", "servicescore", "sendscore", "assettype").map { review[it] })
        val images = review["images"] as List<*>
        assertEquals(1, images.size)
        // The stored image URL is fetched and compared byte for byte with the picked file, so the
        // picture must reach storage unchanged.
        assertArrayEquals(picture.readBytes(), URL(images[0].toString()).readBytes())
        // A review moves the order to state 4.
        assertEquals(4, order("5003").int("state"))
    }

    @Test
    fun ord14_addAFollowUpReview() {
        signIn()
        val orders = myOrders(0)
        tap(orders.row("5004").findViewById<Button>(R.id.btnFun1).also { assertEquals("追加评价", it.text.toString()) })
        val open = shadowOf(orders).nextStartedActivityForResult
        assertEquals(ActivityOrderAppendComment::class.java.name, open.intent.component!!.className)
        val append = Robolectric.buildActivity(ActivityOrderAppendComment::class.java, open.intent).setup().get()
        assertEquals("订单追加评价", append.view<TextView>(R.id.tvTitle).text.toString())

        append.click(R.id.vFunction)
        assertEquals("请输入评论内容", lastToast())

        val picture = pickPhoto(append, append.view(R.id.gvImages))
        // Only one rating bar is set; the stored row has 3 for type and score, 5 for the other
        // three scores, and assettype 2 where the first review had 1.
        append.view<RatingBar>(R.id.ratingBar).rating = 3f
        append.view<EditText>(R.id.etContent).type("用了两周，还是很好用")
        append.click(R.id.vFunction)
        settle { append.isFinishing }
        assertEquals("追加评价成功", lastToast())

        val review = server.table("reviews").last()
        assertEquals(listOf("5004", "用了两周，还是很好用", 3, 3, 5, 5, 5, 2),
            listOf("orderid", "content", "type", "score", "productscore", "servicescore", "sendscore", "assettype").map { review[it] })
        assertArrayEquals(picture.readBytes(), URL((review["images"] as List<*>)[0].toString()).readBytes())
        // A follow-up review moves the order to state 9.
        assertEquals(9, order("5004").int("state"))
    }

    @Test
    fun ord15_seeAnOrdersDetails() {
        signIn()
        val orders = myOrders(0)
        tap(orders.row("5001"))
        val open = shadowOf(orders).nextStartedActivityForResult
        assertEquals(ActivityShopOrderInfo::class.java.name, open.intent.component!!.className)
        val info = orderInfo(open.intent)
        // Sixteen views are read in the order of the id list; the totals trace as 2 x 128.0 =
        // 256.0 for goods, + 10.0 freight, - 5.0 coupon, - 1.0 for the 100 coins = 260.0.
        assertEquals(listOf("等待发货", "萌宠官方旗舰店", "山东省青岛市", "香港中路10号", "李梅13800000001", "GJ2026120105001", "微信",
            "快递配送", "不开发票", "￥256.0", "+￥10.0", "-￥5.0", "100个宠币，可抵1.0元", "￥260.0", "催单", "取消订单"),
            listOf(R.id.tvStatus, R.id.tvShopName, R.id.tvProvice, R.id.tvAddress, R.id.tvName, R.id.tvOrderNum, R.id.tvPayType,
                R.id.tvPsfs, R.id.tvInvoiceType, R.id.tvGoodsPrice, R.id.tvFree, R.id.tvYhq, R.id.tvCoin, R.id.tvPrice,
                R.id.btnFun1, R.id.btnFun2).map { info.view<TextView>(it).text.toString() })
        val goods = rows(info.view(R.id.rvData), 1)[0]
        assertEquals(listOf("皇家幼猫粮 2kg", "已选：2kg装", "x2", "128.0"), listOf(R.id.tvName, R.id.tvNote, R.id.tvNum, R.id.tvPrice).map { goods.text(it) })
        // Recommendations for the order page (type 3).
        settle { info.datas.size == 3 }
        assertEquals(listOf("101", "103", "104"), info.datas.map { it.productid })

        // The store row opens the store's home page for result with storeId "1".
        info.click(R.id.llSi)
        val store = shadowOf(info).nextStartedActivityForResult.intent
        assertEquals(ActivityShopHome::class.java.name, store.component!!.className)
        assertEquals("1", store.getStringExtra("storeId"))
        // The phone row starts an intent whose data is a tel: URI with the consignee's number.
        info.click(R.id.llSi4)
        assertEquals(Uri.parse("tel:13800000001"), shadowOf(info).nextStartedActivity.data)
    }

    @Test
    fun ord16_followAGroupBuyAndInviteFriends() {
        // signIn's return value is the session token, checked below on the share-image request.
        val token = signIn()
        // Head images point at the server's baseUrl, so avatar loads for both group members are
        // served by it.
        member("1")["headimg"] = "${server.baseUrl}/img/xiaoju.png"
        member("5001")["headimg"] = "${server.baseUrl}/img/ahuang.png"
        // Tab 2 holds the unfinished group-buy order 5005.
        val orders = myOrders(2)
        val row = orders.row("5005")
        assertEquals(listOf("待成团", "邀请好友", "还差1人拼团成功，剩余2小时3分结束"),
            listOf(R.id.tvOrderStatus, R.id.btnFun1, R.id.tvLable).map { row.text(it) })
        tap(row.findViewById(R.id.btnFun1))
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is ShareDialog && share.isShowing)
        tap(share.findViewById<LinearLayout>(R.id.llWx))
        // Choosing the WeChat entry in the share dialog must send a share-image request carrying
        // the session token.
        settle { server.received["/common/createShareImg"] != null }
        assertEquals(token, server.received["/common/createShareImg"]?.get("token"))

        tap(orders.row("5005"))
        val open = shadowOf(orders).nextStartedActivityForResult
        assertEquals(ActivityAssembleOrderInfo::class.java.name, open.intent.component!!.className)
        // The controller is kept so the screen's lifecycle can be driven to destroy at the end of
        // the test.
        val controller = Robolectric.buildActivity(ActivityAssembleOrderInfo::class.java, open.intent).setup()
        val group = controller.get()
        settle { group.data != null }
        assertEquals(listOf("待成团", "布偶猫 幼崽", "数量：1 已选：海豹双色", "还差1人拼团成功"),
            listOf(R.id.tvStatus, R.id.tvName, R.id.tvNote, R.id.tvTinfo).map { group.view<TextView>(it).text.toString() })
        // Only the prefix is compared, because the remaining-time text can carry more after the
        // minutes.
        assertTrue(group.view<TextView>(R.id.tvTime).text.startsWith("剩余：2小时3分钟"))
        // Both members have paid; the third place is still open.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.tvStatus1, R.id.tvStatus2, R.id.tvStatus3).map { group.view<View>(it).visibility })
        assertEquals(View.VISIBLE, group.view<FrameLayout>(R.id.fl3).visibility)
        group.click(R.id.btnYq)
        assertTrue(ShadowDialog.getLatestDialog().let { it is ShareDialog && it.isShowing })
        // Ends the group screen's lifecycle before the test finishes.
        controller.pause().stop().destroy()
    }

    @Test
    fun ord17_shipAPetISold() {
        signIn()
        // As the seeded sold listing opens it (SellPetAdapter): the order of that pet.
        val sold = server.table("sellPets").first { it["state"] == "已出售" }
        // The order id comes from the sold listing's row; viewflag 3 and isSellPet 1 select the
        // seller's view of the order.
        val info = orderInfo(Intent().putExtra("orderid", sold["orderId"] as String).putExtra("viewflag", 3).putExtra("isSellPet", 1))
        assertEquals(sold["petname"], rows(info.view(R.id.rvData), 1)[0].text(R.id.tvName))
        assertEquals("等待发货", info.view<TextView>(R.id.tvStatus).text.toString())
        // The seller's view hides the second action button.
        assertEquals(View.GONE, info.view<Button>(R.id.btnFun2).visibility)
        info.click(R.id.btnFun1)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is SellPetDialog)
        // Confirming with an empty field is refused with a toast and sends nothing.
        tap(dialog.findViewById(R.id.tv_common_right))
        assertEquals("请输入物流信息", lastToast())
        dialog.findViewById<EditText>(R.id.etContent).type("顺丰速运 SF9876505007")
        tap(dialog.findViewById(R.id.tv_common_right))
        settle { lastToast() == "发货成功" }
        // The status update can arrive after the toast, so it is settled on separately.
        settle { info.view<TextView>(R.id.tvStatus).text.toString() == "等待收货" }
        assertEquals("等待收货", info.view<TextView>(R.id.tvStatus).text.toString())
        assertEquals(View.GONE, info.view<Button>(R.id.btnFun1).visibility)
        // Shipping sets state 3 and stores the entered text verbatim as sendnote.
        assertEquals(listOf(3, "顺丰速运 SF9876505007"), listOf(order("5007").int("state"), order("5007")["sendnote"]))
        // Shipping the pet goes out as an orderCancel request with flag "4".
        assertEquals("4", server.received["/businessBehavior/orderCancel"]?.get("flag"))
    }

    @Test
    fun ord18_askForARefundOrAfterSales() {
        val token = signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.app?.member != null }
        // The refund and after-sales entry of the personal fragment opens a web view screen.
        main.fragment<FragmentPersonal>().click(R.id.llTksh)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, open.component!!.className)
        val page = Robolectric.buildActivity(ActivityWebView::class.java, open).setup().get()
        assertEquals("退款售后", page.view<TextView>(R.id.tvTitle).text.toString())
        // innerWebView gives the platform WebView whose shadow records the last loaded URL.
        val web = page.view<com.tencent.smtt.sdk.WebView>(R.id.wvView).innerWebView
        // The page URL is the server base, the hash route and the session token.
        assertEquals("${server.baseUrl}/#/ApplicationSale/$token", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun ordersRefuseWhatTheirStateNoLongerAllows() {
        signIn()
        val orders = myOrders(0)
        // The seller shipped while the list was open: the reminder is refused.
        order("5001")["state"] = 3
        tap(orders.row("5001").findViewById(R.id.btnFun1))
        settle { lastToast() == "订单当前状态不能催单" }
        assertEquals("订单当前状态不能催单", lastToast())
        // The refused reminder leaves remindnum at 0.
        assertEquals(0, order("5001").int("remindnum"))
        // Receipt was confirmed elsewhere meanwhile: confirming again is refused and the row stays as it was.
        order("5002")["state"] = 7
        // The list still offers confirmation for 5002 although the server already has it at state
        // 7.
        tap(orders.row("5002").findViewById(R.id.btnFun1))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_right))
        settle { lastToast() == "订单当前状态不能确认收货" }
        assertEquals("订单当前状态不能确认收货", lastToast())
        // After the refusal the row keeps its old status rather than being updated.
        assertEquals("等待收货", orders.row("5002").text(R.id.tvOrderStatus))
        // Another member's order is not shown to this one.
        assertTrue(orders.datas.none { it.orderid == "5006" || it.orderid == "5007" })
    }

    /**
     * Looks an order up in the server's table by id; first throws if the id is absent.
     */
    private fun order(id: String) = server.table("orders").first { it["orderid"] == id }

    /** My orders as the app opens them (viewflag = tab), once the first page has come. */
    private fun myOrders(viewflag: Int): ActivityMyOrder {
        val screen = Robolectric.buildActivity(ActivityMyOrder::class.java, Intent().putExtra("viewflag", viewflag)).setup().get()
        // The first page arrives asynchronously; returning before datas fills would leave row
        // without data to search.
        settle { screen.datas.isNotEmpty() }
        return screen
    }

    /** The list row of order [orderid], laid out. */
    private fun ActivityMyOrder.row(orderid: String): View {
        // indexOfFirst gives -1 for an absent id; rows then gets a count of 0 and the [-1] index
        // throws, so a missing order fails right here.
        val position = datas.indexOfFirst { it.orderid == orderid }
        // Lays out position + 1 rows, so the wanted row is the last one bound.
        return rows(view(R.id.rvData), position + 1)[position]
    }

    private fun orderInfo(intent: Intent): ActivityShopOrderInfo {
        val info = Robolectric.buildActivity(ActivityShopOrderInfo::class.java, intent).setup().get()
        // The detail screen is returned only after its order data has loaded, since the callers
        // read its views straight away.
        settle { info.data != null }
        return info
    }

    /** Picks a photo for a review (add tile → picker → picture) and waits for its upload. */
    private fun pickPhoto(screen: Activity, grid: GridView): File {
        // Runtime permissions are granted up front so that tapping the add tile goes on to start
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Position 0 is the add tile, and tapping it must start a GET_CONTENT picker for result.
        grid.performItemClick(null, 0, 0)
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A 4 x 4 RGB PNG in a temp file, deleted when the JVM exits.
        val picture = File.createTempFile("review", ".png").apply { deleteOnExit(); ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this) }
        // The picker's result carries the file's URI, as a content picker would return it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val images = grid.adapter as ImagesAdapter
        // Two items once the picture is added; the first then has imgFlag 2.
        settle { images.items.size == 2 }
        assertEquals(2, images.items[0].imgFlag)
        return picture
    }

    /** Lays the list out and gives its first [count] rows. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // Lays out to 4000 px, taller than a phone screen, so order rows further down the list
        // also get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
