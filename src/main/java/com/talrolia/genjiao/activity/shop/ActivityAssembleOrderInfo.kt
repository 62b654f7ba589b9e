/*
 * Shows one group-buy order: initData reads the order id and view flag from the launching intent,
 * then fetches the order detail and a list of recommended goods, which fill the header views and a
 * two-column grid. bindingDataToView stores the order, fills in the status, product, member
 * avatars and remaining-time text, and starts a one-second Timer that posts to headl; headl counts
 * time down and redraws it. The payment paths first post the order to the server, then start the
 * WeChat or Alipay SDK on a worker thread; the Alipay result comes back through handler. Child
 * screens are opened with request code 1000, and a result code of 2000 reloads the order.
 */
package com.talrolia.genjiao.activity.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.businessBehavior.GroupByOrderInfoRequest
import com.talrolia.genjiao.http.businessBehavior.GroupByOrderInfoResult
import com.talrolia.genjiao.http.businessBehavior.OrderGroupDetail
import com.talrolia.genjiao.http.businessBehavior.OrderInfoDetail
import com.talrolia.genjiao.http.businessBehavior.OrderProductList
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.AliPayResult
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.http.pay.WxpayResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

class ActivityAssembleOrderInfo : HeadBaseActivity() {

    /**
     * Last order passed to bindingDataToView; it stays null until the first successful load and is
     * overwritten on each reload.
     */
    var data: OrderGroupDetail? = null

    /**
     * Filled from the "orderid" extra in initData and sent with every order-detail request.
     */
    var orderid: String = ""

    var storeid: String = ""

    /**
     * Read from the "viewflag" extra, with a default of 1, and sent as the request type in
     * loadingData.
     */
    var viewflag: Int = 0

    var storetype: Int = 1

    lateinit var adapter: RecomendGoodsAdapter

    /**
     * The adapter keeps this same list, so bindingRecommendToAdapter appends here and then
     * notifies the adapter.
     */
    var datas: ArrayList<ProductRecomend> = arrayListOf()

    /**
     * The timer and its task are created together at most once in bindingDataToView. Both are
     * cancelled and cleared in onDestroy.
     */
    var mTimer1: Timer? = null
    var mTask1: TimerTask? = null
    //倒计时时间，单位为秒
    var time = 0

    /**
     * Gets one message per second from mTimer1. It decrements time and then redraws it, so the
     * text shows the value after the tick. For example, 3725 becomes 3724, which is shown as hours
     * 1, minutes 3724/60 = 62 % 60 = 2 and seconds 4.
     */
    var headl: Handler = object : Handler() {
        @SuppressLint("SetTextI18n", "StringFormatMatches")
        override fun handleMessage(msg: android.os.Message?) {
            super.handleMessage(msg)
            // Once time reaches zero, ticks keep arriving but return here without changing the
            // text. The timer only stops in onDestroy.
            if (time <= 0) {
                return
            } else {
                time -= 1
            }
            val sec = ((time) % 60).toString()
            val min = ((time) / 60 % 60).toString()
            val hou = ((time) / 60 / 60 % 60).toString()
            findViewById<TextView>(R.id.tvTime).text =
                String.format("剩余：%s小时%s分钟%s秒", hou, min, sec)
        }
    }

    override fun bindLayout(): Int = R.layout.activity_assemble_order_info

    override fun invasionStatusBar(): Boolean = true

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        setTitle("订单详情")
        setFunctionVisibility(true)
        setFunctionTitle("")

