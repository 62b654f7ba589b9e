/*
 * Shows the user's orders in a paged list filtered by status tabs, and lets unpaid orders be paid
 * through Alipay or WeChat. Tab clicks, the launch extra, pull-to-refresh, a result from an order
 * detail screen and EventBus action 6000 all reset page to 1, clear datas and call loadingData.
 * loadingData posts viewFlag and page, appends the reply through bindingDataToView, and reports
 * the paging state through loadingComplete. loadSeq tags each request so that replies to a
 * superseded filter or refresh are dropped. aliPay and wxPay fetch payment parameters from the
 * server, then pass them to the platform SDK on a background thread; the Alipay outcome returns
 * through handler message 3000.
 */
package com.talrolia.genjiao.activity.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityAssembleOrderInfo
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.adapter.order.OrderItemAdapter
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.OrderListRequest
import com.talrolia.genjiao.http.businessBehavior.OrderListResult
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.AliPayResult
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayRequest
import com.talrolia.genjiao.http.pay.WxpayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_my_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 * 我的订单
 */
class ActivityMyOrder : HeadBaseActivity() {
    /**
     * Created in initWidgets; setListener and every reload touch it, so it must be assigned before
     * they run.
     */
    lateinit var adapter: OrderItemAdapter
    /**
     * Status filter sent as request.state: 0 all, 1 pending payment, 100 pending group, 3 pending
     * receipt, 7 pending review.
     */
    var viewFlag: Int = 0
    /**
     * 1-based page to request next; bindingDataToView advances it after each "ok" reply, and every
     * reset sets it back to 1.
     */
    var page: Int = 1
    /**
     * Bumped once per loadingData call. Each callback compares it with the seq it captured, so
     * only the newest request's reply is applied. For example, tapping tvDfk then tvDsh issues seq
     * 1 and 2, and a late reply for seq 1 is ignored.
     */
    private var loadSeq: Int = 0
    /**
     * Backing list shared with the adapter; resets clear it and notify at once so the old filter's
     * rows vanish before the reload returns.
     */
    var datas: ArrayList<OrderProduct> = arrayListOf()
    /**
     * Only used by loadingComplete to run the end-of-load UI steps on the main thread.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout(): Int = R.layout.activity_my_order
    override fun invasionStatusBar(): Boolean = true
    @SuppressLint("HandlerLeak")
    override fun initWidgets() {
        super.initWidgets()
        setTitle("我的订单")
        registerEventBus()
        val rvData = findViewById<RecyclerView>(R.id.rvData)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        adapter = OrderItemAdapter(this, datas)
        // Tapping a row opens that order's detail screen; position indexes straight into datas.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                skinActivity(position)
            }
        })
        // Pay button callback: payway selects the channel, and any other value does nothing.
        adapter.onItemClickListener = object : OrderItemAdapter.OnItemClickListener {
            override fun onItemClick(data: OrderProduct) {
                when (data.payway) {
                    "支付宝" -> {
                        aliPay(data)
                    }
                    "微信" -> {
                        wxPay(data)
                    }
                }
            }
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(tvAll, tvDfk, tvDct, tvDsh, tvDpj, btnCheck)
        //下拉刷新
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        //加载更多
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more reuses loadingData with the page already advanced by the previous successful
        // reply.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadingData()
        }, rvData)
        // BaseQuickAdapter turns load-more off when the first page does not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // Each tab selects only itself, sets its filter value and reloads from page 1 with an
        // empty list.
        when (v.id) {
            //全部
            R.id.tvAll -> {
                tvAll.isSelected = true
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = false
                viewFlag = 0
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            //待付款
            R.id.tvDfk -> {
                tvAll.isSelected = false
                tvDfk.isSelected = true
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = false
                viewFlag = 1
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            //待成团
            R.id.tvDct -> {
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = true
                tvDsh.isSelected = false
                tvDpj.isSelected = false
                viewFlag = 100
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            //待收货
            R.id.tvDsh -> {
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = true
                tvDpj.isSelected = false
                viewFlag = 3
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            //待评价
            R.id.tvDpj -> {
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = true
                viewFlag = 7
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            //回首页
            R.id.btnCheck -> {
                // Posts action 3001 before closing so subscribers can react.
                EventBus.getDefault().post(EventBusModel(3001, "首页"))
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        // Launch extra is a tab index: 0 to 4 map to filters 0, 1, 100, 3 and 7. Any other value
        // selects no tab and leaves viewFlag at 0.
        when (intent.getIntExtra("viewflag", 0)) {
            0 -> {
                viewFlag = 0
                tvAll.isSelected = true
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = false
            }
            1 -> {
                viewFlag = 1
                tvAll.isSelected = false
                tvDfk.isSelected = true
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = false
            }
            2 -> {
                viewFlag = 100
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = true
                tvDsh.isSelected = false
                tvDpj.isSelected = false
            }
            3 -> {
                viewFlag = 3
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = true
                tvDpj.isSelected = false
            }
            4 -> {
                viewFlag = 7
                tvAll.isSelected = false
                tvDfk.isSelected = false
                tvDct.isSelected = false
                tvDsh.isSelected = false
                tvDpj.isSelected = true
            }
        }
        // First load, using the filter chosen above.
        loadingData()
    }

    /**
     * 加载订单列表
     */
    private fun loadingData() {
        val request = OrderListRequest()
        request.token = token
        request.state = viewFlag
        request.page = page
        // Page size of 10; the completion check below relies on this same number.
        request.amount = 10
        request.type = 0
        val seq = ++loadSeq
        http {
            this.url = ServiceUrl.orderListUrl
            this.httpType = HttpType.POST
            this.body = request.parameters
            success {
                // Stale reply from a superseded request: skip it so it cannot append rows to the
                // new filter's list.
                if (seq != loadSeq) return@success
                val result = Gson().fromJson(it, OrderListResult::class.java)
                // Only an "ok" reply appends rows and advances page.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                // A page with fewer than 10 rows ends paging, for example 4 rows gives
                // loadMoreEnd. A full page, or null data, leaves load-more open. After a full page
                // of exactly 10, the next request may return 0 rows, which then ends paging.
                if (result.data != null && result.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                // Ignored if stale; otherwise shows the error and marks load-more as failed so it
                // can be retried.
                if (seq != loadSeq) return@fail
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }

    /**
     * 设置加载完成
     */
    fun loadingComplete(showType: Int) {
        // 0 is failure, 1 is no more data, 2 is more may follow. Every branch stops the refresh
        // spinner. Failure and more-data are delayed by 1000 ms, while the end case runs at once.
        when (showType) {
            //失败
            0 -> {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreFail()
                    }
                }, 1000)
            }
            //数据全部加载完毕
            1 -> {
                mHandler.post(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreEnd()
                    }
                })
            }
            //成功
            2 -> {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        //成功获取更多数据
                        adapter.loadMoreComplete()
                    }
                }, 1000)
            }
        }
    }

    /**
     * 重写onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code skinActivity uses. A detail screen that returns 2000 triggers a
        // reload of the current filter.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    /**
     * 将数据绑定到视图上
     * @param [data]
     */
    private fun bindingDataToView(data: List<OrderProduct>?) {
        // Advanced on every "ok" reply, even when data is null.
        page += 1
        if (data != null) {
            datas.addAll(data.toList())
        }
        // Shows the empty hint instead of the list only when nothing has been loaded for this
        // filter.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    //页面跳转
    fun skinActivity(position: Int) {
        // groupstate 0 or 3 and above opens the normal order screen; any other value, such as 1 or
        // 2, opens the group-order screen. Both get the same three extras and request code 1000.
        val product = datas[position]
        if (product.groupstate >= 3
            || product.groupstate == 0) {
            val intent = Intent(this, ActivityShopOrderInfo::class.java)
            intent.putExtra("orderid", datas[position].orderid)
            intent.putExtra("viewflag", datas[position].ordertype)
            intent.putExtra("orderState", datas[position].state)
            startActivityForResult(intent, 1000)
        } else {
            val intent = Intent(this, ActivityAssembleOrderInfo::class.java)
            intent.putExtra("orderid", datas[position].orderid)
            intent.putExtra("viewflag", datas[position].ordertype)
            intent.putExtra("orderState", datas[position].state)
            startActivityForResult(intent, 1000)
        }

    }

    //微信授权调起
    fun wxAuthTask(data: WxpayModel?) {
        // Null payment data from the server ends here with a failure toast.
        if (data == null) {
            toast("支付失败")
            return
        }
        // The API is created without an app id and then registered with the id the server
        // returned.
        val iwxapi = WXAPIFactory.createWXAPI(this, null)
        iwxapi.registerApp(data?.appid)
        val authRunnable = Runnable {
            val req = PayReq()
            req.appId =  data?.appid
            req.partnerId = data?.partnerid
            req.prepayId = data?.prepayid
            // Fixed package value required by the WeChat app-pay request; the other fields come
            // from the server reply unchanged.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data?.noncestr
            req.timeStamp = data?.timestamp
            req.sign = data?.sign
            iwxapi.sendReq(req)
        }
        // sendReq runs on a new thread, not the main thread.
        Thread(authRunnable).start()
    }

    //微信支付
    fun wxPay(data: OrderProduct?) {
        // data must be non-null. Order types 3 and 4 are swapped before being sent as
        // request.type; other types pass through unchanged.
        var ordertype = data!!.ordertype
        if (ordertype == 3) {
            ordertype = 4
        } else if (ordertype == 4) {
            ordertype = 3
        }
        val request = WxpayRequest()
        request.token = token
        request.orderid = data.orderid
        request.type = ordertype
        request.paymoney = data.money
        http {
            this.url = ServiceUrl.wxpayUrl
            this.httpType = HttpType.POST
            this.body = request.parameters
            success {
                val result = Gson().fromJson(it, WxpayResult::class.java)
                // The server message is shown whether or not the status is "ok".
                toast(result.msg)
                if (result.status == "ok") {
                    wxAuthTask(result.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    //支付宝授权
    @SuppressLint("HandlerLeak")
    fun alpayAuthTask(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and hands the
        // result map to handler as message 3000.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ActivityMyOrder)
            val result: MutableMap<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg);
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    //支付宝授权回调
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg!!.what) {
                3000 -> {
                    val payResult = AuthResult(msg.obj as Map<String, String>, true)
                    // The payment counts as successful only when both the result status and the
                    // result code match. Success closes this screen; anything else shows a failure
                    // toast.
                    if ("9000" == payResult.getResultStatus()
                            && "10000" == payResult.getResultCode()) {
                        finish()
                    } else {
                        toast("支付宝支付失败")
                    }
                }
            }
        }
    }

    //支付宝支付
    fun aliPay(data: OrderProduct?) {
        // Same 3 and 4 type swap as wxPay; data must be non-null.
        var ordertype = data!!.ordertype
        if (ordertype == 3) {
            ordertype = 4
        } else if (ordertype == 4) {
            ordertype = 3
        }
        val request = AliPayRequest()
        request.token = token
        request.orderid = data.orderid
        request.type = ordertype
        request.paymoney = data.money
        http {
            this.url = ServiceUrl.aliPayUrl
            this.httpType = HttpType.POST
            this.body = request.parameters
            success {
                val result = Gson().fromJson(it, AliPayResult::class.java)
                // A non-"ok" status is dropped silently. An "ok" reply must carry the signed order
                // string, or the !! throws.
                if (result.status == "ok") {
                    alpayAuthTask(result.data!!)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * 处理eventBus主线程方法
     * @param [msg]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        // Action 6000 reloads the current filter from page 1; all other actions are ignored.
        when (msg.action) {
            6000 -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

}
