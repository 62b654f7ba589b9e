/*
 * Shows delivery tracking for one order. initData takes the order id, tracking number and carrier
 * from the intent, writes the latter two into header labels and posts a logistics request. A reply
 * with status "ok" is parsed with Gson, and its DeliverInfo rows are appended to datas, the same
 * list that DeliverInfoAdapter displays. Every reply then goes through loadingComplete, which
 * stops the swipe spinner and sets the adapter's load-more state through mHandler. Pull-to-refresh
 * and a 1000/2000 activity result both reset page, empty the list and reload.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.order.DeliverInfoAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.DeliverInfo
import com.talrolia.genjiao.http.businessBehavior.LogisticsByOrderRequest
import com.talrolia.genjiao.http.businessBehavior.LogisticsByOrderResult

import pers.victor.ext.toast

class ActivityLogistics : HeadBaseActivity() {
    /**
     * This is the same list object handed to DeliverInfoAdapter, so clear and addAll here change
     * what the list shows once notifyDataSetChanged is called.
     */
    var datas = ArrayList<DeliverInfo>()
    /**
     * Reset to 1 on refresh or a matching result, and raised by one on each bind. It is not put
     * into the request.
     */
    var page = 1
    var viewFlag = 1
    /**
     * Only orderid goes into the request. sendno and company are used only for the header labels.
     */
    var orderid = ""
    var sendno = ""
    var company = ""
    lateinit var adapter: DeliverInfoAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_logistics
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("物流信息")
        setFunctionVisibility(true)
        this.setFunctionTitle("")
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvData).layoutManager = layoutManager
        // The adapter is assigned here, so this must run before any refresh, result or completion
        // callback touches it.
        adapter = DeliverInfoAdapter(this, datas)
        findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            // Notifying right after clearing keeps the RecyclerView from holding positions for
            // rows that datas no longer has while the reload is in flight.
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
        }
    }

    override fun initData() {
        super.initData()
        orderid = getStringExtra("orderid")
        sendno = getStringExtra("sendno")
        company = getStringExtra("company")
        findViewById<TextView>(R.id.tvOrderNum).text = String.format("运单号：%s", sendno)
        findViewById<TextView>(R.id.tvName).text = String.format("承运人：%s", company)
        loadingData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 1000) && (resultCode == 2000)) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun loadingData() {
        val request = LogisticsByOrderRequest()
        request.token = getToken()
        request.orderid = orderid
        // POSTs the token and orderid parameters to the logistics URL. The success block gets the
        // response body for Gson, and the fail block gets an object carrying msg.
        http {
            url = ServiceUrl.logisticsByOrderUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val result = Gson().fromJson(it, LogisticsByOrderResult::class.java)
                // A status other than "ok" adds no rows but still reaches loadingComplete(1),
                // which stops the spinner and marks the list ended.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                loadingComplete(1)
            }
            fail {
                // The error text is shown at once, while loadingComplete(0) waits 1000 ms before
                // stopping the spinner and marking load-more failed.
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    // showType: 0 = load failed, 1 = no more data, 2 = more data loaded
    fun loadingComplete(showType: Int) {
        // Each branch posts through mHandler. It was created with Handler()'s no-argument
        // constructor while the activity was being built, so the UI changes run on that thread's
        // Looper whatever thread the http callbacks use. Branch 1 posts at once, while 0 and 2
        // wait 1000 ms.
        when (showType) {
            1 -> {
                mHandler.post {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            }
            0 -> {
                mHandler.postDelayed( {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            2 -> {
                mHandler.postDelayed( {
                    if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    private fun bindingDataToView(data: List<DeliverInfo>?) {
        // page grows even when data is null, because orEmpty() then appends nothing. For example,
        // a first "ok" reply with null data leaves datas empty with page at 2.
        page ++
        datas.addAll(data.orEmpty())
        adapter.notifyDataSetChanged()
    }

    /**
     * This handler is used only for post and postDelayed. handleMessage adds nothing beyond the
     * default.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
}