        // Two columns. The adapter is built on datas now, so rows that arrive later appear after
        // notifyDataSetChanged.
        var manager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvData2).layoutManager = manager
        adapter = RecomendGoodsAdapter(this, datas)
        findViewById<RecyclerView>(R.id.rvData2).adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        // Only btnYq is registered for clicks here.
        click(
            findViewById<Button>(R.id.btnYq)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        try {
            when (v.id) {
                R.id.btnDp, R.id.btnSh, R.id.btnSc, R.id.btnKf -> {
                    var s = (v as Button).text.toString()
                    when (s) {
                        "申请售后" -> {}
                        "去支付" -> {}
                    }
                }
                R.id.btnYq -> {
                    // The dialog's callback argument is passed straight to share.
                    ShareDialog(this) {
                        share(it)
                    }.show()
                }
            }
        } catch (ex: Exception) {
            // Any exception from the click branches is only printed, so a failed click leaves the
            // screen as it was.
            ex.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
        try {
            // If the extra is missing, the assignment to this non-null String throws. The catch
            // below logs it, and neither request is sent.
            orderid = intent.getStringExtra("orderid")
            viewflag = intent.getIntExtra("viewflag", 1)
            loadingData()
            loadingRecommendGoods()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    private fun loadingData() {
        var request = GroupByOrderInfoRequest()
        request.token = token
        request.orderid = orderid
        // The view flag from the intent decides the type of detail the server returns.
        request.type = viewflag
        http {
            url = ServiceUrl.groupByOrderInfoUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val dta = Gson().fromJson(it, GroupByOrderInfoResult::class.java)
                // The server message is shown whatever the status is.
                toast(dta.msg)
                // Only an "ok" status rebinds, so a failed reload keeps the previous content on
                // screen.
                if (dta.status == "ok") {
                    bindingDataToView(dta.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    private fun bindingDataToView(data: OrderGroupDetail?) {
        // Kept even when null, which replaces an earlier order.
        this.data = data
        if (data != null) {
            // Group states "1" to "4" each map to a label. Any other value leaves the status text
            // unchanged.
            when (data.groupstate) {
                "1" -> {
                    findViewById<TextView>(R.id.tvStatus).text = "待成团"
                }
                "2" -> {
                    findViewById<TextView>(R.id.tvStatus).text = "拼团中"
                }
                "3" -> {
                    findViewById<TextView>(R.id.tvStatus).text = "拼团成功"
                }
                "4" -> {
                    findViewById<TextView>(R.id.tvStatus).text = "拼团失败"
                }
            }
            Glide.with(this).load(data.productimg).into(findViewById<ImageView>(R.id.ivImg))
            findViewById<TextView>(R.id.tvName).text = data.productname
            findViewById<TextView>(R.id.tvNote).text =
                String.format("数量：%d 已选：%s", data.amount, data.unitname)
            // The avatars arrive comma-separated, and empty pieces are skipped. For example,
            // "a,,b" gives three pieces, two of which are used. An empty string gives one empty
            // piece, so index stays 0.
            var li = data.headimgs.split(",")
            // The labels are hidden and placeholder backgrounds are set before the loop, so only
            // the filled slots show "paid" after a reload.
            findViewById<TextView>(R.id.tvStatus1).visibility = View.GONE
            findViewById<TextView>(R.id.tvStatus2).visibility = View.GONE
            findViewById<TextView>(R.id.tvStatus3).visibility = View.GONE
            findViewById<CircleImageView>(R.id.civHeadImg1).setBackgroundResource(R.mipmap.bit_38)
            findViewById<CircleImageView>(R.id.civHeadImg2).setBackgroundResource(R.mipmap.bit_38)
            findViewById<CircleImageView>(R.id.civHeadImg3).setBackgroundResource(R.mipmap.bit_38)

            // index counts every non-empty avatar, while count picks the slot. Only slots 1 and 2
            // are filled, and any further avatars are counted in index but not shown.
            var index = 0
            var count = 1
            for (i in li) {
                if (i != "") {
                    index++
                    when (count) {
                        1 -> {
                            Glide.with(this).load(i).into(findViewById<CircleImageView>(R.id.civHeadImg1))
                            findViewById<TextView>(R.id.tvStatus1).text = "已支付"
                            findViewById<TextView>(R.id.tvStatus1).visibility = View.VISIBLE
                        }
                        2 -> {
                            Glide.with(this).load(i).into(findViewById<CircleImageView>(R.id.civHeadImg2))
                            findViewById<TextView>(R.id.tvStatus2).text = "已支付"
                            findViewById<TextView>(R.id.tvStatus2).visibility = View.VISIBLE
                        }
                    }
                    count++
                }
            }
            findViewById<TextView>(R.id.tvTinfo).text = String.format("还差%d人拼团成功", data.person)
            // The avatars already present plus the people still needed give the group size. For
            // example, 1 avatar with person 1 makes 2, so the third frame is hidden. 2 avatars
            // with person 1 makes 3, so it is shown.
            if (index + data.person == 2) {
                findViewById<FrameLayout>(R.id.fl3).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.fl3).visibility = View.VISIBLE
            }
            // timelength is taken as seconds. The text is drawn right away instead of waiting for
            // the first tick, using the same split as headl.
            time = data.timelength
            if (time > 0) {
                val sec = ((time) % 60).toString()
                val min = ((time) / 60 % 60).toString()
                val hou = ((time) / 60 / 60 % 60).toString()
                findViewById<TextView>(R.id.tvTime).text =
                    String.format("剩余：%s小时%s分钟%s秒", hou, min, sec)
                //时间全局计时器,并且只初始化一次，因为中途会执行这个方法，可以重新设置TextView显示
                if (mTimer1 == null && mTask1 == null) {
                    mTimer1 = Timer()
                    mTask1 = object : TimerTask() {
                        override fun run() {
                            headl.sendEmptyMessage(1000)
                        }
                    }
                    // No delay and a period of 1000 ms. run executes on the timer's thread and
                    // only posts to headl, so the TextView is updated on the thread that created
                    // headl.
                    mTimer1!!.schedule(mTask1, 0, 1000)
                }
            }
        }
    }

    /**
     * productType 1, 3 or 4 picks a URL template, which is formatted with the token and product
     * id. Any other type starts the web view with a title but no "url" extra.
     */
    fun skinActivity(data: OrderProductList) {
        var intent = Intent(this, ActivityWebView::class.java)
        intent.putExtra("title", data.productname)
        when (data.productType) {
            1 -> {
                var url = String.format(ServiceUrl.goodsInfoUrl, token, data.productid)
                intent.putExtra("url", url)
            }
            3 -> {
                var url = String.format(ServiceUrl.locpetInfoUrl, token, data.productid)
                intent.putExtra("url", url)
            }
            4 -> {
                var url = String.format(ServiceUrl.pePetInfoUrl, token, data.productid)
                intent.putExtra("url", url)
            }
        }
        // The code 1000 matches the check in onActivityResult, so a child that finishes with 2000
        // triggers a reload.
        startActivityForResult(intent, 1000)
    }

    override fun onDestroy() {
        if (mTimer1 != null) {
            mTimer1!!.cancel()
            mTimer1 = null
        }
        if (mTask1 != null) {
            mTask1!!.cancel()
            mTask1 = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the order detail is reloaded; the recommendations are not fetched again.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadingRecommendGoods() {
        var request = ProductRecommondRequest()
        request.token = token
        request.type = 3
        http {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val dta = Gson().fromJson(it, ProductRecommondResult::class.java)
                if (dta.status == "ok") {
                    // data is force-unwrapped, so an "ok" reply without data throws inside the
                    // success callback.
                    bindingRecommendToAdapter(dta.data!!)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        // Appends and does not replace, so every call adds rows. initData calls the loader once.
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Overload for grid items: it opens the goods screen with the product id and ignores null. It
     * uses the same request code, so a 2000 result also reloads the order.
     */
    fun skinActivity(data: ProductRecomend?) {
        if (data != null) {
            var intent = Intent(this, ActivityGoodsInfo::class.java)
            intent.putExtra("productid", data.productid)
            startActivityForResult(intent, 1000)
        }
    }


    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Only what 3000 is handled, which is the value alpayAuthTask posts along with the
            // Alipay result map.
            if (msg!!.what == 3000) {
                val result = AuthResult(msg.obj as Map<String, String>, true)
                // 判断resultStatus 为9000且result_code 为10000则代表支付成功
                if ("9000".equals(result.resultStatus) &&
                    "10000".equals(result.getResultCode())
                ) {
                    // A confirmed payment closes this screen; any other outcome only shows a
                    // toast.
                    finish()
                } else {
                    toast("支付宝支付失败")
                }
            }
        }
    }

    fun wxAuthTask(data: WxpayModel?) {
        // The app id from the server is registered before the request is sent, and the same id
        // goes into PayReq.
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(data!!.appid)
        val runnable = Runnable {
            val request = PayReq()
            request.appId = data.appid
            request.partnerId = data.partnerid
            request.prepayId = data.prepayid
            // A fixed package value, as the WeChat SDK expects for app payments; every other field
            // is copied from the server's prepay data.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = data.noncestr
            request.timeStamp = data.timestamp
            request.sign = data.sign
            api.sendReq(request)
        }
        // sendReq runs on a new thread, and the payment outcome is not handled in this class.
        Thread(runnable).start()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun wxPay(data: OrderInfoDetail?) {
        var request = WxpayRequest()
        request.token = token
        // data must be non-null. The order id, type and amount all come from it.
        request.orderid = data!!.orderid
        request.type = data.ordertype
        request.paymoney = data.money
        http {
            url = ServiceUrl.wxpayUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val dta = Gson().fromJson(it, WxpayResult::class.java)
                toast(dta.msg)
                if (dta.status == "ok") {
                    // The WeChat SDK is launched only when the server returns "ok". The server
                    // message is toasted in both cases.
                    wxAuthTask(dta.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    fun alpayAuthTask(orderInfo: String) {
        val runnable = Runnable {
            val alipay = PayTask(this)
            // payV2 blocks until the user finishes, which is why it runs on its own thread. Its
            // result map is then posted to handler with what 3000.
            val result = alipay.payV2(orderInfo, true)
            val msg = android.os.Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun aliPay(data: OrderInfoDetail?) {
        var request = AliPayRequest()
        request.token = token
        // data must be non-null. Unlike wxPay, a successful reply shows no toast before the
        // payment starts.
        request.orderid = data!!.orderid
        request.type = data.ordertype
        request.paymoney = data.money
        http {
            url = ServiceUrl.aliPayUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val dta = Gson().fromJson(it, AliPayResult::class.java)
                if (dta.status == "ok") {
                    // The order string from the server is passed unchanged to the Alipay SDK.
                    alpayAuthTask(dta.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {

        }

    }
}
